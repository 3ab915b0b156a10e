/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * Options of a RichTextViewer: whether it gets a toolbar (read while the viewer is built, so the
 * default, true, is what counts) and the preference store.
 */
package com.onpositive.richtexteditor.viewer;

import org.eclipse.jface.preference.IPreferenceStore;

public class RichTextViewerControlConfiguration {

    private boolean createToolbar = true;
    private IPreferenceStore preferenceStore;

    public boolean isCreateToolbar() {
        return createToolbar;
    }

    public void setCreateToolbar(boolean createToolbar) {
        this.createToolbar = createToolbar;
    }

    public void setPreferenceStore(IPreferenceStore preferenceStore) {
        this.preferenceStore = preferenceStore;
    }
}
