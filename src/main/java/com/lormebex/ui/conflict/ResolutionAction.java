package com.lormebex.ui.conflict;

/**
 * What the user chose for a thought in a mobile sync conflict: take the change, keep the thought, or delete it.
 */
public enum ResolutionAction {
    CHANGE, KEEP, DELETE
}
