/*
 * Stand-in for the jtwitter client's TwitterException, written for LormeBex (see Twitter.java).
 * Unchecked, as the callers (TweetHelper.importTweets declares no throws) expect.
 */
package winterwell.jtwitter;

public class TwitterException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TwitterException(String message) {
        super(message);
    }

    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }

    public TwitterException(Throwable cause) {
        super(cause);
    }
}
