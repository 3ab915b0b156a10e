/*
 * Decides whether an open editor can be reused for a thought input. Only a ThoughtEditorInput can
 * match, and only if the open editor's input, converted by ThoughtViewSync, carries the same
 * thought id. If reading that input fails, the error is shown and logged and the editor counts as
 * no match.
 */
package com.lormebex.ui.editor;

import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.ThoughtViewSync;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorMatchingStrategy;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PartInitException;

public class EditorMatchingStrategy implements IEditorMatchingStrategy {

  @Override
  public boolean matches(IEditorReference editorRef, IEditorInput input) {
    boolean result = true;

    if (!(input instanceof ThoughtEditorInput)) {
      return false;
    }

    final ThoughtEditorInput usedThoughtInput = (ThoughtEditorInput) input;

    try {
      IEditorInput otherEditorInput = editorRef.getEditorInput();

      ThoughtEditorInput other = ThoughtViewSync.toThoughtEditorInput(otherEditorInput);
      // Null means the open editor's input could not be converted to a thought input.
      if ((other == null) || (other.getThoughtId() != usedThoughtInput.getThoughtId())) {
        result = false;
      }
    } catch (PartInitException e) {
      result = false;

      ErrorDialogs.showErrorWithLog("Error",
          "Can't match the editor for ID: '" + usedThoughtInput.getThoughtId() + "'!", e, true);
    }

    return result;
  }

}
