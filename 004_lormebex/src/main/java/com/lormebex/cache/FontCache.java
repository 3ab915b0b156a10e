/*
 * Keeps one shared map of SWT fonts keyed by a "name-style-size" string, so callers reuse a font
 * instead of allocating a new native font each time. The single instance is built when the class
 * loads: it reads the workbench display and pre-creates Arial and Times New Roman in four style
 * combinations at the default size. getFont looks up the key and creates a font only on a miss,
 * and creation rejects a font whose reported face name differs from the one requested. disposeAll
 * releases every cached font and empties the map, so fonts handed out earlier become unusable
 * afterwards.
 */
package com.lormebex.cache;

import com.lormebex.Activator;
import com.lormebex.ThoughtException;
import com.lormebex.core.util.LogHelper;
import com.lormebex.errors.ErrorDialogs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Caches fonts by name, style and size.
 */
public final class FontCache {
    /**
     * Key string to Font; only createFont adds entries, and getFont and disposeAll read them.
     */
    private final Map fonts;
    private Display display;
    /**
     * Size used for the preloaded fonts and by getDefaultFont.
     */
    private int fontSize = 14;
    /**
     * Created eagerly, so the first use of the class needs the workbench display to exist.
     */
    private static FontCache instance = new FontCache();

    private FontCache() {
        super();
        this.display = Activator.getDefault().getWorkbench().getDisplay();
        this.fonts = new HashMap();
        registerDefaultFonts();
    }

    public static FontCache getInstance() {
        return instance;
    }

    /**
     * Load default fonts.
     */
    private void registerDefaultFonts() {
        // One try covers all eight fonts, so the first face that fails is logged and every font
        // after it is skipped; getFont can still create those later on demand.
        try {
            createFont(null, FontNames.ARIAL, SWT.NORMAL, fontSize);
            createFont(null, FontNames.ARIAL, SWT.BOLD, fontSize);
            createFont(null, FontNames.ARIAL, SWT.ITALIC, fontSize);
            createFont(null, FontNames.ARIAL, SWT.BOLD | SWT.ITALIC, fontSize);
            createFont(null, FontNames.TIMES_NEW_ROMAN, SWT.NORMAL, fontSize);
            createFont(null, FontNames.TIMES_NEW_ROMAN, SWT.BOLD, fontSize);
            createFont(null, FontNames.TIMES_NEW_ROMAN, SWT.ITALIC, fontSize);
            createFont(null, FontNames.TIMES_NEW_ROMAN, SWT.BOLD | SWT.ITALIC, fontSize);
        } catch (ThoughtException e) {
            LogHelper.logError("Font Register Error", e);
        }
    }

    /**
     * Creates a font from its constituent parts and registers it.
     *
     * @param fontKey optional font identifier.
     */
    private Font createFont(String fontKey, String baseName, int style, int fontSize) throws ThoughtException {
        String fontHandle;
        if (fontKey != null) {
            fontHandle = fontKey;
        } else {
            // Without a caller key the key is derived, e.g. ("Arial", SWT.BOLD, 14) gives
            // "Arial-1-14".
            fontHandle = fontKey(baseName, style, fontSize);
        }
        Font font = new Font(this.display, baseName, fontSize, style);
        FontData[] fontData = font.getFontData();
        // When the requested face is absent, the font that comes back can carry another name, so
        // comparing the first FontData name detects it; on a mismatch nothing is stored and
        // ThoughtException is raised.
        if (fontData == null || !fontData[0].getName().equals(baseName)) {
            throw new ThoughtException("" + baseName + ": font not found!");
        }
        fonts.put(fontHandle, font);
        return font;
    }

    /**
     * Returns a cached font, creating it if necessary.
     */
    public Font getFont(String baseName, int style, int fontSize){
        Font font = null;
        // Built by the same method createFont uses, so lookups hit the preloaded entries.
        String fontKey = fontKey(baseName, style, fontSize);
        font = (Font) fonts.get(fontKey);
        if (font != null) return font;

        try {
            font = createFont(fontKey, baseName, style, fontSize);
        } catch (ThoughtException e) {
            // After the dialog, font is still null, so callers must expect null when a face cannot
            // be created.
            ErrorDialogs.showErrorWithLog("Font creation error..", "Font can't create!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return font;
    }

    /**
     * The applications' default font.
     */
    public Font getDefaultFont() {
        // Times New Roman, normal, at the default size, which is normally already preloaded.
        return getFont(FontNames.TIMES_NEW_ROMAN, SWT.NORMAL, fontSize);
    }

    public void disposeAll() {
        // Each font is disposed before the map is cleared, so no cached entry is left holding a
        // disposed font.
        Iterator fontIterator = fonts.values().iterator();
        while (fontIterator.hasNext()) {
            Font font = (Font) fontIterator.next();
            font.dispose();
        }
        fonts.clear();
    }

    /**
     * Dispose all fonts (same as {@link #disposeAll()}).
     */
    public void dispose() {
        disposeAll();
    }

    /**
     * Format is baseName-style-size, e.g. "Times New Roman-0-14"; a null name yields "null-0-14".
     */
    private String fontKey(String baseName, int style, int fontSize) {
        StringBuffer key = new StringBuffer();
        key.append(baseName).append("-");
        key.append(style).append("-");
        key.append(fontSize);
        return key.toString();
    }
}
