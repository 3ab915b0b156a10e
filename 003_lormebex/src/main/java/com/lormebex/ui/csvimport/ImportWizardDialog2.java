/*
 * Wizard dialog that only passes its shell and wizard on to SizedWizardDialog.
 */
package com.lormebex.ui.csvimport;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Shell;

public class ImportWizardDialog2 extends SizedWizardDialog {

	public ImportWizardDialog2(Shell shell, IWizard wizard) {
		super(shell, wizard);
	}
}
