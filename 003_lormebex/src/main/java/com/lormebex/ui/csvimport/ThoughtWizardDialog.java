/*
 * Wizard dialog that takes its fixed size and primary-monitor centering unchanged from
 * SizedWizardDialog.
 */
package com.lormebex.ui.csvimport;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Shell;

public class ThoughtWizardDialog extends SizedWizardDialog {
	public ThoughtWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
}
