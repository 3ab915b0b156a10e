package com.lormebex;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.ui.login.LoginWizard;
import com.lormebex.ui.login.LoginWizardDialog;
import com.lormebex.ui.welcome.WelcomeWizard;
import com.lormebex.ui.welcome.WelcomeWizardDialog;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Starts LormeBex: the welcome wizard where no thought safe is registered yet, then the login (or the
 * auto-login of the default safe), then the workbench on the opened safe. A restart (switch of safe) is
 * handed to the launcher, which starts again at the login.
 */
public class Application implements IApplication {

    @Override
    public Object start(IApplicationContext context) {
        // The display is created before the login so that its wizard dialogs have one to run on.
        // The finally block disposes it on every path, including a cancelled login.
        Display display = PlatformUI.createDisplay();
        try {
            if (!login()) {
                return IApplication.EXIT_OK;
            }
            int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
            // A workbench restart (switch of safe) must reach the launcher as EXIT_RESTART. Any
            // other return code ends the application.
            return returnCode == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
        } finally {
            // This runs whether the login was cancelled, the workbench ended normally or it threw,
            // so a safe opened by the login is always closed.
            H2Connector.getInstance().shutdown();
            display.dispose();
        }
    }

    /**
     * @return true if a thought safe is open
     */
    public boolean login() {
        PreferenceAccessor preferences = PreferenceAccessor.getInstance();
        if (DatabaseHelper.getRegisteredSafes().isEmpty()) {
            WelcomeWizard welcome = new WelcomeWizard();
            new WelcomeWizardDialog(null, welcome).open();
            if (!welcome.getFinished()
                    || !prepare(welcome.buildThoughtSafe(), welcome.getSafeUser(), welcome.getSafePassword())) {
                return false;
            }
            // the login below opens the safe
            H2Connector.getInstance().closeConnection();
        }
        String defaultSafeId = preferences.getDefaultSafeId();
        // Auto-login happens only when no choice of safe is asked for and the default safe has a
        // stored user. If the credentials fail, the login wizard opens.
        if (!preferences.isExtendedLogin() && defaultSafeId != null && preferences.getUserName() != null
                && H2Connector.getInstance().checkCredentials(preferences.getThoughtSafe(defaultSafeId),
                        preferences.getUserName(), preferences.getPassword())) {
            return true;
        }
        LoginWizard wizard = new LoginWizard();
        new LoginWizardDialog(null, wizard).open();
        // the login dialog may have handed over to the welcome wizard, whose safe is created here
        return wizard.isSucceeded() && prepare(wizard.getSafe(), wizard.getUsername(), wizard.getPassword());
    }

    /**
     * Creates the database of a new safe and registers it where needed, then checks the credentials (the
     * first check opens the safe; on a new safe it sets its user and password).
     */
    private boolean prepare(ThoughtSafe safe, String user, String password) {
        // Only a missing database is created. A failed creation returns before the safe is
        // registered.
        if (!DatabaseHelper.isDatabasePresent(safe) && !DatabaseHelper.createDatabase(safe)) {
            return false;
        }
        // Registration uses ThoughtSafe.equals (same directory and database name), so a safe
        // entered again for an existing file is not registered twice.
        if (!DatabaseHelper.getRegisteredSafes().contains(safe)) {
            PreferenceAccessor.getInstance().addThoughtSafe(safe);
        }
        return H2Connector.getInstance().checkCredentials(safe, user, password);
    }

    @Override
    public void stop() {
        final IWorkbench workbench = PlatformUI.getWorkbench();
        if (workbench == null) {
            return;
        }
        final Display display = workbench.getDisplay();
        display.syncExec(new Runnable() {
            public void run() {
                // By the time this runs the display may already be disposed. Closing the workbench
                // then is skipped.
                if (!display.isDisposed()) {
                    workbench.close();
                }
            }
        });
    }
}
