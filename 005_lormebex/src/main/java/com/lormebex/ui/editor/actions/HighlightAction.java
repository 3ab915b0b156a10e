/*
 * Toggles a background highlight in a rich-text editor. run finds the partition under the caret
 * and picks yellow, or white when that partition already has a non-white background.
 * applyBackground then applies the color as a font-style command through the layer. A non-empty
 * selection is styled whole; an empty one is widened to the space-delimited word around the caret
 * within that partition.
 */
package com.lormebex.ui.editor.actions;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.FontStyle;
import com.onpositive.richtext.model.IPartition;
import com.onpositive.richtext.model.meta.Point;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.icons.ColorRegistry;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class HighlightAction extends Action
{
	private LayerManager layerManager;

	/**
	 * Both colors are fetched once from the color registry when the class loads and are shared by
	 * all instances; run copies their components into the model's RGB type.
	 */
	private static final Color highlightColor = ColorRegistry.getInstance().getColor(new RGB(255, 204, 0));

	private static final Color plainColor = ColorRegistry.getInstance().getColor(new RGB(255, 255, 255));

	public HighlightAction(String text, ImageDescriptor imageDescriptor, LayerManager layerManager)
	{
		super(text, imageDescriptor);
		this.layerManager = layerManager;
	}

	@Override
	public void run()
	{
		int caretOffset = layerManager.getTextWidget().getCaretOffset();
		// Only a BasePartition carries a background color, so for any other partition run does
		// nothing.
		IPartition selectedPart = layerManager.getLayer().getPartitionAtOffset(caretOffset);
		if (selectedPart instanceof BasePartition)
		{
			BasePartition bp = (BasePartition) selectedPart;
			com.onpositive.richtext.model.meta.RGB bgColorRGB = bp.getBgColorRGB();
			com.onpositive.richtext.model.meta.RGB currApply = new com.onpositive.richtext.model.meta.RGB(
					highlightColor.getRGB().red, highlightColor.getRGB().green, highlightColor.getRGB().blue);
			com.onpositive.richtext.model.meta.RGB plainApply = new com.onpositive.richtext.model.meta.RGB(
					plainColor.getRGB().red, plainColor.getRGB().green, plainColor.getRGB().blue);
			// An existing non-white background is replaced with white instead of the highlight
			if (bgColorRGB != null && !bgColorRGB.equals(plainApply))
			{
				currApply = plainApply;
			}
			applyBackground(currApply, bp);
		}
	}

	public void applyBackground(com.onpositive.richtext.model.meta.RGB rgb, BasePartition partition)
	{
		// The returned point holds the selection start in x and the selected length in y.
		Point sel = layerManager.getTextWidget().getSelectionRange();
		int startOffset = sel.x;
		int textLen = sel.y;
		FontStyle fontStyle = new FontStyle(SWT.NONE);
		fontStyle.setBgColor(rgb);
		// With no selection the range becomes the word touching the caret, split only on spaces,
		// not on other whitespace.
		if (textLen == 0)
		{
			String text = partition.getText();
			int partitionOffset = partition.getOffset();
			int indexOfSpace = text.indexOf(" ");
			String selectedWord = "";
			if (startOffset == partitionOffset)
			{
				// At the partition start the word runs to the first space, or to the end of the
				// text when there is no space.
				if (indexOfSpace < 0)
				{
					indexOfSpace = text.length();
				}
				selectedWord = text.substring(0, indexOfSpace);
				layerManager.getLayer().fontStyleCommand(fontStyle, startOffset, selectedWord.length(),true);
			}
			else
			{
				// Example: text "hello world" at offset 10 with the caret at 17 gives caretInPart
				// 7. The last space before index 7 is at 5, so wordStart is 6. No space follows,
				// so wordEnd is 11, and "world" is styled from offset 16 for 5 characters.
				int caretInPart = startOffset - partitionOffset;
				int wordStart = text.lastIndexOf(" ", caretInPart - 1) + 1;
				int wordEnd = text.indexOf(" ", caretInPart);
				if (wordEnd < 0)
				{
					wordEnd = text.length();
				}
				selectedWord = text.substring(wordStart, wordEnd);
				layerManager.getLayer().fontStyleCommand(fontStyle, partitionOffset + wordStart, selectedWord.length(),true);
			}
			System.out.println("sel-PartText: " + text);
			System.out.println("sel-Word: " + selectedWord);
		}
		else
		{
			layerManager.getLayer().fontStyleCommand(fontStyle, startOffset, textLen,true);
		}
	}

	private String getWordPrefixAt(int startOffset, BasePartition partition)
	{
		String word = "";
		String text = partition.getText();
		int partitionOffset = partition.getOffset();
		int startSplitPoint = startOffset - partitionOffset;
		if (partitionOffset < startOffset)
		{
			int space = text.indexOf(" ");
			if (space >= startSplitPoint)
			{
				word = text.substring(0, space);
			}
		}
		return word;
	}
}
