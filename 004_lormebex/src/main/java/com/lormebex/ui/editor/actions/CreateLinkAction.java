/*
 * Turns the user's text selection into a link to a URL or another thought. run opens a LinkDialog
 * on the selected partition and text. If the user confirms, it inserts a link partition into the
 * rich-text layer. A plain space is added when the link ends at the end of the text or before a
 * line break, and the view scrolls past the link. Storing the thought-to-thought link in the
 * database is queued with asyncExec, so it runs after the editor has been changed.
 */
package com.lormebex.ui.editor.actions;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.BasePartitionLayer;
import com.onpositive.richtext.model.meta.RGB;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.errors.ErrorDialogs;
import com.lormebex.ui.dialogs.link.LinkDialog;
import com.lormebex.ui.dialogs.link.LinkDialogModel;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.actions.DaoProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Create link to another thought or URL on the user selected text.
 */
public class CreateLinkAction extends TextSelectionAction {

	public CreateLinkAction(String name, ImageDescriptor imageDescriptor, LayerManager layerManager, ITextViewer viewer) {
		super(name, imageDescriptor, layerManager, true, viewer);
	}

	public void run() {
		
		BasePartition partition = getSelectedPartition();
		String selectedText = getSelectedText();

		LinkDialogModel model = new LinkDialogModel(partition, selectedText);
		LinkDialog dialog = new LinkDialog(UiHelper.getActiveShell(), model);
		dialog.open();

		if (model.isConfirmed()) {

			String url = model.getUrl();
			final String title = model.getTitle();

			Point selectedRange = viewer.getSelectedRange();

			// The viewer range is (offset, length). When nothing is selected, it falls back to the
			// base class's start/end offsets if they span more than one character; startOffset 10
			// and endOffset 15 give x=10 and y=5.
			if (selectedRange.y == 0 && startOffset != -1 && endOffset != -1 && (endOffset - startOffset) > 1) {
				selectedRange.x = startOffset;
				selectedRange.y = endOffset - startOffset;
			}
			
			layerManager.insertLinkPartititon(
					new com.onpositive.richtext.model.meta.Point(
							selectedRange.x, selectedRange.y), url, title);

			// The end offset is worked out as if the link were at least as long as its URL: x=10,
			// y=0 and an 18-character URL give linkInsertionOffset 28.
			if (selectedRange.y < url.length()) {
				selectedRange.y = url.length();
			}
			
			int linkInsertionOffset = selectedRange.x + selectedRange.y;
			// add a plain space after a link at the end of text or line
			if ((linkInsertionOffset >= viewer.getTextWidget().getText().length()) || isLineBreakAt(linkInsertionOffset)) {
				
				// The padding space gets underline, bold, italic and strikethrough turned off and
				// a black colour, so it has no link styling.
				BasePartitionLayer layer = layerManager.getLayer();
				BasePartition part = new BasePartition(layer.getDoc(), linkInsertionOffset, 1);
				part.setUnderlined(false);
				part.setBold(false);
				part.setItalic(false);
				part.setStrikethrough(false);
				part.setColorRGB(new RGB(0, 0, 0));
				layer.replacePartition(linkInsertionOffset, 0, " ", part);
				
			} 
							
			// The +1 scrolls past the link and past the space that may have just been added.
			UiHelper.scrollToOffset(
					linkInsertionOffset + 1, true,
					viewer.getTextWidget());
			
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					saveLink(title);
				}
			});
		}
	}
	
	/**
	 * Takes the linked thought id from the link title, not the URL. A null id saves nothing. A
	 * non-numeric id, or a thought id of -1 on either side, shows an error dialog and nothing is
	 * stored.
	 */
	private void saveLink(String text) {
		String id = UiHelper.extractLinkId(text);
		if (id != null) {
			try {
				long linkedThoughtId = Long.valueOf(id);
				long thoughtId = getThoughtId();
				if (thoughtId != -1 && linkedThoughtId != -1) {
					DaoProvider.getLinkDao().saveLink(thoughtId, linkedThoughtId);
				} else {
					ErrorDialogs.showErrorWithLog("Error",
							"Can't save link! Wrong IDs", new Exception(), true);
				}
			} catch (ThoughtDataException e) {
				ErrorDialogs.showErrorWithLog("DB Error",
						"Can't save link!", e, true);
			} catch (NumberFormatException e) {
				ErrorDialogs.showErrorWithLog("Error",
						"Can't save link!", e, true);
			}
		}
	}
	
	/**
	 * Reads the one character at the offset and returns true only for "\n" or "\r". The caller
	 * reaches this only when the offset is inside the text, because the length check runs first.
	 */
	private boolean isLineBreakAt(int linkInsertionOffset) {
		boolean result = false;
		String text = viewer.getTextWidget().getTextRange(linkInsertionOffset, 1);
		if (text != null && (text.equals("\n") || text.equals("\r"))) {
			result = true;
		}
		return result;
	}
}
