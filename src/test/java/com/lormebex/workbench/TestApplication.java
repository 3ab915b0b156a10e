/*
 * Boots the workbench for the UI tests. It first creates a ThoughtSafe database in a new temp
 * folder and checks the test credentials against it. It then starts the workbench with the
 * application's own advisor. After startup it finds the matching *Test classes in the bundle and
 * runs them on the display thread through a JUnit Platform launcher. The workbench is closed after
 * the run even if the run throws, which lets createAndRunWorkbench return, and the stored summary
 * then decides the exit code.
 */
package com.lormebex.workbench;

import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;

import com.lormebex.ApplicationWorkbenchAdvisor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;

import java.io.PrintWriter;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.DiscoverySelector;
import org.junit.platform.launcher.Launcher;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Test application of the test fragment: opens a new thought safe, starts the workbench with the real
 * advisor and, once it is up, runs the *Test classes of this package on the display thread, then closes
 * the workbench. Exit code 0 when all passed.
 */
public class TestApplication implements IApplication {

    /**
     * Credentials checked against the new database at start; public constants, readable by the
     * test classes.
     */
    public static final String USER = "tester";
    public static final String PASSWORD = "secret";

    /**
     * Written on the display thread by the post-startup run; it stays null if runTests throws, and
     * that gives exit code 1.
     */
    private TestExecutionSummary summary;

    @Override
    public Object start(IApplicationContext context) throws Exception {
        // The display comes first and is disposed in the finally block, even when the database
        // setup throws.
        final Display display = PlatformUI.createDisplay();
        try {
            ThoughtSafe safe = new ThoughtSafe();
            safe.setName("Test safe");
            safe.setPath(Files.createTempDirectory("lormebex-safe").toString());
            // The database creation and the credentials check must both return true, or the start
            // fails before the workbench opens.
            if (!DatabaseHelper.createDatabase(safe) || !H2Connector.getInstance().checkCredentials(safe, USER, PASSWORD)) {
                throw new IllegalStateException("Can't open the test safe");
            }
            PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor() {
                @Override
                public void postStartup() {
                    super.postStartup();
                    // asyncExec queues the run until the workbench event loop dispatches it, so
                    // the tests start only after postStartup has returned.
                    display.asyncExec(new Runnable() {
                        public void run() {
                            try {
                                summary = runTests();
                            } finally {
                                // Closing the workbench in finally ends its event loop even when
                                // runTests throws.
                                PlatformUI.getWorkbench().close();
                            }
                        }
                    });
                }
            });
        } finally {
            display.dispose();
        }
        // EXIT_OK only with a summary and zero failures; every other case returns 1.
        return summary != null && summary.getTotalFailureCount() == 0 ? IApplication.EXIT_OK : Integer.valueOf(1);
    }

    private TestExecutionSummary runTests() {
        List<DiscoverySelector> selectors = new ArrayList<DiscoverySelector>();
        Bundle bundle = FrameworkUtil.getBundle(TestApplication.class);
        // A recursive search for *Test.class below the package; findEntries may return null, which
        // the loop condition guards.
        Enumeration<URL> entries = bundle.findEntries("com/lormebex/workbench", "*Test.class", true);
        while (entries != null && entries.hasMoreElements()) {
            String path = entries.nextElement().getPath();
            // Entry paths start with a slash: "/com/lormebex/workbench/StartTest.class" becomes
            // "com.lormebex.workbench.StartTest".
            String name = path.substring(1, path.length() - ".class".length()).replace('/', '.');
            String only = System.getProperty("lormebex.tests"); // e.g. StartTest,EditorTest
            // Optional filter on simple class names. Commas are added around both sides so that
            // only whole names match: with "StartTest,EditorTest" the text
            // ",StartTest,EditorTest," contains ",StartTest,", but a class named XStartTest is
            // skipped.
            if (only != null && !("," + only + ",").contains("," + name.substring(name.lastIndexOf('.') + 1) + ",")) {
                continue;
            }
            try {
                // Loaded through the bundle, so the class comes from this bundle's class loader.
                selectors.add(selectClass(bundle.loadClass(name)));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Every service-loader auto-registration is switched off and only the Jupiter engine is
        // added, so the run uses this engine and the summary listener alone.
        LauncherConfig config = LauncherConfig.builder().enableTestEngineAutoRegistration(false)
                .enableLauncherSessionListenerAutoRegistration(false)
                .enableLauncherDiscoveryListenerAutoRegistration(false)
                .enablePostDiscoveryFilterAutoRegistration(false)
                .enableTestExecutionListenerAutoRegistration(false)
                .addTestEngines(new JupiterTestEngine()).build();
        Launcher launcher = LauncherFactory.create(config);
        SummaryGeneratingListener listener = new SummaryGeneratingListener();
        launcher.execute(LauncherDiscoveryRequestBuilder.request().selectors(selectors).build(), listener);
        TestExecutionSummary result = listener.getSummary();
        PrintWriter out = new PrintWriter(System.out, true);
        // Each failure is printed with at most 20 stack trace lines, followed by a one-line count
        // of passes and failures.
        result.printFailuresTo(out, 20);
        out.println("Workbench tests: " + result.getTestsSucceededCount() + " passed, "
                + result.getTotalFailureCount() + " failed");
        return result;
    }

    /**
     * Nothing to stop: the test run itself closes the workbench, and start returns after that.
     */
    @Override
    public void stop() {
    }
}
