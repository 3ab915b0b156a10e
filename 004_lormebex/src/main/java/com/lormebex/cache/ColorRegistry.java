package com.lormebex.cache;

import com.lormebex.errors.StringUtils;
import com.lormebex.ui.actions.UiHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Singleton cache of colors, with conversions between colors and their string names.
 */
public final class ColorRegistry {
    private static final String SEPARATOR = "-"; //$NON-NLS-1$
    private static final String STRIKE_COLOR = "strikeColor"; //$NON-NLS-1$
    private static final String RED_COLOR = "redColor"; //$NON-NLS-1$
    private static final String MAGENTA_COLOR = "magentaColor"; //$NON-NLS-1$
    private static final String PINK_COLOR = "pinkColor"; //$NON-NLS-1$
    private static final String BLUE_COLOR = "blueColor"; //$NON-NLS-1$
    private static final String CYAN_COLOR = "cyanColor"; //$NON-NLS-1$
    private static final String GREEN_COLOR = "greenColor"; //$NON-NLS-1$
    private static final String YELLOW_COLOR = "yellowColor"; //$NON-NLS-1$
    private static final String ORANGE_COLOR = "orangeColor"; //$NON-NLS-1$
    private static final String WHITE_COLOR = "whiteColor"; //$NON-NLS-1$

    private static ColorRegistry instance = new ColorRegistry();
    private HashMap colorsByKey;

    private ColorRegistry() {
        super();
        colorsByKey = new HashMap();
        registerDefaultColors();
    }

    private void registerDefaultColors() {
        getColor(Palette.RED);
        getColor(Palette.LIGHT_GREY);
        getColor(Palette.PALE_BLUE);
        getColor(Palette.ICE_BLUE);
        getColor(Palette.WHITE);
    }

    public static ColorRegistry getInstance() {
        return instance;
    }

    /**
     * Convenience method to return a color from its component parts
     *
     * @param red amount of red (0-255)
     * @param green amount of green (0-255)
     * @param blue amount of blue (0-255)
     */
    public Color getColor(int red, int green, int blue) {
        return getColor(new RGB(red, green, blue));
    }

    /**
     * Return a Color from the registry.  If the color doesn't exist, create and add to registry.
     */
    public Color getColor(RGB rgb) {
        String key = toKey(rgb);
        if (colorsByKey.containsKey(key)) return (Color) colorsByKey.get(key);

        Color color = new Color(UiHelper.getDisplay(), rgb);
        colorsByKey.put(key, color);
        return color;
    }

    /**
     * Same as {@link #getColor(int, int, int)}.
     */
    public Color createColor(int red, int green, int blue) {
        return getColor(red, green, blue);
    }

    /**
     * Same as {@link #getColor(int, int, int)}.
     */
    public Color getRgbColor(int red, int green, int blue) {
        return getColor(red, green, blue);
    }

    /**
     * Same as {@link #getColor(String)}: the color of a color name.
     */
    public Color parseColor(String colorName) {
        return getColor(colorName);
    }

    /**
     * Same as {@link #getColorName(int, int, int)}: the color name of the components.
     */
    public String toColorString(int red, int green, int blue) {
        return getColorName(red, green, blue);
    }

    /**
     * Same as {@link #disposeAll()}.
     */
    public void dispose() {
        disposeAll();
    }

    /**
     * Dispose all recorded colors.
     */
    public void disposeAll() {
        Iterator colors = colorsByKey.values().iterator();
        while (colors.hasNext()) {
            Color color = (Color)colors.next();
            color.dispose();
        }
        colorsByKey.clear();
    }

    private String toKey(RGB rgb) {
        StringBuffer key = new StringBuffer();
        key.append(rgb.red);
        key.append(SEPARATOR);
        key.append(rgb.green);
        key.append(SEPARATOR);
        key.append(rgb.blue);
        return key.toString();
    }

    /**
     * Return a Color from a String representation; unknown or empty names give white.
     */
    public Color getColor(String colorName) {
        Color selectedColor = getColor(Palette.WHITE);

        if (colorName == null || StringUtils.isEmpty(colorName)) return selectedColor;

        if (colorName.equals(ColorRegistry.WHITE_COLOR)) {
        } else if (colorName.equals(ColorRegistry.ORANGE_COLOR)) {
            selectedColor = getColor(Palette.ORANGE);
        } else if (colorName.equals(ColorRegistry.YELLOW_COLOR)) {
            selectedColor = getColor(Palette.YELLOW);
        } else if (colorName.equals(ColorRegistry.GREEN_COLOR)) {
            selectedColor = getColor(Palette.LIME);
        } else if (colorName.equals(ColorRegistry.CYAN_COLOR)) {
            selectedColor = getColor(Palette.CYAN);
        } else if (colorName.equals(ColorRegistry.BLUE_COLOR)) {
            selectedColor = getColor(Palette.BLUE);
        } else if (colorName.equals(ColorRegistry.PINK_COLOR)) {
            selectedColor = getColor(Palette.PINK);
        } else if (colorName.equals(ColorRegistry.MAGENTA_COLOR)) {
            selectedColor = getColor(Palette.MAGENTA);
        } else if (colorName.equals(ColorRegistry.RED_COLOR)) {
            selectedColor = getColor(Palette.BRIGHT_RED);
        } else if (colorName.equals(ColorRegistry.STRIKE_COLOR)) {
            selectedColor = getColor(Palette.LIGHT_GREY);
        }

        return selectedColor;
    }

    /**
     * Returns the string name of a color, white if it matches none of the named colors.
     */
    public String getColorName(int red, int green, int blue) {
        String colorKey = ColorRegistry.WHITE_COLOR;
        Color selectedColor = getColor(red, green, blue);
        if (selectedColor.equals(getColor(ColorRegistry.ORANGE_COLOR))) {
            colorKey = ColorRegistry.ORANGE_COLOR;
        } else if (selectedColor.equals(getColor(ColorRegistry.YELLOW_COLOR))) {
            colorKey = ColorRegistry.YELLOW_COLOR;
        } else if (selectedColor.equals(getColor(ColorRegistry.GREEN_COLOR))) {
            colorKey = ColorRegistry.GREEN_COLOR;
        } else if (selectedColor.equals(getColor(ColorRegistry.CYAN_COLOR))) {
            colorKey = ColorRegistry.CYAN_COLOR;
        } else if (selectedColor.equals(getColor(ColorRegistry.BLUE_COLOR))) {
            colorKey = ColorRegistry.BLUE_COLOR;
        } else if (selectedColor.equals(getColor(ColorRegistry.PINK_COLOR))) {
            colorKey = ColorRegistry.PINK_COLOR;
        } else if (selectedColor.equals(getColor(ColorRegistry.MAGENTA_COLOR))) {
            colorKey = ColorRegistry.MAGENTA_COLOR;
        } else if (selectedColor.equals(getColor(ColorRegistry.RED_COLOR))) {
            colorKey = ColorRegistry.RED_COLOR;
        } else if (selectedColor.equals(getColor(ColorRegistry.STRIKE_COLOR))) {
            colorKey = ColorRegistry.STRIKE_COLOR;
        }
        return colorKey;
    }

}
