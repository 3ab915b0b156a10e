/*
 * Gives subclass wizard dialogs a size of 510 by 510 pixels, or 525 by 525 when UiHelper reports
 * Windows.
 */
package com.lormebex.ui.exportwizard;

import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

/**
 * A parent class for wizard dialogs with a fixed size, centered on the primary monitor.
 */
public abstract class SizedWizardDialog extends WizardDialog {
	
	public SizedWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
	
	/**
	 * Keeps the shell's bounds object but overwrites all four fields. On a 1920 by 1080 monitor at
	 * 0,0, a 510 by 510 dialog lands at x = (1920 - 510) / 2 = 705 and y = (1080 - 510) / 2 = 285.
	 */
	protected void constrainShellSize() {
        Rectangle newBounds = getShell().getBounds();
        newBounds.width = getDialogWidth();
        newBounds.height = getDialogHeight();
        
        Rectangle clArea = getShell().getDisplay().getPrimaryMonitor().getBounds();
        int positionX = clArea.x + (clArea.width - newBounds.width) / 2;
        int positionY = clArea.y + (clArea.height - newBounds.height) / 2;
        
        newBounds.x = positionX;
        newBounds.y = positionY;
        getShell().setBounds(newBounds);
    }
	
	private int getDialogWidth() {
		int w = 510;
		if (UiHelper.isWindows()) {
			w = 525;
		}
		return w;
	}
	
	private int getDialogHeight() {
		int h = 510;
		if (UiHelper.isWindows()) {
			h = 525;
		}
		return h;
	}
}
