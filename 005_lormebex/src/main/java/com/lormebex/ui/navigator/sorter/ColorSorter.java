package com.lormebex.ui.navigator.sorter;

import com.lormebex.icons.ColorConstants;
import com.lormebex.ui.navigator.model.TagNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.graphics.Color;

/**
 * Responsible for sorting {@link TagNode} nodes by their colors.
 */
public class ColorSorter extends ViewerSorter implements Reversible {

	// direction of the sort, not reversed by default
	private boolean reversed = false;

	/**
	 * By default compareColors receives the second node first, so brighter tags sort ahead of
	 * darker ones; reversed puts darker first. Both elements must be TagNodes with non-null
	 * colors.
	 */
	@Override
	public int compare(Viewer viewer, Object o1, Object o2) {

		// grab the nodes
		TagNode thought1 = (TagNode) o1;
		TagNode thought2 = (TagNode) o2;

		// compare the colors in the chosen direction
		if (isReversed())
			return compareColors(thought1.getColor(), thought2.getColor());
		else
			return compareColors(thought2.getColor(), thought1.getColor());
	}

	private int compareColors(Color color1, Color color2) {
		// 0 if the colors are equal or equally bright, 1 if the first color is lighter,
		// -1 otherwise
		int result = -1;
		// Unrecognized colors score 0, like RGB_BRIGHTNESS_0, so they tie with it and with each
		// other.
		if (color1.equals(color2) || brightness(color1) == brightness(color2))
			result = 0;
		else if (isLighterColor(color1, color2)) {
			result = 1;
		}
		return result;
	}

	private boolean isLighterColor(Color color1, Color color2) {
		boolean result = false;
		int brightness1 = brightness(color1);
		int brightness2 = brightness(color2);
		if (brightness1 > brightness2)
			result = true;
		return result;
	}

	// there is no way to ask the color instance
	// its brightness
	private int brightness(final Color color1) {
		// match the known colors; any other color counts as 0
		int result = 0;
		// Only exact RGB matches count; a color close to but not equal to a constant scores 0.
		if (color1.getRGB().equals(ColorConstants.RGB_BRIGHTNESS_100)) {
			result = 100;
		} else if (color1.getRGB().equals(ColorConstants.RGB_BRIGHTNESS_90)) {
			result = 90;
		} else if (color1.getRGB().equals(ColorConstants.RGB_BRIGHTNESS_80)) {
			result = 80;
		} else if (color1.getRGB().equals(ColorConstants.RGB_BRIGHTNESS_70)) {
			result = 70;
		} else if (color1.getRGB().equals(ColorConstants.RGB_BRIGHTNESS_60)) {
			result = 60;
		} else if (color1.getRGB().equals(ColorConstants.RGB_BRIGHTNESS_50)) {
			result = 50;
		} else if (color1.getRGB().equals(ColorConstants.RGB_BRIGHTNESS_40)) {
			result = 40;
		} else if (color1.getRGB().equals(ColorConstants.RGB_BRIGHTNESS_30)) {
			result = 30;
		} else if (color1.getRGB().equals(ColorConstants.RGB_BRIGHTNESS_20)) {
			result = 20;
		} else if (color1.getRGB().equals(ColorConstants.RGB_BRIGHTNESS_0)) {
			result = 0;
		}
		return result;
	}

	@Override
	public boolean isSorterProperty(Object element, String property) {
		// any property change is treated as affecting the ordering
		return true;
	}

	@Override
	public boolean isReversed() {
		return reversed;
	}

	/**
	 * Only flips the direction flag, which compare reads on every call.
	 */
	@Override
	public void toggle() {
		if (isReversed()) {
			reversed = false;
		} else {
			reversed = true;
		}
	}

}
