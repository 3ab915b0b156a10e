/*
 * Orders tree nodes by due date, earliest first, with undated nodes after dated ones. Nodes
 * without a date are ordered among themselves by project priority, and the comparison keeps no
 * state.
 */
package com.lormebex.ui.navigator.sorter;

import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.ui.navigator.model.ThoughtNode;

import java.util.Date;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class ProjectEndDateSorter extends ViewerSorter {

	public int compare(Viewer viewer, Object e1, Object e2) {
		ThoughtNode thought1 = (ThoughtNode) e1;
		ThoughtNode thought2 = (ThoughtNode) e2;
		
		Date date1 = thought1.getDueDate();
		Date date2 = thought2.getDueDate();
		
		if (date1 == null && date2 == null) {
			// Arguments are swapped here, so the node with the lower priority value comes first,
			// e.g. value 1 before 3, and a node with no priority comes after one that has it.
			return comparePriority(thought2.getPriority(), thought1.getPriority());
		}
		// Returning 1 when only the first date is null moves the undated node after the dated one.
		if (date1 == null) {
			return 1;
		}
		if (date2 == null) {
			return -1;
		}
		
        return thought1.getDueDate().compareTo(thought2.getDueDate());
	}
	
	/**
	 * Compare priorities
	 * If only priority1 is set or its value is lower return 1
	 * If priorities are equal return 0
	 * otherwise return -1
	 * @param priority1
	 * @param priority2
	 * @return 1, 0 or -1
	 */
	private int comparePriority(ProjectPriority priority1, ProjectPriority priority2) {
		int compareResult = -1;
		
		if (priority1 == priority2) {
			compareResult = 0;
		} else if (priority1 != null && priority2 == null) {
			compareResult = 1;
		} else if (priority1 == null && priority2 != null) {
			compareResult = -1;
		} else if (priority1 != null && priority2 != null) {
			if (isLowerValue(priority1.getValue(), priority2.getValue())) {
				compareResult = 1;
			}
		}
		
		return compareResult;
	}
	
	private boolean isLowerValue(int val1, int val2) {
		boolean isLowerVal = false;
		
		if (val1 < val2) {
			isLowerVal = true;
		}
		
		return isLowerVal;
	}

	public boolean isSorterProperty(Object element, String property) {
		return true;
	}
}
