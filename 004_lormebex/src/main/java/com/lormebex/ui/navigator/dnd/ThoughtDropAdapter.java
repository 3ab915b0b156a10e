package com.lormebex.ui.navigator.dnd;

import com.lormebex.Activator;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.util.SortIndexHelper;
import com.lormebex.errors.ErrorDialogs;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.ThoughtSaver;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.navigator.sorter.FreeHandSorter;
import com.lormebex.ui.navigator.viewers.ThoughtViewerTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drop handler for the thought tree. It moves the node from the local selection and stores the new
 * parent link and sort indexes.
 */
public class ThoughtDropAdapter extends ViewerDropAdapter {

	/**
	 * Set by validateDrop and read by performDrop. performDrop does nothing unless the last
	 * validation accepted the target.
	 */
	private boolean dropValid;
	private ThoughtChildDao childDao;
	
	
	public ThoughtDropAdapter(TreeViewer viewer) {
		super(viewer);
		childDao = DaoProvider.getThoughtChildDao();
	}
	
	/**
	 * Move the dragged thought and update the sort indexes
	 */
	@Override
	public boolean performDrop(Object data) {
		// Returns true below even when nothing was moved or a data error was logged.
		if (dropValid) {
			ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
			ThoughtNode target   = (ThoughtNode) getCurrentTarget();
			ThoughtNode source   = getNodeFromSelection(selection);
			
			// Dropping a node onto itself is refused before any index or parent work.
			if (target.getId() == source.getId()) {
				return false;
			}
			
			// check for cycles
			if (wouldCreateCycle(target, source)) {
				return false;
			}
			
			int location = getCurrentLocation();
			TreeViewer viewer = (TreeViewer) getViewer();
			
			// Captured before moveThought changes the tree, so the original parent is still known.
			ThoughtNode oldParent = source.getParent();
			ThoughtNode sourceParent = source.getParent();
			
			boolean isFreeHandSorted = isFreeHandSorted();
			// Computed before any move, because moving changes the parents being compared.
			boolean isDifferentParent = hasDifferentParent(source, target);
			boolean isResetSorter = false;
			
			
			try {
				// get sort indexes
				Map thoughts = new HashMap();
				boolean beforeTarget = false;
				switch (location) {
				
					// Dropped inside tree, before/after target item
					case ViewerDropAdapter.LOCATION_BEFORE:
						// Falls through on purpose. BEFORE shares the AFTER path and differs only
						// in beforeTarget.
						beforeTarget = true;
					case ViewerDropAdapter.LOCATION_AFTER:
						
						// Reordering is gated by the license. Without it, a before/after drop
						// changes no data but the viewer is still refreshed.
						if (LicenseChecker.isEnable()) {
							// if the last Sorter is not a FreeHandSorter reset it to be able to save the sort indexes in free hand mode
							if (!isFreeHandSorted) {
								isResetSorter = true;
							}
							
							long targetSortIndex = target.getSortIndex();
							long sourceSortIndex = source.getSortIndex();
							
							// Same parent: a source below the target shifts up, a source above
							// shifts down. Equal indexes leave the map empty.
							if (!isDifferentParent
									&& sourceSortIndex > targetSortIndex) {
								thoughts = SortIndexHelper.reindexUp(source.getId()
											, target.getSortIndex()
											, beforeTarget
											);
							}
							else if (!isDifferentParent
									&& sourceSortIndex < targetSortIndex) {
								thoughts = SortIndexHelper.reindexDown(source.getId()
											, target.getSortIndex()
											, beforeTarget
											);
							}
							
							// move it
							if (isDifferentParent) {
								
								List tasks = new ArrayList();
								
								// remember the tasks of the source item
								Thought dbThought = DaoProvider.getThoughtDao().getThought(source.getId());
								// Tasks are read from the database before the move, so the charts
								// for the old place can be refreshed afterwards.
								if ( (dbThought instanceof ThoughtTask) ||
										(dbThought instanceof ThoughtProject) )
								{
									ThoughtViewSync.collectTasks(tasks, dbThought);
								}
								
								// do the move for the source item
								moveThought(oldParent, target.getParent(), source);
								
								// set sort index for the moved source item
								thoughts = SortIndexHelper.reindexUp(source.getId()
											, target.getSortIndex()
											, beforeTarget
											);
								
								// save sort order
								ThoughtViewSync.saveSortOrder(thoughts, target.getParent());
								
								// get the edited source item
								Thought thought = (Thought) thoughts.get(source.getId());
								
								// save the remembered tasks
								ThoughtSaver.refreshEditorCharts(tasks);
								
								// save the source item
								ThoughtSaver.refreshProjectCharts(thought);
								
							} else {
								// save sort order
								ThoughtViewSync.saveSortOrder(thoughts, sourceParent);
							}
						}
						break;

					
					// Dropped right on item
					case ViewerDropAdapter.LOCATION_ON:
	
						// remember the tasks of the source item
						List tasks = new ArrayList();
						Thought dbThought = DaoProvider.getThoughtDao().getThought(source.getId());
						if ( (dbThought instanceof ThoughtTask) ||
								(dbThought instanceof ThoughtProject) )
						{
							ThoughtViewSync.collectTasks(tasks, dbThought);
						}
						
						// do the move for the source item
						moveThought(oldParent, target, source);
						
						// set sort index for the moved source item
						thoughts = SortIndexHelper.reindexAppend(source.getId());
						
						// save sort order
						ThoughtViewSync.saveSortOrder(thoughts, target);
						
						// get the edited source item
						Thought thought = (Thought) thoughts.get(source.getId());
						
						// save the remembered tasks
						ThoughtSaver.refreshEditorCharts(tasks);
						
						// save the source item
						ThoughtSaver.refreshProjectCharts(thought);
						
						break;
	
					default:
						break;
				}
				
				// set FreeHandSorter on sorter list to be able to see the saved sort order,
				// only if reset was needed
				if (isResetSorter) {
					ThoughtViewerTab thoughtNavigator = Activator.getDefault().getThoughtsNavigator().getThoughtViewerTab();
					viewer.setSorter(new FreeHandSorter());
					thoughtNavigator.updateSortIcon();
				}
				
				// restore selection and refresh
				viewer.setSelection(selection);
				viewer.getTree().redraw();
				viewer.refresh(true);
				
			} catch (ThoughtDataException dae) {
				LogHelper.error("Can't move thought!", dae);
			}
		}
		return true;
	}
	
	/**
	 * Is it problematic to paste this item inside this target?
	 * This avoids creating cycles in the Thought tree
	 * @param target parent
	 * @param source child
	 * @return true if cycle detected, otherwise false
	 */
	private boolean wouldCreateCycle(ThoughtNode target, ThoughtNode source) {
		boolean hasCycle = false;
		
		// collect the target's ancestors
		
		List parentIds = new ArrayList();
		collectAncestorIds(target, parentIds);
		// did we find cycle?
		if (source.hasChildren()) {
			Iterator idItr = parentIds.iterator();
			Long id;
			while (idItr.hasNext()) {
				id = (Long) idItr.next();
				if (source.getId() == id) {
					hasCycle = true;
					break;
				}
			}
		}
		
		return hasCycle;
	}
	
	/**
	 * Collect all ancestor IDs
	 * @param child
	 * @param parentIds
	 */
	private void collectAncestorIds (ThoughtNode child, List parentIds) {
		ThoughtNode parent = child;
		
		if (parent == null
				|| parent.getParent() == null) {
			return;
		}
		
		parentIds.add(parent.getParent().getId());
		if (parent.getParent().getParent() != null) {
			collectAncestorIds(parent.getParent(), parentIds);
		}
	}
	
	/**
	 * Source and target have different parents?
	 * @param source
	 * @param target
	 * @return true if they have different parents
	 */
	private boolean hasDifferentParent(ThoughtNode source, ThoughtNode target) {
		boolean hasDifferent = false;
		
		if (source != null && target != null) {
			if (source.getParent() != null 
					&& !source.getParent().equals(target.getParent())) {
				hasDifferent = true;
			}
		}
		
		return hasDifferent;
	}
	
	/**
	 * Is our Viewer sorted free hand?
	 * @return true if FreeHandSorter is active
	 */
	private boolean isFreeHandSorted() {
		boolean isFreeHandSorted = false;

		Viewer viewer = getViewer();
		if (viewer instanceof TreeViewer) {
			TreeViewer tViewer = (TreeViewer) viewer;
			if (tViewer.getSorter() instanceof FreeHandSorter) {
				isFreeHandSorted = true;
			}
		}
		
		return isFreeHandSorted;
	}
	
	/**
	 * Move item and update ThoughtChildren
	 * @param oldParent
	 * @param newParent
	 * @param thought
	 */
	private void moveThought(ThoughtNode oldParent, ThoughtNode newParent, ThoughtNode thought) {
		// move item
		oldParent.removeChild(thought);
		newParent.addChild(thought);
		
		try {
			// remove parent as item
			if (childDao.isParent(oldParent.getId())) {
				childDao.deleteByChildId(thought.getId());
			}
			// add new parent as item
			if (newParent.getId() != Thought.NO_PARENT_ID.longValue()) {
				ThoughtChild child = new ThoughtChild();
				child.setChildId(thought.getId());
				child.setParentId(newParent.getId());
				childDao.insert(child);
			}
			
		} catch (ThoughtDataException de) {
			ErrorDialogs.showErrorWithLog("Error", "Can't move thought!", de, true);
		}
	}
	
	/**
	 * Get first element from selection if exists
	 * @param selection
	 * @return thought node of selection, or null
	 */
	private ThoughtNode getNodeFromSelection(ISelection selection) {
		ThoughtNode node = null;
		
		if (selection instanceof TreeSelection) {
			node = (ThoughtNode) ( (TreeSelection) selection ).getFirstElement();
		}
		
		return node;
	}

	/**
	 * Accept a drop if the transfer carries a local selection
	 */
	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		dropValid = false;
		
		if (LocalSelectionTransfer.getTransfer().isSupportedType(transferType)) {
			// check current target
			dropValid = getCurrentTarget() instanceof ThoughtNode;
		}
		
		return dropValid;
	}
}
