/*
 * Editor input that names a thought by its numeric id and carries a display name and a state.
 * After the viewer is built, the input also holds that viewer and its text widget, so code that
 * has the input can reach the open editor's widget. Identity rests on the id alone.
 */
package com.lormebex.ui.editor;

import com.lormebex.data.model.ThoughtState;

import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ThoughtEditorInput implements IEditorInput {

    private final long thoughtId;
    private StyledText textWidget;
    private String name;
    private ThoughtEditorViewer viewer;
    private final ThoughtState thoughtState;

    public ThoughtEditorInput(String name, long thoughtId,
                              ThoughtState thoughtState) {
        this.thoughtId = thoughtId;
        this.name = name;
        this.thoughtState = thoughtState;
    }

    @Override
    public boolean exists() {
        // Returning false keeps the input out of the workbench's recently opened list.
        return false;
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        return ImageDescriptor.getMissingImageDescriptor();
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public IPersistableElement getPersistable() {
        // With no persistable element, the input is not saved and restored with the workbench
        // state.
        return null;
    }

    @Override
    public String getToolTipText() {
        return name;
    }

    @Override
    public Object getAdapter(Class adapter) {
        IAdapterManager manager = Platform.getAdapterManager();
        return manager.getAdapter(this, adapter);
    }

    public StyledText getTextWidget() {
        return textWidget;
    }

    public void setTextWidget(StyledText textWidget) {
        this.textWidget = textWidget;
    }

    public long getThoughtId() {
        return thoughtId;
    }

    public String getDisplayName() {
        return name;
    }

    /**
     * Folds the 64-bit id into an int: id 5 gives 31 + 5 = 36, while id 4294967297 gives
     * 4294967296 after the shift and XOR, whose low 32 bits are 0, so 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (thoughtId ^ (thoughtId >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Name and state play no part, so two inputs for the same thought id are equal even with
        // different names, in line with hashCode.
        if (!(obj instanceof ThoughtEditorInput))
            return false;
        ThoughtEditorInput other = (ThoughtEditorInput) obj;
        if (thoughtId != other.thoughtId)
            return false;
        return true;
    }

    public void setViewer(ThoughtEditorViewer viewer) {
        this.viewer = viewer;
    }

    public ThoughtEditorViewer getViewer() {
        return viewer;
    }

    public ThoughtState getThoughtState() {
        return thoughtState;
    }
}
