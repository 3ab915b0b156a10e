package com.lormebex.ui.editor;

import com.lormebex.data.model.ThoughtState;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input for Thoughts.
 * 
 * Keeps the title of the thought, so that getName() does not need to load it.
 * 
 */
public class ThoughtEditorInput implements IEditorInput {

	/**
	 * For hashCode() and equals() - used to identify same editors.
	 */
	private final long thoughtId;

	/**
	 * The styled text widget.
	 * Set by the viewer showing this input.
	 */
	private StyledText styledText;

	private String name;
	private final ThoughtState thoughtState;
	/**
	 * The viewer showing this thought.
	 * Not yet established when ctor is called.
	 */
	private ThoughtRichTextViewer viewer;

    public ThoughtEditorInput(String title, long thoughtId, ThoughtState thoughtState) {
        this.thoughtId = thoughtId;
        this.name = title;
        this.thoughtState = thoughtState;
    }

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return ImageDescriptor.getMissingImageDescriptor();
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return name;
	}

	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	public StyledText getStyledText() {
		return styledText;
	}

	public void setStyledText(StyledText styledText) {
		this.styledText = styledText;
    }

	public long getThoughtId() {
		return thoughtId;
	}

	public String getTitle() {
		return name;
	}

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
		if (!(obj instanceof ThoughtEditorInput))
			return false;
		ThoughtEditorInput other = (ThoughtEditorInput) obj;
		if (thoughtId != other.thoughtId)
			return false;
		return true;
	}

	public void setViewer(ThoughtRichTextViewer viewer) {
		this.viewer = viewer;
	}

    public ThoughtRichTextViewer getViewer() {
        return viewer;
    }

	public ThoughtState getThoughtState() {
		return thoughtState;
	}

}
