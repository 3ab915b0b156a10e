/*
 * Opens a ThoughtSafe dialog on the event's active shell and picks it by license state: unlicensed
 * users get a warning dialog and licensed users get the information dialog.
 */
package com.lormebex.ui.handlers.thoughtsafe;

import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialogs.ThoughtSafeInfoDialog;
import com.lormebex.ui.dialogs.ThoughtSafeWarningDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * A handler that shows ThoughtSafe information.
 *
 */
public class ThoughtSafeInfoHandler extends AbstractHandler {

    /**
     * Construct the new handler.
     */
    public ThoughtSafeInfoHandler() {
        super();
    }

    /**
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    public Object execute(ExecutionEvent event) {

        // Which dialog appears depends only on LicenseChecker.isLicensed, and both branches open
        // their dialog and then return null.
        if(!LicenseChecker.isLicensed()){
            ThoughtSafeWarningDialog dialog = new ThoughtSafeWarningDialog(HandlerUtil.getActiveShell(event));
            dialog.open();
            return null;
        }else{
            ThoughtSafeInfoDialog dialog = new ThoughtSafeInfoDialog(HandlerUtil.getActiveShell(event));
            dialog.open();
            return null;
        }
    }
}
