/*
 * Opens an update-check address with the system's default handler; the address is a base string
 * from Messages plus query parameters for a hard-coded version string and the platform.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.Messages;
import com.lormebex.ui.helper.UiHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.program.Program;

public class CheckUpdateHandler extends AbstractHandler {

    private static final String VERSION_PARAM = "?stVersion="; //$NON-NLS-1$
    private static final String OS_PARAM = "&stOS="; //$NON-NLS-1$

    @Override
    public Object execute(ExecutionEvent event) {
        String url = Messages.CheckUpdateHandler_0 + VERSION_PARAM + getVersion() + OS_PARAM + getOsName();
        Program.launch(url);
        return null;
    }

    private String getVersion() {
        return "1.0.1";
    }

    /**
     * Returns "OSX" on Mac and "WIN" on every other platform.
     */
    private String getOsName() {
        String osName = "WIN"; //$NON-NLS-1$
        if (UiHelper.isMac()) {
            osName = "OSX";
        }
        return osName;
    }


}
