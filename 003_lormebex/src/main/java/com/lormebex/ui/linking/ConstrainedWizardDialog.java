/*
 * Base wizard dialog that overrides constrainShellSize to give the shell a fixed 470 by 375 size,
 * centred on the primary monitor rather than on the parent.
 */
package com.lormebex.ui.linking;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

public abstract class ConstrainedWizardDialog extends WizardDialog {

	public ConstrainedWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	/**
	 * E.g. a 1920x1080 monitor at origin gives x = (1920 - 470) / 2 = 725 and y = (1080 - 375) / 2
	 * = 352, using integer division.
	 */
	protected void constrainShellSize() {
		// place in center and set size
		Rectangle shellBounds = getShell().getBounds();
		shellBounds.width = 470;
		shellBounds.height = 375;
		Rectangle screenBounds = getShell().getDisplay().getPrimaryMonitor()
				.getBounds();
		int x = screenBounds.x
				+ ((screenBounds.width - shellBounds.width) / 2);
		int y = screenBounds.y
				+ ((screenBounds.height - shellBounds.height) / 2);
		shellBounds.x = x;
		shellBounds.y = y;
		getShell().setBounds(shellBounds);
	}
}
