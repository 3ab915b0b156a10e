package com.lormebex.ui.newsafe;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;

/**
 * this {@link Wizard} provides user the basics he need to create a new {@link ThoughtSafe}
 *
 */
public class NewThoughtSafeWizard extends Wizard {

	private NewThoughtSafeWizardPage page;
	private boolean finished;
	private String path;
	private String safeName;

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {

		// gather and check all selected information
		String confirmPasswd = page.getConfirmPassword();
		String passwd = page.getPassword();
		path = page.getPath();
		safeName = page.getSafeName();

		if (passwd != null && confirmPasswd != null && passwd.equals(confirmPasswd)) {
			finished = true;
		}
		else {
			page.setErrorMessage(Messages.NewThoughtSafeWizard_0);
			finished = false;
		}

		// create the new safe
		if (finished) {
			ThoughtSafe safe = createThoughtSafe();
			if (DatabaseHelper.createDatabase(safe)
					&& H2Connector.getInstance().checkCredentials(safe, page.getHint(), passwd)) {
				finished = true;
			}
			else {
				page.setErrorMessage(Messages.NewThoughtSafeWizard_1);
				finished = false;
			}
		}

		return finished;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performCancel()
	 */
	@Override
	public boolean performCancel() {
		finished = false;

		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	@Override
	public void addPages() {

		// create appropiate wizard page
		ImageDescriptor imageDescriptor = Activator.getImageDescriptor("icons/apps/wiz-logo.png");
		page = new NewThoughtSafeWizardPage(NewThoughtSafeWizardPage.PAGE_NAME, Messages.NewThoughtSafeWizard_2, imageDescriptor);
		page.setDescription(Messages.NewThoughtSafeWizard_3);
		addPage(page);
	}

	/**
	 * creates the appropiate {@link ThoughtSafe}, used by this Wizard
	 *
	 * @return {@link ThoughtSafe} the safe built from the selected path and name
	 */
	private ThoughtSafe createThoughtSafe() {

		ThoughtSafe ts = new ThoughtSafe();
		ts.setPath(path);
		ts.setName(safeName);
		ts.setDatabaseFileName(DatabaseHelper.getDatabaseFileName(safeName, true));
		return ts;
	}
}
