/*
 * Handles a menu command that switches to the ThoughtSafe environment. When LicenseChecker reports
 * no license, it opens a ThoughtSafeWarningDialog on the active shell and stops there. Otherwise
 * it flushes the preferences and restarts the workbench.
 */
package com.lormebex.ui.handlers.thoughtsafe;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialogs.ThoughtSafeWarningDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * A handler that switches to ThoughtSafe database environment, 
 * Called by action from menu.
 *
 */
public class SwitchThoughtSafeHandler extends AbstractHandler {

    /**
     * Construct the new handler.
     */
    public SwitchThoughtSafeHandler() {
        super();
    }

    /**
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    public Object execute(ExecutionEvent event) {
        if (!LicenseChecker.isLicensed()) { // not licensed
            ThoughtSafeWarningDialog dialog = new ThoughtSafeWarningDialog(HandlerUtil
                    .getActiveShell(event));
            dialog.open();
            return null;
        } else { // licensed
            // The preferences are flushed before the restart call, so pending values are written
            // out while the application is still running.
            PreferenceAccessor.getInstance().flush();
            PlatformUI.getWorkbench().restart();
            return null;
        }
    }
}
