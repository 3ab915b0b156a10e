/*
 * Plain mutable bean that carries one thought's exported values: an id, a title, content in two
 * forms, a marker colour split into three int channels, a type code, a sort index and three detail
 * objects for project, task and event data. Each field is read and written only through its getter
 * and setter pair. No validation or defaults are applied, so unset fields keep the Java defaults
 * of 0 or null.
 */
package com.lormebex.export.version1;

public class ExportThought {

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRawContent() {
		return rawContent;
	}

	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

	public int getMarkerRedColor() {
		return markerRedColor;
	}

	public void setMarkerRedColor(int markerRedColor) {
		this.markerRedColor = markerRedColor;
	}

	public int getMarkerGreenColor() {
		return markerGreenColor;
	}

	public void setMarkerGreenColor(int markerGreenColor) {
		this.markerGreenColor = markerGreenColor;
	}

	public int getMarkerBlueColor() {
		return markerBlueColor;
	}

	public void setMarkerBlueColor(int markerBlueColor) {
		this.markerBlueColor = markerBlueColor;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ExportProjectData getProjectData() {
		return projectData;
	}

	public void setProjectData(ExportProjectData projectData) {
		this.projectData = projectData;
	}

	public ExportTaskData getTaskData() {
		return taskData;
	}

	public void setTaskData(ExportTaskData taskData) {
		this.taskData = taskData;
	}

	public ExportEventData getEventData() {
		return eventData;
	}

	public void setEventData(ExportEventData eventData) {
		this.eventData = eventData;
	}

	public long getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(long sortIndex) {
		this.sortIndex = sortIndex;
	}
	
	private long id;
	
	private String title;
	
	private String content;
	
	private String rawContent;
	
	/**
	 * One channel of the marker colour; the three channels are stored separately and no range
	 * check is made here.
	 */
	private int markerRedColor;
	
	private int markerGreenColor;
	
	private int markerBlueColor;
	
	private int type;
	
	/**
	 * Unset detail objects stay null, so readers must check before use.
	 */
	private ExportProjectData projectData;
	
	private ExportTaskData taskData;
	
	private ExportEventData eventData;
	
	private long sortIndex;

}
