/*
 * Small stand-in for the Nebula Gallery widget, written for LormeBex because the library cannot be had.
 * It offers only the member LormeBex calls: the (Gallery) constructor, for DragSource.setDragSourceEffect.
 * The drag image is a copy of the image of the first selected item, at most 64 pixels on its longer side.
 */
package org.eclipse.nebula.widgets.gallery;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DragSourceEffect;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

public class GalleryDragSourceEffect extends DragSourceEffect {

    private static final int MAX_SIZE = 64;

    private final Gallery gallery;
    private Image dragImage;

    public GalleryDragSourceEffect(Gallery gallery) {
        super(gallery);
        this.gallery = gallery;
    }

    @Override
    public void dragStart(DragSourceEvent event) {
        disposeImage();
        GalleryItem[] selection = gallery.getSelection();
        Image image = selection.length > 0 ? selection[0].getImage() : null;
        if (image == null || image.isDisposed()) {
            return;
        }
        Rectangle size = image.getBounds();
        double scale = Math.min(1.0, MAX_SIZE / (double) Math.max(size.width, size.height));
        int w = Math.max(1, (int) Math.round(size.width * scale));
        int h = Math.max(1, (int) Math.round(size.height * scale));
        dragImage = new Image(gallery.getDisplay(), w, h);
        GC gc = new GC(dragImage);
        gc.setInterpolation(SWT.HIGH);
        gc.drawImage(image, 0, 0, size.width, size.height, 0, 0, w, h);
        gc.dispose();
        event.image = dragImage;
        event.offsetX = w / 2;
        event.offsetY = h / 2;
    }

    @Override
    public void dragFinished(DragSourceEvent event) {
        disposeImage();
    }

    private void disposeImage() {
        if (dragImage != null && !dragImage.isDisposed()) {
            dragImage.dispose();
        }
        dragImage = null;
    }
}
