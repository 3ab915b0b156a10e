/*
 * Linking wizard dialog that only forwards the parent shell and wizard to ConstrainedWizardDialog.
 */
package com.lormebex.ui.linking;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Shell;

public class LinkingWizardDialog extends ConstrainedWizardDialog
{

	public LinkingWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

}
