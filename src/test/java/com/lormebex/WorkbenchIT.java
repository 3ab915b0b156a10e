/*
 * Builds a list of extra bundles from the JUnit jars on this test's class path and the fragment
 * jar in target, starts the product with them under the test application, and waits up to 600
 * seconds for it to end. The run passes only when the printed output reports at least one passed
 * test with none failed and the exit code is 0.
 */
package com.lormebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Runs the tests of the fragment (com.lormebex.workbench) inside the real workbench of the product.
 */
class WorkbenchIT {

    @Test
    void workbenchTestsPass() throws Exception {
        List<Path> bundles = new ArrayList<Path>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            String name = Paths.get(entry).getFileName().toString();
            // Only JUnit Jupiter and Platform, opentest4j and apiguardian jars are handed on;
            // every other class path entry stays out of the product.
            if (name.matches("(junit-(jupiter|platform)-.*|opentest4j-.*|apiguardian-api-.*)\\.jar")) {
                bundles.add(Paths.get(entry));
            }
        }
        try (var jars = Files.list(Paths.get("target"))) {
            jars.filter(jar -> jar.getFileName().toString().endsWith("-fragment.jar")).forEach(bundles::add);
        }
        ProductRun run = new ProductRun(Files.createTempDirectory("lormebex-it"));
        run.start(bundles, "-application", "com.lormebex.tests.application");
        int exitCode = run.waitFor(600);
        String output = run.output();
        System.out.println(output);
        // [1-9]\d* rejects a run of zero tests, so "0 passed, 0 failed" fails here; (?s) lets .*
        // cross the output's line breaks.
        assertTrue(output.matches("(?s).*Workbench tests: [1-9]\\d* passed, 0 failed.*"), "workbench tests ran and passed");
        assertEquals(0, exitCode);
    }
}
