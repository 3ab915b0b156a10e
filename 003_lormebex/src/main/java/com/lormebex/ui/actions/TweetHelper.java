package com.lormebex.ui.actions;

import com.lormebex.core.util.KrCy;
import com.lormebex.core.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import winterwell.jtwitter.Twitter;

/**
 * Utility class for handling Twitter updates, retrieval etc.
 */
public final class TweetHelper {

    private static final String URL_PLACEHOLDER = "[url]"; //$NON-NLS-1$

    private static final String AT_SIGN = "@"; //$NON-NLS-1$

    private static final String SPACE = " "; //$NON-NLS-1$

    private static final String HASH = "#"; //$NON-NLS-1$

    private static final String URL_PATTERN =
        "((ftp|http|https|gopher|mailto|news|nntp|telnet|wais|file|prospero|aim|webcal):[A-Za-z0-9/](([A-Za-z0-9$_.+!*(),;/?:@&~=-])|%[A-Fa-f0-9]{2})+(#([a-zA-Z0-9][a-zA-Z0-9$_.+!*(),;/?:@&~=%-]*))?)"; //$NON-NLS-1$

    /**
     * Extract tags out of the given tweet. Note that given tweet should not contain url's in content, because hashes in
     * urls (i.e. #anchor) would be handled as hashtags.
     *
     * @param tweet
     *            to process
     * @return the set of tags contained in the given tweet, without the leading hash # symbol.
     */
    public static Set extractHashtags(final String tweet) {
        Set result = new HashSet();
        if (tweet == null || tweet.length() <= 0) {
            return result;
        } else {
            String[] words = tweet.split(SPACE);
            for (int i = 0; i < words.length; i++) {
                if (words[i].startsWith(HASH) && words[i].length() > 1) {
                    result.add(words[i].substring(1, words[i].length()));
                }
            }
        }
        return result;
    }

    /**
     * Imports tweets form the tweets for the given user.
     *
     * @param userName
     *            of the twitter account
     * @param password
     *            for twitter account
     * @param since
     *            import tweets added since this date
     * @param ignoreReplies
     *            set to true to skip tweets starting with @
     * @return the list of tweets for specified user starting starting for the given since parameter
     */
    @SuppressWarnings("unchecked")
    public static List importTweets(final String userName, final String password, final Date since,
        final boolean ignoreReplies) {

        List tweets = new ArrayList();

        Twitter twitter = new Twitter(userName, KrCy.getInstance().decrypt(password));
        twitter.setMaxResults(Integer.MAX_VALUE);
        twitter.setSinceDate(since);

        int page = 1;
        List oldTimeline = Collections.emptyList();
        List timeline;
        do {
            // retrieve maximum count tweets
            twitter.setPageNumber(new Integer(page));
            timeline = twitter.getUserTimeline();

            // just work with the timeline
            Iterator iter = timeline.iterator();
            while (iter.hasNext()) {
                Twitter.Status t = (Twitter.Status) iter.next();

                if (!isDuplicateTweet(tweets, t) && shouldImportTweet(t, ignoreReplies)) {
                    tweets.add(t);
                }
            }

            page++; // We need to retrieve the next timeline
        } while (!timeline.isEmpty());

        return tweets;
    }

    /**
     * Replace all url patterns in the given text with a constant URL_PLACEHOLDER.
     *
     * @param orig
     *            text to be searched in
     * @return the original text with any url patterns replaced with a URL_PLACEHOLDER
     */
    @SuppressWarnings("unchecked")
    public static String replaceUrlsWithPlaceholder(final String orig) {
        String result = orig;

        if (orig != null) {

            // find all the URLs, add them to list and replace them
            Matcher matcher = Pattern.compile(URL_PATTERN).matcher(orig);
            List urls = new ArrayList();
            while (matcher.find()) {
                try {
                    urls.add(result.substring(matcher.start(), matcher.end()));
                } catch (StringIndexOutOfBoundsException e) {
                    LogHelper.logError("Error by: " + orig + " matcher: " + matcher.toString(), e); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }

            // replace all URLs with placeholder
            Iterator iter = urls.iterator();
            while (iter.hasNext()) {
                String url = ((String) iter.next());
                if (url.endsWith(")")) { //$NON-NLS-1$
                    url = url.substring(0, url.length() - 1);
                }
                try {
                    result = result.replaceFirst(Pattern.quote(url), URL_PLACEHOLDER);
                } catch (PatternSyntaxException e) {
                    // there was a problem with the regex - do nothing, i.e. keep the url inside the description
                    continue;
                }
            }
        }
        return result;
    }

    private static boolean shouldImportTweet(final Twitter.Status tweet,
        final boolean ignoreReplies) {
        boolean shouldImport = true;

        // do not use @replies tweets for db Item
        if (ignoreReplies == true && tweet != null && tweet.getText().startsWith(AT_SIGN)) {
            LogHelper.logInfo("Ignore @reply tweet by import - skipped."); //$NON-NLS-1$
            shouldImport = false;
        }

        return shouldImport;
    }

    private static boolean isDuplicateTweet(final List tweets, final Twitter.Status tweet) {
        boolean isDuplicate = false;
        Iterator iter = tweets.iterator();
        while (iter.hasNext()) {
            Twitter.Status t = (Twitter.Status)iter.next();
            if (t.getText().equals(tweet.getText()) && t.getCreatedAt().equals(tweet.getCreatedAt())) {
                isDuplicate = true;
                LogHelper.logInfo("Duplicate tweet found by import - skipped.");//$NON-NLS-1$
                break;
            }
        }
        return isDuplicate;
    }
}
