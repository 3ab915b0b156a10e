package com.lormebex.ui.handlers.thought;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.errors.ErrorDialogs;
import com.lormebex.ui.dialogs.RenameDialog;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditorPart;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.util.DaoFactory;
import com.lormebex.ui.util.LinkStore;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * A handler that enables the user to rename a Thought
 */
public class RenameHandler extends AbstractHandler {

    /** command ID for this handler */
    public static String commandId = "com.lormebex.ui.commands.renameCommand";

    /**
     * @see org.eclipse.core.commands.IHandler#execute(ExecutionEvent)
     */
    public Object execute(ExecutionEvent event) {

        // rename the current selection
        try {
            long selId = LinkStore.getSelectedThoughtId(event, true);
            Thought t = DaoFactory.getThoughtDao().findById(selId);
            if (t != null) {
                RenameDialog rn = new RenameDialog(HandlerUtil.getActiveShell(event), t.getTitle());
                if (rn.open() == Window.OK) {
                    applyRename(rn.getNewTitle(), t, LinkStore.getEditors(t.getId()));
                }
            }
        } catch (ThoughtDataException e) {
            ErrorDialogs.showErrorWithLog("DB Error", "Can't rename thought!", e, true);
        }

        return null;
    }

    /**
     * Applies the new title to given thought and its editors.
     *
     * @param newTitle The new title to assign
     * @param t The thought to change
     * @param ed The editors to refresh
     */
    public void applyRename(String newTitle, Thought t, ThoughtEditors ed) {
        // an empty title is ignored
        if (newTitle == null || newTitle.length() <= 0) {
            return;
        }
        boolean unsaved = ed != null && ed.isDirty();
        t.setTitle(newTitle);

        if (ed != null) {
            ThoughtEditorPart part = ed.getPart();
            ThoughtEditorInput input = LinkStore.findEditorInput(part.getInput());
            part.setTitle(newTitle);
            input.setTitle(newTitle);
            ed.refresh();
        }
        DaoFactory.getThoughtDao().save(t, true);
        ThoughtDirtyTracker.getInstance().setDirty(unsaved, t.getId());
        if (ed != null) {
            ed.setDirty(unsaved);
        }
        LinkStore.refreshLinks(t);
    }

}
