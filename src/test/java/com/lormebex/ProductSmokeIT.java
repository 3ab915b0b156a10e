package com.lormebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.ui.actions.DaoProvider;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Starts the product as a user would, with one registered safe that logs in by itself and several thought
 * editors to open again, waits for the main window, closes it from the File menu with the keyboard and expects
 * a clean exit.
 */
class ProductSmokeIT {

    @Test
    void mainWindowOpensAndClosesCleanly() throws Exception {
        // A fresh home per run, so the configuration, workspace and safe start out empty.
        Path home = Files.createTempDirectory("lormebex-smoke");
        // the preferences written here are the configuration-scope preferences of the product
        Path settings = Files.createDirectories(home.resolve("configuration/.settings"));
        // Set before any preference is written below, so the registration and auto-login land in
        // the configuration the product reads.
        System.setProperty("lormebex.preferences", settings.resolve("LormeBex.prefs").toString());
        ThoughtSafe safe = new ThoughtSafe();
        safe.setName("Smoke");
        safe.setPath(home.resolve("safes/Smoke").toString());
        assertTrue(DatabaseHelper.createDatabase(safe));
        // The first login on a new safe sets its credentials, which the auto-login below repeats.
        assertTrue(H2Connector.getInstance().checkCredentials(safe, "smoke", "secret"));
        // thoughts whose editors the start opens again, the oldest last (the right-most tab)
        StringBuilder open = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // The pause keeps the creation times of the thoughts distinct, so their order is
            // fixed.
            TimeUnit.MILLISECONDS.sleep(20);
            open.append(",").append(DaoProvider.getThoughtDao().insert(ModelHelper.createThought("Smoke " + i, ThoughtType.THOUGHT)));
        }
        // substring(1) drops the leading comma: ",5,6,7,8" becomes "5,6,7,8".
        DaoProvider.getSettingDao().setValue("open-thought-ids", open.substring(1));
        // The first id in the list, the first thought inserted, is recorded as the last open one.
        DaoProvider.getSettingDao().setValue("last-open-thought-id", open.substring(1).split(",")[0]);
        // The safe is closed so the product's process can open the database file itself.
        H2Connector.getInstance().shutdown();
        PreferenceAccessor preferences = PreferenceAccessor.getInstance();
        ThoughtSafe registered = DatabaseHelper.getRegisteredSafes().get(0);
        preferences.setDefaultSafe(registered.getId(), registered.getName(), registered.getPath());
        preferences.setAutoLogin(registered.getId(), "smoke", "secret");

        ProductRun run = new ProductRun(home);
        run.start(Collections.<Path>emptyList());
        String window = null;
        // Up to 120 one-second polls; the loop stops early once the window is found or the product
        // has exited.
        for (int i = 0; i < 120 && window == null && run.isAlive(); i++) {
            TimeUnit.SECONDS.sleep(1);
            // The name is a regular expression, so ^ matches only titles that begin with the
            // product name.
            window = xdotool("search", "--onlyvisible", "--name", "^Sorting Thoughts");
        }
        assertTrue(window != null, "main window opened\n" + run.output());
        // Gives the restored editors time to open before any input is sent.
        TimeUnit.SECONDS.sleep(3);
        // the newest thought, first in the navigator, is opened from there: its editor, not the last tab, is active
        xdotool("mousemove", "--window", window, "100", "400", "click", "1");
        xdotool("key", "Home", "Return");
        TimeUnit.SECONDS.sleep(1);
        // File > Exit with the keyboard (the pointer over the window gives it the focus without a window manager):
        // closing the editors activates the others, which read the safe
        xdotool("mousemove", "--window", window, "300", "200");
        // --clearmodifiers releases any modifier still held, so the window receives exactly alt+f.
        xdotool("key", "--clearmodifiers", "alt+f");
        TimeUnit.SECONDS.sleep(1);
        xdotool("key", "x");
        // On timeout waitFor returns -1, which fails the next assertion and prints the output.
        int exitCode = run.waitFor(60);
        assertEquals(0, exitCode, run.output());
        // An exit code of 0 is not enough: any error entry in the workspace log fails the run.
        assertEquals("", run.loggedErrors());
    }

    /** @return the first line xdotool prints, or null */
    private static String xdotool(String... arguments) throws Exception {
        String[] command = new String[arguments.length + 1];
        command[0] = "xdotool";
        System.arraycopy(arguments, 0, command, 1, arguments.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reads until xdotool closes its output, then waits for its exit code.
        String out = new String(process.getInputStream().readAllBytes()).trim();
        // null when xdotool fails or prints nothing; search prints one window id per line, and
        // only the first is used.
        return process.waitFor() == 0 && !out.isEmpty() ? out.split("\n")[0] : null;
    }
}
