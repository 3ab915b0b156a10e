/*
 * Wizard dialog that only replaces the captions of the standard Finish and Cancel buttons with the
 * conflict-resolving texts.
 */
package com.lormebex.ui.conflict;

import com.lormebex.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class ConflictResolvingDialog extends WizardDialog {

	public ConflictResolvingDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.wizard.WizardDialog#createButtonsForButtonBar(org.eclipse
	 * .swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The super call must come first: the Finish and Cancel buttons exist only after it, and
		// getButton would return null before it.
		super.createButtonsForButtonBar(parent);
		Button syncButton = getButton(IDialogConstants.FINISH_ID);
		syncButton.setText(Messages.SyncConflictResolvingWizardDialog_0);
		Button cancelButton = getButton(IDialogConstants.CANCEL_ID);
		cancelButton.setText(Messages.SyncConflictResolvingWizardDialog_1);
	}
}
