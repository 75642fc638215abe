package com.galdetix.beisbol.total.android.SectionList;

/**
 * Immutable header row of a sectioned list; its title is a date in the calendar and an inning
 * half in the game comments.
 */
public class SectionItem implements Item{

	private final String title;

	public SectionItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public boolean isSection() {
		// Always true, which is what lets the adapters cast such items to SectionItem.
		return true;
	}
}
