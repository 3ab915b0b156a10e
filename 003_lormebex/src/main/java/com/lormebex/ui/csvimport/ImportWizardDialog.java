/*
 * Import wizard dialog that adds nothing to SizedWizardDialog's fixed size and centering.
 */
package com.lormebex.ui.csvimport;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Shell;

public class ImportWizardDialog extends SizedWizardDialog {
	public ImportWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
}
