package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.AggregateNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Responsible for sorting {@link AggregateNode}s by their value, highest first.
 */
public class TopTagSorter extends ViewerSorter {

	@Override
	public int compare(Viewer viewer, Object o1, Object o2) {
		if (o1 instanceof AggregateNode
			&& o2 instanceof AggregateNode) {
			final AggregateNode aggregate1 = (AggregateNode) o1;
			final AggregateNode aggregate2 = (AggregateNode) o2;
			final Long value1 = aggregate1.getValue();
			final Long value2 = Long.valueOf(aggregate2.getValue());
			return value2.compareTo(value1);
		} else {
			return 0;
		}
	}

	@Override
	public boolean isSorterProperty(Object element, String property) {
		// any property change is treated as affecting the ordering
		return true;
	}

}
