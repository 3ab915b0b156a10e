/*
 * Modify listener that keeps LoginWizardPage.usernameEntered in step with whether the username
 * field holds text. It then re-evaluates page completion and the wizard buttons.
 */
package com.lormebex.ui.login;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class UsernameChangeListener implements Listener {
		
	final LoginWizardPage page;
	
	UsernameChangeListener(final LoginWizardPage page) 
	{
		this.page = page;
	}
	
	@Override
	public void handleEvent(final Event event) 
	{
		if(event.widget == page.usernameText)
		{
			if (page.usernameText.getText().length() > 0)
			{
				// Only the change from empty to non-empty triggers an update, so further typing
				// skips the refresh.
				if (!page.usernameEntered)
				{
					page.usernameEntered = true;
					page.setPageComplete(page.isPageComplete());				
					page.getWizard().getContainer().updateButtons();
				}
			}
			else
			{
				page.usernameEntered = false;
				page.setPageComplete(page.isPageComplete());
				
				page.getWizard().getContainer().updateButtons();
			}
		}
	}
}
