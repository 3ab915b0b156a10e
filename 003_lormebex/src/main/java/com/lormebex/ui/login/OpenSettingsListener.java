/*
 * Closes the login dialog on selection and opens a welcome wizard set to create a new safe. If
 * that wizard finishes, its safe, password and user are handed to the login wizard.
 */
package com.lormebex.ui.login;

import com.lormebex.ui.welcome.WelcomeWizard;
import com.lormebex.ui.welcome.WelcomeWizardDialog;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenSettingsListener extends SelectionAdapter 
{		
	final LoginWizardDialog dialog;
	OpenSettingsListener(LoginWizardDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void widgetSelected(final SelectionEvent e) 
	{	
		dialog.close();
		
		WelcomeWizard welcomeWizard =
				new WelcomeWizard();
		welcomeWizard.setNewSafe(true);
		WelcomeWizardDialog welcomeWizardDialog = 
				new WelcomeWizardDialog(dialog.getShell(), welcomeWizard);
		welcomeWizardDialog.open();
		// A cancelled welcome wizard leaves the login wizard untouched, and setSucceeded then
		// always receives true here.
		if(welcomeWizard.getFinished()) 
		{
			final IWizard w = dialog.getWizard();
			// The welcome results are dropped when the dialog's wizard is not a LoginWizard.
			if(w instanceof LoginWizard)
			{
				LoginWizard wizard = (LoginWizard)w;
				wizard.setSucceeded(welcomeWizard.getFinished());
				wizard.setSafe(welcomeWizard.buildThoughtSafe());
				wizard.setPassword(welcomeWizard.getSafePassword());
				wizard.setUsername(welcomeWizard.getSafeUser());
			}			
		}
	}		
}
