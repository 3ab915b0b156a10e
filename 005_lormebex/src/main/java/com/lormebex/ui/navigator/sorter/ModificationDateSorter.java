package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.ThoughtNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Responsible for sorting {@link TagNode}s by last modified dates.
 */
public class ModificationDateSorter extends ViewerSorter {

    @Override
    public int compare(Viewer viewer, Object o1, Object o2) {
        // grab the nodes
        final ThoughtNode thought1 = (ThoughtNode) o1;
        final ThoughtNode thought2 = (ThoughtNode) o2;
        // latest modification date first
        return thought2.getModificationDate().compareTo(thought1.getModificationDate());
    }

    @Override
    public boolean isSorterProperty(Object element, String property) {
        // any property change is treated as affecting the ordering
        return true;
    }

}
