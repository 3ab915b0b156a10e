package com.lormebex.ui.dialog.export.data;

/**
 * What a node of the exported HTML navigation tree shows: the title, its link attributes and the icon.
 */
public class JsonThoughtData {

	private String title;

	private JsonThoughtAttr attr;

	private String icon;

	public JsonThoughtData(String title, JsonThoughtAttr attr, String icon) {
		this.title = title;
		this.attr = attr;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public JsonThoughtAttr getAttr() {
		return attr;
	}

	public String getIcon() {
		return icon;
	}
}
