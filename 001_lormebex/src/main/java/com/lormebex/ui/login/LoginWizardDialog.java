/*
 * Login wizard dialog that fixes its own size and centres itself on the primary monitor. It adds
 * an extra action button ahead of the standard wizard buttons and relabels Finish and Cancel.
 */
package com.lormebex.ui.login;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class LoginWizardDialog extends WizardDialog {

	public LoginWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	/*
	 * (non-Javadoc) Method declared on Window.
	 */
	protected void constrainShellSize() {
		// Reuses the shell's current bounds but sets the width to 450, and the height to 350 for
		// extended login or 310 otherwise.
		Rectangle constraints = getShell().getBounds();
		constraints.width = 450;
		if (PreferenceAccessor.getInstance().isExtendedLogin()) {
			constraints.height = 350;
		} else {
			constraints.height = 310;
		}

		// center to primary screen
		Monitor primary = getShell().getDisplay().getPrimaryMonitor();
		Rectangle bounds = primary.getBounds();

		// Centres the shell on the primary monitor: a 450 by 310 shell on a 1920 by 1080 monitor
		// at the origin gets x 735 and y 385.
		int x = bounds.x + (bounds.width - constraints.width) / 2;
		int y = bounds.y + (bounds.height - constraints.height) / 2;

		constraints.x = x;
		constraints.y = y;
		getShell().setBounds(constraints);
	}

	////////////////////////////
	// button event handling //
	///////////////////////////

	/** The action button id. */
	private static final int ACTION_BUTTON_ID = 10000;

	/*
	 * (non-Javadoc) Method declared on Dialog.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		
		// The action button is created before super so it comes first in the bar. Finish and
		// Cancel exist only after super runs, so their relabelling must follow it.
		createButton(parent, ACTION_BUTTON_ID,
				Messages.LoginWizardDialog_0, false);
		super.createButtonsForButtonBar(parent);
		getButton(IDialogConstants.FINISH_ID)
				.setText(
						Messages.LoginWizardDialog_1);
		// register listener for custom button
		getButton(ACTION_BUTTON_ID).addSelectionListener(new ActionButtonListener(this));
		getButton(IDialogConstants.CANCEL_ID)
				.setText(Messages.LoginWizardDialog_2);
	}
}
