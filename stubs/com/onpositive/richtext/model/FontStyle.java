/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * A set of attributes to put on (or take off) a range: style bits, background and a font name
 * (a key of the FontStyleManager's font registry).
 */
package com.onpositive.richtext.model;

import com.onpositive.richtext.model.meta.RGB;

import org.eclipse.swt.SWT;

public class FontStyle {

    public static final int UNDERLINE = 1 << 4;
    public static final int STRIKETHROUGH = 1 << 5;

    private final int style;
    private String fontDataName;
    private RGB bgColor;

    /** style: SWT.BOLD, SWT.ITALIC, UNDERLINE, STRIKETHROUGH or'ed, 0 for none. */
    public FontStyle(int style) {
        this.style = style;
    }

    private boolean has(int bit) {
        return (style & bit) != 0;
    }

    public String getFontDataName() {
        return fontDataName;
    }

    public void setFontDataName(String fontDataName) {
        this.fontDataName = fontDataName;
    }

    public void setBgColor(RGB bgColor) {
        this.bgColor = bgColor;
    }

    public void applyTo(BasePartition p, boolean apply) {
        if (has(SWT.BOLD)) {
            p.setBold(apply);
        }
        if (has(SWT.ITALIC)) {
            p.setItalic(apply);
        }
        if (has(UNDERLINE)) {
            p.setUnderlined(apply);
        }
        if (has(STRIKETHROUGH)) {
            p.setStrikethrough(apply);
        }
        if (bgColor != null) {
            p.setBgColorRGB(apply ? bgColor : null);
        }
        if (fontDataName != null) {
            p.setFontDataName(apply ? fontDataName : null);
        }
    }
}
