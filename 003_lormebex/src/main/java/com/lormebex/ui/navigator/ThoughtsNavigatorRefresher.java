/*
 * Runnable that refreshes the navigator's panes on the display thread after
 * ThoughtsNavigator.refreshViewers queues it.
 */
package com.lormebex.ui.navigator;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.util.ModelHelper;

/**
 * Refresher for the thoughts navigator.
 * 
 */
class ThoughtsNavigatorRefresher implements Runnable {

	final ThoughtsNavigator navigator;

	ThoughtsNavigatorRefresher(ThoughtsNavigator thoughtsNavigator) {
		navigator = thoughtsNavigator;
	}

	public void run() {
		try {
			if (navigator.allPane != null) {
				navigator.allPane.refresh();
			}
			// Trash visibility is recomputed from the data on each run, creating or disposing the
			// trash pane to match.
			if (ModelHelper.getThoughtOccurrence().hasTrashedThoughts()) {
				navigator.showTrashViewer();
			} else {
				navigator.hideTrashViewer();
			}
			// The remaining viewers are refreshed only if they exist; none is created here.
			if (navigator.taggedViewer != null) {
				navigator.taggedViewer.refresh();
			}
			if (navigator.twitterViewer != null) {
				navigator.twitterViewer.refresh();
			}
			if (navigator.mobileViewer != null) {
				navigator.mobileViewer.refresh();
			}
		} catch (ThoughtDataException e) {
			// A data error is logged and ends the run early, so viewers after the failing step
			// keep their old content.
			LogHelper.logError(
			        "SQL error by thought navigation refresh!",
			        e);
		}
	}
}
