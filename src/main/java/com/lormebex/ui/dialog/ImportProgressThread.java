package com.lormebex.ui.dialog;

/**
 * Thread of the tweet import dialog (part 1) that deletes the previously imported tweets and then starts the
 * import thread; the work is that of TweetImportThread2.
 */
class ImportProgressThread extends TweetImportThread2 {

	ImportProgressThread(TweetImportDialog owner, Thread importThread) {
		super(owner, importThread);
	}
}
