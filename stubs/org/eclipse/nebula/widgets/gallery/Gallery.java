/*
 * Small stand-in for the Nebula Gallery widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex calls: the (Composite, int) constructor, setGroupRenderer,
 * setItemRenderer, getSelection, remove, removeAll and the inherited Control members (setLayoutData,
 * setSize, setDragDetect, setMenu, addMouseListener, addKeyListener, update, getShell, dispose).
 * A grid of the items of all groups, laid out by the group renderer and painted by the item renderer,
 * with a vertical scroll bar. Mouse-down selects (Ctrl toggles and Shift extends with SWT.MULTI; the
 * right button selects the item under the menu), so mouseDoubleClick listeners see the new selection.
 * Each selection change sends SWT.Selection, a double-click SWT.DefaultSelection (event.item = the item).
 * SWT.VIRTUAL is accepted and ignored: the items are created by the caller.
 */
package org.eclipse.nebula.widgets.gallery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

public class Gallery extends Canvas {

    private final boolean multi;
    private final List<GalleryItem> groups = new ArrayList<>();
    private final List<GalleryItem> selection = new ArrayList<>();
    private final Map<GalleryItem, Rectangle> cells = new LinkedHashMap<>();
    private NoGroupRenderer groupRenderer = new NoGroupRenderer();
    private DefaultGalleryItemRenderer itemRenderer = new DefaultGalleryItemRenderer();
    private GalleryItem anchor;
    private GalleryItem pendingSingle;
    private int contentHeight;
    private int top;
    private boolean disposing;

    /** @param style SWT.V_SCROLL, SWT.MULTI, SWT.BORDER are used; SWT.VIRTUAL is ignored. */
    public Gallery(Composite parent, int style) {
        super(parent, (style & (SWT.V_SCROLL | SWT.BORDER)) | SWT.DOUBLE_BUFFERED);
        multi = (style & SWT.MULTI) != 0;
        setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        addListener(SWT.Paint, this::paint);
        addListener(SWT.Resize, e -> changed());
        addListener(SWT.MouseDown, this::mouseDown);
        addListener(SWT.MouseUp, e -> {
            if (pendingSingle != null && !pendingSingle.isDisposed()) {
                select(List.of(pendingSingle), pendingSingle);
            }
            pendingSingle = null;
        });
        addListener(SWT.DragDetect, e -> pendingSingle = null);
        addListener(SWT.MouseDoubleClick, e -> {
            GalleryItem item = itemAt(e.x, e.y);
            if (e.button == 1 && item != null) {
                Event event = new Event();
                event.item = item;
                notifyListeners(SWT.DefaultSelection, event);
            }
        });
        ScrollBar bar = getVerticalBar();
        if (bar != null) {
            bar.addListener(SWT.Selection, e -> {
                top = bar.getSelection();
                redraw();
            });
        }
        addListener(SWT.Dispose, e -> {
            disposing = true;
            removeAll();
        });
    }

    /** Sets the layout settings; setting the same renderer again lays the items out anew. */
    public void setGroupRenderer(NoGroupRenderer renderer) {
        checkWidget();
        groupRenderer = renderer != null ? renderer : new NoGroupRenderer();
        changed();
    }

    public void setItemRenderer(DefaultGalleryItemRenderer renderer) {
        checkWidget();
        itemRenderer = renderer != null ? renderer : new DefaultGalleryItemRenderer();
        redraw();
    }

    /** The selected items in display order (an empty array if none). */
    public GalleryItem[] getSelection() {
        checkWidget();
        List<GalleryItem> result = new ArrayList<>();
        for (GalleryItem item : cells.keySet()) {
            if (selection.contains(item)) {
                result.add(item);
            }
        }
        for (GalleryItem item : selection) {
            if (!result.contains(item)) {
                result.add(item);
            }
        }
        return result.toArray(new GalleryItem[0]);
    }

    /** Disposes {@code item} (a group with its items, or one item). */
    public void remove(GalleryItem item) {
        checkWidget();
        if (item == null) {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }
        if (item.gallery != this) {
            SWT.error(SWT.ERROR_INVALID_ARGUMENT);
        }
        item.dispose();
    }

    /** Disposes all groups and items. */
    public void removeAll() {
        for (GalleryItem group : new ArrayList<>(groups)) {
            group.dispose();
        }
    }

    void addGroup(GalleryItem group) {
        groups.add(group);
        changed();
    }

    void itemReleased(GalleryItem item) {
        groups.remove(item);
        boolean wasSelected = selection.remove(item);
        if (anchor == item) {
            anchor = null;
        }
        if (pendingSingle == item) {
            pendingSingle = null;
        }
        if (!disposing && !isDisposed()) {
            changed();
            if (wasSelected) {
                fireSelection(null);
            }
        }
    }

    /** Items, sizes or renderer settings changed: lay out again, fix the scroll bar and repaint. */
    void changed() {
        if (isDisposed() || disposing) {
            return;
        }
        Rectangle area = getClientArea();
        cells.clear();
        contentHeight = groupRenderer.layout(area.width, groups, cells);
        top = Math.max(0, Math.min(top, contentHeight - area.height));
        ScrollBar bar = getVerticalBar();
        if (bar != null) {
            bar.setValues(top, 0, Math.max(contentHeight, area.height), Math.max(1, area.height),
                    Math.max(1, groupRenderer.getItemHeight() / 2), Math.max(1, area.height));
            bar.setEnabled(contentHeight > area.height);
        }
        redraw();
    }

    private GalleryItem itemAt(int x, int y) {
        for (Map.Entry<GalleryItem, Rectangle> entry : cells.entrySet()) {
            if (entry.getValue().contains(x, y + top)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private void mouseDown(Event e) {
        setFocus();
        pendingSingle = null;
        GalleryItem item = itemAt(e.x, e.y);
        boolean toggle = multi && (e.stateMask & SWT.MOD1) != 0;
        boolean extend = multi && (e.stateMask & SWT.SHIFT) != 0;
        if (e.button != 1) {
            if (e.button == 3 && item != null && !selection.contains(item)) {
                select(List.of(item), item);
            }
            return;
        }
        if (item == null) {
            if (!toggle && !extend && !selection.isEmpty()) {
                select(List.of(), null);
            }
        } else if (toggle) {
            List<GalleryItem> next = new ArrayList<>(selection);
            if (!next.remove(item)) {
                next.add(item);
            }
            anchor = item;
            select(next, item);
        } else if (extend && anchor != null && cells.containsKey(anchor)) {
            List<GalleryItem> order = new ArrayList<>(cells.keySet());
            int from = order.indexOf(anchor);
            int to = order.indexOf(item);
            select(order.subList(Math.min(from, to), Math.max(from, to) + 1), item);
        } else if (selection.contains(item) && selection.size() > 1) {
            // keep a multiple selection for a drag; a plain click narrows it on mouse-up
            pendingSingle = item;
            anchor = item;
        } else {
            anchor = item;
            select(List.of(item), item);
        }
    }

    private void select(List<GalleryItem> items, GalleryItem item) {
        if (selection.equals(items)) {
            return;
        }
        selection.clear();
        selection.addAll(items);
        redraw();
        fireSelection(item);
    }

    private void fireSelection(GalleryItem item) {
        Event event = new Event();
        event.item = item;
        notifyListeners(SWT.Selection, event);
    }

    private void paint(Event e) {
        Rectangle clip = new Rectangle(e.x, e.y + top, e.width, e.height);
        for (Map.Entry<GalleryItem, Rectangle> entry : cells.entrySet()) {
            Rectangle cell = entry.getValue();
            if (cell.intersects(clip)) {
                Rectangle shown = new Rectangle(cell.x, cell.y - top, cell.width, cell.height);
                itemRenderer.draw(e.gc, entry.getKey(), shown, selection.contains(entry.getKey()));
            }
        }
    }
}
