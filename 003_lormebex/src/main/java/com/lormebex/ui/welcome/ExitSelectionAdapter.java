/*
 * Cancel handler that closes the welcome wizard and then stops the plug-in's own OSGi bundle,
 * logging a BundleException instead of rethrowing it.
 */
package com.lormebex.ui.welcome;

import com.lormebex.Activator;
import com.lormebex.core.util.LogHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

class ExitSelectionAdapter extends SelectionAdapter {

    final WelcomeWizardDialog dialog;

    ExitSelectionAdapter(WelcomeWizardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
            
        // Closing comes first, so the wizard is gone even when stopping the bundle fails.
        dialog.close();
        
        try {
                    
            Bundle currentBundle = Activator.getDefault().getBundle();                    
            currentBundle.stop();                    
        } catch (BundleException bundleE) {
            
            LogHelper.logError("Stop error!", bundleE); 
        }
    }
}
