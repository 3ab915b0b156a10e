/*
 * Builds and manages the CheckboxTreeViewer behind the export content page. createViewer loads
 * thoughts into a sorted, fully expanded tree and wires the double-click toggle and the
 * check-subtree context menu. selectAll, deselectAll and hasCheckedItems walk the SWT TreeItems
 * recursively. getCheckedIds asks the viewer for its checked elements instead.
 */
package com.lormebex.ui.exportwizard;

import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.navigator.sorter.TagNameSorter;
import com.lormebex.ui.navigator.viewers.AbstractNavigatorViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Checkbox tree of thoughts for choosing what to export.
 */
public class ThoughtTreePanel extends AbstractNavigatorViewer {
    private final Composite parent;

    /**
     * The owning page; CheckSubtreeAction reaches it through this field to update completion.
     */
    final ExportContentWizardPage page;

    Action checkSubtreeAction;

    CheckboxTreeViewer viewer;

    public ThoughtTreePanel(Composite parent, ExportContentWizardPage selectionPage) {
        this.parent = parent;
        this.page = selectionPage;
    }

    @Override
    public TreeViewer createViewer() {
        viewer = new CheckboxTreeViewer(parent, SWT.NONE);
        GridData data = createGridData();
        viewer.getTree().setLayoutData(data);
        // Hash lookup requires the tree elements to implement equals and hashCode consistently.
        viewer.setUseHashlookup(true);
        viewer.setContentProvider(new TreeContentProvider());
        viewer.setLabelProvider(new ThoughtLabelProvider());
        TagNameSorter sorter = new TagNameSorter();
        viewer.setSorter(sorter);
        viewer.setInput(loadAll((ThoughtNode) null));
        // Expanding everything creates a TreeItem for every node, which the recursive TreeItem
        // walks below depend on to reach nested thoughts.
        viewer.expandAll();
        viewer.addDoubleClickListener(new ThoughtTreeDoubleClickListener(this));
        MenuManager menuManager = new MenuManager("#PopupMenu");
        // Empties the menu before each showing, so the menu listener must add its action every
        // time.
        menuManager.setRemoveAllWhenShown(true);
        menuManager.addMenuListener(new ThoughtTreeMenuListener(this));
        Menu menu = menuManager.createContextMenu(viewer.getTree());
        menu.setData(checkSubtreeAction);
        viewer.getTree().setMenu(menu);
        return viewer;
    }

    @Override
    public void refresh() {
        if (viewer != null) {
            // Reloads only THOUGHT-type entries and does not re-expand the tree afterwards.
            Object root = loadByType(ThoughtType.THOUGHT, null);
            viewer.setInput(root);
            viewer.refresh();
        }
    }

    public TreeViewer getViewer() {
        return viewer;
    }

    public void selectAll() {
        if (viewer != null) {
            TreeItem[] items = viewer.getTree().getItems();
            setItemsChecked(items, true);
        }
    }

    /**
     * Depth-first: sets each item, then recurses into its children. SWT sends no check events for
     * these programmatic changes, which is why the button listeners call updateCompletion
     * themselves.
     */
    private void setItemsChecked(TreeItem[] items, boolean on) {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                items[i].setChecked(on);
                if (items[i].getItems() != null && items[i].getItems().length > 0) {
                    setItemsChecked(items[i].getItems(), on);
                }
            }
        }
    }

    public void deselectAll() {
        if (viewer != null) {
            TreeItem[] items = viewer.getTree().getItems();
            setItemsChecked(items, false);
        }
    }

    public boolean hasCheckedItems() {
        if (viewer != null) {
            TreeItem[] items = viewer.getTree().getItems();
            return anyItemChecked(items);
        } else {
            return false;
        }
    }

    /**
     * Stops at the first checked item found depth-first; a null or empty array gives false.
     */
    private boolean anyItemChecked(TreeItem[] items) {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].getChecked()) {
                    return true;
                }
                if (items[i].getItems() != null && items[i].getItems().length > 0) {
                    if (anyItemChecked(items[i].getItems())) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Reads the viewer's checked elements rather than TreeItems, boxes each ThoughtNode id as a
     * Long and skips elements of any other type.
     */
    public List getCheckedIds() {
        List idList = new ArrayList();
        if (viewer != null) {
            Object[] checkedItems = viewer.getCheckedElements();
            for (int i = 0; i < checkedItems.length; i++) {
                if (checkedItems[i] instanceof ThoughtNode) {
                    idList.add(Long.valueOf(((ThoughtNode) checkedItems[i]).getThoughtId()));
                }
            }
            return idList;
        } else {
            return idList;
        }
    }
}
