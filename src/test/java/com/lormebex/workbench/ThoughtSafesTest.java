/*
 * Exercises thought-safe management, backup and the preference pages as a user reaches them.
 * Several tests create safes with DatabaseHelper in temporary folders, open a preference page in a
 * non-blocking PreferenceDialog, select a table row and press the page's buttons. The dialogs that
 * follow are answered through registered callbacks. Observations made inside those callbacks go
 * into the seen list and are compared after the dialogs close. Some tests reach past a licence
 * refusal through private methods or fields by reflection. Several put back the name, auto-login
 * or login of the open safe, so the following tests find it unchanged.
 */
package com.lormebex.workbench;

import static com.lormebex.workbench.Widgets.find;
import static com.lormebex.workbench.Widgets.press;
import static com.lormebex.workbench.Widgets.whenOpen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormebex.Application;
import com.lormebex.ApplicationWorkbenchAdvisor;
import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.data.BackupException;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.dialog.AutoLoginForThoughtSafeDialog;
import com.lormebex.ui.dialog.EditThoughtSafeDialog;
import com.lormebex.ui.dialog.RemoveThoughtSafeDialog;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.ThoughtSafeInfoDialog;
import com.lormebex.ui.login.LoginWizardDialog;
import com.lormebex.ui.newsafe.NewThoughtSafeWizard;
import com.lormebex.ui.newsafe.NewThoughtSafeWizardDialog;
import com.lormebex.ui.registersafe.RegisterThoughtSafeDialog;
import com.lormebex.ui.registersafe.RegisterThoughtSafeWizard;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.Test;

/**
 * Thought safes (F4-F9), backup (G1, G2) and the preference pages (M1, M3, M4) as a user reaches them.
 */
class ThoughtSafesTest {

    /**
     * Id of the page that lists the registered safes.
     */
    private static final String SAFES_PAGE = "com.lormebex.preferences.pages.ThoughtSafesPage";

    /**
     * Starts empty in each test, as JUnit creates a new instance per test method, and fills from
     * dialog callbacks in the order things happened.
     */
    private final List<String> seen = new ArrayList<String>();

    @Test
    void renameRefusesEmptyAndDuplicateNames() throws Exception {
        ThoughtSafe alpha = newSafe("Alpha");
        newSafe("Beta");
        PreferenceDialog prefs = openPage(SAFES_PAGE);
        select(prefs, "Alpha");
        // The second text field shows the dialog's message: an empty name gives
        // EditThoughtSafeDialog_3, a name already used (Beta) gives _2, and OK is disabled both
        // times.
        whenOpen(EditThoughtSafeDialog.class, dialog -> {
            List<Text> texts = find(dialog.getShell(), Text.class);
            texts.get(0).setText("");
            seen.add(button(dialog, IDialogConstants.OK_LABEL).isEnabled() + " " + texts.get(1).getText());
            texts.get(0).setText("Beta");
            seen.add(button(dialog, IDialogConstants.OK_LABEL).isEnabled() + " " + texts.get(1).getText());
            texts.get(0).setText("Renamed");
            press(dialog, IDialogConstants.OK_LABEL);
        });
        // The page's SAFE_PERFS_8 button opens the edit dialog answered above.
        press(prefs, Messages.SAFE_PERFS_8);
        prefs.close();
        assertEquals("false " + Messages.EditThoughtSafeDialog_3, seen.get(0));
        assertEquals("false " + Messages.EditThoughtSafeDialog_2, seen.get(1));
        assertEquals("Renamed", PreferenceAccessor.getInstance().getThoughtSafe(alpha.getId()).getName());
    }

    @Test
    void removeASafeWithAndWithoutItsFiles() throws Exception {
        ThoughtSafe kept = newSafe("Kept files");
        ThoughtSafe deleted = newSafe("Deleted files");
        // One safe is removed with the files box cleared, the other with it ticked; each time a
        // follow-up question is answered Yes.
        remove(kept, false);
        remove(deleted, true);
        assertNull(PreferenceAccessor.getInstance().getThoughtSafe(kept.getId()));
        assertNull(PreferenceAccessor.getInstance().getThoughtSafe(deleted.getId()));
        assertTrue(DatabaseHelper.isDatabasePresent(kept), "files kept");
        assertFalse(DatabaseHelper.isDatabasePresent(deleted), "files deleted");
    }

    @Test
    void aRenamedSafeLosesItsFilesWithItAndTheOpenSafeStaysProtectedWhenRenamed() throws Exception {
        ThoughtSafe renamed = newSafe("Old name");
        rename("Old name", "New name");
        // The local object is renamed too, so remove can find the row under the new name.
        renamed.setName("New name");
        remove(renamed, true);
        assertFalse(DatabaseHelper.isDatabasePresent(renamed), "files of the renamed safe deleted");

        ThoughtSafe open = H2Connector.getInstance().getThoughtSafe();
        // The safe the tests run in is renamed first, to check that it stays protected under a new
        // name.
        rename(open.getName(), "Open renamed");
        PreferenceDialog prefs = openPage(SAFES_PAGE);
        select(prefs, "Open renamed");
        whenOpen(RemoveThoughtSafeDialog.class, dialog -> {
            // Records whether the delete-files box is enabled; for the open safe it must be
            // disabled.
            seen.add(String.valueOf(button(dialog, Messages.RemoveThoughtSafeDialog_6).isEnabled()));
            press(dialog, IDialogConstants.CANCEL_LABEL);
        });
        press(prefs, Messages.SAFE_PERFS_9);
        prefs.close();
        // The open safe gets its old name back for the tests that follow.
        rename("Open renamed", open.getName());
        assertEquals("[false]", seen.toString(), "the open safe's files can't be deleted");
    }

    @Test
    void autoLoginIsRefusedUnlicensedAndOnceStoredOpensTheSafeWithoutLoginUnlessASwitchWasAsked() throws Exception {
        ThoughtSafe safe = newSafe("Auto");
        assertTrue(H2Connector.getInstance().checkCredentials(safe, "anna", "pw1")); // gives the safe its login
        PreferenceDialog prefs = openPage(SAFES_PAGE);
        select(prefs, "Auto");
        whenOpen(SorryDialog.class, sorry -> {
            seen.add("sorry");
            sorry.close();
        });
        // SAFE_PERFS_7 is the auto-login edit button; unlicensed, it shows only the refusal.
        press(prefs, Messages.SAFE_PERFS_7);
        assertEquals("[sorry]", seen.toString(), "unlicensed: edit refused");

        // behind the licence check: the edit the page runs for a licensed user
        whenOpen(AutoLoginForThoughtSafeDialog.class, dialog -> {
            Button auto = button(dialog, Messages.AutoLoginForThoughtSafeDialog_1);
            auto.setSelection(true);
            auto.notifyListeners(SWT.Selection, null);
            List<Text> texts = find(dialog.getShell(), Text.class);
            texts.get(0).setText("anna");
            texts.get(1).setText("wrong");
            // AutoLoginForThoughtSafeDialog_4 checks the typed login: with the wrong password OK
            // stays disabled, with pw1 it becomes enabled.
            press(dialog, Messages.AutoLoginForThoughtSafeDialog_4);
            seen.add("wrong " + button(dialog, IDialogConstants.OK_LABEL).isEnabled());
            texts.get(1).setText("pw1");
            press(dialog, Messages.AutoLoginForThoughtSafeDialog_4);
            seen.add("right " + button(dialog, IDialogConstants.OK_LABEL).isEnabled());
            press(dialog, IDialogConstants.OK_LABEL);
        });
        Object page = prefs.getSelectedPage();
        // Calls the page's private editSafe by reflection, as the button would after a passed
        // licence check.
        java.lang.reflect.Method edit = page.getClass().getDeclaredMethod("editSafe");
        edit.setAccessible(true);
        edit.invoke(page);
        prefs.close();
        assertEquals("[sorry, wrong false, right true]", seen.toString());
        assertTrue(PreferenceAccessor.getInstance().hasAutoLogin(safe));

        whenOpen(LoginWizardDialog.class, login -> {
            seen.add("login");
            press(login, Messages.LoginWizardDialog_2);
        });
        try {
            // Login returns true through the stored auto-login, without opening the login dialog.
            assertTrue(new Application().login(), "the stored auto-login opens the safe");
            assertFalse(seen.contains("login"), "no login dialog");

            // switch of safe (SwitchThoughtSafeHandler behind the licence check, then the restart into a new start)
            PreferenceAccessor.getInstance().switchThoughtSafe();
            // Resets the preference singleton as a restart would; the login then shows its dialog
            // despite the auto-login, and leaving it with LoginWizardDialog_2 makes login return
            // false.
            nextStart();
            assertFalse(new Application().login(), "the login dialog was left");
            assertTrue(seen.contains("login"), "the login dialog in spite of the auto-login");
            // A second new start, in which isExtendedLogin is false.
            nextStart();
            assertFalse(PreferenceAccessor.getInstance().isExtendedLogin(), "the start after it logs in by itself");
        } finally {
            // Auto-login and default safe are removed even when an assertion fails, so they don't
            // carry into later tests.
            PreferenceAccessor.getInstance().removeAutoLogin(safe.getId());
            PreferenceAccessor.getInstance().clearDefaultSafe(safe.getId());
        }
    }

    @Test
    void registerWizardRefusesAWrongLoginAndTakesTheRightOne() throws Exception {
        ThoughtSafe safe = newSafe("Registered");
        assertTrue(H2Connector.getInstance().checkCredentials(safe, "anna", "pw1"));
        PreferenceAccessor.getInstance().removeThoughtSafe(safe); // an existing safe file, not registered
        // H2 keeps the database in a .mv.db file named after the database inside the safe's
        // folder; this path is typed into the wizard.
        final String file = new File(safe.getPath(), safe.getDatabaseName() + ".mv.db").getPath();
        whenOpen(RegisterThoughtSafeDialog.class, dialog -> {
            List<Text> texts = find(dialog.getShell(), Text.class);
            texts.get(0).setText(file);
            // pathSelected is set by reflection in place of choosing the file in a file dialog.
            setField(dialog.getCurrentPage(), "pathSelected", true);
            texts.get(1).setText("Registered again");
            texts.get(2).setText("anna");
            texts.get(3).setText("wrong");
            // Finish with the wrong password leaves the wizard open with
            // RegisterThoughtSafeWizard_0 as the page error; the second Finish, with pw1,
            // completes it.
            press(dialog, IDialogConstants.FINISH_LABEL);
            seen.add(dialog.getCurrentPage().getErrorMessage());
            texts.get(3).setText("pw1");
            press(dialog, IDialogConstants.FINISH_LABEL);
        });
        RegisterThoughtSafeWizard wizard = new RegisterThoughtSafeWizard();
        new RegisterThoughtSafeDialog(shell(), wizard).open();
        assertEquals("[" + Messages.RegisterThoughtSafeWizard_0 + "]", seen.toString());
        assertTrue(wizard.isFinished());
        // The registered safe equals the one created above, while its name is the one typed into
        // the wizard.
        assertEquals(safe, wizard.getThoughtSafe());
        assertEquals("Registered again", PreferenceAccessor.getInstance().getThoughtSafe("Registered again").getName());
        assertTrue(DatabaseHelper.getRegisteredSafes().contains(safe), "registered");
    }

    @Test
    void theNewSafeWizardGivesTheSafeThePasswordChosenInIt() throws Exception {
        final String folder = Files.createTempDirectory("newsafe").toString();
        whenOpen(NewThoughtSafeWizardDialog.class, dialog -> {
            // Fields in page order: folder, name, user, then the password and its repetition.
            List<Text> fields = find(dialog.getCurrentPage().getControl(), Text.class);
            fields.get(0).setText(folder);
            setField(dialog.getCurrentPage(), "pathSelected", true);
            fields.get(1).setText("Brand new");
            fields.get(2).setText("anna");
            fields.get(3).setText("pw1");
            fields.get(4).setText("pw1");
            // updateButtons makes the wizard re-evaluate its buttons after the fields were set
            // from code.
            dialog.updateButtons();
            press(dialog, Messages.NewThoughtSafeWizardDialog_1);
        });
        new NewThoughtSafeWizardDialog(shell(), new NewThoughtSafeWizard()).open();
        ThoughtSafe safe = PreferenceAccessor.getInstance().getThoughtSafe("Brand new");
        // A wrong password must fail and only pw1 may open the new safe.
        assertFalse(H2Connector.getInstance().checkCredentials(safe, "anna", "wrong"), "only the chosen password opens it");
        assertTrue(H2Connector.getInstance().checkCredentials(safe, "anna", "pw1"));
    }

    @Test
    void unlicensedSwitchAndSafeInfoShowTheRefusal() throws Exception {
        whenOpen(SorryDialog.class, sorry -> {
            seen.add("sorry");
            sorry.close();
        });
        execute("com.lormebex.ui.commands.switchThoughtSafeCommand");
        // A fresh refusal handler is registered for the second command.
        whenOpen(SorryDialog.class, sorry -> {
            seen.add("sorry");
            sorry.close();
        });
        execute("com.lormebex.ui.commands.thoughtSafeInfoCommand");
        assertEquals("[sorry, sorry]", seen.toString());
        // Neither refused command may start a restart of the workbench.
        assertFalse(PlatformUI.getWorkbench().isClosing(), "no restart");
    }

    @Test
    void safeInfoCountsTheThoughtsOfTheSafe() {
        // Counts are taken before inserting one THOUGHT and one PROJECT, so the total label must
        // read before + 2 (10 becomes 12) and the thought count thoughts + 1.
        int before = DaoProvider.getThoughtDao().countAll();
        int thoughts = DaoProvider.getThoughtDao().countByType(ThoughtType.THOUGHT);
        DaoProvider.getThoughtDao().insert(ModelHelper.createThought("Info one", ThoughtType.THOUGHT));
        DaoProvider.getThoughtDao().insert(ModelHelper.createThought("Info project", ThoughtType.PROJECT));
        ThoughtSafeInfoDialog dialog = new ThoughtSafeInfoDialog(shell());
        // Not blocking, so the labels can be read while the dialog is open.
        dialog.setBlockOnOpen(false);
        dialog.open();
        List<String> labels = new ArrayList<String>();
        for (Label label : find(dialog.getShell(), Label.class)) {
            labels.add(label.getText());
        }
        dialog.close();
        assertTrue(labels.contains(org.eclipse.osgi.util.NLS.bind(Messages.ThoughtSafeInfoDialog_1, before + 2)),
                labels.toString());
        assertTrue(labels.contains(org.eclipse.osgi.util.NLS.bind(Messages.ThoughtSafeInfoDialog_3, thoughts + 1, 0)),
                labels.toString());
    }

    @Test
    void noBackupAtExitWithoutLicenceAndTheBackupPageRefusesToEnableIt() throws Exception {
        File folder = Files.createTempDirectory("exit-backup").toFile();
        PreferenceAccessor.getInstance().setBackupEnabled(true);
        PreferenceAccessor.getInstance().setBackupFolder(folder.getPath());
        ThoughtSafe open = H2Connector.getInstance().getThoughtSafe();
        try {
            // Runs the exit step with backup turned on; it must allow the exit.
            assertTrue(new ApplicationWorkbenchAdvisor().preShutdown());
        } finally {
            // The open safe is logged in again with the test login, and backup turned back off,
            // whatever preShutdown did.
            H2Connector.getInstance().checkCredentials(open, TestApplication.USER, TestApplication.PASSWORD);
            PreferenceAccessor.getInstance().setBackupEnabled(false);
        }
        // An empty folder shows that no backup file was written.
        assertEquals(0, folder.list().length, "unlicensed: no backup");

        PreferenceDialog prefs = openPage("com.lormebex.preferences.pages.BackupPage");
        // The first button of the backup page is its enable box.
        Button enable = find(page(prefs).getControl(), Button.class).get(0);
        assertFalse(enable.getSelection());
        whenOpen(SorryDialog.class, sorry -> {
            seen.add("sorry");
            sorry.close();
        });
        enable.setSelection(true);
        // Ticked and notified as a click would be; the refusal must untick it again.
        enable.notifyListeners(SWT.Selection, null);
        boolean selected = enable.getSelection();
        prefs.close();
        assertEquals("[sorry]", seen.toString());
        assertFalse(selected, "unlicensed: backup stays off");
    }

    @Test
    void aFailedBackupLeavesTheSafeOpen() throws Exception {
        // the pieces the licensed exit runs while the safe is still open: a backup folder that is a file fails
        File notAFolder = File.createTempFile("backup", ".txt");
        // A regular file as backup folder, so the backup has nowhere to write.
        PreferenceAccessor.getInstance().setBackupFolder(notAFolder.getPath());
        H2Connector connector = H2Connector.getInstance();
        // prepareBackup runs before backup, in the same order as on exit.
        DatabaseHelper.prepareBackup(connector.getThoughtSafe());
        assertThrows(BackupException.class,
                () -> DatabaseHelper.backup(connector.getThoughtSafe(), connector.getDatabaseLocation()));
        // After the failure the configuration is still present, and a query through the DAO still
        // runs.
        assertNotNull(connector.getConfiguration(), "the safe is still open");
        DaoProvider.getThoughtDao().countAll();
    }

    @Test
    void markerColourNamesAreReadOnlyWithoutLicence() {
        PreferenceDialog prefs = openPage("com.lormebex.preferences.pages.ThoughtMarkerColorPage");
        List<Text> names = find(page(prefs).getControl(), Text.class);
        int count = names.size();
        // Only the first field's editability is read, before the dialog is closed.
        boolean editable = names.get(0).getEditable();
        prefs.close();
        assertEquals(9, count);
        assertFalse(editable);
    }

    // ------------------------------------------------------------------ helpers

    private void remove(ThoughtSafe safe, final boolean deleteFiles) {
        // Removal goes through the safes page: the row is selected, SAFE_PERFS_9 pressed and the
        // dialog answered.
        PreferenceDialog prefs = openPage(SAFES_PAGE);
        select(prefs, safe.getName());
        whenOpen(RemoveThoughtSafeDialog.class, dialog -> {
            Button files = button(dialog, Messages.RemoveThoughtSafeDialog_6);
            assertTrue(files.isEnabled(), "a safe that is not open may lose its files");
            files.setSelection(deleteFiles);
            // Registered inside the callback, so it answers the confirmation that pressing OK
            // opens.
            whenOpen(MessageDialog.class, question -> press(question, IDialogConstants.YES_LABEL));
            press(dialog, IDialogConstants.OK_LABEL);
        });
        press(prefs, Messages.SAFE_PERFS_9);
        prefs.close();
    }

    private static void rename(String name, final String newName) {
        PreferenceDialog prefs = openPage(SAFES_PAGE);
        select(prefs, name);
        whenOpen(EditThoughtSafeDialog.class, dialog -> {
            find(dialog.getShell(), Text.class).get(0).setText(newName);
            press(dialog, IDialogConstants.OK_LABEL);
        });
        press(prefs, Messages.SAFE_PERFS_8);
        prefs.close();
    }

    private static ThoughtSafe newSafe(String name) throws Exception {
        ThoughtSafe safe = new ThoughtSafe();
        safe.setName(name);
        // Each safe gets a new temporary folder; createDatabase must succeed and give the safe its
        // id.
        safe.setPath(Files.createTempDirectory("safe").toString());
        assertTrue(DatabaseHelper.createDatabase(safe));
        assertNotNull(safe.getId());
        return safe;
    }

    /** A new start of the program reads the preferences afresh (as after the restart into the login). */
    private static void nextStart() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = PreferenceAccessor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static PreferenceDialog openPage(String id) {
        // Only this page is shown, and the dialog doesn't block, so the test keeps control.
        PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell(), id, new String[] { id }, null);
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    private static void select(PreferenceDialog prefs, String name) {
        Table table = find(page(prefs).getControl(), Table.class).get(0);
        for (int i = 0; i < table.getItemCount(); i++) {
            // Matches by prefix of the first column and stops at the first matching row; a name
            // not in the table fails the test.
            if (table.getItem(i).getText(0).startsWith(name)) {
                table.setSelection(i);
                // Table.setSelection sends no event, so Selection is fired by hand for the page's
                // listeners to run.
                table.notifyListeners(SWT.Selection, null);
                return;
            }
        }
        throw new AssertionError("no safe " + name);
    }

    private static org.eclipse.jface.preference.IPreferencePage page(PreferenceDialog prefs) {
        return (org.eclipse.jface.preference.IPreferencePage) prefs.getSelectedPage();
    }

    private static void setField(Object owner, String name, boolean value) {
        try {
            // getDeclaredField looks only at the runtime class itself, not at its superclasses.
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Button button(Window window, String text) {
        // Returns the first button in the window's shell with exactly this text.
        for (Button button : find(window.getShell(), Button.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static void execute(String command) throws Exception {
        // Runs the command without parameters and without draining the event queue afterwards.
        PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(command, null);
    }

    private static Shell shell() {
        // The active workbench window's shell, used as parent of the dialogs opened here.
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    }
}
