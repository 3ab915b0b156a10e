/*
 * Small stand-in for the Nebula Gallery widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex calls: the no-argument constructor, setMinMargin, setItemWidth,
 * setItemHeight, setItemSize, getItemWidth, getItemHeight, setAutoMargin and setAlwaysExpanded.
 * Holds the grid settings and lays the items out: no group header is drawn, each shown group starts on a
 * new row, items are itemWidth x itemHeight cells at least minMargin apart; with auto margin the spare
 * width of a row is shared out between the columns.
 */
package org.eclipse.nebula.widgets.gallery;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Rectangle;

public class NoGroupRenderer {

    private int minMargin = 2;
    private int itemWidth = 80;
    private int itemHeight = 80;
    private boolean autoMargin;
    private boolean alwaysExpanded;

    public NoGroupRenderer() {
    }

    public void setMinMargin(int margin) {
        minMargin = Math.max(0, margin);
    }

    public void setItemWidth(int width) {
        itemWidth = Math.max(1, width);
    }

    public void setItemHeight(int height) {
        itemHeight = Math.max(1, height);
    }

    public void setItemSize(int width, int height) {
        setItemWidth(width);
        setItemHeight(height);
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setAutoMargin(boolean autoMargin) {
        this.autoMargin = autoMargin;
    }

    /** Shows the items of collapsed groups too. */
    public void setAlwaysExpanded(boolean alwaysExpanded) {
        this.alwaysExpanded = alwaysExpanded;
    }

    /**
     * Puts the cell of every shown item of {@code groups} into {@code cells} (in display order) for a
     * client area {@code width} pixels wide; returns the height of the content.
     */
    int layout(int width, List<GalleryItem> groups, Map<GalleryItem, Rectangle> cells) {
        int columns = Math.max(1, (width - minMargin) / (itemWidth + minMargin));
        int gap = minMargin;
        if (autoMargin) {
            gap = Math.max(minMargin, (width - columns * itemWidth) / (columns + 1));
        }
        int y = minMargin;
        for (GalleryItem group : groups) {
            if (!alwaysExpanded && !group.expanded) {
                continue;
            }
            List<GalleryItem> items = group.children;
            for (int i = 0; i < items.size(); i++) {
                int x = gap + (i % columns) * (itemWidth + gap);
                cells.put(items.get(i), new Rectangle(x, y + (i / columns) * (itemHeight + minMargin),
                        itemWidth, itemHeight));
            }
            y += (items.size() + columns - 1) / columns * (itemHeight + minMargin);
        }
        return y;
    }
}
