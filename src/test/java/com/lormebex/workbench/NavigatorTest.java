/*
 * Drives the All thoughts and Tagged panes of the ThoughtsNavigator view. It saves thoughts
 * through helpers shared with ThoughtCommandsTest, runs the view's commands by id, and reads the
 * results back from the SWT tree items or from stored settings. Each test gives its thoughts their
 * own title prefix, so titles(), filtered() and tagTitles() pick out only that test's rows among
 * whatever else the tree holds. Actions that have no command (the sort drop-down, the search
 * field, the filter menu, drag and drop) are imitated by sending SWT events. Where widgets keep
 * their parts private, such as PShelf items, the drop-down's menu and SWT's drop event, the test
 * reaches them through reflection.
 */
package com.lormebex.workbench;

import static com.lormebex.workbench.ThoughtCommandsTest.byTitle;
import static com.lormebex.workbench.ThoughtCommandsTest.execute;
import static com.lormebex.workbench.ThoughtCommandsTest.link;
import static com.lormebex.workbench.ThoughtCommandsTest.node;
import static com.lormebex.workbench.ThoughtCommandsTest.navigator;
import static com.lormebex.workbench.ThoughtCommandsTest.refresh;
import static com.lormebex.workbench.ThoughtCommandsTest.save;
import static com.lormebex.workbench.ThoughtCommandsTest.spin;
import static com.lormebex.workbench.Widgets.find;
import static com.lormebex.workbench.Widgets.whenOpen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormebex.Messages;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.sorter.NameSorter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * Navigator (B4-B10): sorting of All thoughts from the tab's drop-down with the order stored for the next
 * start, free hand refused to the unlicensed user, and the quick search.
 */
class NavigatorTest {

    @Test
    void sortByNameFromTheDropDownIsStoredAndReverseTurnsIt() throws Exception {
        save("nav b", ThoughtType.THOUGHT);
        save("nav a", ThoughtType.THOUGHT);
        save("nav c", ThoughtType.THOUGHT);
        refresh();
        // sortMenuItem opens the sort drop-down and returns its name item. Firing Selection on
        // that item applies the sort; the saves above use the order b, a, c so the sort has to
        // reorder them.
        sortMenuItem(com.lormebex.Messages.NavigationThoughtViewer_1).notifyListeners(SWT.Selection, new Event());
        spin();
        assertEquals(List.of("nav a", "nav b", "nav c"), titles("nav "));
        // The order is stored in the settings at once, and loadSorter is expected to rebuild a
        // NameSorter from it.
        assertEquals(String.valueOf(8), DaoProvider.getSettingDao().getSetting("last-thought-sorting-order"));
        assertTrue(navigator().getAllPane().loadSorter() instanceof NameSorter, "restored at the next start");

        // Reverse turns the name order a b c into c b a.
        execute("com.lormebex.ui.commands.ReverseSorterCommand", null);
        assertEquals(List.of("nav c", "nav b", "nav a"), titles("nav "));
    }

    @Test
    void theChosenSortOrderStaysAfterASearchAFilterAndTheirClearing() throws Exception {
        save("keep b", ThoughtType.THOUGHT);
        save("keep a", ThoughtType.THOUGHT);
        save("keep c", ThoughtType.THOUGHT);
        refresh();
        // Name followed by Reverse gives c b a. The checks below make sure that a search, an
        // emptied search and two filter choices keep that order.
        execute("com.lormebex.ui.commands.SortByNameThoughtViewerCommand", null);
        execute("com.lormebex.ui.commands.ReverseSorterCommand", null);
        search("keep");
        assertEquals(List.of("keep c", "keep b", "keep a"), titles("keep "));
        search("");
        Text field = find(navigator().getAllViewer().getControl().getParent(), Text.class).get(0);
        // In the filter test, AbstractViewer_11 leaves only tasks and AbstractViewer_19 shows all
        // three kinds, so this filters and then clears the filter.
        filter(field, Messages.AbstractViewer_11);
        filter(field, Messages.AbstractViewer_19);
        assertEquals(List.of("keep c", "keep b", "keep a"), titles("keep "));
    }

    @Test
    void projectTaskAndEventTabsAreShownWhenSuchThoughtsExist() throws Exception {
        save("tab project", ThoughtType.PROJECT);
        save("tab task", ThoughtType.TASK);
        save("tab event", ThoughtType.EVENT);
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        // The view is closed and reopened so its shelf is built again after the project, task and
        // event have been saved.
        page.hideView(navigator());
        page.showView(ThoughtsNavigator.VIEW_ID);
        spin();
        Control body = navigator().getAllViewer().getControl();
        // Walks up from the All tree until the parent is the PShelf. That shelf's items list is
        // private, so it is read through reflection.
        while (!(body.getParent() instanceof PShelf)) {
            body = body.getParent();
        }
        java.lang.reflect.Field items = PShelf.class.getDeclaredField("items");
        items.setAccessible(true);
        List<String> tabs = new ArrayList<String>();
        for (Object item : (List<?>) items.get(body.getParent())) {
            tabs.add(((PShelfItem) item).getText());
            // This checks the item just added. Inside the Projects tab, the first tree must list
            // the saved project at its top level.
            if (tabs.get(tabs.size() - 1).equals("Projects")) {
                List<String> titles = new ArrayList<String>();
                for (TreeItem node : find(((PShelfItem) item).getBody(), Tree.class).get(0).getItems()) {
                    titles.add(node.getText());
                }
                assertTrue(titles.contains("tab project"), titles.toString());
            }
        }
        assertTrue(tabs.containsAll(List.of("Projects", "Tasks", "Events")), tabs.toString());
    }

    @Test
    void freeHandSortIsRefusedToTheUnlicensedUser() throws Exception {
        // A one-element array lets the lambda set the flag, since a local variable captured by a
        // lambda must be effectively final.
        final boolean[] sorry = new boolean[1];
        whenOpen(SorryDialog.class, dialog -> {
            sorry[0] = true;
            dialog.close();
        });
        execute("com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand", null);
        assertTrue(sorry[0]);
    }

    @Test
    void quickSearchShowsTheHitsAndWildcardTextIsNotSearched() {
        save("search zebra", ThoughtType.THOUGHT);
        save("search lion", ThoughtType.THOUGHT);
        refresh();
        // A search text starting with * is expected to leave both rows shown. They are compared
        // sorted because their order is not the point here.
        search("*zebra");
        assertEquals(List.of("search lion", "search zebra"), sorted(titles("search ")));
        // A plain word keeps only its hit, and an empty search brings both rows back.
        search("zebra");
        assertEquals(List.of("search zebra"), titles("search "));
        search("");
        assertEquals(2, titles("search ").size());
    }

    @Test
    void theOtherSortOrdersOfAllThoughtsAndOfTheTaggedTab() throws Exception {
        // name order a b c; created c b a; modified b c a; viewed a c b; colour (light to dark first) b a c
        dated("ord a", 1, 1, 9, 0x00);
        dated("ord b", 2, 9, 1, 0xff);
        dated("ord c", 3, 5, 5, 0x80);
        refresh();
        String sorts = "com.lormebex.ui.commands.SortBy%sThoughtViewerCommand";
        // Dates are whole days after the epoch, and the expected orders put the latest first.
        // Created days 1, 2, 3 for a, b, c give c b a; modified days 1, 9, 5 give b c a; viewed
        // days 9, 1, 5 give a c b.
        execute(String.format(sorts, "CreationDate"), null);
        assertEquals(List.of("ord c", "ord b", "ord a"), titles("ord "));
        execute(String.format(sorts, "ModificationDate"), null);
        assertEquals(List.of("ord b", "ord c", "ord a"), titles("ord "));
        execute(String.format(sorts, "LastViewDate"), null);
        assertEquals(List.of("ord a", "ord c", "ord b"), titles("ord "));
        execute(String.format(sorts, "Color"), null);
        assertEquals(List.of("ord b", "ord a", "ord c"), titles("ord "));
        // The colour sort is the last one chosen, so it is the order expected from
        // getThoughtSortingOrder.
        assertEquals(String.valueOf(3), UiHelper.getThoughtSortingOrder(), "stored at shutdown");

        // Tag zeta gets two thoughts and alpha one. The top sort must put zeta (2) first, and the
        // name sort must put alpha (1) first.
        tag(byTitle("ord b"), "alpha");
        tag(byTitle("ord a"), "zeta");
        tag(byTitle("ord c"), "zeta");
        navigator().showTaggedViewer();
        navigator().getTaggedPane().refresh();
        execute("com.lormebex.ui.commands.SortByTopTaggedViewerCommand", null);
        assertEquals(List.of("zeta (2)", "alpha (1)"), tagTitles("zeta", "alpha"));
        execute("com.lormebex.ui.commands.SortByNameTaggedViewerCommand", null);
        assertEquals(List.of("alpha (1)", "zeta (2)"), tagTitles("zeta", "alpha"));
        // The tagged order is checked through the sorter now set on the Tagged viewer.
        assertEquals(String.valueOf(1), UiHelper.getSortingOrder(navigator().getTaggedViewer().getSorter()));
    }

    @Test
    void expandCollapseAndRefreshEachTabAndTheTaggedTabHasOneNodePerTag() throws Exception {
        Thought parent = save("tree parent", ThoughtType.THOUGHT);
        // Linking a child makes the parent expandable, so expandAll must expand the parent's node
        // and collapseAll must leave no element expanded.
        link(parent, save("tree child", ThoughtType.THOUGHT));
        execute("com.lormebex.ui.commands.refreshThoughtViewerCommand", null);
        TreeViewer all = navigator().getAllViewer();
        execute("com.lormebex.ui.commands.expandAllThoughtViewerElementsCommand", null);
        assertTrue(all.getExpandedState(node(all, parent.getId())));
        execute("com.lormebex.ui.commands.collapseAllThoughtViewerElementsCommand", null);
        assertEquals(0, all.getExpandedElements().length);

        tag(parent, "tree tag");
        navigator().showTaggedViewer();
        execute("com.lormebex.ui.commands.refreshTaggedViewerCommand", null);
        // The Tagged pane shows the tag as a node whose text is the name followed by its count in
        // brackets.
        assertEquals(List.of("tree tag (1)"), tagTitles("tree tag"), "one node per tag with its count");
        TreeViewer tagged = navigator().getTaggedViewer();
        execute("com.lormebex.ui.commands.expandAllTaggedViewerElementsCommand", null);
        assertTrue(tagged.getExpandedElements().length > 0);
        // After expandAll, the tagged thought must be found under its tag node.
        assertNotNull(node(tagged, parent.getId()), "the thought under its tag");
        execute("com.lormebex.ui.commands.collapseAllTaggedViewerElementsCommand", null);
        assertEquals(0, tagged.getExpandedElements().length);
    }

    @Test
    void selectionShowsItsInfoInTheStatusLineAndThePopUpMenuHoldsTheCommands() {
        Thought thought = save("status", ThoughtType.THOUGHT);
        refresh();
        // Selecting the thought is expected to put its getThoughtInfoText into one of the shell's
        // CLabel widgets.
        ThoughtCommandsTest.select(navigator().getAllViewer(), thought.getId());
        String info = UiHelper.getThoughtInfoText(DaoProvider.getThoughtDao().getThought(thought.getId()));
        List<String> labels = new ArrayList<String>();
        for (CLabel label : find(navigator().getSite().getShell(), CLabel.class)) {
            labels.add(label.getText());
        }
        assertTrue(labels.contains(info), info + " in " + labels);

        Menu popup = navigator().getAllViewer().getControl().getMenu();
        // Show lets the pop-up fill its items before they are read. Labels lose their mnemonics
        // and key bindings as in LicenceHelpTest.helpItems.
        popup.notifyListeners(SWT.Show, new Event());
        List<String> items = new ArrayList<String>();
        for (MenuItem item : popup.getItems()) {
            items.add(item.getText().replace("&", "").split("\t")[0]);
        }
        popup.notifyListeners(SWT.Hide, new Event());
        assertTrue(items.containsAll(List.of("New", "Rename...", "Duplicate...", "Delete")), items.toString());
    }

    @Test
    void aDropOnAThoughtMakesItAChildAndACycleIsRefused() {
        Thought parent = save("dnd parent", ThoughtType.THOUGHT);
        Thought child = save("dnd child", ThoughtType.THOUGHT);
        Thought other = save("dnd other", ThoughtType.THOUGHT);
        // The tree starts as parent, then child, then other at the top level. Dropping other on
        // child makes it child's child, which makes it parent's grandchild.
        link(parent, child);
        refresh();
        TreeViewer viewer = navigator().getAllViewer();
        viewer.expandAll();
        ViewerDropAdapter adapter = null;
        // The last ViewerDropAdapter found among the tree's drop listeners is the one used.
        for (Object listener : ((DropTarget) viewer.getControl().getData(DND.DROP_TARGET_KEY)).getDropListeners()) {
            adapter = listener instanceof ViewerDropAdapter ? (ViewerDropAdapter) listener : adapter;
        }

        assertTrue(drop(adapter, viewer, other.getId(), child.getId()), "other on child");
        assertEquals(child.getId(), DaoProvider.getThoughtChildDao().getParent(other.getId()).getId());

        // Dropping parent onto its own grandchild would make a cycle. It must be refused and leave
        // parent with no parent.
        assertFalse(drop(adapter, viewer, parent.getId(), other.getId()), "parent on its grandchild");
        assertNull(DaoProvider.getThoughtChildDao().getParent(parent.getId()));
    }

    @Test
    void theSearchFilterMenuRunsItsCriteria() {
        save("filter task", ThoughtType.TASK);
        save("filter event", ThoughtType.EVENT);
        save("filter thought", ThoughtType.THOUGHT);
        refresh();
        Text field = find(navigator().getAllViewer().getControl().getParent(), Text.class).get(0);
        // Expected results for the three saved rows: AbstractViewer_18 keeps only the event, _11
        // only the task, _17 none of them, _0 at most one, and _19 all three again.
        filter(field, Messages.AbstractViewer_18);
        assertEquals(List.of("filter event"), filtered("filter "));
        filter(field, Messages.AbstractViewer_11);
        assertEquals(List.of("filter task"), filtered("filter "));
        filter(field, Messages.AbstractViewer_17);
        assertEquals(List.of(), filtered("filter "));
        filter(field, Messages.AbstractViewer_0);
        assertTrue(filtered("filter ").size() <= 1);
        filter(field, Messages.AbstractViewer_19);
        assertEquals(3, filtered("filter ").size());
    }

    /**
     * Saves a thought, then overwrites its created, modified and view dates with whole days after
     * the epoch (day 2 is 172800000 ms). Its marker colour is set to one grey level on all three
     * channels.
     */
    private static void dated(String title, int created, int modified, int viewed, int grey) {
        Thought thought = save(title, ThoughtType.THOUGHT);
        thought.setCreatedDate(new Timestamp(created * 86400000L));
        thought.setModifiedDate(new Timestamp(modified * 86400000L));
        thought.setViewDate(new Timestamp(viewed * 86400000L));
        thought.setMarkerRedColor(grey);
        thought.setMarkerGreenColor(grey);
        thought.setMarkerBlueColor(grey);
        DaoProvider.getThoughtDao().update(thought, false);
    }

    private static void tag(Thought thought, String tag) {
        // The tag is flushed right after setTags, before any pane is refreshed.
        DaoProvider.getTagDao().setTags(thought.getId(), tag);
        DaoProvider.getTagDao().flush();
    }

    /**
     * A node matches only when its text starts with the tag plus " (", so "zeta" does not catch
     * "zetas (1)". Results follow tree order, not argument order.
     */
    private static List<String> tagTitles(String... tags) {
        List<String> titles = new ArrayList<String>();
        for (TreeItem item : navigator().getTaggedViewer().getTree().getItems()) {
            for (String tag : tags) {
                if (item.getText().startsWith(tag + " (")) {
                    titles.add(item.getText());
                }
            }
        }
        return titles;
    }

    /** Sets the dragged selection and the target as a drag over the item does, then drops. */
    private static boolean drop(ViewerDropAdapter adapter, TreeViewer viewer, long dragged, long target) {
        // The dragged node is selected and put into LocalSelectionTransfer, which is where
        // performDrop reads it from.
        viewer.setSelection(new StructuredSelection(node(viewer, dragged)));
        LocalSelectionTransfer.getTransfer().setSelection(viewer.getSelection());
        TreeItem item = (TreeItem) viewer.testFindItem(node(viewer, target));
        Rectangle bounds = item.getBounds();
        // The drop point is the middle of the target item in display coordinates, which the
        // adapter reads as a drop on the item rather than before or after it.
        Point middle = viewer.getTree().toDisplay(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        DropTargetEvent event = dropEvent(viewer);
        event.item = item;
        event.x = middle.x;
        event.y = middle.y;
        event.detail = DND.DROP_MOVE;
        event.operations = DND.DROP_MOVE;
        event.currentDataType = LocalSelectionTransfer.getTransfer().getSupportedTypes()[0];
        // dragEnter and dragOver run first so the adapter takes the target and location from this
        // event. performDrop runs only when validateDrop accepts the drop.
        adapter.dragEnter(event);
        adapter.dragOver(event);
        boolean valid = adapter.validateDrop(node(viewer, target), DND.DROP_MOVE, event.currentDataType);
        boolean done = valid && adapter.performDrop(LocalSelectionTransfer.getTransfer().getSelection());
        // Clearing the transfer keeps this selection out of any later drop.
        LocalSelectionTransfer.getTransfer().setSelection(null);
        spin();
        return done;
    }

    /** A drop event as SWT makes it (its DNDEvent is package-private). */
    private static DropTargetEvent dropEvent(TreeViewer viewer) {
        // Builds the package-private DNDEvent through reflection and wraps it with
        // DropTargetEvent's hidden constructor. Its widget is the tree's DropTarget and its
        // display is the tree's display.
        try {
            java.lang.reflect.Constructor<?> make = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
            make.setAccessible(true);
            Event e = (Event) make.newInstance();
            e.widget = (DropTarget) viewer.getControl().getData(DND.DROP_TARGET_KEY);
            e.display = viewer.getControl().getDisplay();
            java.lang.reflect.Constructor<DropTargetEvent> event = DropTargetEvent.class
                    .getDeclaredConstructor(Class.forName("org.eclipse.swt.dnd.DNDEvent"));
            event.setAccessible(true);
            return event.newInstance(e);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void filter(Text field, String text) {
        // Searches the field's menu, submenus included, for an item with exactly this text, fires
        // its Selection, and fails when none matches.
        for (MenuItem item : allItems(field.getMenu())) {
            if (text.equals(item.getText())) {
                item.notifyListeners(SWT.Selection, new Event());
                spin();
                return;
            }
        }
        throw new AssertionError("no filter " + text);
    }

    /**
     * Depth-first listing in which each item comes before the items of its submenu.
     */
    private static List<MenuItem> allItems(Menu menu) {
        List<MenuItem> items = new ArrayList<MenuItem>();
        for (MenuItem item : menu.getItems()) {
            items.add(item);
            if (item.getMenu() != null) {
                items.addAll(allItems(item.getMenu()));
            }
        }
        return items;
    }

    /** The titles of the thoughts shown anywhere in All thoughts that start with the prefix, sorted. */
    private static List<String> filtered(String prefix) {
        // Everything is expanded first so that child rows exist as tree items and can be
        // collected.
        navigator().getAllViewer().expandAll();
        List<String> titles = new ArrayList<String>();
        collect(navigator().getAllViewer().getTree().getItems(), prefix, titles);
        java.util.Collections.sort(titles);
        return titles;
    }

    /**
     * Recurses into every item whether or not the item itself matched, so children are found under
     * parents with other titles.
     */
    private static void collect(TreeItem[] items, String prefix, List<String> titles) {
        for (TreeItem item : items) {
            if (item.getText().startsWith(prefix)) {
                titles.add(item.getText());
            }
            collect(item.getItems(), prefix, titles);
        }
    }

    /**
     * Selection with detail ARROW on the sort tool item acts as a click on its drop-down arrow.
     * The menu is then taken from the item's listener through menus(). It is hidden before the
     * matching item is returned, so the caller fires the item with no menu open.
     */
    private static MenuItem sortMenuItem(String text) {
        TreeViewer viewer = navigator().getAllViewer();
        for (ToolItem item : navigator().getAllPane().getSortItem().getParent().getItems()) {
            if (item == navigator().getAllPane().getSortItem()) {
                Event arrow = new Event();
                arrow.detail = SWT.ARROW;
                item.notifyListeners(SWT.Selection, arrow);
            }
        }
        for (Menu menu : menus(viewer)) {
            for (MenuItem menuItem : menu.getItems()) {
                if (text.equals(menuItem.getText())) {
                    menu.setVisible(false);
                    return menuItem;
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static List<Menu> menus(TreeViewer viewer) {
        List<Menu> menus = new ArrayList<Menu>();
        try {
            // Each Selection listener on the sort item is expected to be a TypedListener that
            // wraps an object with a field named menu. Any other kind of listener fails the cast
            // or the lookup.
            for (Object listener : navigator().getAllPane().getSortItem().getListeners(SWT.Selection)) {
                Object typed = ((org.eclipse.swt.widgets.TypedListener) listener).getEventListener();
                java.lang.reflect.Field field = typed.getClass().getDeclaredField("menu");
                field.setAccessible(true);
                menus.add((Menu) field.get(typed));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return menus;
    }

    private static void search(String text) {
        // Sets the search text and sends a KeyUp with keyCode CR, which counts as Enter and runs
        // the search.
        Text field = find(navigator().getAllViewer().getControl().getParent(), Text.class).get(0);
        field.setText(text);
        Event enter = new Event();
        enter.keyCode = SWT.CR;
        field.notifyListeners(SWT.KeyUp, enter);
        spin();
    }

    /** The titles of the top-level thoughts shown in All thoughts that start with the prefix, in order. */
    private static List<String> titles(String prefix) {
        // Unlike filtered, the tree is not expanded and the order is kept, which is what the sort
        // assertions compare.
        List<String> titles = new ArrayList<String>();
        for (TreeItem item : navigator().getAllViewer().getTree().getItems()) {
            if (item.getText().startsWith(prefix)) {
                titles.add(item.getText());
            }
        }
        return titles;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy, so the list passed in keeps its order.
        List<String> copy = new ArrayList<String>(list);
        java.util.Collections.sort(copy);
        return copy;
    }
}
