/*
 * Modify listener that keeps LoginWizardPage.passwordEntered in step with whether the password
 * field holds text. It then re-evaluates page completion and the wizard buttons.
 */
package com.lormebex.ui.login;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PasswordChangeListener implements Listener {
	
	final LoginWizardPage page;
	
	PasswordChangeListener(final LoginWizardPage page) 
	{
		this.page = page;
	}
	
	@Override
	public void handleEvent(final Event event) 
	{
		if(event.widget == page.passwordText)
		{
			if (page.passwordText.getText().length() > 0)
			{
				// Only the change from empty to non-empty triggers an update, so further typing
				// skips the refresh.
				if (!page.passwordEntered)
				{
					page.passwordEntered = true;
					page.setPageComplete(page.isPageComplete());	
					
					page.getWizard().getContainer().updateButtons();
				}
			}
			else
			{
				page.passwordEntered = false;
				page.setPageComplete(page.isPageComplete());
				
				page.getWizard().getContainer().updateButtons();
			}
		}
	}
}
