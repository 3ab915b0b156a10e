/*
 * Wizard dialog whose shell is always given a fixed 450 by 350 size and centred on the primary
 * monitor, in place of the default size constraint.
 */
package com.lormebex.ui.registersafe;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * View the RegisterThoughtSafeWizard
 * 
 */
public class RegisterThoughtSafeDialog extends WizardDialog {

	public RegisterThoughtSafeDialog(Shell parentShell,
			IWizard newWizard) {
		super(parentShell, newWizard);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#constrainShellSize()
	 */
	@Override
	protected void constrainShellSize() {
		
        Rectangle bounds= getShell().getBounds(); 
        bounds.width = 450;
        bounds.height = 350;
        
        Rectangle primaryBounds = getShell().getDisplay().getPrimaryMonitor().getBounds();
        
        // Integer centring within the primary monitor, offset by the monitor's origin; e.g. a 1920
        // by 1080 monitor at (0, 0) gives x = (1920 − 450) / 2 = 735 and y = (1080 − 350) / 2 =
        // 365.
        int xLeftAligned = primaryBounds.x + (primaryBounds.width - bounds.width) / 2;

        int yAligned = primaryBounds.y + (primaryBounds.height - bounds.height) / 2;
        bounds.x = xLeftAligned;
        bounds.y = yAligned;
        
        getShell().setBounds(bounds);
	}
}
