package calendario;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galdetix.beisbol.total.android.R;
import com.galdetix.beisbol.total.android.managers.CalendarioPartidosManager;

import java.util.Calendar;

/**
 * Month picker opened by Calendario: a grid of the month's days, the days with games marked, and
 * buttons for the previous and next month. A tapped day returns RESULT_OK with "dia", "mes"
 * (0-based) and the year, all as strings, the way Calendario reads them.
 */
public class CalendarViewActivity extends Activity {

	private static final String[] MESES = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio",
		"Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
	private static final String[] SEMANA = {"L", "M", "X", "J", "V", "S", "D"};
	/**
	 * The year key exactly as Calendario spells it in onActivityResult.
	 */
	private static final String AGNO = "a\u00c3\u00b1o";
	private static final int COLOR_PARTIDO = 0xFF2E7D32;

	/**
	 * First day of the month on show.
	 */
	private Calendar mes;
	private TextView titulo;
	private GridView dias;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_view);
		titulo = (TextView) findViewById(R.id.calendar_view_titulo);
		dias = (GridView) findViewById(R.id.calendar_view_dias);
		mes = Calendar.getInstance();
		// Starting on the 1st keeps add(MONTH) from spilling over; 31 January plus one month would
		// otherwise land in March. DiasAdapter also reads the weekday of the 1st from here.
		mes.set(Calendar.DAY_OF_MONTH, 1);

		findViewById(R.id.calendar_view_anterior).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mes.add(Calendar.MONTH, -1);
				mostrar();
			}
		});
		findViewById(R.id.calendar_view_siguiente).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mes.add(Calendar.MONTH, 1);
				mostrar();
			}
		});
		dias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int dia = (Integer) parent.getItemAtPosition(position);
				// Weekday headers and the blanks before the 1st carry 0.
				if (dia == 0)
					return;
				Intent data = new Intent();
				data.putExtra("dia", String.valueOf(dia));
				// Calendar.MONTH is 0-based, so January is sent as "0".
				data.putExtra("mes", String.valueOf(mes.get(Calendar.MONTH)));
				data.putExtra(AGNO, String.valueOf(mes.get(Calendar.YEAR)));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		mostrar();
	}

	private void mostrar() {
		titulo.setText(MESES[mes.get(Calendar.MONTH)] + " " + mes.get(Calendar.YEAR));
		// DiasAdapter reads mes only when it is built, so every month change needs a new adapter.
		dias.setAdapter(new DiasAdapter());
	}

	/**
	 * Seven weekday headers (Monday first), blanks up to the 1st, then the days; every cell is a
	 * fresh TextView.
	 */
	private class DiasAdapter extends BaseAdapter {
		// Calendar.MONDAY is 2, so Monday gives 0 blanks and Sunday 6.
		private final int huecos = (mes.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		private final int total = mes.getActualMaximum(Calendar.DAY_OF_MONTH);
		private final String m = String.valueOf(mes.get(Calendar.MONTH));
		private final String agno = String.valueOf(mes.get(Calendar.YEAR));

		public int getCount() {
			// Headers, blanks, then days. A 31-day month starting on a Wednesday has 2 blanks,
			// giving 7 + 2 + 31 = 40 cells.
			return 7 + huecos + total;
		}

		public Object getItem(int position) {
			// Position 7 + huecos is day 1. Headers and blanks give 0 or less here, and both
			// return 0.
			int dia = position - 7 - huecos + 1;
			return dia > 0 ? dia : 0;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Headers and blanks are disabled, so only real days can be selected in the grid.
			return (Integer) getItem(position) > 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(CalendarViewActivity.this);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 12, 0, 12);
			int dia = (Integer) getItem(position);
			// Headers are told apart by position, because getItem also gives 0 for them.
			if (position < 7) {
				tv.setText(SEMANA[position]);
				tv.setTypeface(Typeface.DEFAULT_BOLD);
			} else if (dia > 0) {
				tv.setText(String.valueOf(dia));
				// getEvents takes the month 0-based, as kept here.
				if (CalendarioPartidosManager.getInstance().getEvents(String.valueOf(dia), m, agno)) {
					tv.setBackgroundColor(COLOR_PARTIDO);
					tv.setTextColor(Color.WHITE);
					tv.setTypeface(Typeface.DEFAULT_BOLD);
				}
			}
			return tv;
		}
	}
}
