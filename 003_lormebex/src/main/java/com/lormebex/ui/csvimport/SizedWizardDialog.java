/*
 * Wizard dialog base that replaces the JFace shell-size constraint with a fixed size and centers
 * the shell on the primary monitor.
 */
package com.lormebex.ui.csvimport;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

import com.lormebex.ui.actions.UiHelper;

public abstract class SizedWizardDialog extends WizardDialog {
	public SizedWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	/**
	 * Keeps the current bounds object but overwrites its size and position. Example: a 525-wide
	 * dialog on a primary monitor at x 0 that is 1920 wide gets x = (1920 - 525) / 2 = 697 by
	 * integer division. A monitor smaller than the dialog gives a negative offset.
	 */
	@Override protected void constrainShellSize() {
		final Rectangle bounds = getShell().getBounds();

		bounds.width = getDialogWidth();
		bounds.height = getDialogHeight();

		Rectangle primaryMonitorBounds = getShell().getDisplay().getPrimaryMonitor().getBounds();
		int primaryMonitorX = primaryMonitorBounds.x;
		int primaryMonitorY = primaryMonitorBounds.y;
		int primaryMonitorWidth = primaryMonitorBounds.width;
		int primaryMonitorHeight = primaryMonitorBounds.height;

		int newX = primaryMonitorX + (primaryMonitorWidth - bounds.width) / 2;
		int newY = primaryMonitorY + (primaryMonitorHeight - bounds.height) / 2;
		bounds.x = newX;
		bounds.y = newY;

		getShell().setBounds(bounds);
	}

	/**
	 * 525 wide on Windows and 510 elsewhere; getDialogHeight gives 560 and 540 in the same way.
	 */
	private int getDialogWidth() {
		if (UiHelper.isWindows()) {
			return 525;
		} else {
			return 510;
		}
	}

	private int getDialogHeight() {
		if (UiHelper.isWindows()) {
			return 560;
		} else {
			return 540;
		}
	}
}
