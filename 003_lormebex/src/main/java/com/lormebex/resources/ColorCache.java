package com.lormebex.resources;

import com.lormebex.ui.actions.UiHelper;
import com.lormebex.dialogs.StringHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public final class ColorCache {

    private static final String SEPARATOR = "-"; //$NON-NLS-1$

    private static final String STRIKE_KEY = "strikeColor"; //$NON-NLS-1$
    private static final String RED_KEY = "redColor"; //$NON-NLS-1$
    private static final String MAGENTA_KEY = "magentaColor"; //$NON-NLS-1$
    private static final String PINK_KEY = "pinkColor"; //$NON-NLS-1$
    private static final String BLUE_KEY = "blueColor"; //$NON-NLS-1$
    private static final String CYAN_KEY = "cyanColor"; //$NON-NLS-1$
    private static final String GREEN_KEY = "greenColor"; //$NON-NLS-1$
    private static final String YELLOW_KEY = "yellowColor"; //$NON-NLS-1$
    private static final String ORANGE_KEY = "orangeColor"; //$NON-NLS-1$
    private static final String WHITE_KEY = "whiteColor"; //$NON-NLS-1$

    private static ColorCache instance = new ColorCache();

    /** The cache of colored objects */
    private HashMap colorCache = new HashMap();

    private ColorCache() {
        super();
        preloadColors();
    }

    /**
     * Load one time colors into memory which can be loaded with getColor later 
     * (but have to be loaded at least once).
     */
    private void preloadColors() {
        getColor(ColorKeys.PRELOAD_FIRST);
        getColor(ColorKeys.STRIKE);
        getColor(ColorKeys.PRELOAD_THIRD);
        getColor(ColorKeys.PRELOAD_FOURTH);
        getColor(ColorKeys.WHITE);
    }

    /**
     * Get an instance of this class.
     * @return the singleton instance
     */
    public static ColorCache getInstance() {
        return instance;
    }

    /**
     * Instantiate the color for the given rgb values.
     * @param red A value between 0 and 255
     * @param green A value between 0 and 255
     * @param blue A value between 0 and 255
     * @return the cached color
     */
    public Color getColor(final int red, final int green, final int blue) {
        RGB rgb = new RGB(red, green, blue);
        return (getColor(rgb));
    }

    /**
     * Instantiate the color for the given rgb values.
     * @param rgb The RGB value.
     * @return the cached color
     */
    public Color getColor(final RGB rgb) {
        String key = toRgbKey(rgb);
        Color color = null;
        if (colorCache.containsKey(key)) {
            color = (Color) colorCache.get(key);
        }
        else {
            color = new Color(UiHelper.getDisplay2(), rgb);
            colorCache.put(key, color);
        }
        return color;
    }

    /**
     * Returns the color for the given color name (same as {@link #getColorByName(String)}).
     * @param name the color name
     * @return the color
     */
    public Color getColor(final String name) {
        return getColorByName(name);
    }

    public void dispose() {
        Iterator it = colorCache.values().iterator();
        while (it.hasNext()) {
            Color c = (Color) it.next();
            c.dispose();
        }
        colorCache.clear();
    }

    private String toRgbKey(final RGB rgb) {
        StringBuffer str = new StringBuffer();
        str.append(rgb.red);
        str.append(SEPARATOR);
        str.append(rgb.green);
        str.append(SEPARATOR);
        str.append(rgb.blue);
        return str.toString();
    }

    /**
     * Returns the color for the given color name, or white if the name is unknown.
     * 
     * @param name
     * @return the color
     */
    public Color getColorByName(final String name) {
        Color c = getColor(ColorKeys.WHITE);
        if ((name != null) && !StringHelper.isEmpty(name)) {
            if (!name.equals(WHITE_KEY)) {
                if (name.equals(ORANGE_KEY)) {
                    return getColor(ColorKeys.ORANGE);
                }
                if (name.equals(YELLOW_KEY)) {
                    return getColor(ColorKeys.YELLOW);
                }
                if (name.equals(GREEN_KEY)) {
                    return getColor(ColorKeys.GREEN);
                }
                if (name.equals(CYAN_KEY)) {
                    return getColor(ColorKeys.CYAN);
                }
                if (name.equals(BLUE_KEY)) {
                    return getColor(ColorKeys.BLUE);
                }
                if (name.equals(PINK_KEY)) {
                    return getColor(ColorKeys.PINK);
                }
                if (name.equals(MAGENTA_KEY)) {
                    return getColor(ColorKeys.MAGENTA);
                }
                if (name.equals(RED_KEY)) {
                    return getColor(ColorKeys.RED);
                }
                if (name.equals(STRIKE_KEY)) {
                    return getColor(ColorKeys.STRIKE);
                }
            }
        }
        return c;
    }

    /**
     * Returns the name of the given RGB color.
     * 
     * @param red The red value.
     * @param green The green value.
     * @param blue The blue value.
     * @return The matching color name, or the default white color name.
     */
    public String getColorName(final int red, final int green, final int blue) {
        String result = WHITE_KEY;
        Color c = getColor(red, green, blue);
        if (c.equals(getColorByName(ORANGE_KEY))) {
            return ORANGE_KEY;
        }
        if (c.equals(getColorByName(YELLOW_KEY))) {
            return YELLOW_KEY;
        }
        if (c.equals(getColorByName(GREEN_KEY))) {
            return GREEN_KEY;
        }
        if (c.equals(getColorByName(CYAN_KEY))) {
            return CYAN_KEY;
        }
        if (c.equals(getColorByName(BLUE_KEY))) {
            return BLUE_KEY;
        }
        if (c.equals(getColorByName(PINK_KEY))) {
            return PINK_KEY;
        }
        if (c.equals(getColorByName(MAGENTA_KEY))) {
            return MAGENTA_KEY;
        }
        if (c.equals(getColorByName(RED_KEY))) {
            return RED_KEY;
        }
        if (c.equals(getColorByName(STRIKE_KEY))) {
            return STRIKE_KEY;
        }
        return result;
    }
}
