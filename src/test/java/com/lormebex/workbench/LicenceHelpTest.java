/*
 * Drives the running workbench through its handler service to check the purchase dialog, the trial
 * dates, the About dialog, the help commands, full screen and the Buy entry of the Help menu.
 * Dialog tests register a whenOpen handler before executing the command that opens the dialog. The
 * handler records the dialog's label text in seen and presses its buttons, and the assertions on
 * seen run after execute returns. Tests that change shared state, such as the trial date and the
 * free-version flag, undo it in a finally block so a failed assertion does not carry it into other
 * tests.
 */
package com.lormebex.workbench;

import static com.lormebex.workbench.Widgets.find;
import static com.lormebex.workbench.Widgets.press;
import static com.lormebex.workbench.Widgets.whenOpen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormebex.Messages;
import com.lormebex.SessionStateProvider;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.dialog.AboutDialog;
import com.lormebex.ui.dialog.BuyDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.services.ISourceProviderService;
import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;

/**
 * Licence, trial, Buy and serial number (J1-J5), the Help menu (K1-K4) and full screen (N1).
 */
class LicenceHelpTest {

    /** Well formed (prefix, length, version suffix) but not a key of LormeBex. */
    private static final String WRONG_KEY = "ST-ABCDE-FGHIJ-KLMNO-PQRST-UVWXY-V.1S";

    /**
     * Texts recorded by the dialog handlers. JUnit Jupiter makes a new test instance per method by
     * default, so each test starts with an empty list.
     */
    private final List<String> seen = new ArrayList<String>();

    @Test
    void buyRefusesAShortAndAWrongKeyAndStoresNothing() throws Exception {
        // The handlers nest, and each is registered before the press that leads to its dialog. The
        // short key is pressed through first; the warning handler then enters WRONG_KEY and
        // presses again; the refusal handler closes Buy with BuyLormeBexDialog_6.
        whenOpen(BuyDialog.class, buy -> {
            Text key = find(buy.getShell(), Text.class).get(0);
            key.setText("ST-12345");
            whenOpen(MessageDialog.class, warning -> {
                seen.add(labels(warning.getShell()));
                press(warning, IDialogConstants.OK_LABEL);
                key.setText(WRONG_KEY);
                whenOpen(MessageDialog.class, refusal -> {
                    seen.add(labels(refusal.getShell()));
                    press(refusal, IDialogConstants.OK_LABEL);
                    press(buy, Messages.BuyLormeBexDialog_6);
                });
                press(buy, Messages.BuyLormeBexDialog_7); // the check runs as a job
            });
            press(buy, Messages.BuyLormeBexDialog_7);
        });
        execute("com.lormebex.ui.commands.buyCommand");
        // Exactly two dialogs are expected, in order: the warning for the short key, then the
        // refusal of the well-formed wrong key. The empty stored key and the unlicensed state show
        // that neither attempt was saved.
        assertEquals(2, seen.size(), seen.toString());
        assertTrue(seen.get(0).contains(Messages.BuyLormeBexDialog_15), seen.get(0));
        assertTrue(seen.get(1).contains(Messages.BuyLormeBexDialog_13), seen.get(1));
        assertEquals("", PreferenceAccessor.getInstance().getLicenseKey());
        assertFalse(LicenseChecker.isLicensed());
    }

    @Test
    void viewSerialNumberWithoutAValidKeyLeadsToBuy() throws Exception {
        // No valid key is stored, so the serial number command is expected to open Buy instead.
        // The handler only records that and closes the dialog.
        whenOpen(BuyDialog.class, buy -> {
            seen.add("buy");
            buy.close();
        });
        execute("com.lormebex.ui.commands.viewSerialNumberCommand");
        assertEquals("[buy]", seen.toString());
    }

    @Test
    void trialEndDateIsStoredAndReadAndNoKeyIsNeverLicensed() {
        try {
            LicenseChecker.startTrial(true);
            // The trial end is read back raw from the aed setting and parsed as epoch
            // milliseconds.
            long end = Long.parseLong(DaoProvider.getSettingDao().getValue("aed"));
            // The stored end is about now plus 30 days. A few milliseconds have passed since it
            // was written, so the difference is a hair under 30 days (29.9999...), and rounding
            // turns it back into 30.
            assertEquals(30, Math.round((end - System.currentTimeMillis()) / 86400000.0), "30-day trial stored");
            assertFalse(LicenseChecker.isTrialExpired());
            assertFalse(LicenseChecker.isLicensed(), "future end date, no key");

            // Moving the stored end one day into the past must make both checker classes report
            // expiry without another startTrial.
            DaoProvider.getSettingDao().setValue("aed", String.valueOf(new DateTime().minusDays(1).getMillis()));
            assertTrue(LicenseChecker.isTrialExpired());
            assertTrue(com.lormebex.license.LicenseChecker.isTrialExpired(), "both checkers read the date");
            assertFalse(LicenseChecker.isLicensed(), "expired");
        } finally {
            // The trial is reset here even when an assertion above fails, so later tests do not
            // see the trial state set in this test.
            LicenseChecker.resetTrial(true);
        }
    }

    @Test
    void aboutShowsTheVersion() throws Exception {
        whenOpen(AboutDialog.class, about -> {
            seen.add(labels(about.getShell()));
            press(about, IDialogConstants.OK_LABEL);
        });
        execute("com.lormebex.ui.commands.aboutCommand");
        // Joined label text of the About dialog must contain the AboutDialog_2 prefix directly
        // followed by 1.3.0.
        assertTrue(seen.get(0).contains(Messages.AboutDialog_2 + "1.3.0"), seen.toString());
    }

    @Test
    void helpLinksRunAndFullScreenToggles() throws Exception {
        // These three commands are only required to run without throwing; nothing about what they
        // open is asserted.
        execute("com.lormebex.ui.commands.checkUpdateCommand");
        execute("com.lormebex.ui.commands.reportBugCommand");
        execute("com.lormebex.ui.commands.supportCommand");

        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        // Running the command twice must flip the shell's full-screen state and then restore it,
        // whatever it was at the start.
        boolean before = shell.getFullScreen();
        execute("com.lormebex.ui.commands.fullScreenCommand");
        assertEquals(!before, shell.getFullScreen());
        execute("com.lormebex.ui.commands.fullScreenCommand");
        assertEquals(before, shell.getFullScreen());
    }

    @Test
    void buyIsShownOnlyInTheFreeVersion() {
        // The free-version flag is held by this source provider, and the Help menu's Buy entry is
        // expected to follow it.
        SessionStateProvider state = (SessionStateProvider) PlatformUI.getWorkbench()
                .getService(ISourceProviderService.class).getSourceProvider(SessionStateProvider.FREE_VERSION);
        try {
            assertTrue(helpItems().contains("Buy LormeBex..."), helpItems().toString());
            state.setFreeVersion(false);
            assertFalse(helpItems().contains("Buy LormeBex..."), helpItems().toString());
        } finally {
            // Puts the provider back into the free version even when an assertion above failed.
            state.setFreeVersion(true);
        }
    }

    /**
     * Reads the labels of the Help menu's items. Mnemonic ampersands are removed and anything
     * after a tab (a key binding) is dropped, so "&Help" matches Help and "&About\tF1" would
     * become "About".
     */
    private static List<String> helpItems() {
        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        List<String> texts = new ArrayList<String>();
        for (MenuItem item : shell.getMenuBar().getItems()) {
            if (item.getText().replace("&", "").equals("Help")) {
                Menu menu = item.getMenu();
                // Sending Show lets the menu's contributions build or update its items before they
                // are read. The loop then dispatches until no event is pending, and Hide
                // afterwards pairs with this Show.
                menu.notifyListeners(SWT.Show, null);
                while (Display.getCurrent().readAndDispatch()) {
                    // let the menu update
                }
                for (MenuItem child : menu.getItems()) {
                    texts.add(child.getText().replace("&", "").split("\t")[0]);
                }
                menu.notifyListeners(SWT.Hide, null);
            }
        }
        return texts;
    }

    /**
     * Joins the text of every Label in the shell, each one followed by '|', so an assertion can
     * use contains on one string. For example, labels A and B give "A|B|".
     */
    private static String labels(Shell shell) {
        StringBuilder text = new StringBuilder();
        for (Label label : find(shell, Label.class)) {
            text.append(label.getText()).append('|');
        }
        return text.toString();
    }

    /**
     * Runs a command by id through the workbench handler service with no triggering event.
     * Exceptions from the handler reach the test.
     */
    private static void execute(String command) throws Exception {
        PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(command, null);
    }
}
