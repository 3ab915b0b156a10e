/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * The editor fonts: a font registry keyed "Normal" and "Header 1" .. "Header 6", and the font
 * styles offered to the user (the base class offers Normal and Header 1..3).
 */
package com.onpositive.richtexteditor.model.resources;

import com.onpositive.richtext.model.FontStyle;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Fills the registry from the display's system font: Normal takes its name and height with style
 * 0, and Header 1 to 6 take its name in bold at 18, 16, 13, 12, 11 and 10 points; getFont and
 * getFontData look these names up.
 */
public class FontStyleManager {

    public static final String NORMAL_FONT_NAME = "Normal";
    public static final String FONT_H1_NAME = "Header 1";
    public static final String FONT_H2_NAME = "Header 2";
    public static final String FONT_H3_NAME = "Header 3";

    private static final int[] HEADER_SIZES = { 18, 16, 13, 12, 11, 10 };

    protected FontRegistry fontRegistry;
    protected FontStyle normalFontStyle = style(NORMAL_FONT_NAME);
    protected FontStyle h1FontStyle = style(FONT_H1_NAME);
    protected FontStyle h2FontStyle = style(FONT_H2_NAME);
    protected FontStyle h3FontStyle = style(FONT_H3_NAME);
    protected FontStyle h4FontStyle = style("Header 4");
    protected FontStyle h5FontStyle = style("Header 5");
    protected FontStyle h6FontStyle = style("Header 6");
    private final List<FontStyle> fontStyles = new ArrayList<>();

    public FontStyleManager(Display display) {
        fontRegistry = new FontRegistry(display);
        initializeByDefault(display);
    }

    private static FontStyle style(String name) {
        FontStyle s = new FontStyle(SWT.NORMAL);
        s.setFontDataName(name);
        return s;
    }

    protected void initializeByDefault(Display display) {
        FontData base = display.getSystemFont().getFontData()[0];
        fontRegistry.put(NORMAL_FONT_NAME, new FontData[] { new FontData(base.getName(), base.getHeight(), 0) });
        for (int i = 0; i < HEADER_SIZES.length; i++) {
            FontData header = new FontData(base.getName(), HEADER_SIZES[i], SWT.BOLD);
            fontRegistry.put("Header " + (i + 1), new FontData[] { header });
        }
        addFontStyle(normalFontStyle);
        addFontStyle(h1FontStyle);
        addFontStyle(h2FontStyle);
        addFontStyle(h3FontStyle);
    }

    protected void addFontStyle(FontStyle style) {
        fontStyles.add(style);
    }

    public List<FontStyle> getFontStyles() {
        return fontStyles;
    }

    public Font getFont(String name) {
        return fontRegistry.get(name);
    }

    public FontData[] getFontData(String name) {
        return fontRegistry.getFontData(name);
    }
}
