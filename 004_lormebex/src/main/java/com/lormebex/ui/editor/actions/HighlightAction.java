/*
 * Toggles a background highlight on text near the caret in a rich-text layer. run reads the
 * background of the partition at the caret, picks the highlight color or white, and hands it to
 * applyHighlight. applyHighlight styles the selected range or, with nothing selected, the
 * space-delimited word under the caret, through the layer's fontStyleCommand.
 */
package com.lormebex.ui.editor.actions;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.FontStyle;
import com.onpositive.richtext.model.IPartition;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.cache.ColorRegistry;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Highlight text selected by user. User can deselect text background color.
 */
public class HighlightAction extends Action {

	private LayerManager layerManager;
	/**
	 * Both colors are resolved once at class load; run copies their components into the rich-text
	 * model's own RGB type so they can be compared with partition colors and applied.
	 */
	private static final Color HIGHLIGHT_COLOR = ColorRegistry.getInstance().getColor(
			new RGB(255, 204, 0));
	private static final Color WHITE_COLOR = ColorRegistry.getInstance().getColor(
			new RGB(255, 255, 255));
	
	public HighlightAction(String name, ImageDescriptor imageDescriptor, LayerManager layerManager) {
		super(name, imageDescriptor);
		this.layerManager = layerManager;
	}

	public void run() {
		int offset = layerManager.getTextWidget().getCaretOffset();
		IPartition partition = layerManager.getLayer().getPartitionAtOffset(offset);
		if (partition instanceof BasePartition) {
			BasePartition bp = (BasePartition) partition;
			com.onpositive.richtext.model.meta.RGB color = bp.getBgColorRGB();
			
			com.onpositive.richtext.model.meta.RGB colorToApply = new com.onpositive.richtext.model.meta.RGB(
					HIGHLIGHT_COLOR.getRGB().red, HIGHLIGHT_COLOR.getRGB().green, 
											HIGHLIGHT_COLOR.getRGB().blue);
			
			com.onpositive.richtext.model.meta.RGB whiteToApply = new com.onpositive.richtext.model.meta.RGB(
					WHITE_COLOR.getRGB().red, WHITE_COLOR.getRGB().green, WHITE_COLOR.getRGB().blue);
			// A null or white background gets the highlight color; any other background, including
			// the highlight itself, is reset to white, so repeated runs toggle.
			if (color != null && !color.equals(whiteToApply)) {
				colorToApply = whiteToApply;
			}
			
			applyHighlight(colorToApply, bp);
		}
	}
	
	public void applyHighlight(com.onpositive.richtext.model.meta.RGB colorToApply, BasePartition partition) {

		// y is passed where the word branches pass a length, and zero is taken as no selection,
		// which triggers word expansion.
		com.onpositive.richtext.model.meta.Point selectedRange = layerManager.getTextWidget().getSelectionRange();
		int startOffset = selectedRange.x;
		int endOffset = selectedRange.y;
		FontStyle fontStyle = new FontStyle(0);
		fontStyle.setBgColor(colorToApply);

		if (endOffset == 0) {
			String partText = partition.getText();
			int partOffset = partition.getOffset();
			String word = "";
			// At the partition start the word runs to the first space, or covers the whole
			// partition text; for "foo bar" that styles 3 characters.
			if (startOffset == partOffset) {
				int firstWordIndex = partText.indexOf(" ");
				if (firstWordIndex < 0) {
					firstWordIndex = partText.length();
				}
				word = partText.substring(0, firstWordIndex);
				layerManager.getLayer().fontStyleCommand(fontStyle, startOffset,
						word.length(), true);

			} else {
				// Only spaces delimit words here: for "foo bar baz" with the caret 5 in,
				// lastIndexOf gives 3 so the word starts at 4, indexOf gives 7, and "bar" is
				// styled; with no earlier space the start is -1 + 1 = 0.
				int cursorPos = startOffset - partOffset;
				int wordStart = partText.lastIndexOf(" ", cursorPos - 1) + 1;
				int wordEnd = partText.indexOf(" ", cursorPos);
				if (wordEnd < 0) {
					wordEnd = partText.length();
				}
				word = partText.substring(wordStart, wordEnd);
				layerManager.getLayer().fontStyleCommand(fontStyle, partOffset + wordStart,
						word.length(), true);
			}
			System.out.println("sel-PartText: " + partText);
			System.out.println("sel-" + "Word" + ": " + word);
		} else {
			layerManager.getLayer().fontStyleCommand(fontStyle, startOffset,
					endOffset, true);
		}

	}
	
	private String getWordAtOffset(int offset, BasePartition partition) {
		String word = "";
		String partText = partition.getText();
		int partOffset = partition.getOffset();
		int cursorPos = offset - partOffset;
		if (partOffset < offset) {
			int firstWordIndex = partText.indexOf(" ");
			if (firstWordIndex >= cursorPos) {
				word = partText.substring(0, firstWordIndex);
			}
		}
		return word;
	}

}
