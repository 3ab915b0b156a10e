/*
 * Shared color constants as SWT RGB triples, plus ten localized color labels taken from Messages.
 * An RGB holds no native resource, unlike an SWT Color, so none of these constants needs disposal;
 * a Color has to be created from one before drawing with it.
 */
package com.lormebex.cache;

import com.lormebex.Messages;

import org.eclipse.swt.graphics.RGB;

public interface Palette {
	/**
	 * Neutral and blue tones, component order red, green, blue, each from 0 to 255.
	 */
	public static final RGB BLACK = new RGB(0, 0, 0);
	public static final RGB RED = new RGB(255, 31, 31);
	public static final RGB LIGHT_GREY = new RGB(228, 228, 228);
	public static final RGB PALE_BLUE = new RGB(195, 213, 243);
	public static final RGB ICE_BLUE = new RGB(236, 242, 252);
	public static final RGB WHITE = new RGB(255, 255, 255);

	/**
	 * Saturated colors, e.g. ORANGE is full red, 168 green and 1 blue.
	 */
	public static final RGB ORANGE = new RGB(255, 168, 1);
	public static final RGB YELLOW = new RGB(255, 240, 3);
	public static final RGB LIME = new RGB(145, 255, 3);
	public static final RGB CYAN = new RGB(0, 255, 255);
	public static final RGB BLUE = new RGB(3, 133, 255);
	public static final RGB PINK = new RGB(255, 192, 203);
	public static final RGB MAGENTA = new RGB(255, 3, 216);
	public static final RGB BRIGHT_RED = new RGB(255, 2, 2);

	/**
	 * Two further greys between LIGHT_GREY and BLACK in brightness.
	 */
	public static final RGB MID_GREY = new RGB(165, 165, 165);
	public static final RGB SILVER = new RGB(196, 196, 196);

	/**
	 * Values are fixed when Palette is initialized and do not follow later changes to Messages.
	 */
	public static final String COLOR_LABEL_0 = Messages.COLOR_NAME_0;
	public static final String COLOR_LABEL_1 = Messages.COLOR_NAME_1;
	public static final String COLOR_LABEL_2 = Messages.COLOR_NAME_2;
	public static final String COLOR_LABEL_3 = Messages.COLOR_NAME_3;
	public static final String COLOR_LABEL_4 = Messages.COLOR_NAME_4;
	public static final String COLOR_LABEL_5 = Messages.COLOR_NAME_5;
	public static final String COLOR_LABEL_6 = Messages.COLOR_NAME_6;
	public static final String COLOR_LABEL_7 = Messages.COLOR_NAME_7;
	public static final String COLOR_LABEL_8 = Messages.COLOR_NAME_8;
	public static final String COLOR_LABEL_9 = Messages.COLOR_NAME_9;

}
