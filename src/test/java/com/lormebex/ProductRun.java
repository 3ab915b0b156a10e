/*
 * Runs the built product from target/product as a child process for tests, inside a private home
 * directory. start fills home/product/plugins with symbolic links to every entry of the product's
 * plugins directory and to any extra bundles. It then copies the launch script and runs it with
 * bash, with LORMEBEX_HOME and, when set, the lormebex.tests property passed on. start must come
 * before waitFor or isAlive, which use the process it stores. output and loggedErrors read what
 * the run left in the home directory.
 */
package com.lormebex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Starts the product of target/product through its own launch script, in a child process with its own
 * LORMEBEX_HOME (configuration and workspace), optionally with more bundles beside the product's.
 */
final class ProductRun {

    static final Path PRODUCT = Paths.get("target", "product").toAbsolutePath();

    final Path home;
    final Path output;
    private Process process;

    ProductRun(Path home) {
        this.home = home;
        this.output = home.resolve("output.log");
    }

    void start(List<Path> extraBundles, String... arguments) throws IOException {
        Path product = home.resolve("product");
        Path plugins = Files.createDirectories(product.resolve("plugins"));
        try (Stream<Path> jars = Files.list(PRODUCT.resolve("plugins"))) {
            for (Path jar : (Iterable<Path>) jars::iterator) {
                Files.createSymbolicLink(plugins.resolve(jar.getFileName()), jar);
            }
        }
        for (Path jar : extraBundles) {
            // createSymbolicLink throws if the name is taken, so an extra bundle named like a
            // product jar makes start fail.
            Files.createSymbolicLink(plugins.resolve(jar.getFileName()), jar.toAbsolutePath());
        }
        // Files.copy also throws if the script already exists, so each home can be started only
        // once.
        Files.copy(PRODUCT.resolve("lormebex"), product.resolve("lormebex"));
        List<String> command = new ArrayList<String>();
        command.add("bash");
        command.add(product.resolve("lormebex").toString());
        command.addAll(List.of(arguments));
        // stderr is merged into output.log.
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output.toFile());
        builder.environment().put("LORMEBEX_HOME", home.toString());
        if (System.getProperty("lormebex.tests") != null) {
            builder.environment().put("LORMEBEX_JAVA_OPTS", "-Dlormebex.tests=" + System.getProperty("lormebex.tests"));
        }
        process = builder.start();
    }

    /** @return the exit code, or -1 after the timeout (the process is then killed) */
    int waitFor(long seconds) throws InterruptedException {
        if (!process.waitFor(seconds, TimeUnit.SECONDS)) {
            // Descendants are killed too, because bash starts the product as its own child.
            process.descendants().forEach(ProcessHandle::destroyForcibly);
            process.destroyForcibly();
            return -1;
        }
        return process.exitValue();
    }

    boolean isAlive() {
        return process.isAlive();
    }

    String output() throws IOException {
        return Files.exists(output) ? new String(Files.readAllBytes(output), StandardCharsets.UTF_8) : "";
    }

    /** @return the error entries of the workspace log, "" if there are none */
    String loggedErrors() throws IOException {
        File log = home.resolve("workspace/.metadata/.log").toFile();
        if (!log.exists()) {
            return "";
        }
        StringBuilder errors = new StringBuilder();
        // Splitting drops the "!ENTRY " prefix, so it is put back on each kept entry.
        for (String entry : new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).split("!ENTRY ")) {
            // Keeps entries whose second field is severity 4, the Eclipse error level. For example
            // "com.lormebex 4 0 ..." is kept and "com.lormebex 2 0 ..." is dropped; (?s) lets .*
            // span the stack trace lines.
            if (entry.matches("(?s)\\S+ 4 .*")) {
                errors.append("!ENTRY ").append(entry);
            }
        }
        return errors.toString();
    }
}
