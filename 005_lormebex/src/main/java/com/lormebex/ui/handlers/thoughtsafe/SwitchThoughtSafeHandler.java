package com.lormebex.ui.handlers.thoughtsafe;

import com.lormebex.mode.DevMode;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.ui.dialogs.FreeHandSortDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Switches the thought safe setting in the client preferences and restarts the application.
 * If the mode check fails, a dialog is opened instead.
 */
public class SwitchThoughtSafeHandler extends AbstractHandler
{

    public Object execute( ExecutionEvent event )
    {
        if( !DevMode.isActive() )
        {
            FreeHandSortDialog dialog = new FreeHandSortDialog( HandlerUtil.getActiveShell( event ) );
            dialog.open();
            return null;
        }
        PreferenceAccessor preferenceAccessor = PreferenceAccessor.getInstance();
        preferenceAccessor.switchThoughtSafe();

        PlatformUI.getWorkbench().restart();

        return null;
    }

}
