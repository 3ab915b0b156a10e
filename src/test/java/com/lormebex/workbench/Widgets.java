package com.lormebex.workbench;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Drives the program's dialogs from a test: acts on a window when it opens (from the event loop of its
 * blocking open), finds widgets and presses buttons as a user would.
 */
final class Widgets {

    private Widgets() {
    }

    /** Runs the action, from the event loop, on the next window of the given type that opens. */
    static <T extends Window> void whenOpen(final Class<T> type, final Consumer<T> action) {
        // Null off the UI thread, so call this on the display thread, before the blocking open.
        final Display display = Display.getCurrent();
        display.timerExec(100, new Runnable() {
            public void run() {
                for (Shell shell : display.getShells()) {
                    if (type.isInstance(shell.getData()) && shell.isVisible()) {
                        action.accept(type.cast(shell.getData()));
                        return;
                    }
                }
                // Re-arms itself every 100 ms until such a window is visible, and keeps polling
                // forever if none opens.
                display.timerExec(100, this);
            }
        });
    }

    /**
     * Depth-first, root first; the root itself counts if it matches.
     */
    static <T extends Control> List<T> find(Control root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Composite) {
            for (Control child : ((Composite) root).getChildren()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    static void press(Window window, String text) {
        for (Button button : find(window.getShell(), Button.class)) {
            if (text.equals(button.getText())) {
                // Only fires the listeners; the button's own selection state is left unchanged.
                button.notifyListeners(SWT.Selection, null);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
