/*
 * Mutable bean holding the task part of an exported thought: start and end timestamps, state,
 * priority and category codes, and an estimation given as a type code plus a value, all set and
 * read through plain accessors.
 */
package com.lormebex.export.version1;

import java.sql.Timestamp;

/**
 * Task fields of an exported thought (see ExportThought).
 */
public class ExportTaskData {

	private Timestamp startDate;

	private Timestamp endDate;

	private int taskState;

	private int taskPriority;

	private int taskCategory;

	/**
	 * The estimation type is an int code and its value a long; like the other numeric fields they
	 * stay 0 until set, while the timestamps stay null.
	 */
	private int estimationType;

	private long estimationValue;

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

	public int getTaskState() {
		return taskState;
	}

	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}

	public int getTaskPriority() {
		return taskPriority;
	}

	public void setTaskPriority(int taskPriority) {
		this.taskPriority = taskPriority;
	}

	public int getTaskCategory() {
		return taskCategory;
	}

	public void setTaskCategory(int taskCategory) {
		this.taskCategory = taskCategory;
	}

	public int getEstimationType() {
		return estimationType;
	}

	public void setEstimationType(int estimationType) {
		this.estimationType = estimationType;
	}

	public long getEstimationValue() {
		return estimationValue;
	}

	public void setEstimationValue(long estimationValue) {
		this.estimationValue = estimationValue;
	}

}
