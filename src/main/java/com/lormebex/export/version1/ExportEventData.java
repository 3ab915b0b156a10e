/*
 * Mutable bean holding the event part of an exported thought: start and end timestamps, a location
 * and an all-day flag, set and read through plain accessors.
 */
package com.lormebex.export.version1;

import java.sql.Timestamp;

/**
 * Event fields of an exported thought (see ExportThought).
 */
public class ExportEventData {

	/**
	 * The timestamps and the location stay null until set, and allDay stays false.
	 */
	private Timestamp startDate;

	private Timestamp endDate;

	private String location;

	private boolean allDay;

	public Timestamp getStartDate() {
		return startDate;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	public Timestamp getEndDate() {
		return endDate;
	}

	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean isAllDay() {
		return allDay;
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

}
