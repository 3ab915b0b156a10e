/*
 * The parent comes from the navigator selection and the child's name and type from a dialog. The
 * new thought is saved first so that its generated id can go into the parent-child link. Then sort
 * indexes are computed for it, its editor is opened, and the navigator and the dirty tracker are
 * updated, in that order.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.core.ThoughtCoreException;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.data.model.util.SortIndexHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.CreateSubThoughtDialog;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Creates a new thought as a child of the thought selected in the navigator (CreateSubThoughtDialog: name and
 * type as for a new thought), saves it, opens it and shows it under its parent.
 */
public class NewSubThoughtHandler extends AbstractHandler {

	public Object execute(final ExecutionEvent event) {
		Thought parent = DaoProvider.getThoughtDao().getThought(ThoughtViewSync.getSelectedThoughtId(event, false));
		// If nothing is selected or no stored thought has the selected id, nothing happens and no
		// dialog opens.
		if (parent == null) {
			return null;
		}
		// The dialog starts with an empty name and with THOUGHT preselected as the type.
		CreateSubThoughtDialog dialog = new CreateSubThoughtDialog(HandlerUtil.getActiveShell(event), "",
				ThoughtType.THOUGHT);
		// Cancelling the dialog, or leaving the name or type missing, leaves the database
		// unchanged.
		if (dialog.open() == Window.OK && dialog.getEnteredName() != null && dialog.getSelectedType() != null) {
			try {
				Thought thought = ModelHelper.newThought(dialog.getEnteredName(), dialog.getSelectedType());
				Long newId = DaoProvider.getThoughtDao().save(thought);
				ThoughtChild link = new ThoughtChild();
				link.setParentId(parent.getId());
				link.setChildId(newId);
				DaoProvider.getThoughtChildDao().insertChildLink(link);

				// The map is keyed by thought id. The entry for the new thought is the one opened,
				// and the whole map is handed to the navigator as new sort indexes.
				Map<Long, Thought> thoughtIndexes = SortIndexHelper.computeIndexes(newId);
				Thought openedThought = UiHelper.openThoughtEditorAsync(thoughtIndexes.get(newId));
				ThoughtViewSync.addThoughtToNavigator(openedThought);
				ThoughtViewSync.updateSortIndexes(thoughtIndexes, null);
				ThoughtViewSync.redrawNavigatorTree();
				ThoughtDirtyTracker.getInstance().notifyChanged(true, openedThought.getId());
			} catch (ThoughtCoreException e) {
				// Errors from either the core layer or the database layer are shown to the user
				// and logged.
				ErrorDialogs.showErrorWithLog("Core Error", "Can't add thought in navigation tree!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (ThoughtDataException e) {
				ErrorDialogs.showErrorWithLog("DB Error", "Can't add thought in DB!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return null;
	}
}
