package com.lormebex.resources;

import com.lormebex.Messages;
import com.lormebex.cache.Palette;

import org.eclipse.swt.graphics.RGB;

/**
 * Colour keys of the user interface.
 * <p>
 * The {@link RGB} keys are passed to the colour registries ({@code getColor(RGB)}); the
 * {@code String} keys are colour names read by {@code ColorCache.getColorByName(String)} /
 * {@code ColorRegistry.getColor(String)}; the theme keys are "red,green,blue" strings stored
 * as editor colour preferences.
 */
public interface ColorKeys {

	// ----------------------------------------------------------- colour names

	String WHITE_NAME = "whiteColor"; //$NON-NLS-1$
	String ORANGE_NAME = "orangeColor"; //$NON-NLS-1$
	String YELLOW_NAME = "yellowColor"; //$NON-NLS-1$
	String GREEN_NAME = "greenColor"; //$NON-NLS-1$
	String CYAN_NAME = "cyanColor"; //$NON-NLS-1$
	String BLUE_NAME = "blueColor"; //$NON-NLS-1$
	String PINK_NAME = "pinkColor"; //$NON-NLS-1$
	String MAGENTA_NAME = "magentaColor"; //$NON-NLS-1$
	String RED_NAME = "redColor"; //$NON-NLS-1$
	String STRIKE_NAME = "strikeColor"; //$NON-NLS-1$

	// ----------------------------------------------------------- RGB colours

	RGB WHITE = Palette.WHITE;
	RGB ORANGE = Palette.ORANGE;
	RGB YELLOW = Palette.YELLOW;
	RGB GREEN = Palette.LIME;
	RGB CYAN = Palette.CYAN;
	RGB BLUE = Palette.BLUE;
	RGB PINK = Palette.PINK;
	RGB MAGENTA = Palette.MAGENTA;
	RGB RED = Palette.BRIGHT_RED;
	RGB STRIKE = Palette.LIGHT_GREY;

	/** Colours loaded once when the colour cache starts. */
	RGB PRELOAD_FIRST = Palette.RED;
	RGB PRELOAD_THIRD = Palette.PALE_BLUE;
	RGB PRELOAD_FOURTH = Palette.ICE_BLUE;

	RGB SECTION_BACKGROUND = Palette.WHITE;
	RGB SELECTION_BACKGROUND = Palette.PALE_BLUE;
	RGB TOOLBAR_BACKGROUND = Palette.ICE_BLUE;
	RGB GREY = Palette.LIGHT_GREY;

	/** Marker colours of the "mark with colour" dialog. */
	RGB DEFAULT_COLOR = Palette.WHITE;
	RGB SECOND_COLOR = Palette.BRIGHT_RED;
	RGB THIRD_COLOR = Palette.MAGENTA;
	RGB FOURTH_COLOR = Palette.PINK;
	RGB FIFTH_COLOR = Palette.ORANGE;
	RGB SIXTH_COLOR = Palette.YELLOW;
	RGB SEVENTH_COLOR = Palette.BLUE;
	RGB EIGHTH_COLOR = Palette.CYAN;
	RGB BLACK_FONT_COLOR = Palette.BLACK;
	RGB WHITE_FONT_COLOR = Palette.WHITE;
	String DEFAULT_COLOR_LABEL = Messages.COLOR_NAME_0;

	// ----------------------------------------------------------- named colours

	String BACKGROUND = WHITE_NAME;
	String BACKGROUND_COLOR = WHITE_NAME;
	String TITLE_BAR_COLOR = WHITE_NAME;
	String BORDER_COLOR = STRIKE_NAME;

	String DEFAULT_TEXT = WHITE_NAME;
	String DISABLED_TEXT = STRIKE_NAME;
	String MISSING_SAFE_BACKGROUND = RED_NAME;

	/** Gantt chart colours. */
	String HEADER_TEXT = BLUE_NAME;
	String BODY = WHITE_NAME;
	String BODY_BOTTOM = STRIKE_NAME;
	String PRIORITY_A = RED_NAME;
	String PRIORITY_B = ORANGE_NAME;
	String PRIORITY_OTHER = GREEN_NAME;

	/** Thought marker colours of the preference page. */
	String FIRST_MARKER = RED_NAME;
	String SECOND_MARKER = MAGENTA_NAME;
	String THIRD_MARKER = PINK_NAME;
	String FOURTH_MARKER = ORANGE_NAME;
	String FIFTH_MARKER = YELLOW_NAME;
	String SIXTH_MARKER = BLUE_NAME;
	String SEVENTH_MARKER = CYAN_NAME;
	String EIGHTH_MARKER = GREEN_NAME;
	String NINTH_MARKER = STRIKE_NAME;
	String MARKER_FOREGROUND = WHITE_NAME;

	// ----------------------------------------------------------- editor theme ("red,green,blue")

	String DEFAULT_SELECTION = "195,213,243"; //$NON-NLS-1$
	String LINK_TEXT = "3,133,255"; //$NON-NLS-1$
	String LINK_BACKGROUND = "255,255,255"; //$NON-NLS-1$
	String SELECTION = "195,213,243"; //$NON-NLS-1$
	String SKETCH_TEXT = "165,165,165"; //$NON-NLS-1$
	String CITE = "0,128,0"; //$NON-NLS-1$
	String CODE = "128,0,0"; //$NON-NLS-1$
	String EDITOR_BACKGROUND = "255,255,255"; //$NON-NLS-1$
	String TEXT_FONT = "0,0,0"; //$NON-NLS-1$
}
