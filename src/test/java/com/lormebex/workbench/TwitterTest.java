/*
 * A UI test that drives Twitter import as a user would: it writes a user folder with a password
 * file and a tab-separated statuses file, then points the system property at it. The preference
 * page's dialogs are handled by callbacks registered with whenOpen before the press that opens
 * them. Those callbacks record status texts in the shared checks list, which the test then
 * asserts. After each import, the thought DAO and the navigator's Twitter tree are checked.
 * waitFor pumps the SWT event loop so that the dialogs' background progress can reach their
 * buttons.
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

import com.lormebex.Activator;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.TwitterSettings;
import com.lormebex.ui.dialog.DeleteAllTweetsDialog;
import com.lormebex.ui.dialog.DeleteConfirmDialog;
import com.lormebex.ui.dialog.ImportTweetsDialog;
import com.lormebex.ui.dialog.TweetImportDialog;
import com.lormebex.ui.dialog.TwitterAccountDialog;
import com.lormebex.ui.handlers.navigation.RefreshTweetViewerHandler;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.Test;

/**
 * Twitter (H1-H5, B14): account check, import of the tweets from the Twitter stand-in's folder through the
 * preference page, refresh of the Twitter tab, delete all; a wrong password is refused.
 */
class TwitterTest {

    /**
     * Preference page id passed to PreferencesUtil.createPreferenceDialogOn, which opens the
     * dialog with this page selected.
     */
    private static final String PAGE = "com.lormebex.preferences.pages.TwitterPage";

    /**
     * Filled by dialog callbacks while they run, so each test's assertions see the labels or
     * titles in the order they appeared.
     */
    private final List<String> checks = new ArrayList<String>();

    @Test
    void accountImportRefreshAndDeleteAllAsAUserDoes() throws Exception {
        // Four statuses are written, one of them an @reply, so the import is expected to keep
        // three; these three fall in three different months.
        Path dir = Files.createTempDirectory("tweets");
        Path anna = Files.createDirectories(dir.resolve("anna"));
        Files.write(anna.resolve("password"), "pw1".getBytes(StandardCharsets.UTF_8));
        Path statuses = anna.resolve("statuses.txt");
        Files.write(statuses, ("1\t2024-01-05T08:00:00Z\tHappy new year #fun\n"
                + "2\t2024-02-10T08:00:00Z\tReading http://example.com/a now\n"
                + "3\t2024-03-01T09:00:00Z\t@bob thanks!\n"
                + "4\t2024-03-02T10:00:00Z\tGood morning #coffee\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("lormebex.twitter.dir", dir.toString());

        PreferenceDialog prefs = openPage();
        whenOpen(TwitterAccountDialog.class, dialog -> {
            // The first button is the activate checkbox. SWT's setSelection fires no event, so
            // notifyListeners sends the Selection the dialog listens to.
            Button activate = find(dialog.getShell(), Button.class).get(0);
            activate.setSelection(true);
            activate.notifyListeners(SWT.Selection, null);
            List<Text> fields = find(dialog.getShell(), Text.class);
            fields.get(0).setText("anna");
            fields.get(1).setText("wrong");
            // The check with the wrong password is expected to open an error dialog; closing it
            // lets the callback go on to read the status label.
            whenOpen(ErrorDialog.class, error -> error.close());
            press(dialog, "Check account data");
            checks.add(statusOf(dialog));
            fields.get(1).setText("pw1");
            press(dialog, "Check account data");
            checks.add(statusOf(dialog));
            press(dialog, IDialogConstants.OK_LABEL);
        });
        press(prefs, "Configure your Twitter Account");
        assertEquals(List.of("Account data are wrong.", "Account data are correct."), checks);
        assertTrue(TwitterSettings.isAccountEnabled());
        assertEquals("anna", TwitterSettings.getUsername());
        // Only proves the stored value is not the plain password, not which cipher is used.
        assertFalse("pw1".equals(TwitterSettings.getPassword()), "the password is stored encrypted");

        // runImport receives the ImportTweetsDialog that the "Import your tweets" button opens.
        whenOpen(ImportTweetsDialog.class, TwitterTest::runImport);
        press(prefs, "Import your tweets");
        List<Thought> tweets = DaoProvider.getThoughtDao().findByType(ThoughtType.TWEETS);
        assertEquals(3, tweets.size(), "the @reply is ignored");
        Thought link = byContent(tweets, "Reading http://example.com/a now");
        // The title replaces the link with "[url]", while getContent keeps the full text that
        // byContent matches on.
        assertEquals("Reading [url] now", link.getTitle());
        assertEquals(List.of("coffee"), tagsOf(byContent(tweets, "Good morning #coffee")));
        List<TreeItem> months = List.of(twitterTree().getItems());
        assertEquals(3, months.size(), "one node per month");
        prefs.close();

        // The appended status falls in the same month as an existing one, so the tweet count rises
        // to four and the month count stays three.
        Files.write(statuses, "5\t2024-03-20T10:00:00Z\tNew status #coffee\n".getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.APPEND);
        // Both passes register a fresh callback. The second pass finds nothing new, so runImport
        // accepts "No new tweets", and a count of four shows no duplicate was stored.
        for (int refresh = 0; refresh < 2; refresh++) {
            whenOpen(ImportTweetsDialog.class, TwitterTest::runImport);
            service().executeCommand(RefreshTweetViewerHandler.refreshCommandId, null);
        }
        tweets = DaoProvider.getThoughtDao().findByType(ThoughtType.TWEETS);
        assertEquals(4, tweets.size(), "refreshing twice brings only the new status, once");
        assertEquals(3, twitterTree().getItems().length, "the new status joins its month");

        ThoughtCommandsTest.open(byContent(tweets, "Reading http://example.com/a now"));
        whenOpen(DeleteConfirmDialog.class, ThoughtCommandsTest::pressOk);
        ThoughtCommandsTest.execute("com.lormebex.ui.commands.deleteFromEditorCommand", null);
        // Refreshed explicitly so the tree drops the trashed tweet. It was the only tweet in its
        // month, so the month nodes go from three to two.
        Activator.getDefault().getThoughtsNavigator().getTwitterPane().refresh();
        assertEquals(2, twitterTree().getItems().length, "the trashed tweet and its month are not shown");

        Files.write(statuses, "6\t2024-03-25T10:00:00Z\tLate status\n".getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.APPEND);
        // Opened without blocking, so the test can drive it and poll its button text while it
        // imports.
        TweetImportDialog partOne = new TweetImportDialog(shell());
        partOne.setBlockOnOpen(false);
        partOne.open();
        press(partOne, "Start import for tweets");
        // The status button's label changes stage by stage, so it is found by any of its prefixes.
        // Four is expected afterwards: the earlier four, minus the trashed one, plus this new
        // status.
        waitFor(() -> button(partOne, "Start", "Download", "Imported", "No new", "An error").getText()
                .equals("Imported tweets: 1") && button(partOne, "Import complete").isEnabled());
        press(partOne, "Import complete");
        assertEquals(4, DaoProvider.getThoughtDao().countByType(ThoughtType.TWEETS), "the dialog of part 1 imports");

        prefs = openPage();
        whenOpen(DeleteAllTweetsDialog.class, dialog -> press(dialog, "Delete"));
        press(prefs, "Delete all imported tweets");
        prefs.close();
        assertEquals(0, DaoProvider.getThoughtDao().countByType(ThoughtType.TWEETS));
        // Once all tweets are deleted the navigator has no Twitter pane, so twitterTree, which
        // asserts one exists, cannot be used here.
        assertNull(Activator.getDefault().getThoughtsNavigator().getTwitterPane(), "the Twitter tab is gone");
    }

    @Test
    void aWrongPasswordOrNoServiceFolderIsRefusedByTheImport() throws Exception {
        Path dir = Files.createTempDirectory("tweets");
        Files.write(Files.createDirectories(dir.resolve("bob")).resolve("password"), "right".getBytes());
        System.setProperty("lormebex.twitter.dir", dir.toString());
        // The settings are global, so the previous values are saved here and restored in finally
        // for the tests that run later.
        String user = TwitterSettings.getUsername();
        String password = TwitterSettings.getPassword();
        TwitterSettings.setUsername("bob");
        // Stored the same encrypted way as the account dialog stores it, so the import decrypts a
        // wrong password and fails its check against the folder's file.
        TwitterSettings.setPassword(com.lormebex.core.util.KrCy.getInstance().encrypt("wrong"));
        try {
            whenOpen(ImportTweetsDialog.class, dialog -> {
                whenOpen(ErrorDialog.class, error -> {
                    checks.add(error.getShell().getText());
                    error.close();
                });
                press(dialog, "Start import for tweets");
                // Waits until the error dialog has been recorded and the status button shows an
                // error, before cancelling.
                waitFor(() -> checks.size() == 1 && importButton(dialog).getText().startsWith("An error"));
                press(dialog, com.lormebex.Messages.CANCEL);
            });
            // open() blocks here, so the callbacks above run inside it; Cancel makes it return
            // Window.CANCEL.
            assertEquals(Window.CANCEL, new ImportTweetsDialog(shell()).open());
            assertEquals(List.of("Import Error"), checks);
            assertEquals(0, DaoProvider.getThoughtDao().countByType(ThoughtType.TWEETS));
        } finally {
            TwitterSettings.setUsername(user);
            TwitterSettings.setPassword(password);
        }
    }

    /** Starts the import in the open dialog, waits for its end and closes it with "Import complete". */
    private static void runImport(ImportTweetsDialog dialog) {
        // Accepts either final label so the same helper serves a first import and a refresh with
        // nothing new. It also waits for "Import complete" to become enabled before pressing it.
        press(dialog, "Start import for tweets");
        waitFor(() -> {
            String text = importButton(dialog).getText();
            return (text.startsWith("Imported tweets") || text.startsWith("No new tweets"))
                    && okButton(dialog).isEnabled();
        });
        press(dialog, "Import complete");
    }

    private static PreferenceDialog openPage() {
        PreferenceDialog prefs = PreferencesUtil.createPreferenceDialogOn(shell(), PAGE, null, null);
        // Non-blocking so open() returns at once and the test can press buttons on the page.
        prefs.setBlockOnOpen(false);
        prefs.open();
        return prefs;
    }

    /**
     * Returns the first label starting with "Account data are", or null if the dialog shows none
     * yet.
     */
    private static String statusOf(TwitterAccountDialog dialog) {
        for (Label label : find(dialog.getShell(), Label.class)) {
            if (label.getText().startsWith("Account data are")) {
                return label.getText();
            }
        }
        return null;
    }

    private static Button importButton(ImportTweetsDialog dialog) {
        return button(dialog, "Start import for tweets", "Download", "Imported", "No new", "An error");
    }

    private static Button okButton(ImportTweetsDialog dialog) {
        return button(dialog, "Import complete");
    }

    /**
     * Buttons are scanned in the order find returns them, and the first button matching any prefix
     * wins. The error names only the first prefix.
     */
    private static Button button(Window window, String... prefixes) {
        for (Button button : find(window.getShell(), Button.class)) {
            for (String prefix : prefixes) {
                if (button.getText().startsWith(prefix)) {
                    return button;
                }
            }
        }
        throw new AssertionError("no button " + prefixes[0]);
    }

    private static org.eclipse.swt.widgets.Tree twitterTree() {
        assertNotNull(Activator.getDefault().getThoughtsNavigator().getTwitterPane(), "the Twitter tab is shown");
        return Activator.getDefault().getThoughtsNavigator().getTwitterViewer().getTree();
    }

    private static Thought byContent(List<Thought> thoughts, String content) {
        for (Thought thought : thoughts) {
            if (content.equals(thought.getContent())) {
                return thought;
            }
        }
        throw new AssertionError("no tweet " + content);
    }

    private static List<String> tagsOf(Thought thought) {
        List<String> names = new ArrayList<String>();
        // Tags are looked up by the thought's id in the tag DAO.
        for (Tag tag : DaoProvider.getTagDao().getTags(thought.getId())) {
            names.add(tag.getTagName());
        }
        return names;
    }

    /**
     * Polls for at most twenty seconds while dispatching UI events, so the dialogs can update. It
     * needs the UI thread, since Display.getCurrent() is null on other threads. When no event is
     * pending it sleeps until one arrives instead of spinning.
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

    private static org.eclipse.swt.widgets.Shell shell() {
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    }

    private static IHandlerService service() {
        return PlatformUI.getWorkbench().getService(IHandlerService.class);
    }
}
