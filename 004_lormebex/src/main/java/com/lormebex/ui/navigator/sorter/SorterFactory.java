/*
 * A single shared factory that maps each SorterName constant to a new ViewerSorter, so callers get
 * a fresh sorter on every call.
 */
package com.lormebex.ui.navigator.sorter;

import com.lormebex.core.util.LogHelper;

import org.eclipse.jface.viewers.ViewerSorter;

public final class SorterFactory {
	private static final SorterFactory instance = new SorterFactory();
	
	/**
	 * The private constructor leaves getInstance as the only way to reach the factory.
	 */
	private SorterFactory() {}
	
	public static SorterFactory getInstance() {
		return instance;
	}
	
	/**
	 * Create Sorter Object
	 * @param name name of sorter
	 * @return sorter object
	 */
	public ViewerSorter createSorter(SorterName name) {
		
		// Constants not listed here fall to the default branch, which logs a warning and returns a
		// name sorter so the viewer still gets a usable order.
		switch (name) {
		case TAG_NAME_SORTER:
			return new TaggedNameSorter();
		case TOP_TAG_SORTER:
			return new TopTagSorter();
		case COLOR_SORTER:
			return new ColorSorter();
		case CREATE_DATE_SORTER:
			return new CreateDateSorter();
		case FREE_HAND_SORTER:
			return new FreeHandSorter();
		case LAST_VIEW_DATE_SORTER:
			return new LastViewDateSorter();
		case MODIFICATION_DATE_SORTER:
			return new ModificationDateSorter();
		case NAME_SORTER:
			return new NameSorter();
		case PROJECT_END_DATE_SORTER:
			return new ProjectEndDateSorter();
		default:
			LogHelper.warn("Sorter name can't be created, name is unknown: " + name.name());
			return new NameSorter();
		}
	}
}
