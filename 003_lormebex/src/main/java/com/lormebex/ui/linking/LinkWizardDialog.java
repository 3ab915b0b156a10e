/*
 * Concrete ConstrainedWizardDialog that adds nothing, so it takes the fixed 470 by 375 centred
 * size.
 */
package com.lormebex.ui.linking;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Shell;

public class LinkWizardDialog extends ConstrainedWizardDialog {

	public LinkWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

}
