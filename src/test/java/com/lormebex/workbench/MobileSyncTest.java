/*
 * Exercises mobile sync against a phone database created in a temporary folder by
 * MobileDeviceStandIn. The test plays the phone's side through phone(), which runs SQL straight on
 * that database. A sync runs through sync(), which registers a handler that presses through
 * MobileSyncDialog, opens that dialog itself and calls MobileSync.startSync only when it returns
 * OK. Syncing tests first store the database path with SyncSettings and set or remove the
 * sync-device-id setting, because the sync reads both. Dialogs raised on the way are answered by
 * whenOpen handlers that record what happened in seen.
 */
package com.lormebex.workbench;

import static com.lormebex.workbench.Widgets.find;
import static com.lormebex.workbench.Widgets.press;
import static com.lormebex.workbench.Widgets.whenOpen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormebex.Messages;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.device.MobileDeviceStandIn;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.conflict.ConflictResolvingDialog;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.mobilesync.AppLockDialog;
import com.lormebex.ui.dialog.mobilesync.MobileSyncDialog;
import com.lormebex.ui.dialog.mobilesync.NoCompatibleWebOsDialog;
import com.lormebex.ui.dialog.mobilesync.ResetDevicePairingDialog;
import com.lormebex.ui.dialog.mobilesync.SyncCompareDialog;
import com.lormebex.ui.helper.MobileSync;
import com.lormebex.ui.helper.SyncSettings;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.Test;

/**
 * Mobile sync (I1-I9, B15, C17) [PRO]: an unlicensed user is refused; behind the licence check the sync dialog
 * the Start sync command opens runs against a phone folder made by the device stand-in.
 */
class MobileSyncTest {

    /**
     * Events recorded by dialog handlers. Each test gets a new instance, so the list starts empty.
     */
    private final List<String> seen = new ArrayList<String>();

    @Test
    void anUnlicensedUserGetsTheRefusal() throws Exception {
        // This is a precondition: without a licence, both commands are expected to show
        // SorryDialog instead of syncing.
        assertFalse(LicenseChecker.isLicensed());
        IHandlerService service = PlatformUI.getWorkbench().getService(IHandlerService.class);
        for (String command : new String[] {"com.lormebex.ui.commands.startMobileSyncCommand",
                "com.lormebex.ui.commands.addToMobileSyncCommand"}) {
            // A new handler is registered for each command because each execution is expected to
            // open its own SorryDialog. That makes two entries in total.
            whenOpen(SorryDialog.class, sorry -> {
                seen.add(command);
                sorry.close();
            });
            service.executeCommand(command, null);
        }
        assertEquals(2, seen.size(), "both commands refused");

        PreferenceDialog prefs = PreferencesUtil.createPreferenceDialogOn(shell(),
                "com.lormebex.preferences.pages.PalmSyncPage", null, null);
        // A non-blocking open lets the test reach into the page while the dialog is up, so it is
        // closed explicitly at the end.
        prefs.setBlockOnOpen(false);
        prefs.open();
        Button enable = button(prefs.getShell(), Messages.PALM_SYNC_PERFS_1);
        // Setting the selection from code fires no SWT event, so the Selection event is sent by
        // hand below. The page is expected to answer with SorryDialog and clear the check box
        // again.
        enable.setSelection(true);
        whenOpen(SorryDialog.class, sorry -> {
            seen.add("enable");
            sorry.close();
        });
        enable.notifyListeners(SWT.Selection, null);
        assertEquals(3, seen.size(), "enabling refused");
        assertFalse(enable.getSelection());
        prefs.close();
    }

    @Test
    void syncMovesThoughtsBothWaysTrashesDeletedOnesAndAsksOnConflicts() throws Exception {
        File drive = Files.createTempDirectory("phone").toFile();
        String db = MobileDeviceStandIn.create(drive, false, "1.2.0");
        // validateSyncPath gives null for the temporary directory above the phone folder. For the
        // phone folder itself it gives the database path, which is the value stored as the sync
        // path.
        assertNull(MobileSync.validateSyncPath(drive.getParent()), "a folder without the app's database");
        assertEquals(db, MobileSync.validateSyncPath(drive.getPath()), "the chosen phone folder");
        SyncSettings.setLastPalmSyncPath(db);
        // Without a stored device id this is a first pairing, so after the sync the desktop must
        // hold the phone's syncId.
        DaoProvider.getSettingDao().remove("sync-device-id");

        Thought desk = ModelHelper.newThought("Desk note", ThoughtType.THOUGHT);
        desk.setContent("<p>written on the desktop</p>");
        desk.setId(DaoProvider.getThoughtDao().insert(desk));
        desk.setState(ThoughtState.MOBILE.getValue()); // what "add to mobile sync" does after its confirmation
        DaoProvider.getThoughtDao().update(desk, false);

        sync();
        // After the first sync, the phone row for the desktop thought points back to it through
        // its parent column. The phone's own notes arrive on the desktop in the MOBILE state.
        assertEquals("Desk note", phone(db, "SELECT title FROM thought WHERE parent = ?", desk.getId()));
        Thought shopping = desktop("Shopping list");
        Thought call = desktop("Call Anna");
        assertEquals(ThoughtState.MOBILE.getValue(), shopping.getState());
        assertEquals("milk<br>bread", shopping.getContent());
        assertEquals(phone(db, "SELECT syncId FROM sync"), DaoProvider.getSettingDao().getValue("sync-device-id"));

        // The three placeholders all receive the same current time as text. The row has no desktop
        // parent, so it is a note that exists only on the phone.
        String now = String.valueOf(System.currentTimeMillis());
        phone(db, "INSERT INTO thought VALUES ('from-phone', 'From phone', 'hello', 0, ?, ?, 0, '', 'whiteColor', "
                + "'', ?, '0', 1)", now, now, now);
        // Removing a synced row on the phone is expected to move the matching desktop thought to
        // TRASH on the next sync, not to delete it.
        phone(db, "DELETE FROM thought WHERE title = 'Call Anna'");
        sync();
        assertEquals(ThoughtState.MOBILE.getValue(), desktop("From phone").getState());
        assertEquals(ThoughtState.TRASH.getValue(), DaoProvider.getThoughtDao().findById(call.getId()).getState());

        // The short sleep keeps the desktop edit from sharing a millisecond with the earlier
        // update. The phone row is then dated a minute ahead, so both sides have changed since the
        // last sync and the sync is expected to raise the conflict wizard.
        Thread.sleep(10);
        desk = DaoProvider.getThoughtDao().findById(desk.getId());
        desk.setTitle("Desk title");
        DaoProvider.getThoughtDao().update(desk, true);
        phone(db, "UPDATE thought SET title = 'Phone title', modifiedDate = ? WHERE parent = ?",
                String.valueOf(System.currentTimeMillis() + 60000), desk.getId());
        // The compare handler is registered before the double click on the second group, which is
        // expected to open SyncCompareDialog. waitFor pumps events until that handler has run.
        // Then the second visible radio button is chosen, with its Selection sent by hand, and the
        // wizard is confirmed.
        whenOpen(ConflictResolvingDialog.class, wizard -> {
            whenOpen(SyncCompareDialog.class, compare -> {
                seen.add("compare");
                compare.close();
            });
            List<Group> sides = find(wizard.getShell(), Group.class);
            sides.get(1).notifyListeners(SWT.MouseDoubleClick, null);
            waitFor(() -> seen.contains("compare"));
            Button mobile = radios(wizard.getShell()).get(1);
            mobile.setSelection(true);
            mobile.notifyListeners(SWT.Selection, null);
            press(wizard, Messages.SyncConflictResolvingWizardDialog_0);
        });
        sync();
        // Only the compare dialog was recorded, the phone's title won on the desktop, and the
        // shopping list, untouched on both sides, still matches.
        assertEquals(List.of("compare"), seen);
        assertEquals("Phone title", DaoProvider.getThoughtDao().findById(desk.getId()).getTitle(), "kept as chosen");
        assertEquals(shopping.getTitle(), phone(db, "SELECT title FROM thought WHERE parent = ?", shopping.getId()));
    }

    @Test
    void anOldAppAWrongLockCodeAndAnotherDeviceAreHandled() throws Exception {
        File oldPhone = Files.createTempDirectory("phone").toFile();
        // A phone database made with app version 1.1.9 is expected to be answered with
        // NoCompatibleWebOsDialog instead of a sync.
        SyncSettings.setLastPalmSyncPath(MobileDeviceStandIn.create(oldPhone, false, "1.1.9"));
        whenOpen(NoCompatibleWebOsDialog.class, dialog -> {
            seen.add("old app");
            dialog.close();
        });
        sync();
        assertEquals(List.of("old app"), seen);

        File android = Files.createTempDirectory("phone").toFile();
        // Passing true lays the folder out the other way, and the returned database path must
        // point into the app's data folder below it.
        String db = MobileDeviceStandIn.create(android, true, "1.0.0");
        assertTrue(db.endsWith("Android/data/com.lormebex.android/files/LormeBex.db"));
        SyncSettings.setLastPalmSyncPath(db);
        phone(db, "INSERT INTO lock VALUES ('81dc9bdb52d04dc20036dbd8313ed055', '')"); // MD5 of 1234
        // A stored lock hash plus a device id that differs from the phone's are expected to make
        // the sync ask to re-pair first and then ask for the lock code, in that order.
        DaoProvider.getSettingDao().setValue("sync-device-id", "paired-with-another-phone");
        whenOpen(ResetDevicePairingDialog.class, dialog -> {
            seen.add("re-pair");
            press(dialog, Messages.ResetDevicePairingDialog_2);
        });
        whenOpen(AppLockDialog.class, dialog -> {
            // The first try, with a wrong code, must leave the dialog open and put AppLockDialog_2
            // into its second text field, which is recorded. The second try, with the matching
            // code, is accepted.
            List<Text> texts = find(dialog.getShell(), Text.class);
            texts.get(0).setText("0000");
            press(dialog, IDialogConstants.OK_LABEL);
            seen.add(texts.get(1).getText());
            texts.get(0).setText("1234");
            press(dialog, IDialogConstants.OK_LABEL);
        });
        sync();
        assertEquals(List.of("old app", "re-pair", Messages.AppLockDialog_2), seen, "wrong code refused, right one taken");
        // Re-pairing stores the new phone's syncId, and the shopping list row on the phone is
        // marked imported = 1 once the sync has run.
        assertEquals(phone(db, "SELECT syncId FROM sync"), DaoProvider.getSettingDao().getValue("sync-device-id"));
        assertNotNull(phone(db, "SELECT id FROM thought WHERE title = 'Shopping list' AND imported = 1"), "synced");
    }

    @Test
    void aNoteKeptOnThePhoneAndEditedThereDoesNotStopTheSync() throws Exception {
        // No sync path is stored and no dialog opens here; computeSyncDiff is called directly on
        // the database path. The modified mobile thoughts are read back by title.
        String db = MobileDeviceStandIn.create(Files.createTempDirectory("phone").toFile(), false, "1.2.0");
        String now = String.valueOf(System.currentTimeMillis());
        // kept on the phone: synced once, so it has a sync date, but no desktop thought (empty parent); edited since
        phone(db, "INSERT INTO thought VALUES ('kept', 'Kept note', 'edited', 0, ?, ?, 0, '', 'whiteColor', '1000', "
                + "'1000', '0', 1)", now, now);
        List<String> modified = new ArrayList<String>();
        for (Object thought : MobileSync.computeSyncDiff(db).getModifiedMobile()) {
            modified.add(((Thought) thought).getTitle());
        }
        assertTrue(modified.contains("Kept note"), modified.toString());
    }

    /** Opens the sync dialog as the Start sync command does behind its licence check, and runs it to its end. */
    private static void sync() {
        // The handler is registered before the dialog is opened below. It presses
        // MobileSyncDialog_17, then pumps events until the shell is gone or a MobileSyncDialog_15
        // button appears. It presses that button only if the dialog is still open.
        whenOpen(MobileSyncDialog.class, dialog -> {
            press(dialog, Messages.MobileSyncDialog_17);
            Shell shell = dialog.getShell();
            waitFor(() -> shell.isDisposed() || button(shell, Messages.MobileSyncDialog_15) != null);
            if (!shell.isDisposed()) {
                press(dialog, Messages.MobileSyncDialog_15);
            }
        });
        // startSync is called only after the dialog returns OK, and both flags are passed as
        // false.
        if (new MobileSyncDialog(shell()).open() == Window.OK) {
            MobileSync.startSync(false, false);
        }
    }

    /**
     * Only MOBILE thoughts are searched, so a match also proves the thought is in that state. The
     * first title match wins, and a miss fails the test.
     */
    private static Thought desktop(String title) {
        for (Thought thought : DaoProvider.getThoughtDao().findByState(ThoughtState.MOBILE)) {
            if (title.equals(thought.getTitle())) {
                return thought;
            }
        }
        throw new AssertionError("not on the desktop: " + title);
    }

    /** Plays the phone's side: runs SQL on its database; a query gives its first value. */
    private static String phone(String db, String sql, Object... params) throws Exception {
        // A new connection is opened for each call, and try-with-resources closes it and the
        // statement even when the SQL fails.
        try (Connection connection = MobileDeviceStandIn.connect(db);
                PreparedStatement statement = connection.prepareStatement(sql)) {
            // Every parameter is bound as text through String.valueOf, so an id 5 is bound as "5".
            for (int i = 0; i < params.length; i++) {
                statement.setString(i + 1, String.valueOf(params[i]));
            }
            // execute returns false for an insert, update or delete, which gives null. For a
            // query, null means it found no row.
            if (!statement.execute()) {
                return null;
            }
            try (ResultSet rows = statement.getResultSet()) {
                return rows.next() ? rows.getString(1) : null;
            }
        }
    }

    /**
     * Returns the first button whose text equals the given text exactly, or null. The wait in
     * sync() treats null as not there yet.
     */
    private static Button button(Shell shell, String text) {
        for (Button button : find(shell, Button.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        return null;
    }

    /**
     * Only visible radio buttons count, so an index such as get(1) means the second visible
     * choice.
     */
    private static List<Button> radios(Shell shell) {
        List<Button> radios = new ArrayList<Button>();
        for (Button button : find(shell, Button.class)) {
            if ((button.getStyle() & SWT.RADIO) != 0 && button.isVisible()) {
                radios.add(button);
            }
        }
        return radios;
    }

    /**
     * Pumps the UI event loop until the condition holds, sleeping while no event is pending, and
     * fails after 20 seconds. It uses Display.getCurrent, so it must run on the display thread.
     */
    private static void waitFor(BooleanSupplier condition) {
        Display display = Display.getCurrent();
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    /**
     * Shell of the active workbench window, used as the parent for the dialogs opened here.
     */
    private static Shell shell() {
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    }
}
