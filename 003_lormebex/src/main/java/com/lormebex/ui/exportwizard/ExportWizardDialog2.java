/*
 * Wizard dialog that only passes the shell and wizard on to its SizedWizardDialog superclass.
 */
package com.lormebex.ui.exportwizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Shell;

public class ExportWizardDialog2 extends SizedWizardDialog {

	public ExportWizardDialog2(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
}
