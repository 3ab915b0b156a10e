/*
 * Renames the selected thought through a dialog. execute loads the thought, opens a RenameDialog
 * prefilled with its title and, on OK, hands the new title and any open editors to applyRename,
 * which updates the model and editors, saves, then syncs views. A ThoughtDataException is shown in
 * an error dialog instead of propagating.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.errors.DialogHelper;
import com.lormebex.ui.dialogs.RenameDialog;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editor.ThoughtRichTextViewer;
import com.lormebex.ui.helper.DaoProvider;
import com.lormebex.ui.helper.ThoughtUiSync;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

public class RenameHandler extends AbstractHandler {

    public static String RENAME_COMMAND_ID = "com.lormebex.ui.commands.renameCommand";

    @Override
    public Object execute(ExecutionEvent event) {
        try {
            long thoughtId = ThoughtUiSync.getSelectedThoughtId(event, true);
            Thought thought = DaoProvider.getThoughtDao().findById(thoughtId);
            RenameDialog renameDialog = null;
            // If no thought is found for the id, no dialog opens and null is returned.
            if (thought != null) {
                renameDialog = new RenameDialog(HandlerUtil.getActiveShell(event), thought.getTitle());
                int result = renameDialog.open();

                if (result == Window.OK) {
                    ThoughtEditors editors = ThoughtUiSync.findEditors(thought.getId());
                    applyRename(renameDialog.getNewTitle(), thought, editors);
                }
            }
        } catch (ThoughtDataException e) {
            DialogHelper.showError("DB Error", "Can't rename thought!", e, true);
        }
        return null;
    }

    public void applyRename(String newName, Thought thought, ThoughtEditors editors) {
        // A null or empty title leaves everything unchanged.
        if (newName != null && newName.length() > 0) {
            // Recorded before any change so both dirty flags can be set back to this value after
            // saving.
            boolean unsaved = editors != null && editors.isDirty();
            thought.setTitle(newName);
            if (editors != null) {
                ThoughtRichTextViewer method = editors.getThoughtDocument();
                ThoughtEditorInput input = ThoughtUiSync.toThoughtInput(method.getEditorInput());
                method.updateTitle(newName);
                input.setName(newName);
                editors.updatePartName();
            }
            DaoProvider.getThoughtDao().save(thought, true);
            // Restores the pre-rename dirty state, so a clean editor stays clean after a rename.
            ThoughtCommandState.getInstance().setDirty(unsaved);
            if (editors != null) {
                editors.setDirty(unsaved);
            }
            ThoughtUiSync.syncViews(thought);
        }
    }

}
