package com.lormebex.ui.search;

import com.lormebex.Messages;

/**
 * The predefined searches of the navigator search box; the label is what the search box shows for
 * the search (and what can be typed to run it).
 */
public enum SearchCriteria {

	MY_NEXT_TASKS(Messages.SpecialSearchType_0),
	TASKS(Messages.SpecialSearchType_1),
	OFFICE_TASKS(Messages.SpecialSearchType_2),
	PRIVATE_TASKS(Messages.SpecialSearchType_3),
	OTHER_TASKS(Messages.SpecialSearchType_4),
	NEXT_OFFICE_TASKS("Next office tasks"),
	NEXT_PRIVATE_TASKS("Next private tasks"),
	NEXT_OTHER_TASKS("Next other tasks"),
	IN_PROGRESS_TASKS(Messages.SpecialSearchType_6),
	IN_PROGRESS_OFFICE_TASKS("Office tasks in progress"),
	IN_PROGRESS_PRIVATE_TASKS("Private tasks in progress"),
	IN_PROGRESS_OTHER_TASKS("Other tasks in progress"),
	CLOSED_TASKS(Messages.SpecialSearchType_7),
	CLOSED_OFFICE_TASKS("Closed office tasks"),
	CLOSED_PRIVATE_TASKS("Closed private tasks"),
	CLOSED_OTHER_TASKS("Closed other tasks"),
	PROJECTS(Messages.SpecialSearchType_8),
	OFFICE_PROJECTS(Messages.SpecialSearchType_9),
	PRIVATE_PROJECTS(Messages.SpecialSearchType_10),
	OTHER_PROJECTS(Messages.SpecialSearchType_11),
	OPEN_PROJECTS(Messages.SpecialSearchType_12),
	IN_PROGRESS_PROJECTS(Messages.SpecialSearchType_13),
	IN_PROGRESS_OFFICE_PROJECTS("Office projects in progress"),
	IN_PROGRESS_PRIVATE_PROJECTS("Private projects in progress"),
	IN_PROGRESS_OTHER_PROJECTS("Other projects in progress"),
	CLOSED_PROJECTS(Messages.SpecialSearchType_14),
	CLOSED_OFFICE_PROJECTS("Closed office projects"),
	CLOSED_PRIVATE_PROJECTS("Closed private projects"),
	CLOSED_OTHER_PROJECTS("Closed other projects"),
	EVENTS(Messages.SpecialSearchType_15),
	CLEAR_SEARCH(Messages.SpecialSearchType_29),
	UNKNOWN_SEARCH(null);

	private final String label;

	private SearchCriteria(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Finds the predefined search whose label is the given text (case is ignored).
	 * 
	 * @return the search, or UNKNOWN_SEARCH for any other text (a full text search)
	 */
	public static SearchCriteria fromText(String text) {
		if (text != null) {
			String key = text.trim();
			for (SearchCriteria criteria : values()) {
				if (criteria.label != null && criteria.label.equalsIgnoreCase(key)) {
					return criteria;
				}
			}
		}
		return UNKNOWN_SEARCH;
	}
}
