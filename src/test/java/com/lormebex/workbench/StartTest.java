/*
 * Runs the application's login over a fresh temp folder. First, the login dialog leads into the
 * welcome wizard, which is filled in to create a new ThoughtSafe in that folder. Then the login is
 * driven once with a wrong password and once with the right one. Each dialog is answered by a
 * handler registered with whenOpen before the blocking call that opens it, and the shared
 * loginError field carries the refusal message out of the handler.
 */
package com.lormebex.workbench;

import static com.lormebex.workbench.Widgets.find;
import static com.lormebex.workbench.Widgets.press;
import static com.lormebex.workbench.Widgets.whenOpen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormebex.Application;
import com.lormebex.Messages;
import com.lormebex.ui.login.LoginWizardDialog;
import com.lormebex.ui.welcome.WelcomeWizardDialog;

import java.nio.file.Files;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * Start (A1, L1): the login of the application hands over to the welcome wizard, which creates a safe that
 * the login then opens; a wrong password is refused.
 */
class StartTest {

    /**
     * The error message of the last refused login; the handler in login writes it and the test
     * reads it after login() returns.
     */
    private final String[] loginError = new String[1];

    @Test
    void welcomeCreatesASafeThatTheLoginOpensAndAWrongPasswordIsRefused() throws Exception {
        final String folder = Files.createTempDirectory("welcome").toString();
        // The welcome handler is registered inside the login handler, before the button that opens
        // the welcome wizard is pressed, because that wizard blocks until it is answered.
        whenOpen(LoginWizardDialog.class, dialog -> {
            whenOpen(WelcomeWizardDialog.class, welcome -> {
                press(welcome, IDialogConstants.NEXT_LABEL);
                List<Text> fields = find(welcome.getCurrentPage().getControl(), Text.class);
                fields.get(0).setText(folder);
                // The folder is typed rather than picked, so the page flag is forced, and
                // updateButtons afterwards lets the wizard re-evaluate Finish.
                setPathSelected(welcome.getCurrentPage());
                type(fields.get(1), "Welcomed");
                type(fields.get(2), "anna");
                type(fields.get(3), "pw1");
                type(fields.get(4), "pw1");
                welcome.updateButtons();
                press(welcome, IDialogConstants.FINISH_LABEL);
            });
            press(dialog, Messages.LoginWizardDialog_0);
        });
        // login() blocks while the handlers above fill both dialogs; it returns true once the new
        // ThoughtSafe is open.
        assertTrue(new Application().login(), "welcome from the login creates and opens the safe");

        login("Welcomed", "anna", "wrong");
        assertFalse(new Application().login(), "wrong password");
        // The message was taken from the login wizard's current page before the dialog was
        // dismissed.
        assertEquals(Messages.LoginWizard_0, loginError[0]);

        login("Welcomed", "anna", "pw1");
        assertTrue(new Application().login(), "the login opens the new safe");
    }

    /** Fills the next login dialog; if the login is refused, keeps the error and cancels. */
    private void login(final String safe, final String user, final String password) {
        // Cleared first, so an error left by an earlier call cannot pass for this one.
        loginError[0] = null;
        whenOpen(LoginWizardDialog.class, dialog -> {
            Combo safes = find(dialog.getShell(), Combo.class).get(0);
            // The safe is picked by its name, and Selection is sent by hand because Combo.select
            // notifies no listener.
            safes.select(safes.indexOf(safe));
            safes.notifyListeners(SWT.Selection, null);
            List<Text> fields = find(dialog.getCurrentPage().getControl(), Text.class);
            type(fields.get(0), user);
            type(fields.get(1), password);
            press(dialog, Messages.LoginWizardDialog_1);
            // If the shell still exists after the login button is pressed, the dialog stayed open,
            // which is how a refusal shows here.
            if (dialog.getShell() != null && !dialog.getShell().isDisposed()) {
                loginError[0] = dialog.getCurrentPage().getErrorMessage();
                press(dialog, Messages.LoginWizardDialog_2);
            }
        });
    }

    /**
     * Text.setText sends a Modify event, so the page validates as it would after typing.
     */
    private static void type(Text field, String text) {
        field.setText(text);
    }

    /** The folder is normally chosen in a native directory dialog, which sets this flag. */
    private static void setPathSelected(Object page) {
        try {
            // getDeclaredField finds only a field declared on the page's own runtime class; if it
            // is missing, the test fails with an AssertionError.
            java.lang.reflect.Field field = page.getClass().getDeclaredField("pathSelected");
            field.setAccessible(true);
            field.setBoolean(page, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
