package com.lormebex.ui.handlers.thought;

import com.lormebex.core.ThoughtCoreException;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.DeleteConfirmDialog;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;

/**
 * The DeleteFormSelectedEditorHandler class shows confirmation dialog and marks
 * selected thought as "TRASH" state thought.
 *
 *
 */
public class DeleteFormSelectedEditorHandler extends AbstractHandler {

	/**
	 * Handles thought deletion procedure from active or selected editor.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		try {
			
			long localThoughtId = ThoughtViewSync.getSelectedEditorThoughtId();						
			// Get thought for deletion.
			Thought deleteThought = DaoProvider.getThoughtDao().getThought(localThoughtId);
			
			if (deleteThought == null) {
				ErrorDialogs.logError("Error", "Thought can't delete - thought not found! ID: " + localThoughtId, new IllegalArgumentException(), true); //$NON-NLS-1$ //$NON-NLS-2$
				throw new ExecutionException("DB Error"); //$NON-NLS-1$
			}
			
			// Get thought children count and type for delete confirmation dialog.
			int childrenCount = DaoProvider.getChildDao().getChildCount(localThoughtId);
			ThoughtType thoughtType = ThoughtType.getThoughtType(deleteThought.getType());							
			
			// confirm thought delete
			DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(UiHelper.getShell(), 
					deleteThought.getTitle(), 
					childrenCount, 
					thoughtType, 
					ThoughtState.VISIBLE);
			
			// Trash element from db or reparent children elements.
			if (confirmDialog.open() == Window.OK) {		
				if (confirmDialog.isChecked() && childrenCount > 0) {
					ThoughtViewSync.closeEditors(event, localThoughtId, true, true);
					trashWithChildren(deleteThought);
				} else {
					ThoughtViewSync.closeEditors(event, localThoughtId, false, true);
					trashWithoutChildren(deleteThought);
				}
				ThoughtViewSync.refreshViewers();
			}

		} catch (ThoughtCoreException tce) {
			ErrorDialogs.logError("Core Error", "Can't delete thought element!", tce, true); //$NON-NLS-1$ //$NON-NLS-2$
			throw new ExecutionException("Core Error", tce); //$NON-NLS-1$
		} catch (ThoughtDataException tde) {
			ErrorDialogs.logError("DB Error", "Can't delete thought element!", tde, true); //$NON-NLS-1$ //$NON-NLS-2$
			throw new ExecutionException("DB Error", tde); //$NON-NLS-1$
		}

		return null;
	}

	/**
	 * Processing single child-thought relationship with its children.
	 * Children has to be removed from DB (set to TRASH state) with its 
	 * own children elements.
	 * 
	 * @param thought thought to trash together with its children
	 */
	public void trashWithChildren(Thought thought) throws ExecutionException, ThoughtDataException {
		// relation has children elements
		if (DaoProvider.getChildDao().hasChildren(thought.getId())) {
			// remove linked editors and navigation elements
			ThoughtViewSync.removeLinkedElements(thought);

			// update children state
			trashChildren(thought);

			// remove from db relationship of thought
			try {
				DaoProvider.getChildDao().deleteRelation(thought.getId());
			} catch (ThoughtDataException tde) {
				ErrorDialogs.logError("DB Error", "Can't delete thought child element!", tde, true); //$NON-NLS-1$ //$NON-NLS-2$
				throw new ExecutionException("Can't scrap thought with children - thought has no children!"); //$NON-NLS-1$
			}

			// update parent thought
			thought.setState(ThoughtState.TRASH.getValue());

			// db update
			try {
				DaoProvider.getThoughtDao().update(thought, true);
			} catch (ThoughtDataException tde) {
				throw new ExecutionException("Can't update thought!", tde); //$NON-NLS-1$
			}

			// check other editors
			ThoughtViewSync.refreshEditors(thought);

		}
		// non-linked thought - should not happened
		else {
			throw new ExecutionException("Can't scrap thought with children - thought has no children!"); //$NON-NLS-1$
		}
	}

	private void trashChildren(Thought parent) throws ThoughtDataException {
		List<Thought> children;
		try {
			children = DaoProvider.getChildDao().getChildren(parent.getId());
		} catch (ThoughtDataException tde) {
			ErrorDialogs.logError("DB Error", "Can't retrieve thought children elements!", tde, true); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}

		for (Thought child : children) {
			child.setState(ThoughtState.TRASH.getValue());

			// deep child
			if (DaoProvider.getChildDao().hasChildren(child.getId())) {
				trashChildren(child);
			}

			// db update
			DaoProvider.getThoughtDao().update(child, true);
		}
	}


	/**
	 * Marks selected thought and its relationship with single parent thought
	 * as TRASH state thought.
	 * 
	 * @param thought thought to trash, its children are kept
	 */
	public void trashWithoutChildren(Thought thought) throws ThoughtDataException {
		// remove linked editors and navigation elements before db change
		ThoughtViewSync.removeLinkedElements(thought);
		
		// check other editors and modify if opened
		reparentChildren(thought);

		// delete db relationship
		ThoughtChild cachedParentRelation = null;
		try {
			cachedParentRelation = DaoProvider.getChildDao().getParentRelation(thought.getId());
		} catch (ThoughtDataException tde) {
			ErrorDialogs.logError("DB Error", "Can't select thought child element!", tde, true); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		
		if (cachedParentRelation != null) {
			DaoProvider.getChildDao().deleteRelation(cachedParentRelation.getChildId());
		}

		// update state to TRASH
		thought.setState(ThoughtState.TRASH.getValue());
		DaoProvider.getThoughtDao().update(thought, true);

		// check other editors and modify if opened
		ThoughtViewSync.refreshEditors(thought);
	}
	
	private void reparentChildren(Thought parentToDelete) throws ThoughtDataException {
		boolean hasChildren = false;
		boolean hasSibling = DaoProvider.getChildDao().hasSibling(parentToDelete.getId());		
		List<ThoughtChild> siblingsList = DaoProvider.getChildDao().getChildRelations(parentToDelete.getId());
		
		if (siblingsList != null && siblingsList.size() > 0) {
			hasChildren = true;
		}
		
		if (hasChildren && hasSibling) {			
			// link sibling and children, parent already deleted
			Thought existingSibling = DaoProvider.getChildDao().getSibling(parentToDelete.getId());
			
			for (ThoughtChild relationToChild : siblingsList) {
				// set new parent, relationship id would be same
				relationToChild.setParentId(existingSibling.getId());
				DaoProvider.getChildDao().updateRelation(relationToChild);
				
				// reparent object in editor
				ThoughtViewSync.reparent(
						DaoProvider.getThoughtDao().getThought(relationToChild.getChildId()), 
						existingSibling);
			}
			
		} else if (hasChildren && !hasSibling) {
			// put children to index
			for (ThoughtChild siblingChild : siblingsList) {
				// modify cached db object
				DaoProvider.getChildDao().deleteRelation(siblingChild.getChildId());				
				ThoughtViewSync.refreshEditors(DaoProvider.getThoughtDao().getThought(siblingChild.getChildId()));
			}			
		}
	}

}
