/*
 * Downloads tweets newer than a stored one on a background thread and saves each as a tweet-type
 * thought, with tags when tag import is enabled. Every UI change is posted through asyncExec as a
 * small task object. ImportStatusUpdater is posted at the start, an ImportCountUpdater after each
 * saved tweet and NoNewTweetsUpdater at the end. One of two error handlers is posted if the
 * network or the data layer fails.
 */
package com.lormebex.ui.dialog;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.ui.save.DaoProvider;
import com.lormebex.ui.save.ThoughtIndex;
import com.lormebex.ui.save.TweetUtils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import winterwell.jtwitter.Twitter.Status;
import winterwell.jtwitter.TwitterException;

class TweetImportThread extends Thread {

	/** The import dialog. */
	final TweetImportDialog owner;

	/**
	 * 
	 * @param owner
	 *            TweetImportDialog
	 */
	TweetImportThread(TweetImportDialog owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		try {

			owner.getParentShell().getDisplay()
					.asyncExec(new ImportStatusUpdater(this));

			ThoughtDao dao = DaoProvider.getThoughtDao();
			TagDao tagDao = DaoProvider.getTagDao();
			List<Thought> allTweets = dao.getThoughts(ThoughtType.TWEETS);
			// The lower bound starts at the epoch, so when no tweets are stored everything fetched
			// is eligible. Otherwise it is the created date of the first stored tweet returned.
			Date lastUpdate = new Date(0);
			if (allTweets.size() > 0)
				lastUpdate = allTweets.get(0).getCreatedDate();

			// get tweets from twitter
			List statusList = TweetUtils.fetchTweets(ThoughtIndex.getAccount(),
					ThoughtIndex.getPassword(), lastUpdate,
					ThoughtIndex.getConnectionSettings());

			int i = 1;
			// store each tweet as a separate thought
			Thought thought;
			String title;

			// The total is the raw list size, null entries included, while i counts only the
			// tweets actually saved. With three statuses, the count tasks receive 1 of 3, 2 of 3
			// and 3 of 3.
			final int importedCounter = statusList.size();
			int counter;
			Status tweet;

			for (Iterator iterator = statusList.iterator(); iterator.hasNext();) {
				tweet = (Status) iterator.next();
				if (tweet != null) {
					counter = i;
					title = TweetUtils.createTitle(tweet
							.getText());
					thought = new Thought(title);
					// The tweet's creation time becomes the thought's created date, which is the
					// field a later import reads as its lower bound.
					thought.setCreatedDate(new java.sql.Timestamp(tweet
							.getCreatedAt().getTime()));
					thought.setType(ThoughtType.TWEETS
							.getValue());
					thought.setContent(tweet.getText());
					thought.setRawContent(tweet.getText());

					ModelHelper.prepareThought(thought);

					// add tag entity
					long thoughtId = dao.insertThought(thought);
					if (ThoughtIndex.isTagImportEnabled()) {
						tagDao.addTags(thoughtId,
								TweetUtils.extractTags(tweet.getText()));
					}

					// update the UI asynchronously
					owner.getParentShell().getDisplay()
							.asyncExec(new ImportCountUpdater(this, counter, importedCounter));
					i++;
				}
			}

			// update the UI asynchronously
			owner.getParentShell().getDisplay()
					.asyncExec(new NoNewTweetsUpdater(this,
							importedCounter));
		} catch (TwitterException e) {			
			// update the UI asynchronously
			owner.getParentShell().getDisplay()
					.asyncExec(new TwitterImportErrorHandler(this, e));			
		} catch (ThoughtDataException e) {
			// update the UI asynchronously
			owner.getParentShell().getDisplay()
					.asyncExec(new ThoughtImportErrorHandler(this, e));
		}
	}
}
