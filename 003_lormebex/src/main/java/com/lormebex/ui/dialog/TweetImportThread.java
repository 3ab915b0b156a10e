/*
 * Downloads tweets newer than the latest stored tweet on a background thread, saves each one as a
 * thought (with hashtags as tags when enabled), and reports start, progress, completion or error
 * to whichever dialog started it. Each report goes through show, which picks one of two runnables
 * depending on which constructor was used and queues it on that dialog's UI thread.
 */
package com.lormebex.ui.dialog;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.TweetHelper;
import com.lormebex.ui.actions.TwitterSettings;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Set;

import winterwell.jtwitter.Twitter;
import winterwell.jtwitter.TwitterException;

class TweetImportThread extends Thread {

    /**
     * Set only by the ImportTweetsDialog constructor, so exactly one of dialog and owner is
     * non-null; show relies on this.
     */
    final ImportTweetsDialog dialog;

    /** The import dialog of part 1, whose status runnables read this field. */
    final TweetImportDialog owner;

    /**
     * Constructor.
     * 
     * @param dialog
     */
    TweetImportThread(ImportTweetsDialog dialog) {
        this.dialog = dialog;
        this.owner = null;
    }

    /**
     * Constructor for the import dialog of part 1.
     * 
     * @param owner
     */
    TweetImportThread(TweetImportDialog owner) {
        this.dialog = null;
        this.owner = owner;
    }

    @Override
    public void run() {

        try {
            show(new DownloadStartRunnable(this), new ImportStatusUpdater(this));

            ThoughtDao thoughtDao = DaoProvider.getThoughtDao();
            TagDao tagDao = DaoProvider.getTagDao();

            // Existing tweets are read only to find the newest creation date, which becomes the
            // lower bound for the download.
            List existingThoughts = thoughtDao.findByType(ThoughtType.TWEETS);

            // automatically calculate date for next download
            Date latestTweetDate = new Date(0);
            // The search starts at the epoch, so with no stored tweets the whole history after the
            // epoch is requested.
            for (Object existing : existingThoughts) {
                if (((Thought) existing).getCreatedDate().after(latestTweetDate)) {
                    latestTweetDate = ((Thought) existing).getCreatedDate();
                }
            }
            List latestTweets = TweetHelper.importTweets(TwitterSettings.getUsername(),
                    TwitterSettings.getPassword(), latestTweetDate, TwitterSettings.isIgnoreReplies());
            
            // tweetcount is the 1-based position among non-null tweets, while alltweets is the
            // full list size, nulls included.
            int tweetcount = 1;
            int alltweets = latestTweets.size();
            for (Twitter.Status tweet : (List<Twitter.Status>) latestTweets) {
                
                if (tweet != null) {
                    // The current position is captured before the increment, so three tweets
                    // report (1,3), (2,3) and (3,3).
                    int localInt = tweetcount;
                    // convert and persist to database
                    String textPlaceholder = TweetHelper.replaceUrlsWithPlaceholder(tweet.getText());
                    Thought thought = new Thought(textPlaceholder);
                    thought.setCreatedDate(new Timestamp(tweet.getCreatedAt().getTime()));
                    thought.setType(ThoughtType.TWEETS.getValue());
                    thought.setContent(tweet.getText());
                    thought.setRawContent(tweet.getText());

                    // Called before insert so the thought is prepared before it is persisted.
                    ModelHelper.prepareThought(thought);                   

                    long thoughtId = thoughtDao.insert(thought);
                    
                    if (TwitterSettings.isImportHashtags()) {
                        
                        // save hashtag as tags to database
                        Set<String> tags = TweetHelper.extractHashtags(tweet.getText());
                        // Tags are linked through the id returned by insert, so they need the
                        // thought row to exist first.
                        tagDao.addTags(thoughtId, tags);
                    }
                    
                    show(new ImportProgressRunnable(this, localInt, alltweets), new ImportCountUpdater(this, localInt, alltweets));
    
                    tweetcount += 1;
                }
            }
            
            // Queued after the loop whatever the count, including zero.
            show(new NoTweetsRunnable(this, alltweets), new NoNewTweetsUpdater(this, alltweets));

        } catch (TwitterException exc) {
            
            // Any failure stops the loop; tweets inserted before it are not removed here.
            show(new TwitterErrorRunnable(this, exc), new TwitterImportErrorHandler(this, exc));
        } catch (ThoughtDataException exc) {
            
            show(new ThoughtDataErrorRunnable(this, exc), new ThoughtImportErrorHandler(this, exc));
        }
    }

    /**
     * Shows a status on the dialog that started this thread: the import dialog, or the one of part 1.
     */
    private void show(Runnable forDialog, Runnable forOwner) {
        // asyncExec hands the runnable to the SWT UI thread, because widgets cannot be touched
        // from this thread; runnables run in the order they were queued.
        if (dialog != null) {
            dialog.getParentShell().getDisplay().asyncExec(forDialog);
        } else {
            owner.getParentShell().getDisplay().asyncExec(forOwner);
        }
    }
}
