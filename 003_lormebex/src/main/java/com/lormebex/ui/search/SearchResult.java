package com.lormebex.ui.search;

import java.util.List;

/**
 * Represents the text entered in a search text field as well as the search result.
 * 
 */
public class SearchResult {

	private final String text;
	private final List items;
	
	public SearchResult(List items, String text) {
		this.text = text;
		this.items = items;
	}
	
	public String getText() {
		return text;
	}
	
	public List getItems() {
		return items;
	}

	public List getPattern() {
		return getItems();
	}
}
