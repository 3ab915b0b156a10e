package com.lormebex.ui.dialog.mobilesync;

/**
 * The message the add/remove mobile sync dialog shows.
 */
public enum SyncMessage {
    ADD_THOUGHT_TO_SYNC, REMOVE_THOUGHT_FROM_SYNC, NO_SYNC_POSSIBLE
}
