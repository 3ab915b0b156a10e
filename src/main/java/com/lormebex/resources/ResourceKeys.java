package com.lormebex.resources;

/**
 * Default values of the rich-text editor font preferences (sizes in points, styles as names)
 * and the colour name of greyed (struck out) thoughts.
 */
public interface ResourceKeys {

	String PARAGRAPH1_SIZE_KEY = "14"; //$NON-NLS-1$
	String PARAGRAPH1_STYLE_KEY = "bold"; //$NON-NLS-1$
	String PARAGRAPH2_SIZE_KEY = "12"; //$NON-NLS-1$
	String PARAGRAPH2_STYLE_KEY = "bold"; //$NON-NLS-1$
	String PARAGRAPH2_HISTORY_SIZE_KEY = "10"; //$NON-NLS-1$
	String PARAGRAPH2_HISTORY_STYLE_KEY = "italic"; //$NON-NLS-1$
	String LINKED_SIZE_KEY = "10"; //$NON-NLS-1$
	String LINKED_STYLE_KEY = "underline"; //$NON-NLS-1$
	String LIST_ITEM_IDENT_KEY = "20"; //$NON-NLS-1$

	/** Colour name (ColorCache.getColorByName) of the marker that greys a thought out. */
	String RED_KEY = ColorKeys.STRIKE_NAME;
}
