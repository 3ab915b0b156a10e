/*
 * Base class for rich-text editor actions that find the text and partition under the current
 * selection. When nothing is selected, getSelectedText widens the caret position to the
 * surrounding word, bounded by separator characters. As a side effect it stores the bounds it
 * found in selectionStart and selectionEnd, which subclasses read right after calling it.
 * getDocumentId maps the wrapped text viewer to the id of the document being edited.
 */
package com.lormebex.ui.editor.actions;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.meta.IStyledText;
import com.onpositive.richtext.model.meta.Point;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.util.StringUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.ITextViewer;

public abstract class BaseEditorAction extends Action
{
    /**
     * Supplies both the text widget (selection, text) and the partition layer that the lookups
     * read from.
     */
    protected LayerManager layerManager;
    protected ITextViewer textViewer;

    /**
     * Written only by getSelectedText's caret expansion and never reset, so each one keeps its
     * last value until a later scan overwrites it; -1 means no scan has set it yet.
     */
    protected int selectionEnd = -1;
    protected int selectionStart = -1;

    public BaseEditorAction(String text, ImageDescriptor imageDescriptor,
                            LayerManager layerManager, boolean enabled, ITextViewer textViewer)
    {
        super(text, imageDescriptor);
        this.layerManager = layerManager;
        this.textViewer = textViewer;
        // The caller fixes the initial enabled state; subclasses may toggle it later.
        setEnabled(enabled);
    }

    protected BasePartition getSelectedPartition()
    {
        Point selection = null;
        IStyledText text = layerManager.getTextWidget();
        Point sel = text.getSelectionRange();
        // Only the start of the selection range is used, so a selection spanning several
        // partitions reports the first one.
        return (BasePartition) layerManager.getLayer().getPartitionAtOffset(sel.x);
    }

    protected String getSelectedText()
    {
        String sel = layerManager.getTextWidget().getSelectionText();
        // With no selection, the word around the caret is found by growing a range outward until
        // it contains a separator. For example, in "foo bar" with the caret at 5, the forward scan
        // runs to the end of the text and gives selectionEnd 7. The backward scan hits the space
        // at 3 and gives selectionStart 4, so the result is "bar".
        if (sel == null || StringUtils.isEmpty(sel))
        {
            // No selection: expand around the caret to the nearest separators
            IStyledText st = layerManager.getTextWidget();
            int offset = layerManager.getTextWidget().getSelection().x;
            int docLength = st.getText().length();
            for (int mi = offset + 1; mi < docLength; mi++)
            {
                String hl = st.getText(offset, mi);
                if (containsSeparator(hl))
                {
                    selectionEnd = mi;
                    break;
                }
                else if (mi == docLength - 1)
                {
                    selectionEnd = mi + 1;
                    break;
                }
            }

            for (int mi = offset - 1; mi >= 0; mi--)
            {
                String hl;
                try
                {
                    hl = st.getText(mi, offset);
                    if (containsSeparator(hl))
                    {
                        selectionStart = mi + 1;
                        break;
                    }
                    else if (mi == 0)
                    {
                        selectionStart = mi;
                        break;
                    }
                }
                catch (IllegalArgumentException e)
                {
                    selectionStart = mi;
                    break;
                }
            }

            // Text is taken only for a non-empty range inside the document; otherwise sel stays as
            // the widget returned it.
            if (selectionEnd >= 0 && selectionStart >= 0 && selectionEnd <= docLength && selectionStart <= docLength)
            {
                if (selectionEnd != selectionStart && selectionEnd > selectionStart)
                {
                    sel = st.getTextRange(selectionStart, selectionEnd - selectionStart);
                }
            }
        }
        // A selection made of just one line break or tab counts as no text.
        if (sel != null && (sel.equals("\r") || sel.equals("\n") || sel.equals("\t")))
        {
            sel = "";
        }
        if (sel != null) sel = sel.trim();
        return sel;
    }

    protected long getDocumentId()
    {
        return ThoughtViewSync.getDocumentId(textViewer);
    }

    private boolean containsSeparator(String sel)
    {
        // Separators are whitespace (space, tab, CR, LF), period and comma.
        if (sel.indexOf(" ") != -1 || sel.indexOf('\n') != -1 || sel.indexOf('\t') != -1 || sel.indexOf('\r') != -1
                || sel.indexOf(".") != -1 || sel.indexOf(",") != -1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
