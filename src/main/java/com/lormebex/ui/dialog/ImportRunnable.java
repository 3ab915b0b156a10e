package com.lormebex.ui.dialog;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.TwitterSettings;

/**
 * Work of the tweet import dialog when the old tweets have to go first: deletes all previously imported tweets,
 * then starts the import thread. Runs in a thread of its own.
 */
class ImportRunnable implements Runnable {

    final ImportTweetsDialog dialog;

    private final TweetImportThread importThread;

    ImportRunnable(ImportTweetsDialog dialog, TweetImportThread importThread) {

        this.dialog = dialog;
        this.importThread = importThread;
    }

    @Override
    public void run() {

        try {
            ThoughtDao thoughtDao = DaoProvider.getThoughtDao();
            for (Object tweet : thoughtDao.findByType(ThoughtType.TWEETS)) {
                thoughtDao.deleteThought(((Thought) tweet).getId());
            }
            TwitterSettings.setOldUsername(TwitterSettings.getUsername());

            importThread.start();
        } catch (ThoughtDataException exc) {

            dialog.getParentShell().getDisplay().asyncExec(new ThoughtDataErrorRunnable(importThread, exc));
        }
    }
}
