/*
 * Small stand-in for the Nebula PShelf widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex calls: the no-argument constructor and the colour setters.
 * The renderer holds the header colours and paints one header; the colours belong to the caller.
 */
package org.eclipse.nebula.widgets.pshelf;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Unlike the Nebula class, which extends AbstractRenderer and paints through its computeSize and
 * paint(GC, Object) methods, this stub extends nothing and offers headerHeight and a five-argument
 * paint instead.
 */
public class RedmondShelfRenderer {

    static final int PADDING = 4;

    private Color gradient1;
    private Color gradient2;
    private Color selectedGradient1;
    private Color selectedGradient2;
    private Color hoverGradient1;
    private Color hoverGradient2;
    private Color foreground;
    private Color selectedForeground;
    private Color lineColor;

    public RedmondShelfRenderer() {
    }

    public void setGradient1(Color color) {
        gradient1 = color;
    }

    public void setGradient2(Color color) {
        gradient2 = color;
    }

    public void setSelectedGradient1(Color color) {
        selectedGradient1 = color;
    }

    public void setSelectedGradient2(Color color) {
        selectedGradient2 = color;
    }

    public void setHoverGradient1(Color color) {
        hoverGradient1 = color;
    }

    public void setHoverGradient2(Color color) {
        hoverGradient2 = color;
    }

    public void setForeground(Color color) {
        foreground = color;
    }

    public void setSelectedForeground(Color color) {
        selectedForeground = color;
    }

    public void setLineColor(Color color) {
        lineColor = color;
    }

    /** Height of one header for the given font metrics and the tallest item image. */
    int headerHeight(GC gc, int imageHeight) {
        return Math.max(gc.getFontMetrics().getHeight(), imageHeight) + 2 * PADDING;
    }

    /** Paints the header of {@code item} into {@code bounds}. */
    void paint(GC gc, Rectangle bounds, PShelfItem item, boolean selected, boolean hover) {
        Display display = item.getDisplay();
        Color top;
        Color bottom;
        if (hover) {
            top = or(hoverGradient1, display, SWT.COLOR_LIST_SELECTION);
            bottom = or(hoverGradient2, display, SWT.COLOR_WIDGET_LIGHT_SHADOW);
        } else if (selected) {
            top = or(selectedGradient1, display, SWT.COLOR_WIDGET_NORMAL_SHADOW);
            bottom = or(selectedGradient2, display, SWT.COLOR_WIDGET_BACKGROUND);
        } else {
            top = or(gradient1, display, SWT.COLOR_WIDGET_LIGHT_SHADOW);
            bottom = or(gradient2, display, SWT.COLOR_WIDGET_NORMAL_SHADOW);
        }
        gc.setForeground(top);
        gc.setBackground(bottom);
        gc.fillGradientRectangle(bounds.x, bounds.y, bounds.width, bounds.height, true);

        gc.setForeground(or(lineColor, display, SWT.COLOR_WIDGET_DARK_SHADOW));
        int bottomY = bounds.y + bounds.height - 1;
        gc.drawLine(bounds.x, bottomY, bounds.x + bounds.width - 1, bottomY);
        if (bounds.y > 0) {
            gc.drawLine(bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y);
        }

        int x = bounds.x + PADDING;
        Image image = item.getImage();
        if (image != null && !image.isDisposed()) {
            Rectangle size = image.getBounds();
            gc.drawImage(image, x, bounds.y + (bounds.height - size.height) / 2);
            x += size.width + PADDING;
        }
        String text = item.getText();
        if (!text.isEmpty()) {
            Color fg = selected ? or(selectedForeground, display, SWT.COLOR_WIDGET_FOREGROUND)
                    : or(foreground, display, SWT.COLOR_WIDGET_FOREGROUND);
            gc.setForeground(fg);
            Point extent = gc.textExtent(text, SWT.DRAW_TRANSPARENT);
            gc.drawText(text, x, bounds.y + (bounds.height - extent.y) / 2, SWT.DRAW_TRANSPARENT);
        }
    }

    private static Color or(Color color, Display display, int systemColor) {
        return color != null && !color.isDisposed() ? color : display.getSystemColor(systemColor);
    }
}
