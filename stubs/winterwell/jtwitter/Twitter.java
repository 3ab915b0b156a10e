/*
 * Stand-in for the jtwitter client (winterwell.jtwitter.Twitter) and for the Twitter service itself, written for
 * LormeBex: the service cannot be reached from here, so the accounts and their statuses are read from a local
 * folder. Only the members LormeBex calls are offered.
 *
 * The folder is named by the system property "lormebex.twitter.dir" (or, if that is unset, the environment variable
 * LORMEBEX_TWITTER_DIR). If neither is set, or the folder does not exist, every call throws a TwitterException.
 * Layout of the folder:
 *
 *   <dir>/<user>/password      the account's password (first line, UTF-8). A missing user folder or password file,
 *                              or a password that does not match (or is null), gives "401 Unauthorized".
 *   <dir>/<user>/statuses.txt  the user's statuses, one a line:  <id> TAB <date> TAB <text>
 *                              <date> is an ISO-8601 instant (2009-05-01T12:00:00Z) or epoch milliseconds;
 *                              in <text> the escapes \n, \t and \\ stand for newline, tab and backslash.
 *                              Empty lines and lines starting with # are skipped. A missing file means no statuses.
 *   <dir>/<user>/fail          optional: if present, its text is thrown as a TwitterException (network error,
 *                              rate limit).
 *
 * getUserTimeline() returns the statuses created after the since-date (if one is set), newest first, one page at a
 * time: the page size is min(maxResults, 20), pages are numbered from 1, and a page past the end is empty.
 */
package winterwell.jtwitter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Twitter {

    /** System property naming the folder that stands for the Twitter service. */
    public static final String DIR_PROPERTY = "lormebex.twitter.dir";

    private static final String DIR_ENV = "LORMEBEX_TWITTER_DIR";

    private static final int PAGE_SIZE = 20;

    private final String name;

    private final String password;

    private int maxResults = PAGE_SIZE;

    private Date sinceDate;

    private Integer pageNumber;

    /**
     * A status (tweet) of a user.
     */
    public static class Status {

        private final long id;

        private final Date createdAt;

        private final String text;

        Status(long id, Date createdAt, String text) {
            this.id = id;
            this.createdAt = createdAt;
            this.text = text;
        }

        public long getId() {
            return id;
        }

        public Date getCreatedAt() {
            return createdAt;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public Twitter(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public void setSinceDate(Date sinceDate) {
        this.sinceDate = sinceDate;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * @return the user's statuses since the since-date, newest first, the page set by setPageNumber (1 if none)
     */
    public List<Status> getUserTimeline() {
        List<Status> all = new ArrayList<Status>();
        for (Status status : readStatuses(authenticate())) {
            if (sinceDate == null || status.getCreatedAt().after(sinceDate)) {
                all.add(status);
            }
        }
        int size = Math.max(1, Math.min(maxResults, PAGE_SIZE));
        int page = pageNumber == null ? 1 : Math.max(1, pageNumber.intValue());
        long from = (long) (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<Status>();
        }
        return new ArrayList<Status>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    /**
     * @return the user's newest status, or null if the user has none
     */
    public Status getStatus() {
        List<Status> statuses = readStatuses(authenticate());
        return statuses.isEmpty() ? null : statuses.get(0);
    }

    private File authenticate() {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir == null || dir.trim().length() == 0) {
            dir = System.getenv(DIR_ENV);
        }
        if (dir == null || dir.trim().length() == 0 || !new File(dir).isDirectory()) {
            throw new TwitterException("Twitter is not reachable: no " + DIR_PROPERTY + " configured");
        }
        if (name == null || name.length() == 0 || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            throw new TwitterException("401 Unauthorized: no such user");
        }
        File userDir = new File(dir, name);
        File passwordFile = new File(userDir, "password");
        if (!passwordFile.isFile()) {
            throw new TwitterException("401 Unauthorized: no such user " + name);
        }
        List<String> lines = readLines(passwordFile);
        String stored = lines.isEmpty() ? "" : lines.get(0);
        if (password == null || !password.equals(stored)) {
            throw new TwitterException("401 Unauthorized: wrong password for " + name);
        }
        File fail = new File(userDir, "fail");
        if (fail.isFile()) {
            throw new TwitterException(String.join("\n", readLines(fail)).trim());
        }
        return userDir;
    }

    private static List<Status> readStatuses(File userDir) {
        List<Status> statuses = new ArrayList<Status>();
        File file = new File(userDir, "statuses.txt");
        if (!file.isFile()) {
            return statuses;
        }
        int lineNumber = 0;
        for (String line : readLines(file)) {
            lineNumber++;
            if (line.trim().length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\t", 3);
            if (fields.length < 3) {
                throw new TwitterException("Bad status in " + file + " line " + lineNumber);
            }
            try {
                statuses.add(new Status(Long.parseLong(fields[0].trim()), parseDate(fields[1].trim()),
                        unescape(fields[2])));
            } catch (NumberFormatException | DateTimeParseException e) {
                throw new TwitterException("Bad status in " + file + " line " + lineNumber, e);
            }
        }
        // newest first
        Collections.sort(statuses, (a, b) -> {
            int c = b.getCreatedAt().compareTo(a.getCreatedAt());
            return c != 0 ? c : Long.compare(b.getId(), a.getId());
        });
        return statuses;
    }

    private static Date parseDate(String value) {
        if (value.matches("-?\\d+")) {
            return new Date(Long.parseLong(value));
        }
        return Date.from(Instant.parse(value));
    }

    private static String unescape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char n = text.charAt(++i);
                if (n == 'n') {
                    sb.append('\n');
                } else if (n == 't') {
                    sb.append('\t');
                } else if (n == '\\') {
                    sb.append('\\');
                } else {
                    sb.append(c).append(n);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static List<String> readLines(File file) {
        try {
            return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new TwitterException("Twitter is not reachable: " + e.getMessage(), e);
        }
    }
}
