package com.lormebex.ui.editor;

import com.lormebex.data.model.ThoughtState;
import com.onpositive.richtexteditor.viewer.RichTextViewer;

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
	private RichTextViewer viewer;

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

	public void setViewer(RichTextViewer viewer) {
		this.viewer = viewer;
	}

    public ThoughtRichTextViewer getViewer() {
        return viewer instanceof ThoughtRichTextViewer ? (ThoughtRichTextViewer) viewer : null;
    }

	public ThoughtState getThoughtState() {
		return thoughtState;
	}

	/**
	 * @return the editors showing this thought, or null if no viewer shows it yet
	 */
	public ThoughtEditors getEditor() {
		ThoughtRichTextViewer richTextViewer = getViewer();
		return richTextViewer != null ? richTextViewer.getEditors() : null;
	}

	/**
	 * @return the rich text page of the editor (same as getViewer())
	 */
	public ThoughtRichTextViewer getEditorContent() {
		return getViewer();
	}

	/**
	 * @return the rich text editor viewer (same as getViewer())
	 */
	public ThoughtRichTextViewer getRichTextEditor() {
		return getViewer();
	}

	public StyledText getTextWidget() {
		return getStyledText();
	}

	public void setTextWidget(StyledText textWidget) {
		setStyledText(textWidget);
	}

	public String getThoughtTitle() {
		return getTitle();
	}

	public void setTitle(String title) {
		setName(title);
	}

}
