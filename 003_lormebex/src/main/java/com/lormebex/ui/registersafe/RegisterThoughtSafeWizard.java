package com.lormebex.ui.registersafe;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;

import java.io.File;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard to register a new .db file as a thought safe.
 * 
 * The .db file is provided by the wizard page,
 * the name and the location are stored inside the object Thought Safe.  
 */
public class RegisterThoughtSafeWizard extends Wizard {

	private RegisterThoughtSafePage page;
	private boolean finished;
	private ThoughtSafe thoughtSafe;
	private String nameValue, keyValue;
	
	/**
	 * Called when the user finishes the wizard.
	 */
	@Override
	public boolean performFinish() {
		
		File thoughtSafeWizardFile = new File(page.getPath());
		String name = page.getNameInput();
		nameValue = page.getKeyInput();
		keyValue = page.getPasswordInput();
		String absolutePath = thoughtSafeWizardFile.getAbsolutePath();
		String path = page.getPath();
		DatabaseHelper.getJarLocation(thoughtSafeWizardFile);
		String fName = thoughtSafeWizardFile.getName();
		int index = path.indexOf(fName);
		String pathLocation = path.substring(0, index);
		String jarLocation = DatabaseHelper.getJarLocation(thoughtSafeWizardFile);
		
		thoughtSafe = new ThoughtSafe();
		thoughtSafe.setName(name);
		thoughtSafe.setPathLocation(pathLocation);
		thoughtSafe.setJarLocation(jarLocation);
		
		List thoughtSafes = DatabaseHelper.getThoughtSafes();
		
		boolean success = false;
		success = H2Connector.getInstance().checkAccess(thoughtSafe, nameValue, keyValue); //check password and name
		if(success)
			finished = true;
		else {
			page.setErrorMessage(Messages.RegisterThoughtSafeWizard_0);
			finished = false;
		}
		
		if(!thoughtSafes.contains(thoughtSafe))
			finished = success;
		else {
			page.setErrorMessage(Messages.RegisterThoughtSafeWizard_1);
			finished = false;
		}

		if(finished)
			PreferenceAccessor.getInstance().addThoughtSafe(thoughtSafe);

		return finished;
	}

	@Override
	public void addPages() {
		// create the page for the file and the login of the safe
		ImageDescriptor imageDescriptor = Activator.getImageDescriptor("icons/apps/wiz-logo.png");
		page = new RegisterThoughtSafePage("register-thought-safe-wizard-page", Messages.WELCOME_WIZ_8, imageDescriptor);
		page.setDescription(Messages.WELCOME_WIZ_9);
		addPage(page);
	}

	/**
	 * @return the name entered for the thought safe
	 */
	public String getName() {
		return nameValue;
	}
	
	public void setName(String name) {
		nameValue = name;
	}
	
	/**
	 * @return the key entered for the thought safe
	 */
	public String getKey() {
		return keyValue;
	}
	
	public void setKey(String key) {
		keyValue = key;
	}
	
	/**
	 * @return true if the wizard finished properly
	 */
	public boolean isFinished() {
		return finished;
	}
	
	/**
	 * Returns the Thought Safe object
	 * @return ThoughtSafe object
	 */
	public ThoughtSafe getThoughtSafe() {
		return thoughtSafe;
	}
}
