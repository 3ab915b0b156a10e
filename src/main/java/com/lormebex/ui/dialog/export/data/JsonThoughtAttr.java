package com.lormebex.ui.dialog.export.data;

/**
 * Attributes of a node of the exported HTML navigation tree: the link to the thought's page.
 */
public class JsonThoughtAttr {

	private String href;

	public JsonThoughtAttr(String href) {
		this.href = href;
	}

	public String getHref() {
		return href;
	}
}
