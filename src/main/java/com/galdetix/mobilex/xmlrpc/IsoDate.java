package com.galdetix.mobilex.xmlrpc;

import java.util.Calendar;
import java.util.Date;

/**
 * Intercambia entre un objeto {@link Date} y un {@link String} de la forma YYYYMMDDTHH:MM:SS.
 * 
 */
public class IsoDate
{
  /**
   * Get an date in ISO 8601 format.
   * 
   * @param date  the date
   * @return  the date in ISO 8601 format.
   */
  public static String dateToString(Date date)
  {
    // Uses the device default time zone, so the text has no offset and only round-trips on a
    // device with the same zone.
    Calendar cal = Calendar.getInstance();
    StringBuffer isoDate = new StringBuffer();

    cal.setTime(date);

    // Year is appended unpadded; years below 1000 give fewer than four digits and stringToDate
    // would misread them.
    isoDate.append(cal.get(Calendar.YEAR));

    // Calendar months start at 0, so January prints as 01.
    int month = cal.get(Calendar.MONTH) + 1;
    if (month < 10)  isoDate.append('0');
    isoDate.append(month);

    int day = cal.get(Calendar.DAY_OF_MONTH);
    if (day < 10)  isoDate.append('0');
    isoDate.append(day);

    // Result is fixed width, e.g. 2009-03-07 04:05:06 gives "20090307T04:05:06".
    isoDate.append('T');

    int hour = cal.get(Calendar.HOUR_OF_DAY);
    if (hour < 10)  isoDate.append('0');
    isoDate.append(hour);

    isoDate.append(':');

    int minute = cal.get(Calendar.MINUTE);
    if (minute < 10)  isoDate.append('0');
    isoDate.append(minute);

    isoDate.append(':');

    int second = cal.get(Calendar.SECOND);
    if (second < 10)  isoDate.append('0');
    isoDate.append(second);

    return isoDate.toString();
  }

  /**
   * Get a Date object for the specified string.
   * 
   * @param isoDate string representing the ISO 8601 formatted date.
   * @return Date object for the specified string
   */
  public static Date stringToDate(String isoDate)
  {
    // Starts from the current time; every field but milliseconds is overwritten below.
    Calendar cal = Calendar.getInstance();

    // Offsets expect exactly "YYYYMMDDTHH:MM:SS"; shorter input throws
    // StringIndexOutOfBoundsException, non-digits throw NumberFormatException.
    cal.set(Calendar.YEAR,         Integer.parseInt(isoDate.substring(0, 4)));
    cal.set(Calendar.MONTH,        Integer.parseInt(isoDate.substring(4, 6)) - 1);
    cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(isoDate.substring(6, 8)));

    cal.set(Calendar.HOUR_OF_DAY,  Integer.parseInt(isoDate.substring(9,   11)));
    cal.set(Calendar.MINUTE,       Integer.parseInt(isoDate.substring(12,  14)));
    // Takes everything from index 15, so trailing text after the seconds causes a
    // NumberFormatException.
    cal.set(Calendar.SECOND,       Integer.parseInt(isoDate.substring(15)));

    // Cleared so equal strings give equal Date values.
    cal.set(Calendar.MILLISECOND,  0);

    return cal.getTime();
  }

}
