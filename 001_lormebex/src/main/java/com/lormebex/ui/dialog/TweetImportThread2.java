package com.lormebex.ui.dialog;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.save.ThoughtIndex;

import java.util.List;

/**
 * Deletes all previously imported tweets, then starts the given thread.
 */
class TweetImportThread2 extends Thread {

  final TwitterImportDialog owner;
  private final Thread thread;

  TweetImportThread2( TwitterImportDialog owner, final Thread thread ) {
    this.owner = owner;
    this.thread = thread;
  }

  @Override
  public void run() {
    try {
      owner.getParentShell().getDisplay().asyncExec( new DeleteOldTweetsUpdater( this ) );
      ThoughtDao dao=DaoProvider.getThoughtDao();
      for( Thought tweet : ( List<Thought> )dao.getThoughtsByType( ThoughtType.TWEETS )){
        dao.deleteThought( tweet.getId());
      }
      ThoughtIndex.refresh( ThoughtIndex.getCurrent() );
      thread.start();
    } catch( ThoughtDataException error ) {
      owner.getParentShell().getDisplay().asyncExec( new DeleteErrorHandler( this, error ) );
    }
  }
}
