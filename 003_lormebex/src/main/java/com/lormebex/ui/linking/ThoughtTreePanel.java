/*
 * Navigator viewer that builds a tree of thoughts inside a given composite and ties it to two text
 * fields shared with ThoughtDoubleClickListener2. createViewer must run before refresh does
 * anything or getViewer returns a viewer. The fields are package-visible so the listener can write
 * the picked thought into them.
 */
package com.lormebex.ui.linking;

import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.sorter.TagNameSorter;
import com.lormebex.ui.navigator.viewers.AbstractNavigatorViewer;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ThoughtTreePanel extends AbstractNavigatorViewer 
{					
	private Composite parent;
	
	private TreeViewer viewer;
	Text thoughtField;
	Text titleField;
	
	public ThoughtTreePanel(final Composite parent, final Text thoughtField, final Text titleField) {
		this.parent = parent;
		this.thoughtField = thoughtField;
		this.titleField = titleField;
	}	
					
	@Override
	public TreeViewer createViewer() {
		viewer = new TreeViewer(parent, SWT.NONE);
			
        final GridData data = createGridData();
		viewer.getTree().setLayoutData(data);
		
        // Hash lookup speeds up mapping elements to tree items, and it relies on elements having
        // consistent equals and hashCode.
        viewer.setUseHashlookup(true);
		viewer.setContentProvider(new TreeContentProvider());
		viewer.setLabelProvider(new ThoughtLabelProvider());
		viewer.setSorter(new TagNameSorter());
		// The first input comes from loadAll, whereas refresh reloads with loadByType restricted
		// to ThoughtType.THOUGHT.
		viewer.setInput(loadAll(null));
		viewer.expandAll();
		viewer.addDoubleClickListener(new ThoughtDoubleClickListener2(this));
		
		return viewer;
	}
	
	@Override
	public void refresh()
	{
		// Does nothing until createViewer has created the viewer.
		if(viewer != null)
		{
			viewer.setInput(loadByType(ThoughtType.THOUGHT, null));
			viewer.refresh();
		}
	}
	
	public TreeViewer getViewer()
	{
		return viewer;
	}

}
