/*
 * Small stand-in for the Nebula Gallery widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex calls: the no-argument constructor and setSelectionBackgroundColor.
 * Paints one item into its cell: a rounded selection background, the image scaled down (never up) to fit
 * above the caption, and the caption centred and shortened with "..." when too wide.
 */
package org.eclipse.nebula.widgets.gallery;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class DefaultGalleryItemRenderer {

    private static final int PADDING = 3;

    private Color selectionBackground;

    public DefaultGalleryItemRenderer() {
    }

    /** Background of selected items; the colour belongs to the caller. */
    public void setSelectionBackgroundColor(Color color) {
        selectionBackground = color;
    }

    void draw(GC gc, GalleryItem item, Rectangle cell, boolean selected) {
        Display display = item.getDisplay();
        Color foreground = display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
        if (selected) {
            Color background = selectionBackground != null && !selectionBackground.isDisposed()
                    ? selectionBackground : display.getSystemColor(SWT.COLOR_LIST_SELECTION);
            gc.setBackground(background);
            gc.fillRoundRectangle(cell.x, cell.y, cell.width, cell.height, 8, 8);
            RGB rgb = background.getRGB();
            boolean dark = rgb.red * 299 + rgb.green * 587 + rgb.blue * 114 < 128_000;
            foreground = display.getSystemColor(dark ? SWT.COLOR_WHITE : SWT.COLOR_BLACK);
        }
        String text = item.getText();
        int textHeight = text.isEmpty() ? 0 : gc.getFontMetrics().getHeight() + PADDING;
        int room = cell.width - 2 * PADDING;
        int imageRoom = cell.height - textHeight - 2 * PADDING;
        Image image = item.getImage();
        if (image != null && !image.isDisposed() && room > 0 && imageRoom > 0) {
            Rectangle size = image.getBounds();
            double scale = Math.min(1.0, Math.min(room / (double) size.width, imageRoom / (double) size.height));
            int w = Math.max(1, (int) Math.round(size.width * scale));
            int h = Math.max(1, (int) Math.round(size.height * scale));
            gc.setInterpolation(SWT.HIGH);
            gc.drawImage(image, 0, 0, size.width, size.height,
                    cell.x + (cell.width - w) / 2, cell.y + PADDING + (imageRoom - h) / 2, w, h);
        }
        if (textHeight > 0 && room > 0) {
            String shown = shorten(gc, text, room);
            int width = gc.textExtent(shown).x;
            gc.setForeground(foreground);
            gc.drawText(shown, cell.x + (cell.width - width) / 2, cell.y + cell.height - textHeight, true);
        }
    }

    private static String shorten(GC gc, String text, int width) {
        if (gc.textExtent(text).x <= width) {
            return text;
        }
        for (int end = text.length() - 1; end > 0; end--) {
            String shorter = text.substring(0, end) + "...";
            if (gc.textExtent(shorter).x <= width) {
                return shorter;
            }
        }
        return "...";
    }
}
