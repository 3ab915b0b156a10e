/*
 * Adds no behaviour of its own; size and placement come entirely from SizedWizardDialog.
 */
package com.lormebex.ui.exportwizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Shell;

public class ExportFormatWizardDialog extends SizedWizardDialog {

	public ExportFormatWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
}
