/*
 * Lets the user either create a new thought safe or register an existing one, and keeps the result
 * for the caller. addPages builds a welcome page and two input pages that share one logo, and
 * getNextPage routes from the welcome page to one of them. performFinish reads and checks the
 * inputs of whichever page is current, then stores user, password, name, path and a ThoughtSafe in
 * fields. After the wizard closes, the caller reads these through getFinished, getSafeUser,
 * getSafePassword and buildThoughtSafe.
 */
package com.lormebex.ui.welcome;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.ui.newsafe.NewThoughtSafeWizardPage;
import com.lormebex.ui.registersafe.RegisterThoughtSafePage;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * This class holds the wizard for creating a new thought safe or to register an
 * existing thought safe.
 */
public class WelcomeWizard extends Wizard {

    private NewThoughtSafeWizardPage newSafePage;

    private boolean newSafe;

    /**
     * Holds the outcome of the last finish or cancel and is what performFinish returns.
     */
    private boolean finished;

    private String safeUser;

    private String safePassword;

    private String safeName;

    private String safePath;

    private WelcomeWizardPage welcomePage;

    private RegisterThoughtSafePage registerPage;

    private ImageDescriptor imageDescriptor;

    /**
     * Set only by a register attempt. A non-null value makes buildThoughtSafe return this object
     * instead of building one.
     */
    private ThoughtSafe thoughtSafe;

    /**
     * Default constructor.
     */
    public WelcomeWizard() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.IWizard#performFinish()
     */
    @Override
    public boolean performFinish() {

        IWizardPage currentPage = getContainer().getCurrentPage();

        // handle register existing thought safe
        if (currentPage instanceof RegisterThoughtSafePage) {

            RegisterThoughtSafePage registerPage = (RegisterThoughtSafePage) currentPage;

            safeUser = registerPage.getKeyInput();
            safePassword = registerPage.getPasswordInput();
            safeName = registerPage.getNameInput();

            String path = registerPage.getPath();

            File file = new File(path);
            // Keeps the parent directory by cutting at the file name and dropping the separator
            // before it. For example, "/data/safes/notes.db" has its file name at index 12, so
            // substring(0, 11) gives "/data/safes".
            safePath = path.substring(0, path.indexOf(file.getName()) - 1);

            // create thought safe object
            thoughtSafe = new ThoughtSafe();
            thoughtSafe.setName(safeName);
            thoughtSafe.setPath(safePath);
            thoughtSafe.setDatabaseName(DatabaseHelper.getDatabaseName(file));

            // check first if thought safe is already registered
            if (!DatabaseHelper.getRegisteredSafes().contains(thoughtSafe)) {
                finished = true;
            } else {
                registerPage.setErrorMessage(Messages.WELCOME_WIZ_0);
                finished = false;
            }

            if (finished) {
                // check if title and pw is right
                if (H2Connector.getInstance().checkLogin(thoughtSafe, safeUser, safePassword)) {
                    finished = true;
                } else {
                    registerPage.setErrorMessage(Messages.WELCOME_WIZ_1);
                    finished = false;
                }

            }

        }

        // handle create new thought safe
        else if (currentPage instanceof NewThoughtSafeWizardPage) {

            // Clears any safe left over from an earlier register attempt, so buildThoughtSafe
            // builds a fresh object from the fields below.
            thoughtSafe = null;
            NewThoughtSafeWizardPage newPage = (NewThoughtSafeWizardPage) currentPage;
            safeUser = newPage.getHint();
            safePassword = newPage.getPassword();
            String confirm = newPage.getConfirmPassword();
            safeName = newPage.getSafeName();
            safePath = newPage.getPath();

            // A missing password or a confirmation that does not match leaves finished unchanged
            // and shows an error.
            if (safePassword == null || confirm == null || !safePassword.equals(confirm)) {
                newPage.setErrorMessage(Messages.WELCOME_WIZ_2);
            } else {
                finished = true;
            }

            if (finished) {
                // check if the new thought safe can be created
                boolean valid = DatabaseHelper.canCreateSafe(buildThoughtSafe());
                if (valid) {
                    finished = true;
                } else {
                    newPage.setErrorMessage(Messages.WELCOME_WIZ_3);
                    finished = false;
                }
            }

        }

        // JFace closes the wizard only when this is true; on false the page stays open with its
        // error message.
        return finished;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.IWizard#performCancel()
     */
    @Override
    public boolean performCancel() {
        // Cancel always clears the result, and returning true lets the dialog close.
        finished = false;
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.IWizard#addPages()
     */
    @Override
    public void addPages() {

        imageDescriptor = Activator.getImageDescriptor("icons/apps/wiz-logo.png");

        welcomePage = new WelcomeWizardPage(WelcomeWizardPage.PAGE_ID, Messages.WELCOME_WIZ_4, imageDescriptor);
        welcomePage.setDescription(Messages.WELCOME_WIZ_5);
        addPage(welcomePage);

        newSafePage = new NewThoughtSafeWizardPage("new-thought-safe-page", Messages.WELCOME_WIZ_6, imageDescriptor);
        newSafePage.setDescription(Messages.WELCOME_WIZ_7);
        addPage(newSafePage);

        registerPage = new RegisterThoughtSafePage("register-thought-safe-wizard-page", Messages.WELCOME_WIZ_8, imageDescriptor);
        registerPage.setDescription(Messages.WELCOME_WIZ_9);
        addPage(registerPage);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#getNextPage(org.eclipse.jface.wizard.IWizardPage)
     */
    @Override
    public IWizardPage getNextPage(IWizardPage page) {

        // The welcome page's choice decides which input page comes next, so only one of the two is
        // reached.
        if (page instanceof WelcomeWizardPage) {

            if (((WelcomeWizardPage) page).isNewSafeSelected()) {
                return newSafePage;
            } else {
                return registerPage;
            }

        } // if
        else {
            // Other pages fall back to the order in addPages, so the new-safe page is followed by
            // the register page and the register page is last.
            return super.getNextPage(page);
        }

    }

    /**
     * @param newSafe
     *            the newSafe to set
     */
    public void setNewSafe(boolean newSafe) {
        this.newSafe = newSafe;
    }

    /**
     * @return the newSafe
     */
    public boolean getNewSafe() {
        return newSafe;
    }

    public boolean getFinished() {
        return finished;
    }

    public String getSafeUser() {
        return this.safeUser;
    }

    public String getSafePassword() {
        return this.safePassword;
    }

    /**
     * Returns the safe built during registration if there is one. Otherwise it builds a new safe
     * whose path comes from the chosen directory and name.
     */
    public ThoughtSafe buildThoughtSafe() {
        if (thoughtSafe != null) {
            return thoughtSafe;
        } else {
            ThoughtSafe newSafe = new ThoughtSafe();
            newSafe.setPath(DatabaseHelper.buildSafePath(safePath, safeName));
            newSafe.setName(safeName);
            newSafe.setDatabaseName(DatabaseHelper.createDatabaseName(safeName, true));
            return newSafe;
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#canFinish()
     */
    public boolean canFinish() {

        boolean canFinish = false;

        // Finish is enabled once either input page reports complete, whichever page is currently
        // shown.
        if (newSafePage.isPageComplete() || registerPage.isPageComplete()) {
            canFinish = true;
        }

        return canFinish;
    }

}
