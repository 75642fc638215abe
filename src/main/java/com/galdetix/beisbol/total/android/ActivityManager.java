/*
 * Base activity that puts a drop-down list in the action bar for moving between the app's
 * sections. Picking an entry starts that section's activity, except one entry that opens a share
 * chooser with a plain-text message. The last picked index is kept in a static field shared by
 * every instance, so each screen built on this class opens with the same entry selected.
 */
package com.galdetix.beisbol.total.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

public class ActivityManager extends SherlockFragmentActivity 
									implements ActionBar.OnNavigationListener {

	/**
	 * Static, so one value is shared by every instance in the process and outlives each activity.
	 */
	static int position = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		
		// The switch below maps positions 0 to 6 to screens, so its cases must follow the order of
		// the entries in this array.
		ArrayAdapter<CharSequence> list = ArrayAdapter
				.createFromResource(getSupportActionBar()
						.getThemedContext(),
						R.array.locations, R.layout.sherlock_spinner_item);
		
		
		list.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		getSupportActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_LIST);

		getSupportActionBar().setListNavigationCallbacks(
				list, this);
		getSupportActionBar().setSelectedNavigationItem(position);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Stored for every index, including 5, which opens the share chooser instead of a screen.
		position = itemPosition;
		Intent myIntent = null;
		switch (itemPosition) {
		case 0:
			myIntent = new Intent(this, PartidosActivity.class);
			// If the target is already in the task, the activities above it are finished and the
			// existing instance gets the intent rather than a new one being created.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			break;
		case 1:
			myIntent = new Intent(this, PosicionesActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			break;
		case 2:
			myIntent = new Intent(this, Calendario.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			break;
		case 3:
			myIntent = new Intent(this, EstadisticasActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			break;
		case 4:
			myIntent = new Intent(this, NoticiasActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			break;
		case 5:
			//Compartir
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "Descarga (La Pizarra - B\u00e9isbol Total) para Android visitando: http://wap.example";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "La Pizarra - B\u00e9isbol Total");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Compartir via"));
			break;
		case 6:
			myIntent = new Intent(this, AcercaDeActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			break;
		}
			
		// Returns true for any position, even one outside 0 to 6 that matches no case and does
		// nothing.
		return true;
	}

}
