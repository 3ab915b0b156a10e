/*
 * Builds the "Projects" shelf page, a tree of thoughts of type PROJECT. The shelf item and tree
 * are made together in createViewer, so each call adds another item to the shelf. The tree content
 * is loaded once; reload is empty, so later data changes do not show here.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;

public class ProjectViewer extends ShelfViewer {
	


	public ProjectViewer(PShelf shelf, IWorkbenchPartSite workbenchPartSite, IViewSite viewSite) {
		super(shelf, workbenchPartSite, viewSite);
	}
	
	@Override
	public TreeViewer createViewer() {


		// The item is local to this method and not kept, so nothing in this class can select or
		// dispose it afterwards.
		PShelfItem projectItem = new PShelfItem(shelf, SWT.NONE);
		projectItem.setText("Projects");
		projectItem.getBody().setLayout(new FillLayout());
		projectItem.setImage(imageRegistry.getImage("icons/items/report.png"));
		
		// The tree goes straight into the item body, with no toolbar panel, so it fills the body
		// through its FillLayout.
		final TreeViewer treeViewer = new TreeViewer(projectItem.getBody(), SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		treeViewer.setUseHashlookup(true);
		treeViewer.setContentProvider(new TreeContentProvider());
		treeViewer.setLabelProvider(new ThoughtLabelProvider());
		
		try {
			// A data error is logged and the tree is left without input instead of failing view
			// creation.
			treeViewer.setInput(buildTypeTree(ThoughtType.PROJECT, null));
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't set input of the project viewer!", e);
		}
		
		return treeViewer;
	}

	@Override
	public void reload() {		
	}
	
}
