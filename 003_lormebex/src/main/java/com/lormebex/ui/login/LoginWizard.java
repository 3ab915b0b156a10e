/*
 * Single-page sign-in wizard. performFinish reads the username, password and safe name from
 * LoginWizardPage, resolves the safe through PreferenceAccessor and asks H2Connector to check the
 * credentials. The outcome is kept in succeeded, which performCancel also clears, so callers read
 * isSucceeded and the getters after the dialog closes.
 */
package com.lormebex.ui.login;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.ThoughtCoreException;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.database.H2Connector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;

/**
 * Special wizard for Sign In page (LoginWizardPage). Checks a credentials.
 *
 */
public class LoginWizard extends Wizard 
{
	private LoginWizardPage loginPage;
	private String username;
	private String password;
	private String safeName;
	/**
	 * True only after performFinish has found the credentials valid, unless it is set from outside
	 * through setSucceeded.
	 */
	private boolean succeeded;
	
	/**
	 * getSafe resolves it lazily from safeName unless setSafe has already supplied one.
	 */
	private ThoughtSafe safe;
		
	@Override
	public void addPages() 
	{
		final ImageDescriptor imageDescriptor = Activator.getImageDescriptor("icons/apps/wiz-logo.png"); //$NON-NLS-1$
		
		loginPage = new LoginWizardPage(LoginWizardPage.SIGN_IN_PAGE_NAME, LoginWizardPage.TITLE, imageDescriptor);
		loginPage.setDescription(LoginWizardPage.DESCRIPTION);
		addPage(loginPage);				
	}
	
	@Override
	public boolean performFinish() 
	{
		// Copies the page's values into fields so that getUsername and getPassword keep returning
		// them after the wizard ends.
		username = loginPage.getUsername();
		password = loginPage.getPassword();
		safeName = loginPage.getSafeName();
		
		try 
		{
			ThoughtSafe safe = PreferenceAccessor.getInstance().getThoughtSafe(safeName);
			// Returning true lets the dialog close; every other path returns false and keeps the
			// dialog open with an error shown on the page.
			if (H2Connector.getInstance().checkCredentials(safe, username, password)) 
			{
				succeeded = true;
				return true;
			}
		} 
		catch (ThoughtCoreException e1) 
		{			
			// A failed safe lookup gets a generic message on the page, while the exception goes to
			// the log.
			loginPage.setErrorMessage("Internal error - check log!");
			
			final String errorMessage = "getDbLocation() is failed!"; //$NON-NLS-1$
			LogHelper.logError(errorMessage, e1);
			succeeded = false;
			return false;
		}		
		// Reached when the credentials check returns false.
		loginPage.setErrorMessage(Messages.LoginWizard_0);
		succeeded = false;
		return false;
	}
	
	@Override
	public boolean performCancel() 
	{
		succeeded = false;
		// Cancel is always allowed to close the dialog and leaves succeeded false.
		return true;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * @return the safe
	 */
	public ThoughtSafe getSafe() {
		try
		{
			// Resolves the safe from safeName, which only performFinish sets; on a lookup error it
			// logs and returns null without caching anything.
			if(safe == null)
			{
				safe = PreferenceAccessor.getInstance().getThoughtSafe(safeName);
			}
		} 
		catch (final ThoughtCoreException e) 
		{			
			LogHelper.logError("getDbLocation is failed!", e);
			return null;
		}
		return safe;
	}

	/**
	 * @param safe the safe to set
	 */
	public void setSafe(ThoughtSafe safe) {
		this.safe = safe;
	}

	/**
	 * @return the succeeded
	 */
	public boolean isSucceeded() {
		return succeeded;
	}

	/**
	 * @param entered the succeeded to set
	 */
	public void setSucceeded(boolean entered) {
		this.succeeded = entered;
	}

	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
}
