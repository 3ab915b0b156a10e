/*
 * Checks a license key on the UI thread and applies the result to the purchase dialog that started
 * the job. Any result other than INVALID is stored in preferences and switches the workbench's
 * session state out of free mode. The user is then told and the owning dialog closes. Otherwise
 * the stored key is cleared and a warning is shown, and the dialog stays open so the user can try
 * again.
 */
package com.lormebex.ui.dialogs;

import com.lormebex.ui.dialog.BuyDialog;
import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.SessionStateProvider;
import com.lormebex.license.LicenseChecker;
import com.lormebex.license.LicenseType;
import com.lormebex.core.preferences.PreferenceAccessor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.services.ISourceProviderService;

class ActivateLicenseJob extends UIJob {

	final BuyDialog						owner;
	private final String				licenseKey;
	
	ActivateLicenseJob(BuyDialog owner, String displayText, String key) {
		super(displayText);
		
		this.owner			= owner;
		
		licenseKey			= key;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.progress.UIJob#runInUIThread(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IStatus runInUIThread(IProgressMonitor monitor) {
		String					title, message;
		LicenseType			result;
		ISourceProviderService	service;
		SessionStateProvider	sessionStateProvider;
		
		// Every non-INVALID result counts as success below; the two limited types change only the
		// message text.
		result		= LicenseChecker.validateLicense(licenseKey, true);
		
		if (result != LicenseType.INVALID) {
			PreferenceAccessor.getInstance().setLicenseKey(licenseKey);
			
			/**
			 * Update state
			 */
			service					= (ISourceProviderService) Activator.getDefault().getWorkbench().getService(ISourceProviderService.class);
		    // The cast assumes the provider registered under this name is a SessionStateProvider;
		    // any other class throws ClassCastException here.
		    sessionStateProvider	= (SessionStateProvider) service.getSourceProvider("com.lormebex.isFreeVersion");
		    
		    sessionStateProvider.setFreeVersion(false);

			/**
			 * Inform the user and close the dialog
			 */
			message	= Messages.BuyLormeBexDialog_9;
			if (result == LicenseType.FAMILY_LIMITED || result == LicenseType.SINGLE_LIMITED) {
				message	= Messages.BuyLormeBexDialog_10;
			}
	    	MessageDialog.openInformation(owner.getShell(), Messages.BuyLormeBexDialog_11, message);

	    	owner.getDialog().close();
			
		} else {
			// Clears any previously stored key, so a rejected key does not stay in preferences.
			PreferenceAccessor.getInstance().setLicenseKey("");
			title	= Messages.BuyLormeBexDialog_12;
			message	= Messages.BuyLormeBexDialog_13;
			
			MessageDialog.openWarning(owner.getShell(), title, message);
		}
		
		// OK is returned on both branches, so a rejected key is reported only through the warning
		// and not as a job failure.
		return Status.OK_STATUS;
	}

}
