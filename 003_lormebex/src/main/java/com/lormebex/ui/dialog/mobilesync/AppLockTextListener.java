/*
 * Forwards every text change in the lock dialog's password field to
 * AppLockDialog.onPasswordChanged, which re-enables OK and clears errors.
 */
package com.lormebex.ui.dialog.mobilesync;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class AppLockTextListener implements ModifyListener
{
    final AppLockDialog dialog;
    AppLockTextListener(AppLockDialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public void modifyText(final ModifyEvent event)
    {
        dialog.onPasswordChanged();
    }
}
