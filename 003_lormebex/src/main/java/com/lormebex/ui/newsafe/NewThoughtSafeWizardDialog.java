package com.lormebex.ui.newsafe;

import com.lormebex.Messages;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * a dialog to create a new thought safe
 *
 */
public class NewThoughtSafeWizardDialog extends WizardDialog {

	private static final int NEW_BUTTON_ID = 10001;

	/**
	 * constructor
	 *
	 * @param parentShell
	 * @param newWizard
	 */
	public NewThoughtSafeWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#constrainShellSize()
	 */
	@Override
	protected void constrainShellSize() {

		// set the dialog size
		Rectangle bounds = getShell().getBounds();
		bounds.width = 450;
		bounds.height = getDialogHeight();

		// center the dialog
		Rectangle area = getShell().getDisplay().getPrimaryMonitor().getBounds();
		int x = area.x + (area.width - bounds.width) / 2;
		int y = area.y + (area.height - bounds.height) / 2;
		bounds.x = x;
		bounds.y = y;

		// set the new bounds
		getShell().setBounds(bounds);
	}

	/**
	 * the dialog height depends on the operating system
	 *
	 * @return {@link Integer} The height for the dialog
	 */
	private int getDialogHeight() {

		if (UiHelper.isWindows()) {
			return 410;
		}

		return 375;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {

		// create an extra button which switches to the login wizard
		createButton(parent, NEW_BUTTON_ID, Messages.NewThoughtSafeWizardDialog_0, false);
		super.createButtonsForButtonBar(parent);

		// set the labels
		getButton(IDialogConstants.FINISH_ID).setText(Messages.NewThoughtSafeWizardDialog_1);

		// add a listener to react on a click on the extra button
		getButton(NEW_BUTTON_ID).addSelectionListener(new CloseAndOpenListener(this));
	}
}
