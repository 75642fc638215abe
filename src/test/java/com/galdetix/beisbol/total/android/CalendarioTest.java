/*
 * Drives the calendar screen, whose list mixes date section headers with game entries. The first
 * test checks that the screen opens at today's section. It also checks that accepting the dialog
 * on a game sends a calendar insert intent with the teams, stadium, start time and a one-hour end.
 * The second test picks a January day, or else the Jan–Sep day farthest from today, and pages the
 * month picker there with next or previous taps. It then checks that the list comes back scrolled
 * to that day.
 */
package com.galdetix.beisbol.total.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galdetix.beisbol.total.android.SectionList.CalendarEntryItem;
import com.galdetix.beisbol.total.android.SectionList.SectionItem;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import calendario.CalendarViewActivity;

import org.junit.Test;

public class CalendarioTest extends AppCase {
	/**
	 * The format of the section titles, so that titles and LocalDate convert both ways.
	 */
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	/**
	 * The list is the first child of the list container frame.
	 */
	private ListView list() {
		return (ListView) ((FrameLayout) phone.find("#list_container")).getChildAt(0);
	}

	private String title(int i) {
		return ((SectionItem) list().getItemAtPosition(i)).getTitle();
	}

	/**
	 * Returns the position of the section header titled with that date, or -1 when the list has no
	 * such day.
	 */
	private int section(String date) {
		for (int i = 0; i < list().getCount(); i++)
			if (list().getItemAtPosition(i) instanceof SectionItem && title(i).equals(date)) return i;
		return -1;
	}

	/** Opens at today's section; a game tap, on "Sí", starts the event on the game's own day and time, one hour long. */
	@Test
	public void opensAtTodayThenAgendaEventOfTheGame() {
		games();
		phone.nav("Calendario");
		phone.idle(1000);
		String today = LocalDate.now().format(DAY);
		assertEquals(section(today), list().getFirstVisiblePosition());
		// The top text ends with today's date after a space.
		assertTrue(phone.texts().get(0).endsWith(" " + today));

		CalendarEntryItem game = (CalendarEntryItem) list().getItemAtPosition(section(today) + 1);
		phone.tap(game.equipo1);
		assertTrue(phone.texts().contains("\u00bfDesea agregar a su agenda este partido?"));
		phone.dialog("S\u00ed");
		Intent event = phone.outside.get(phone.outside.size() - 1);
		assertEquals("vnd.android.cursor.item/event", event.getType());
		assertEquals(game.equipo1 + " vs " + game.equipo2, event.getStringExtra("title"));
		assertEquals(game.estadio, event.getStringExtra("eventLocation"));
		// The game's date and time are parsed in the US locale for its AM/PM marker and placed in
		// the JVM's zone, so the millis can equal the intent's.
		long begin = LocalDateTime.parse(game.fecha + " " + game.hora, DateTimeFormatter.ofPattern("dd/MM/yyyy h:mm:ss a", Locale.US))
				.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertEquals(begin, event.getLongExtra("beginTime", 0));
		// 3600000 ms is one hour after the start.
		assertEquals(begin + 3600000, event.getLongExtra("endTime", 0));
	}

	/** The picker's day returns and the list scrolls to that day's section, a January (single-digit month) day included. */
	@Test
	public void pickedJanuaryDayScrollsToItsSection() {
		games();
		phone.nav("Calendario");
		phone.idle(1000);
		LocalDate today = LocalDate.now(), pick = null;
		long best = -1;
		for (int i = 0; i < list().getCount(); i++) {
			if (!(list().getItemAtPosition(i) instanceof SectionItem)) continue;
			LocalDate d = LocalDate.parse(title(i), DAY);
			// The first January day, else the Jan-Sep day farthest from today (the list's other start).
			long score = d.getMonthValue() == 1 ? Long.MAX_VALUE : Math.abs(d.toEpochDay() - today.toEpochDay());
			// Only January to September qualify. January's score of Long.MAX_VALUE beats any
			// distance, and the strict > keeps the first January day found.
			if (d.getMonthValue() < 10 && score > best) {
				best = score;
				pick = d;
			}
		}
		phone.menu("Calendario");
		assertEquals(CalendarViewActivity.class, phone.current().getClass());
		// The month distance spans years. For example, picking March of next year from November
		// gives 12 + 3 − 11 = 4 taps forward.
		int months = (pick.getYear() - today.getYear()) * 12 + pick.getMonthValue() - today.getMonthValue();
		// A positive distance taps next and a negative one taps previous, once per month.
		for (int i = 0; i < Math.abs(months); i++) phone.tap(months > 0 ? "#calendar_view_siguiente" : "#calendar_view_anterior");
		phone.tap(String.valueOf(pick.getDayOfMonth()));
		assertEquals(Calendario.class, phone.current().getClass());
		int at = section(pick.format(DAY));
		// The section is on top, unless the list's end is reached first.
		assertTrue(list().getFirstVisiblePosition() == at || list().getLastVisiblePosition() == list().getCount() - 1);
		assertTrue(phone.texts().stream().anyMatch(t -> t.endsWith(" " + title(at))));
	}
}
