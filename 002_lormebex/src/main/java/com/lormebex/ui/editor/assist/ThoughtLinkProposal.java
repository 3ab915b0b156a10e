/*
 * Offers one content-assist choice that, when applied, replaces the typed range in a thought
 * editor with a link to another thought and then records that link in the database. apply finds
 * the active editor's ThoughtEditorInput, removes the replaced text and inserts a link partition
 * through the LayerManager. It then adds a separating space where needed, places the caret, and
 * queues saveLink on the UI thread through a SaveLinkRunnable. isNearEnd and isNotFollowedBySpace
 * decide whether the space is added.
 */
package com.lormebex.ui.editor.assist;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.BasePartitionLayer;
import com.onpositive.richtext.model.meta.IStyledText;
import com.onpositive.richtext.model.meta.Point;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.helper.UiHelper;
import com.lormebex.ui.editor.ThoughtEditorInput;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

public class ThoughtLinkProposal implements ICompletionProposal {
    private int cursorOffset;

    private int length;
    private int offset;
    private String title;
    private String displayString;
    private Image image;
    private IContextInformation contextInformation;
    private String additionalInfo;
    private Long thoughtId;
    private Long targetId;


    /**
     * The asserts reject a null title and a negative offset, length or cursor position. The
     * display string, context information and additional info start as null, so getDisplayString
     * falls back to the title.
     */
    public ThoughtLinkProposal(String rString, int rOffset, int rLength, int rCursorPosition, Image image, Long thoughtId, Long targetId) {
        Assert.isNotNull(rString);
        Assert.isTrue(rOffset >= 0);
        Assert.isTrue(rLength >= 0);
        Assert.isTrue(rCursorPosition >= 0);

        this.title = rString;
        this.offset = rOffset;
        this.length = rLength;
        this.cursorOffset = rCursorPosition;
        this.image = image;
        this.displayString = null;
        this.contextInformation = null;
        this.additionalInfo = null;
        this.thoughtId = thoughtId;
        this.targetId = targetId;
    }

    @Override
    public void apply(IDocument document) {
        try {
            IEditorPart editorPart = UiHelper.getActiveEditor();
            IEditorInput editorInput = editorPart.getEditorInput();
            if (editorInput instanceof ThoughtEditorInput) {
                ThoughtEditorInput input = (ThoughtEditorInput) editorInput;
                LayerManager manager = input.getViewer().getLayerManager();

//                 insert link to analyzing text
                String separator = " ";
                // The link target is built only from thoughtId; targetId is used only when the
                // link is saved.
                String linkUrl = UiHelper.buildThoughtUrl(thoughtId);
//                remove the replaced range from offset to offset+rLength
                document.replace(offset, length, "");
                manager.insertLinkPartititon(new Point(offset, 0), title, linkUrl);
                // This is the first position after the link text; with offset 10 and title "Plan"
                // it is 14.
                int finalCursorPosition = offset + title.length();

                // A one-character space partition is inserted right after the link when the link
                // ends within one character of the document end, or when the next character is not
                // a space.
                if (isNearEnd(document.getLength()) || isNotFollowedBySpace(manager.getTextWidget())) {
                    BasePartitionLayer layer = manager.getLayer();
                    layer.replacePartition(finalCursorPosition, 0, separator, new BasePartition(layer.getDoc(), finalCursorPosition, 1));
                }
                // set caret after the end of link
                UiHelper.setCaretPosition(finalCursorPosition + 1, true, input.getStyledText());
                // asyncExec defers saving, so the database write runs later on the display thread,
                // after apply has finished editing the text.
                Display.getDefault().asyncExec(new SaveLinkRunnable(this));
            }
        } catch (Exception e) {
            // Any exception is only logged, and document changes already made stay in place.
            LogHelper.logError("Apply completion proposal have a problem: ", e);
        }
    }

    /**
     * Writes the link from targetId to thoughtId through the link DAO. Nothing happens if either
     * ID is null, and -1 in either one is reported in an error dialog instead of being saved.
     * Database and number-format failures are also shown as error dialogs.
     */
    final void saveLink() {
        if (targetId != null && thoughtId != null) {
            try {
                if (targetId.longValue() != -1 && thoughtId.longValue() != -1) {
                    DaoProvider.getLinkDao().saveLink(targetId, thoughtId);
                } else {
                    ErrorDialogs.showError("Error", "Can't save link! Wrong IDs", new Exception(), true);
                }
            } catch (ThoughtDataException e) {
                ErrorDialogs.showError("DB Error", "Can't save link!", e, true);
            } catch (NumberFormatException e) {
                ErrorDialogs.showError("Error", "Can't save link!", e, true);
            }
        }
    }

    /**
     * Reads the text at the position just after the link and returns true when it is not a single
     * space. If the widget rejects that position with an IllegalArgumentException, the result is
     * false and the space decision rests on isNearEnd alone.
     */
    private boolean isNotFollowedBySpace(IStyledText editorView) {
        boolean result = false;
        int fromOffset = offset + title.length();
        try {
            String stringAfterText = editorView.getText(fromOffset, fromOffset);
            result = !" ".equals(stringAfterText);
        } catch (IllegalArgumentException ee) {
            result = false;
        }
        return result;
    }

    /**
     * True when the end of the link plus one reaches the document length; with offset 10, title
     * "Plan" and length 15, 10+4+1 = 15, so it counts as near the end.
     */
    private boolean isNearEnd(int documentLength) {
        boolean result = false;
        if (offset + title.length() + 1 >= documentLength) {
            result = true;
        }
        return result;
    }

    /**
     * Reports offset plus the cursor position given to the constructor, with a selection length of
     * zero.
     */
    @Override
    public org.eclipse.swt.graphics.Point getSelection(IDocument document) {
        return new org.eclipse.swt.graphics.Point(offset + cursorOffset, 0);

    }

    @Override
    public IContextInformation getContextInformation() {
        return contextInformation;
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public String getDisplayString() {
        if (displayString != null) {
            return displayString;
        } else {
            return title;
        }
    }


    @Override
    public String getAdditionalProposalInfo() {
        return additionalInfo;
    }

    public Long getThoughtId() {
        return thoughtId;
    }

    @Override
    public String toString() {
        return new StringBuilder("rString: ").append(title).append(" thoughtID: ").append(thoughtId)
                .append(" offset: ").append(offset).append(" rLength: ").append(length).toString();
    }

    public String getTitle() {
        return title;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

}
