/*
 * Orders tree nodes by the marker color each ThoughtNode carries, mapping each palette color to a
 * fixed rank and comparing the ranks. The ascending flag, false after construction, picks the
 * direction: compare swaps its arguments when it is false, so higher-ranked colors sort first, and
 * toggleDirection or toggle flips it.
 */
package com.lormebex.ui.navigator.sorter;

import com.lormebex.cache.Palette;
import com.lormebex.ui.navigator.model.ThoughtNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.graphics.Color;

public class ColorSorter extends ViewerSorter implements Reversible {
	private boolean ascending;
	
	public ColorSorter() {
		ascending = false;
	}
	
	/**
	 * If the first color has the higher rank return 1,
	 * if the colors are equal return 0,
	 * else return -1
	 */
	public int compare(Viewer viewer, Object e1, Object e2) {
		ThoughtNode thought1 = (ThoughtNode) e1;
		ThoughtNode thought2 = (ThoughtNode) e2;
		
		// Ascending puts lower ranks first, e.g. WHITE (20) before BRIGHT_RED (100); otherwise the
		// swapped arguments put BRIGHT_RED first.
		if (isAscending()) {
			return compareColors(thought1.getMarkerColor(), thought2.getMarkerColor());
		}
        return compareColors(thought2.getMarkerColor(), thought1.getMarkerColor());
	}
	
	private int compareColors(Color color, Color otherColor) {
		int compareResult = -1;
		
		// A null color counts as lower than any set color, so null-colored nodes come first when
		// ascending and last otherwise; two nulls are equal.
		if (color == null || otherColor == null) {
			compareResult = color == otherColor ? 0 : (color == null ? -1 : 1);
		} else if (color.equals(otherColor) || brightnessRank(color) == brightnessRank(otherColor)) {
			compareResult = 0;
		} else if (isBrighter(color, otherColor)) {
			compareResult = 1;
		}

		return compareResult;
	}
	
	private boolean isBrighter(Color color, Color otherColor) {
		boolean isBrighter = false;
		
		// compare the fixed ranks of both colors
		int firstVal = brightnessRank(color);
		int otherVal = brightnessRank(otherColor);
		
		if (firstVal > otherVal) {
			isBrighter = true;
		}
		
		return isBrighter;
	}
	
	/**
	 * Any RGB not matched below keeps rank 0, the same as LIGHT_GREY, so such colors tie with it.
	 */
	private int brightnessRank(Color color) {
		int val = 0;
		
		if (color.getRGB().equals(Palette.BRIGHT_RED)) {
			val = 100;
		} else if (color.getRGB().equals(Palette.MAGENTA)) {
			val = 90;
		} else if (color.getRGB().equals(Palette.PINK)) {
			val = 80;
		} else if (color.getRGB().equals(Palette.ORANGE)) {
			val = 70;
		} else if (color.getRGB().equals(Palette.YELLOW)) {
			val = 60;
		} else if (color.getRGB().equals(Palette.BLUE)) {
			val = 50;
		} else if (color.getRGB().equals(Palette.CYAN)) {
			val = 40;
		} else if (color.getRGB().equals(Palette.LIME)) {
			val = 30;
		} else if (color.getRGB().equals(Palette.WHITE)) {
			val = 20;
		} else if (color.getRGB().equals(Palette.LIGHT_GREY)) {
			val = 0;
		}
		
		return val;
	}

	public boolean isSorterProperty(Object element, String property) {
		return true;
	}
	
	public boolean isAscending() {
		return ascending;
	}
	
	public void toggleDirection() {
		if (isAscending()) {
			ascending = false;
		} else {
			ascending = true;
		}
	}

	/**
	 * isReversed reports the ascending flag itself.
	 */
	public boolean isReversed() {
		return isAscending();
	}

	public void toggle() {
		toggleDirection();
	}
}
