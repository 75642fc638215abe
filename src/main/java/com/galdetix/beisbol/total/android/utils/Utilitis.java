package com.galdetix.beisbol.total.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Fechas de la aplicacion: dias relativos a hoy en la forma de los feeds y el dia de la semana en
 * castellano.
 */
public class Utilitis {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday comes first.
	 */
	private static final String[] DIAS = {"Domingo", "Lunes", "Martes", "Mi\u00e9rcoles",
		"Jueves", "Viernes", "S\u00e1bado"};

	/**
	 * Today plus dia days as dd/MM/yyyy, the date part of the feeds' StartDate; a negative dia
	 * goes back, e.g. -1 is yesterday.
	 */
	public static String getFecha(int dia) {
		return formatear("dd/MM/yyyy", dia);
	}

	/**
	 * Today plus dia days as yyyy-MM-dd, the form of the gameDate and positionDate parameters.
	 */
	public static String getFechaPartido(int dia) {
		return formatear("yyyy-MM-dd", dia);
	}

	/**
	 * Weekday in Spanish, capitalised, of a dd/MM/yyyy date, e.g. "Lunes" for "15/04/2013";
	 * text that does not parse gives "".
	 */
	public static String getDayOfWeek(String fecha) {
		// Locale.US keeps the date fields in ASCII digits whatever the device locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		// Non-lenient parsing rejects "31/02/2013" instead of rolling it over into March.
		sdf.setLenient(false);
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(fecha));
		} catch (ParseException e) {
			return "";
		}
		// DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 indexes 0..6.
		return DIAS[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private static String formatear(String patron, int dia) {
		Calendar cal = Calendar.getInstance();
		// Adding to the day rolls months and years over; on 31/12, a dia of 1 gives 01/01 of the
		// next year.
		cal.add(Calendar.DAY_OF_MONTH, dia);
		return new SimpleDateFormat(patron, Locale.US).format(cal.getTime());
	}
}
