/*
 * Small stand-in for the Nebula PShelf widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex calls: the (PShelf, int) constructor, getBody() and the
 * inherited Item members (setText, setImage, setData, getData, dispose).
 * Each item owns one body Composite, a child of the shelf, shown while the item is selected.
 */
package org.eclipse.nebula.widgets.pshelf;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;

public class PShelfItem extends Item {

    private final PShelf parent;
    private final Composite body;

    public PShelfItem(PShelf parent, int style) {
        super(parent, style);
        this.parent = parent;
        body = new Composite(parent, SWT.NONE);
        body.setVisible(false);
        addListener(SWT.Dispose, e -> {
            parent.removeItem(this);
            if (!body.isDisposed()) {
                body.dispose();
            }
        });
        parent.addItem(this);
    }

    /** The Composite the caller fills; it is sized to the free space while the item is selected. */
    public Composite getBody() {
        checkWidget();
        return body;
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        parent.itemChanged();
    }

    @Override
    public void setImage(Image image) {
        super.setImage(image);
        parent.itemChanged();
    }

    @Override
    protected void checkSubclass() {
    }
}
