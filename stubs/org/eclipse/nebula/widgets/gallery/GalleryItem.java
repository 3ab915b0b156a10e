/*
 * Small stand-in for the Nebula Gallery widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex calls: the (Gallery, int) constructor for a group, the
 * (GalleryItem, int) constructor for an item of a group, setExpanded and the inherited Item members
 * (setText, getText, setImage, setData, getData, dispose).
 * Disposing a group disposes its items; a disposed item leaves the gallery and its selection.
 */
package org.eclipse.nebula.widgets.gallery;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Item;

public class GalleryItem extends Item {

    final Gallery gallery;
    final List<GalleryItem> children = new ArrayList<>();
    private final GalleryItem parentItem;
    boolean expanded;

    /** A group (top-level item) of the gallery. */
    public GalleryItem(Gallery parent, int style) {
        super(parent, style);
        gallery = parent;
        parentItem = null;
        addListener(SWT.Dispose, e -> released());
        parent.addGroup(this);
    }

    /** An item shown in the grid, inside the group {@code parent}. */
    public GalleryItem(GalleryItem parent, int style) {
        super(parent, style);
        gallery = parent.gallery;
        parentItem = parent;
        addListener(SWT.Dispose, e -> released());
        parent.children.add(this);
        gallery.changed();
    }

    /** Whether the items of this group are shown (the renderer may show them always). */
    public void setExpanded(boolean expanded) {
        checkWidget();
        this.expanded = expanded;
        gallery.changed();
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        gallery.changed();
    }

    @Override
    public void setImage(Image image) {
        super.setImage(image);
        gallery.changed();
    }

    private void released() {
        for (GalleryItem child : new ArrayList<>(children)) {
            child.dispose();
        }
        if (parentItem != null) {
            parentItem.children.remove(this);
        }
        gallery.itemReleased(this);
    }

    @Override
    protected void checkSubclass() {
    }
}
