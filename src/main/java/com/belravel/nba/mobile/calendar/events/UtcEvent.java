/*
 * Reads an event's start time and optional end time from the ISO 8601 "Date" and "EndTime"
 * attributes, and precomputes formatted date and time strings plus the calendar that isToday and
 * isTomorrow compare against.
 */
package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.data.Event;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Event whose start and end dates are parsed from ISO 8601 attributes
 *
 */
public class UtcEvent extends Event
{
	public String date_formatted;
	public String time_formatted;
	public Date date;
	public String utc_string;
	public Event.EventDate eventDate;
	public String endTimeString;
	public Date endDate;
	public String endDateFormatted;
	public String endTimeFormatted;

	/**
	 * Parses the event dates from a node
	 * @param node The node to parse
	 */
	public UtcEvent(Node node) throws ParseException
	{		
		// With no Date attribute, or an empty one, every field set in this constructor stays null.
		if (node.hasAttributeWithName("Date") == false)
		{
			return;
		}

		utc_string = node.getAttributeWithName("Date");

		if (utc_string.isEmpty() == false)
		{
			// A bad start date throws ParseException out of the constructor, while a bad end time
			// is caught below.
			date = DateFormatter.parseIso8601(utc_string);
			// date_cal is inherited from Event and is set only here, on a parsed start date.
			date_cal = new GregorianCalendar();
			date_cal.setTime(date);
			eventDate = new Event.EventDate(date_cal);
			date_formatted = DateFormatter.formatDate(date, true);
			time_formatted = DateFormatter.formatTime(date, true);
			endTimeString = node.getAttributeWithName("EndTime");
			try {
				endDate = DateFormatter.parseIso8601(endTimeString);
				endDateFormatted = DateFormatter.formatDate(endDate, true);
				endTimeFormatted = DateFormatter.formatTime(endDate, true);
			} catch (ParseException e) {
				// When the end time cannot be parsed, endDate stays null and both formatted end
				// strings become empty.
				endDateFormatted = "";
				endTimeFormatted = "";
			}
		}
	}

	public boolean isToday()
	{
		GregorianCalendar today = new GregorianCalendar();
		// The comparison uses the device's default time zone, so the same instant can count as
		// today on one device and not on another.
		return date_cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& date_cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
	}

	public boolean isTomorrow()
	{
		GregorianCalendar tomorrow = new GregorianCalendar();
		// Adding a day also rolls the year: on 31 December, tomorrow becomes 1 January of the next
		// year, so the year and day-of-year comparison still holds.
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		return date_cal.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)
				&& date_cal.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR);
	}
}
