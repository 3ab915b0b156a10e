/*
 * Mutable bean holding the project part of an exported thought: start and end timestamps plus
 * state, priority and category codes, set and read through plain accessors.
 */
package com.lormebex.export.version1;

import java.sql.Timestamp;

/**
 * Project fields of an exported thought (see ExportThought).
 */
public class ExportProjectData {

	private Timestamp startDate;

	private Timestamp endDate;

	/**
	 * State, priority and category are plain int codes that stay 0 until set; the timestamps stay
	 * null.
	 */
	private int projectState;

	private int projectPriority;

	private int projectCategory;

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

	public int getProjectState() {
		return projectState;
	}

	public void setProjectState(int projectState) {
		this.projectState = projectState;
	}

	public int getProjectPriority() {
		return projectPriority;
	}

	public void setProjectPriority(int projectPriority) {
		this.projectPriority = projectPriority;
	}

	public int getProjectCategory() {
		return projectCategory;
	}

	public void setProjectCategory(int projectCategory) {
		this.projectCategory = projectCategory;
	}

}
