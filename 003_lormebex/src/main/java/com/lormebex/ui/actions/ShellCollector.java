package com.lormebex.ui.actions;

import com.lormebex.Activator;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

/**
 * Collects the first shell of the workbench display into the given list.
 * 
 */
class ShellCollector implements Runnable {

    private final List shells;

    /**
     * Creates the collector.
     * 
     * @param shellList
     *            list of collected shell
     */
    ShellCollector(final List shellList) {
        shells = shellList;
    }

    @Override
    public void run() {
        Shell[] all = Activator.getDefault().getWorkbench().getDisplay().getShells();
        if (all.length > 0) {
            shells.add(all[0]);
        }
    }

}
