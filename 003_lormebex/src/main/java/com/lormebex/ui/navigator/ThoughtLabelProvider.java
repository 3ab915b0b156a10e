/*
 * Supplies the navigator tree's text, icon and colours for each element. ThoughtNode elements use
 * their own type, state and colour; other elements get defaults. The thought colour becomes the
 * row background unless it is pure black or equals the highlight colour. For the highlight colour,
 * the row keeps the default background and draws its text in the highlight colour instead.
 */
package com.lormebex.ui.navigator;

import com.lormebex.data.model.ThoughtType;
import com.lormebex.resources.ColorCache;
import com.lormebex.resources.ColorKeys;
import com.lormebex.resources.ImageRegistry;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.navigator.nodes.ThoughtNode;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Provides texts and images for thought items.
 * 
 */
public class ThoughtLabelProvider extends LabelProvider implements
        IColorProvider {

	public String getText(Object element) {
		// The element must be non-null; its toString is the label.
		return element.toString();
	}

	public Image getImage(Object element) {
		final ImageRegistry imageManager = ImageRegistry.getInstance();
		// Generic page icon, kept for any element that is not a ThoughtNode.
		Image image = imageManager.getImage("icons/items/page.png");

		if (element instanceof ThoughtNode) {
			final ThoughtNode node = (ThoughtNode) element;
			// Date-group nodes of tweets get a calendar icon. Every other node gets a status icon
			// built from its type, colour, state, attachment and lock flags.
			if (node.isDateGroup()
			        && node.getType() == ThoughtType.TWEETS) {
				image = imageManager.getImage("icons/apps/calendar_view_month.png");
			} else {
				image = UiHelper.getThoughtImageWithStatus(
				        node.getType(), node.getColor(), node.getState(),
				        node.hasAttachment(), node.isLocked());
			}
		}

		return image;
	}

	public Color getBackground(Object element) {
		Color result = null;
		if (element instanceof ThoughtNode) {
			final ThoughtNode thoughtNode = (ThoughtNode) element;
			final Color thoughtColor = thoughtNode.getColor();
			// Black and the highlight colour both fall back to the default background; for
			// example, a thought coloured 0,0,0 shows on the normal background. Non-ThoughtNode
			// elements get null.
			if (isBlackColor(thoughtColor) || isHighlightColor(thoughtColor)) {
				final ColorCache colorCache = ColorCache.getInstance();
				result = colorCache.getColorByName(ColorKeys.DEFAULT_BACKGROUND);
			} else {
				result = thoughtColor;
			}
		}
		return result;
	}

	/**
	 * Returns null, the viewer default, unless the node carries the highlight colour.
	 */
	public Color getForeground(Object element) {
		Color result = null;
		if (element instanceof ThoughtNode) {
			final ThoughtNode thoughtNode = (ThoughtNode) element;
			final Color thoughtColor = thoughtNode.getColor();
			if (isHighlightColor(thoughtColor)) {
				final ColorCache colorCache = ColorCache.getInstance();
				result = colorCache.getColorByName(ColorKeys.HIGHLIGHT);
			}
		}
		return result;
	}

	/**
	 * Compares the red, green and blue components one by one with ColorKeys.HIGHLIGHT. A null
	 * colour never counts as a highlight.
	 */
	private boolean isHighlightColor(final Color color) {
		boolean result = false;
		if (color != null) {
			if (color.getGreen() == ColorKeys.HIGHLIGHT.green
			        && color.getBlue() == ColorKeys.HIGHLIGHT.blue
			        && color.getRed() == ColorKeys.HIGHLIGHT.red
			) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * True only for RGB 0,0,0; a null colour counts as not black.
	 */
	private boolean isBlackColor(final Color color) {
		boolean result = false;
		if (color != null) {
			if (color.getGreen() == 0
			        && color.getBlue() == 0
			        && color.getRed() == 0
			) {
				result = true;
			}
		}
		return result;
	}

}
