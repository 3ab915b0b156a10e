/*
 * Inserts a link into the rich-text document and records it in the link store. run opens a link
 * dialog seeded with the selected partition and text. On confirmation it replaces the chosen range
 * with a link partition, adds an unstyled space where needed and moves the caret past the link.
 * saveLink is queued with Display.asyncExec rather than run inline.
 */
package com.lormebex.ui.editor.actions;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.BasePartitionLayer;
import com.onpositive.richtext.model.meta.RGB;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.dialogs.link.LinkDialog;
import com.lormebex.ui.dialogs.link.LinkDialogModel;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.util.ErrorDialogs;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class InsertLinkAction extends BaseEditorAction
{
	public InsertLinkAction(String text, ImageDescriptor imageDescriptor, LayerManager layerManager, ITextViewer textViewer)
	{
		super(text, imageDescriptor, layerManager, true, textViewer);
	}

	public void run()
	{
		BasePartition bp = getSelectedPartition();
		final LinkDialogModel dialog = new LinkDialogModel(bp, getSelectedText());
		new LinkDialog(UiHelper.getDisplay().getActiveShell(), dialog).open();
		if (dialog.isConfirmed())
		{
			String shownLinkText = dialog.getLinkText();
			String finalLinkId = dialog.getLinkTarget();

			Point sel = textViewer.getSelectedRange();
			// An empty viewer selection falls back to the stored selectionStart and selectionEnd,
			// but only when they span more than one character; for example, 4 and 9 give offset 4
			// and length 5.
			if (sel.y == 0 && selectionStart != -1 && selectionEnd != -1)
			{
				if ((selectionEnd - selectionStart) > 1)
				{
					sel.x = selectionStart;
					sel.y = selectionEnd - selectionStart;
				}
			}

			layerManager.insertLinkPartititon(new com.onpositive.richtext.model.meta.Point(sel.x, sel.y), shownLinkText, finalLinkId);

			// From here on sel.y is the length of the link's shown text, so offsets 4 and "docs"
			// give newSpaceOffset 8. The test below checks end of text first, so isLineBreakAt
			// only reads offsets inside the text.
			sel.y = shownLinkText.length();
			int newSpaceOffset = sel.x + sel.y;
			// Add a plain space after the link at the end of the text or before a line break
			if (newSpaceOffset >= textViewer.getTextWidget().getText().length() || isLineBreakAt(newSpaceOffset))
			{
				BasePartitionLayer changeLayer = layerManager.getLayer();
				// This is a one-character partition with underline, bold, italic and strikethrough
				// off and black text, inserted as a single space.
				BasePartition bp1 = new BasePartition(changeLayer.getDoc(), newSpaceOffset, 1);
				bp1.setUnderlined(false);
				bp1.setBold(false);
				bp1.setItalic(false);
				bp1.setStrikethrough(false);
				bp1.setColorRGB(new RGB(0, 0, 0));
				changeLayer.replacePartition(newSpaceOffset, 0, " ", bp1);
			}
			UiHelper.moveCaret(newSpaceOffset + 1, true, textViewer.getTextWidget());

			Display.getDefault().asyncExec(new Runnable()
			{
				public void run()
				{
					saveLink(finalLinkId);

				}
			});
		}
	}

	/**
	 * Does nothing when the target yields no thought id. A non-numeric id, a document or thought
	 * id of -1, or a failing DAO call each ends in an error dialog instead of a stored link.
	 */
	private void saveLink(String finalLinkId)
	{
		String strLink = UiHelper.extractThoughtId(finalLinkId);
		if (strLink != null)
		{
			try
			{
				long thoughtId = Long.valueOf(strLink);
				long docId = getDocumentId();
				if (docId != -1 && thoughtId != -1) DaoProvider.getLinkDao().addLink(docId, thoughtId);
				else ErrorDialogs.showErrorWithException("Error", "Can't save link! Wrong IDs", new Exception(), true);
			}
			catch (ThoughtDataException e1)
			{
				ErrorDialogs.showErrorWithException("DB Error", "Can't save link!", e1, true);
			}
			catch (NumberFormatException e1)
			{
				ErrorDialogs.showErrorWithException("Error", "Can't save link!", e1, true);
			}
		}
	}

	private boolean isLineBreakAt(int offset)
	{
		boolean isLineBreak = false;
		// Both \r and \n count as a line break.
		String breakPointHit = textViewer.getTextWidget().getTextRange(offset, 1);
		if (breakPointHit != null)
		{
			if (breakPointHit.equals("\n") || breakPointHit.equals("\r"))
			{
				isLineBreak = true;
			}
		}
		return isLineBreak;
	}
}
