/*
 * Only passes its shell and wizard to SizedWizardDialog, which supplies the dialog's size and
 * position.
 */
package com.lormebex.ui.exportwizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Shell;

public class ExportWizardDialog extends SizedWizardDialog {

	public ExportWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
}
