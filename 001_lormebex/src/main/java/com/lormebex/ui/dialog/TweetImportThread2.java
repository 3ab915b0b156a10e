/*
 * Background thread that removes every stored thought of type TWEETS and then starts a follow-up
 * thread. Widget updates are posted with asyncExec because SWT widgets may only be touched on the
 * UI thread.
 */
package com.lormebex.ui.dialog;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.TwitterSettings;

import java.util.List;

/**
 * Deletes all previously imported tweets, then starts the given thread.
 */
class TweetImportThread2 extends Thread {

  final TweetImportDialog owner;
  private final Thread thread;

  TweetImportThread2( TweetImportDialog owner, final Thread thread ) {
    this.owner = owner;
    this.thread = thread;
  }

  @Override
  public void run() {
    try {
      owner.getParentShell().getDisplay().asyncExec( new DeleteOldTweetsUpdater( this ) );
      ThoughtDao dao=DaoProvider.getThoughtDao();
      // Tweets are deleted one at a time by id. If a delete throws, the tweets already removed
      // stay removed, the settings are not refreshed and the follow-up thread is never started.
      for( Thought tweet : ( List<Thought> )dao.getThoughtsByType( ThoughtType.TWEETS )){
        dao.deleteThought( tweet.getId());
      }
      TwitterSettings.refresh( TwitterSettings.getCurrent() );
      thread.start();
    } catch( ThoughtDataException error ) {
      owner.getParentShell().getDisplay().asyncExec( new DeleteErrorHandler( this, error ) );
    }
  }
}
