/*
 * Shows hyperlinks in a blue colour through the default presenter, removes punctuation from URL
 * links first, and switches the text widget to a hand cursor while links are shown. Each show
 * reuses the cached hand cursor or creates one; each hide or uninstall resets the widget cursor
 * and disposes that cursor, so the next show creates a new one.
 */
package com.lormebex.ui.editor;

import com.lormebex.ui.helper.UiHelper;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.hyperlink.DefaultHyperlinkPresenter;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.hyperlink.URLHyperlink;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Draws Hyperlinks in the viewer like {@link DefaultHyperlinkPresenter}, but also
 * changes the cursor to be a pointing hand cursor.
 * 
 * The Cursor is deleted as soon as the hyperlink presentation stops.
 * 
 */
public class HyperlinkCursorPresenter extends DefaultHyperlinkPresenter {
    private ITextViewer viewer;

    public HyperlinkCursorPresenter(ITextViewer textViewer) {
        super(new RGB(68,68,255));
        this.viewer = textViewer;
    }

    @Override
    public void hideHyperlinks() {
        super.hideHyperlinks();
        restoreCursor();
    }

    @Override
    public void showHyperlinks(IHyperlink[] hyperlinks) {
        // The array passed in is changed in place and returned.
        hyperlinks = rewriteUrls(hyperlinks);
        super.showHyperlinks(hyperlinks);
        applyHandCursor();
    }

    /**
     * Passes the URLs of URL hyperlinks through
     * {@link UiHelper#stripPunctuation(String)}.
     * 
     * @param hyperlinks
     * @return IHyperlinks, with stripped URLs
     */
    private IHyperlink[] rewriteUrls(IHyperlink[] hyperlinks) {
        if (hyperlinks == null || hyperlinks.length == 0)
            return hyperlinks;

        // Only the first element is tested; if it is not a URL link, no element of the array is
        // rewritten.
        if (!(hyperlinks[0] instanceof URLHyperlink))
            return hyperlinks;

        for (int i = 0; i < hyperlinks.length; i++) {
            IHyperlink link = hyperlinks[i];

            if (link instanceof URLHyperlink) {
                String url = ((URLHyperlink) link).getURLString();
                url = UiHelper.stripPunctuation(url);
                // A new link is built because the URL is passed in at construction; it keeps the
                // original region.
                link = new URLHyperlink(link.getHyperlinkRegion(), url);
            }

            hyperlinks[i] = link;
        }

        return hyperlinks;
    }

    @Override
    public void uninstall() {
        super.uninstall();

        // Also restore the cursor and dispose it.
        restoreCursor();
    }

    private Cursor handCursor;

    private void applyHandCursor() {
        StyledText widget = viewer.getTextWidget();
        if (widget == null || widget.isDisposed())
            return;

        Display display = widget.getDisplay();

        if (handCursor == null) {
            handCursor = new Cursor(display, SWT.CURSOR_HAND);
        }

        widget.setCursor(handCursor);
    }

    private void restoreCursor() {
        StyledText widget = viewer.getTextWidget();
        if (widget != null && !widget.isDisposed()) {
            // A null cursor makes the widget use its default cursor again.
            widget.setCursor(null);
        }

        if (handCursor != null) {
            handCursor.dispose();
            // Clearing the field makes the next applyHandCursor create a new cursor instead of
            // reusing a disposed one.
            handCursor= null;
        }
    }

}
