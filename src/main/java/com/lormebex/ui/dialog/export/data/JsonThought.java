package com.lormebex.ui.dialog.export.data;

import java.util.List;

/**
 * A node of the exported HTML navigation tree (serialized to JSON): its data, its state ("closed" when it has
 * children to open) and its child nodes.
 */
public class JsonThought {

	private JsonThoughtData data;

	private String state;

	private List children;

	public JsonThoughtData getData() {
		return data;
	}

	public void setData(JsonThoughtData data) {
		this.data = data;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children;
	}
}
