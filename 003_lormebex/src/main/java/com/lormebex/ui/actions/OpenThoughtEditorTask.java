/*
 * Opens the thought editor for one thought on the active page of a workbench window, packaged as a
 * Runnable. The editor input carries the thought's title, id and state. A PartInitException from
 * opening the editor and a ThoughtDataException while building the input each show their own error
 * dialog and are logged rather than rethrown.
 */
package com.lormebex.ui.actions;

import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.editor.ThoughtEditorInput;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

class OpenThoughtEditorTask implements Runnable {
    private final IWorkbenchWindow window;
    private final Thought thought;

    OpenThoughtEditorTask(IWorkbenchWindow window, Thought thought) {
        this.window = window;
        this.thought = thought;
    }

    public void run() {
        final IWorkbenchPage page = window.getActivePage();
        try {
            IEditorInput input = new ThoughtEditorInput(thought.getTitle(), thought.getId(), ThoughtState.getThoughtState(thought.getState()));
            // The id string must match the editor id registered for the thought editor; true
            // activates the opened editor.
            page.openEditor(input, "com.lormebex.editor.ThoughtEditor", true);
        } catch (PartInitException exc) {
            ErrorDialogs.showErrorWithLog(Messages.UiHelper_0, Messages.UiHelper_1, exc, true);
        } catch (ThoughtDataException exc) {
            ErrorDialogs.showErrorWithLog(Messages.UiHelper_2, Messages.UiHelper_3, exc, true);
        }
    }
}
