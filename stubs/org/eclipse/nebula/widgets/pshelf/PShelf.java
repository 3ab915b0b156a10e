/*
 * Small stand-in for the Nebula PShelf widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex calls: the (Composite, int) constructor, setRenderer,
 * addSelectionListener, getSelection, setSelection and the inherited redraw.
 * A vertical accordion: the headers of the items up to the selected one sit at the top, the others at
 * the bottom, and the body of the selected item fills the space between them.
 */
package org.eclipse.nebula.widgets.pshelf;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TypedListener;

public class PShelf extends Canvas {

    private final List<PShelfItem> items = new ArrayList<>();
    private RedmondShelfRenderer renderer = new RedmondShelfRenderer();
    private PShelfItem selection;
    private PShelfItem hover;
    private int headerHeight;
    private boolean disposing;

    /** @param style SWT.SIMPLE (64) in LormeBex; only SWT.BORDER is passed on to the control. */
    public PShelf(Composite parent, int style) {
        super(parent, SWT.DOUBLE_BUFFERED | (style & SWT.BORDER));
        addListener(SWT.Paint, this::paint);
        addListener(SWT.Resize, e -> relayout());
        addListener(SWT.MouseMove, e -> setHover(itemAt(e.y)));
        addListener(SWT.MouseExit, e -> setHover(null));
        addListener(SWT.MouseDown, this::mouseDown);
        addListener(SWT.Dispose, e -> {
            disposing = true;
            for (PShelfItem item : new ArrayList<>(items)) {
                item.dispose();
            }
        });
        headerHeight = computeHeaderHeight();
    }

    public void setRenderer(RedmondShelfRenderer renderer) {
        checkWidget();
        if (renderer == null) {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }
        this.renderer = renderer;
        itemChanged();
    }

    /** Listeners get an event whose source and widget are this shelf, after the selection changed. */
    public void addSelectionListener(SelectionListener listener) {
        checkWidget();
        if (listener == null) {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }
        addListener(SWT.Selection, new TypedListener(listener));
    }

    public PShelfItem getSelection() {
        checkWidget();
        return selection;
    }

    /** Expands {@code item}; no selection event is sent. */
    public void setSelection(PShelfItem item) {
        checkWidget();
        if (item == null) {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }
        if (item.isDisposed() || !items.contains(item)) {
            SWT.error(SWT.ERROR_INVALID_ARGUMENT);
        }
        selection = item;
        relayout();
    }

    void addItem(PShelfItem item) {
        items.add(item);
        if (selection == null) {
            selection = item;
        }
        itemChanged();
    }

    void removeItem(PShelfItem item) {
        int index = items.indexOf(item);
        if (index < 0) {
            return;
        }
        items.remove(index);
        if (hover == item) {
            hover = null;
        }
        if (disposing || isDisposed()) {
            return;
        }
        if (selection == item) {
            selection = items.isEmpty() ? null : items.get(Math.min(index, items.size() - 1));
            relayout();
            if (selection != null) {
                fireSelection();
            }
        } else {
            relayout();
        }
    }

    /** Text or image of an item changed: the header height may differ. */
    void itemChanged() {
        if (isDisposed()) {
            return;
        }
        headerHeight = computeHeaderHeight();
        relayout();
    }

    private int computeHeaderHeight() {
        int imageHeight = 0;
        for (PShelfItem item : items) {
            Image image = item.getImage();
            if (image != null && !image.isDisposed()) {
                imageHeight = Math.max(imageHeight, image.getBounds().height);
            }
        }
        GC gc = new GC(this);
        try {
            return renderer.headerHeight(gc, imageHeight);
        } finally {
            gc.dispose();
        }
    }

    /** Header bounds of item {@code index}: items up to the selection at the top, the rest at the bottom. */
    private Rectangle headerBounds(int index) {
        Rectangle area = getClientArea();
        int selected = items.indexOf(selection);
        int y = index <= selected
                ? area.y + index * headerHeight
                : area.y + area.height - (items.size() - index) * headerHeight;
        return new Rectangle(area.x, y, area.width, headerHeight);
    }

    private void relayout() {
        if (isDisposed()) {
            return;
        }
        Rectangle area = getClientArea();
        int selected = items.indexOf(selection);
        int top = area.y + (selected + 1) * headerHeight;
        int height = Math.max(0, area.height - items.size() * headerHeight);
        for (PShelfItem item : items) {
            Composite body = item.getBody();
            if (item == selection) {
                body.setBounds(area.x, top, area.width, height);
                body.setVisible(true);
                body.layout(true, true);
            } else {
                body.setVisible(false);
            }
        }
        redraw();
    }

    private PShelfItem itemAt(int y) {
        for (int i = 0; i < items.size(); i++) {
            Rectangle bounds = headerBounds(i);
            if (y >= bounds.y && y < bounds.y + bounds.height) {
                return items.get(i);
            }
        }
        return null;
    }

    private void setHover(PShelfItem item) {
        if (item != hover) {
            hover = item;
            setCursor(item == null ? null : getDisplay().getSystemCursor(SWT.CURSOR_HAND));
            redraw();
        }
    }

    private void mouseDown(Event e) {
        if (e.button != 1) {
            return;
        }
        PShelfItem item = itemAt(e.y);
        if (item != null) {
            if (item != selection) {
                selection = item;
                relayout();
                setHover(itemAt(e.y));
            }
            fireSelection();
        }
    }

    private void fireSelection() {
        Event event = new Event();
        event.item = selection;
        notifyListeners(SWT.Selection, event);
    }

    private void paint(Event e) {
        for (int i = 0; i < items.size(); i++) {
            PShelfItem item = items.get(i);
            renderer.paint(e.gc, headerBounds(i), item, item == selection, item == hover);
        }
    }
}
