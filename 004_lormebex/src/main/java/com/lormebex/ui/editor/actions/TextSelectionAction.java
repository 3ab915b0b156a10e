/*
 * Base for editor actions that work on the user's text selection. getSelectedText returns the
 * selected text. When the selection is empty, it returns the word around the caret instead,
 * bounded by spaces, line breaks, tabs, periods or commas, and stores its bounds in startOffset
 * and endOffset for subclasses. getSelectedPartition and getThoughtId give the partition at the
 * selection start and the thought id tied to the viewer.
 */
package com.lormebex.ui.editor.actions;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.meta.IStyledText;
import com.onpositive.richtext.model.meta.Point;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.errors.StringUtils;
import com.lormebex.ui.actions.ThoughtViewSync;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.ITextViewer;

/**
 * Action applied to text range selected in text editor.
 */
public abstract class TextSelectionAction extends Action {

	protected LayerManager layerManager;
	protected ITextViewer viewer;
	/**
	 * Set only by getSelectedText on an empty selection; with a real selection both keep their
	 * previous values, -1 at first.
	 */
	protected int endOffset = -1;
	protected int startOffset = -1;
	
	public TextSelectionAction(String name, ImageDescriptor imageDescriptor, LayerManager layerManager, boolean enabled, ITextViewer viewer) {
		super(name, imageDescriptor);
		this.layerManager = layerManager;
		this.viewer = viewer;
		setEnabled(enabled);
	}

	protected BasePartition getSelectedPartition() {
		Point selectionRange = layerManager.getTextWidget().getSelectionRange();
		// The cast requires the partition at the selection start to be a BasePartition.
		return (BasePartition) layerManager.getLayer().getPartitionAtOffset(selectionRange.x);
	}
	
	/**
	 * We extending selected range to word borders if nothing was selected.
	 * Modifies start and end offsets. 
	 * @return selected text
	 */
	protected String getSelectedText() {
		String result = layerManager.getTextWidget().getSelectionText();
		if (result == null || StringUtils.isEmpty(result)) {
			
			IStyledText textWidget = layerManager.getTextWidget();
			int offset = layerManager.getTextWidget().getSelection().x;
			int textLength = textWidget.getText().length();
			endOffset = offset;
			startOffset = offset;

			// With the caret on the last character or at the end, this loop never runs, endOffset
			// stays equal to offset, and the range check below leaves result unchanged.
			for (int i = offset + 1; i < textLength; i++) {
				if (hasWordBreak(textWidget.getText(offset, i))) {
					endOffset = i;
					break;
				} else if (i == textLength - 1) {
					endOffset = i + 1;
					break;
				}
			}

			// An IllegalArgumentException from getText also ends the scan, taking i as the start.
			for (int i = offset - 1; i >= 0; i--) {
				try {
					if (hasWordBreak(textWidget.getText(i, offset))) {
						startOffset = (i + 1);
						break;
					} else if (i == 0) {
						startOffset = i;
						break;
					}
				} catch (IllegalArgumentException e) {
					startOffset = i;
					break;
				}
			}

			if (endOffset >= 0 && startOffset >= 0 && endOffset <= textLength
					&& startOffset <= textLength && endOffset != startOffset
					&& endOffset > startOffset) {
				result = textWidget.getTextRange(startOffset, endOffset
						- startOffset);
			}
		}

		// A lone line break or tab counts as no text; a null result is returned as null.
		if (result != null && (result.equals("\r") 
							|| result.equals("\n") 
							|| result.equals("\t") )) {
			result = "";
		}

		if (result != null) {
			result = result.trim(); 
		}
		
		return result;
	}

	protected long getThoughtId() {
		return ThoughtViewSync.getThoughtId(viewer);
	}

	private boolean hasWordBreak(String text) {
		if (text.indexOf(" ") == -1
				&& text.indexOf('\n') == -1
				&& text.indexOf('\t') == -1
				&& text.indexOf('\r') == -1
				&& text.indexOf(".") == -1 
				&& text.indexOf(",") == -1) {
			return false;
		}
		return true;
	}
}
