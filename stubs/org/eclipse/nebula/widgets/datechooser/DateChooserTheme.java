/*
 * Small stand-in for the Nebula DateChooser widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex calls: the GRAY constant given to DateChooserCombo.setTheme.
 * A theme is a set of colours (as RGB, so nothing needs disposing) for the calendar popup.
 */
package org.eclipse.nebula.widgets.datechooser;

import org.eclipse.swt.graphics.RGB;

public class DateChooserTheme {

    /** Light grey popup with a dark grey border and footer text. */
    public static final DateChooserTheme GRAY = new DateChooserTheme(
            new RGB(236, 236, 236), new RGB(128, 128, 128), new RGB(64, 64, 64));

    final RGB background;
    final RGB border;
    final RGB footerForeground;

    private DateChooserTheme(RGB background, RGB border, RGB footerForeground) {
        this.background = background;
        this.border = border;
        this.footerForeground = footerForeground;
    }
}
