/*
 * Immutable game row for the calendar list, holding two team names, stadium, date, time and two
 * logo ids that CalendarEntryAdapter resolves through LogosViewManager. isSection always returns
 * false, so the adapter draws it as a game, not a header.
 */
package com.galdetix.beisbol.total.android.SectionList;

public class CalendarEntryItem implements Item{
	 
    public final String equipo1;       
    public final String equipo2;    
    public final String estadio; 
    public final String fecha;
    public final String hora;  
    public final int posterid1;
    public final int posterid2;

    /**
     * The parameters take hora before fecha, the reverse of the field order, so callers pass the
     * time before the date.
     */
    public CalendarEntryItem( final String equipo1, final String equipo2, final String estadio, 
    		final String hora, final String fecha, final int posterid1, final int posterid2) {
        this.equipo1 = equipo1;
        this.equipo2 = equipo2;
        this.estadio = estadio;
        this.posterid1 = posterid1;
        this.posterid2 = posterid2;
        this.hora = hora;
        this.fecha = fecha;
    }  
     
    @Override
    public boolean isSection() {
        return false;
    }
}
