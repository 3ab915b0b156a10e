/*
 * Deletes the thought selected in the view after the user confirms in a dialog. The dialog's
 * checkbox decides between two paths. With children, trashThoughtTree moves the whole subtree to
 * the trash. Otherwise trashThought trashes only this thought and moves its children up a level.
 * Both paths close the thought's editors, drop its sort index, store it with TRASH state and
 * remove it from the navigator. Afterwards the handler refreshes the navigator and the charts of
 * the affected projects.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.Activator;
import com.lormebex.core.ThoughtCoreException;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.util.SortIndexHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.dialog.DeleteConfirmDialog;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.save.ThoughtSaver;
import com.lormebex.ui.actions.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;

/**
 * Handler for deleting thoughts.
 */
public class DeleteHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
	
		try {
			// Database and core failures below are logged with a dialog and rethrown as
			// ExecutionException, so the command framework sees the failure.
			long thoughtId = ThoughtViewSync.getSelectedThoughtId(event, false);
			Thought thought = DaoProvider.getThoughtDao().getThought(thoughtId);
			if (thought != null) {
				
				// The child count is shown in the confirmation dialog and later decides whether
				// the tree path is possible at all.
				int childrenCount = DaoProvider.getThoughtChildDao().countChildren(thoughtId);
				
				ThoughtType thoughtType = ThoughtType.getThoughtType(thought.getType());
				ThoughtState thoughtState = ThoughtState.getThoughtState(thought.getState());
				
				DeleteConfirmDialog dialog = new DeleteConfirmDialog(UiHelper.getActiveShell(), 
						thought.getTitle(), childrenCount, thoughtType, thoughtState);
				if (dialog.open() == Window.OK) {
					boolean deleteWithChildren = dialog.isChecked();
					// Task and project thoughts have their related projects gathered before
					// deletion, while the links still exist, so their charts can be redrawn
					// afterwards; for any other type the list stays empty.
					List projects = new ArrayList();
					if (thought instanceof ThoughtTask || thought instanceof ThoughtProject) {
						ThoughtViewSync.collectChildren(projects, thought);
					}
					// The tree path is taken only when the box is checked and there is at least
					// one child, because trashThoughtTree throws when the thought has no children.
					if (deleteWithChildren && 0 < childrenCount) {
						ThoughtViewSync.updateEditorsFor(event, thoughtId, true, true);
						trashThoughtTree(thought);
					} else {
						ThoughtViewSync.updateEditorsFor(event, thoughtId, false, true);
						trashThought(thought);
					}
					
					// The navigator is refreshed as a whole only once no thought is left in MOBILE
					// state.
					int mobileCount = DaoProvider.getThoughtDao().countThoughtsByState(ThoughtState.MOBILE);
					if (mobileCount == 0) {
						Activator.getDefault().getThoughtsNavigator().refresh();
					}
					ThoughtSaver.refreshProjectCharts(projects);
				}
			}
		} catch (ThoughtCoreException e) {
			ErrorDialogs.logError("Core Error", "Can't delete thought element!", e, true);
			throw new ExecutionException("Core Error", e);
		} catch (ThoughtDataException e) {
			ErrorDialogs.logError("DB Error", "Can't delete thought element!", e, true);
			throw new ExecutionException("DB Error", e);
		}
		
		return null;
	}
	
	/**
	 * Requires at least one child and throws ExecutionException otherwise. Every descendant is
	 * marked TRASH by trashChildren. Only this thought's own child link is deleted, so the
	 * descendants keep their links beneath it.
	 */
	public void trashThoughtTree(Thought thought) throws ExecutionException, ThoughtDataException {
		boolean hasChildren = DaoProvider.getThoughtChildDao().hasChildren(thought.getId());
		if (hasChildren) {
			ThoughtViewSync.closeEditorsFor(thought);
			trashChildren(thought);
			
			try {
				// The thought's own id is passed here, as trashThought passes the child id of a
				// link, so this detaches the thought from its parent.
				DaoProvider.getThoughtChildDao().deleteChildLink(thought.getId());
			} catch (ThoughtDataException e) {
				ErrorDialogs.logError("DB Error", "Can't delete thought child element!", e, true);
				throw new ExecutionException("Can't scrap thought with children - thought has no children!");
			}
			
			SortIndexHelper.removeSortIndex(Long.valueOf(thought.getId()));
		
			thought.setState(ThoughtState.TRASH.getValue());
			try {
				DaoProvider.getThoughtDao().updateThought(thought, true);
			} catch (ThoughtDataException e) {
				throw new ExecutionException("Can't update thought!", e);
			}
			
			ThoughtViewSync.removeFromNavigator(thought);
		} else {
			throw new ExecutionException("Can't scrap thought with children - thought has no children!");
		}
	}
	
	/**
	 * Walks the subtree depth first and stores each child in TRASH state after its own descendants
	 * are handled. If the children can't be read, the error is logged and this level is left
	 * unchanged without throwing.
	 */
	private void trashChildren(Thought parent) throws ThoughtDataException {
		List<Thought> childList = null;
		try {
			childList = DaoProvider.getThoughtChildDao().getChildThoughts(parent.getId());
		} catch (ThoughtDataException e) {
			ErrorDialogs.logError("DB Error", "Can't retrieve thought children elements!", e, true);
			return;
		}
		for (Thought child : childList) {
			child.setState(ThoughtState.TRASH.getValue());
			if (DaoProvider.getThoughtChildDao().hasChildren(child.getId())) {
				trashChildren(child);
			}
			DaoProvider.getThoughtDao().updateThought(child, true);
		}
	}

	/**
	 * Trashes a single thought and keeps its children alive by moving them up one level. The
	 * children are reparented before this thought's own link is deleted, because reparentChildren
	 * looks up the thought's parent through that link.
	 */
	public void trashThought(Thought thought) throws ThoughtDataException {
		
		ThoughtViewSync.closeEditorsFor(thought);
		reparentChildren(thought);
		
		ThoughtChild childLink = null;
		try {
			childLink = DaoProvider.getThoughtChildDao().findChildLink(thought.getId());
		} catch (ThoughtDataException e) {
			ErrorDialogs.logError("DB Error", "Can't select thought child element!", e, true);
			// When the link lookup fails, the error is logged and the method returns, so the
			// thought is not trashed.
			return;
		}
		if (childLink != null) {
			DaoProvider.getThoughtChildDao().deleteChildLink(childLink.getChildId());
		}
		
		SortIndexHelper.removeSortIndex(Long.valueOf(thought.getId()));
	
		thought.setState(ThoughtState.TRASH.getValue());
		DaoProvider.getThoughtDao().updateThought(thought, true);
		
		ThoughtViewSync.removeFromNavigator(thought);
	}
	
	/**
	 * When the thought has a parent, each child link is pointed at that parent and the child is
	 * moved there in the navigator. When the thought is top-level, its child links are deleted and
	 * the children are removed from their place under it in the navigator. With no children,
	 * nothing happens here.
	 */
	private void reparentChildren(Thought thought) throws ThoughtDataException {
		boolean hasParent = DaoProvider.getThoughtChildDao().hasParent(thought.getId());
		List<ThoughtChild> children = DaoProvider.getThoughtChildDao().getChildLinks(thought.getId());
		boolean hasChildren = children != null && children.size() > 0;
		if (hasChildren && hasParent) {
			Thought parent = DaoProvider.getThoughtChildDao().getParent(thought.getId());
			for (ThoughtChild child : children) {
				child.setParentId(parent.getId());
				DaoProvider.getThoughtChildDao().updateChildLink(child);
				ThoughtViewSync.moveToParent(DaoProvider.getThoughtDao().getThought(child.getChildId()), parent);
			}
		} else if (hasChildren && !hasParent) {
			for (ThoughtChild child : children) {
				DaoProvider.getThoughtChildDao().deleteChildLink(child.getChildId());
				ThoughtViewSync.removeFromNavigator(DaoProvider.getThoughtDao().getThought(child.getChildId()));
			}
		}
		// The thought's own link still exists here, so getParent returns the same parent as above.
		// Without a parent, NO_PARENT_ID is used for the lookup. The number of moved children is
		// passed to updateSortIndex, and the resulting indices are applied to the viewers.
		if (hasChildren) {
			Thought parent = DaoProvider.getThoughtChildDao().getParent(thought.getId());
			long parentId = Thought.NO_PARENT_ID;
			if (parent != null) {
				parentId = parent.getId();
			}
			Thought parentThought = DaoProvider.getThoughtDao().getParentThought(parentId);
			if (parentThought != null) { 
				Map sortIndices = SortIndexHelper.updateSortIndex(parentThought, children.size());
				ThoughtViewSync.applySortIndex(sortIndices, null);
				ThoughtViewSync.refreshViewers();
			}
		}
	}
	
}
