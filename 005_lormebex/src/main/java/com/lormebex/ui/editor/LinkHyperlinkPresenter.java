/*
 * Presents hyperlinks in the text viewer with a fixed blue and a hand cursor. Before showing, URL
 * hyperlinks are rebuilt with the display form of their address from UiHelper; then the default
 * presenter draws them and the hand cursor is set. Hiding or uninstalling restores the widget's
 * default cursor and disposes the cursor that showing created.
 */
package com.lormebex.ui.editor;

import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.hyperlink.DefaultHyperlinkPresenter;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.hyperlink.URLHyperlink;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class LinkHyperlinkPresenter extends DefaultHyperlinkPresenter {

    /**
     * Created on first show and disposed on every hide or uninstall, so each show after a hide
     * makes a new cursor.
     */
    private Cursor cursor;
    private ITextViewer viewer;

    public LinkHyperlinkPresenter(ITextViewer viewer) {
        super(new RGB(68, 68, 255));
        this.viewer = viewer;
    }

    @Override
    public void hideHyperlinks() {
        super.hideHyperlinks();
        resetCursor();
    }

    @Override
    public void showHyperlinks(IHyperlink[] hyperlinks) {
        hyperlinks = convertHyperlinks(hyperlinks);
        super.showHyperlinks(hyperlinks);
        showHandCursor();
    }

    private IHyperlink[] convertHyperlinks(IHyperlink[] hyperlinks) {
        if (hyperlinks == null) {
            return hyperlinks;
        }

        // Only the first element decides: for an array holding a thought hyperlink followed by a
        // URL hyperlink, nothing is rebuilt and the array comes back unchanged.
        boolean containsUrlHyperlinks = hyperlinks.length > 0 && hyperlinks[0] instanceof URLHyperlink;

        if (!containsUrlHyperlinks) {
            return hyperlinks;
        }

        for (int i = 0; i < hyperlinks.length; i++) {
            IHyperlink hyperlink = hyperlinks[i];
            if (hyperlink instanceof URLHyperlink) {
                String url = ((URLHyperlink) hyperlink).getURLString();
                String visibleUrl = UiHelper.toDisplayUrl(url);

                // The replacement keeps the original region, so only the address it carries
                // changes; the result is written back into the caller's own array.
                hyperlink = new URLHyperlink(hyperlink.getHyperlinkRegion(), visibleUrl);
            }
            hyperlinks[i] = hyperlink;
        }

        return hyperlinks;
    }

    @Override
    public void uninstall() {
        super.uninstall();
        resetCursor();
    }

    private void showHandCursor() {
        StyledText textWidget = viewer.getTextWidget();
        if (textWidget != null && !textWidget.isDisposed()) {
            Display display = textWidget.getDisplay();
            if (cursor == null) {
                cursor = new Cursor(display, SWT.CURSOR_HAND);
            }
            textWidget.setCursor(cursor);
        }
    }

    private void resetCursor() {
        StyledText textWidget = viewer.getTextWidget();
        if (textWidget != null && !textWidget.isDisposed()) {
            // Null returns the widget to its default cursor; the check skips a widget that is
            // missing or disposed.
            textWidget.setCursor(null);
        }
        if (cursor != null) {
            cursor.dispose();
            cursor = null;
        }
    }
}
