package com.lormebex.workbench;

import static com.lormebex.workbench.ThoughtCommandsTest.execute;
import static com.lormebex.workbench.ThoughtCommandsTest.navigator;
import static com.lormebex.workbench.ThoughtCommandsTest.refresh;
import static com.lormebex.workbench.ThoughtCommandsTest.save;
import static com.lormebex.workbench.ThoughtCommandsTest.spin;
import static com.lormebex.workbench.Widgets.find;
import static com.lormebex.workbench.Widgets.whenOpen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.navigator.sorter.NameSorter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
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
        sortMenuItem(com.lormebex.Messages.NavigationThoughtViewer_1).notifyListeners(SWT.Selection, new Event());
        spin();
        assertEquals(List.of("nav a", "nav b", "nav c"), titles("nav "));
        assertEquals(String.valueOf(8), DaoProvider.getSettingDao().getSetting("last-thought-sorting-order"));
        assertTrue(navigator().getAllPane().loadSorter() instanceof NameSorter, "restored at the next start");

        execute("com.lormebex.ui.commands.ReverseSorterCommand", null);
        assertEquals(List.of("nav c", "nav b", "nav a"), titles("nav "));
    }

    @Test
    void freeHandSortIsRefusedToTheUnlicensedUser() throws Exception {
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
        search("*zebra");
        assertEquals(List.of("search lion", "search zebra"), sorted(titles("search ")));
        search("zebra");
        assertEquals(List.of("search zebra"), titles("search "));
        search("");
        assertEquals(2, titles("search ").size());
    }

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
        Text field = find(navigator().getAllViewer().getControl().getParent(), Text.class).get(0);
        field.setText(text);
        Event enter = new Event();
        enter.keyCode = SWT.CR;
        field.notifyListeners(SWT.KeyUp, enter);
        spin();
    }

    /** The titles of the top-level thoughts shown in All thoughts that start with the prefix, in order. */
    private static List<String> titles(String prefix) {
        List<String> titles = new ArrayList<String>();
        for (TreeItem item : navigator().getAllViewer().getTree().getItems()) {
            if (item.getText().startsWith(prefix)) {
                titles.add(item.getText());
            }
        }
        return titles;
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<String>(list);
        java.util.Collections.sort(copy);
        return copy;
    }
}
