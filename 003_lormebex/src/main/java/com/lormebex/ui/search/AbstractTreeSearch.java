/*
 * Shared base for thought searches in the navigator tree, where twitterMode, fixed at
 * construction, picks which viewer and pane are used. search builds a result from the criteria,
 * writes its text back into the search field and returns the items, which showResults then hands
 * to the chosen pane.
 */
package com.lormebex.ui.search;

import com.lormebex.Activator;
import com.lormebex.core.util.LogHelper;
import com.lormebex.ui.navigator.ThoughtsNavigator;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractTreeSearch {
	
	protected final boolean twitterMode;
	protected final Text searchText;
	
	public AbstractTreeSearch(Text searchText, boolean twitterMode) {
		this.twitterMode = twitterMode;
		this.searchText = searchText;
	}
	
	/**
	 * Returns null on any failure; a null navigator makes the call throw, and that exception is
	 * caught and logged here.
	 */
	protected TreeViewer getTreeViewer() {

		TreeViewer viewer = null;
		try {								
			if (twitterMode) {					
				viewer = getNavigator().getTwitterViewer();
			} else {					
				viewer = getNavigator().getAllViewer();					
			}
		} catch (Exception ex) {
			LogHelper.logError("Can't retrieve thought tree viewer!", ex); //$NON-NLS-1$
		}
		
		return viewer;
	}
	
	protected ThoughtsNavigator getNavigator() {

		ThoughtsNavigator navigator = null;
		try {
			navigator = Activator.getDefault().getThoughtsNavigator();
		} catch (Exception ex) {
			LogHelper.logError("Can't retrieve thought navigator!", ex); //$NON-NLS-1$
		}
		
		return navigator;
	}
	
	/**
	 * navigator must not be null; doSelectFirst is passed straight on to the pane.
	 */
	protected void showResults(ThoughtsNavigator navigator, List searchResults, boolean doSelectFirst) {
		
		if (twitterMode) {
			navigator.getTwitterPane().showSearchResults(searchResults, doSelectFirst);
		} else {
			navigator.getAllPane().showSearchResults(searchResults, doSelectFirst);		
		}
	}
	
	protected List search(SearchCriteria criteria) {
		
		final SearchResult result = SearchResultFactory.buildSearchResult(criteria);
		
		searchText.setText(result.getText());
		// Selecting non-empty text lets the next keystroke replace the previous query.
		if (searchText.getText() != null && searchText.getText().length() > 0) {
			searchText.selectAll();
		}
		return result.getItems();
	}

}
