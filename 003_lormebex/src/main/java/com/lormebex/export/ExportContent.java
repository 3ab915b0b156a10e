/*
 * Holds one export snapshot: the given list of thoughts, the fixed file version "1.0.0" and, as
 * the export date, the moment the object was built.
 */
package com.lormebex.export;

import java.util.Date;
import java.util.List;

/**
 * Class represents the content
 * to export from LormeBex DB.
 */
public class ExportContent {
	public ExportContent(List exportThoughts) {
		this.exportThoughts = exportThoughts;
		this.exportFileVersion = "1.0.0";
	}
	
	public List getExportThoughts() {
		return exportThoughts;
	}
	
	public Date getExportDate() {
		return exportDate;
	}
	
	public String getExportFileVersion() {
		return exportFileVersion;
	}

	private List exportThoughts;
	/**
	 * Set once, when the object is built.
	 */
	private Date exportDate = new Date();
	private String exportFileVersion;
}
