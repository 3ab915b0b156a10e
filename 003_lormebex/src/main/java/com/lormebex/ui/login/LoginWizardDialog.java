/*
 * Sign-in dialog that fixes its own size, centres itself on the primary monitor and places a
 * custom button, handled by OpenSettingsListener, before the standard wizard buttons. It also
 * relabels the Finish and Cancel buttons.
 */
package com.lormebex.ui.login;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Wizard dialog with a fixed size, centered on the primary monitor,
 * and an extra button that opens the welcome wizard.
 */
public class LoginWizardDialog extends WizardDialog 
{    
    /**
     * Custom button id, placed above the ids that IDialogConstants uses for the standard buttons.
     */
    private static final int LOGIN_BUTTON_ID = 10000;
    
	public LoginWizardDialog(final Shell parentShell, final IWizard newWizard) 
	{
		super(parentShell, newWizard);
	}
	
	@Override
	public IWizard getWizard() 
	{
		return super.getWizard();
	}
	
	@Override
	protected void constrainShellSize() 
	{
		Rectangle bounds = getShell().getBounds();
		// The 60 px difference between the two heights leaves room for the quote group that
		// LoginWizardPage adds when quotes are enabled.
		bounds.width = 450;

		if(PreferenceAccessor.getInstance().isQuoteEnabled())
		{
			// add 60 px for quote in bottom
			bounds.height = 350;
		}
		else
		{
			bounds.height = 290;
		}
		
		Rectangle monitorBounds = getShell().getDisplay().getPrimaryMonitor().getBounds();

		// Example: on a 1920x1080 monitor at 0,0 with the 290 px height, x = (1920-450)/2 = 735
		// and y = (1080-290)/2 = 395.
		int x = monitorBounds.x + (monitorBounds.width - bounds.width) / 2;
		int y = monitorBounds.y + (monitorBounds.height - bounds.height) / 2;	

		bounds.x = x;
		bounds.y = y;

		getShell().setBounds(bounds);
	} 
	
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// Created before the standard buttons so that it sits first in the button bar.
		createButton(parent, LOGIN_BUTTON_ID, Messages.LoginWizardDialog_0, false);
		
		// we leave standard Back & Next
		super.createButtonsForButtonBar(parent);
		
		// The standard buttons exist only after super.createButtonsForButtonBar has run, so they
		// are relabelled afterwards.
		final Button finish = getButton(IDialogConstants.FINISH_ID);
		finish.setText(Messages.LoginWizardDialog_1);
		
		final Button next = getButton(LOGIN_BUTTON_ID);
		next.addSelectionListener(new OpenSettingsListener(this));
		
		final Button cancel = getButton(IDialogConstants.CANCEL_ID); 
		cancel.setText(Messages.LoginWizardDialog_2);
					
	}	
}
