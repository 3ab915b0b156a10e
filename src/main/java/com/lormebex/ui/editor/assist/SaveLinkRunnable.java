package com.lormebex.ui.editor.assist;

/**
 * Saves the link of an applied thought link proposal (run after the link was inserted).
 */
class SaveLinkRunnable implements Runnable {

    private final ThoughtLinkProposal proposal;

    SaveLinkRunnable(ThoughtLinkProposal proposal) {
        this.proposal = proposal;
    }

    @Override
    public void run() {
        proposal.saveLink();
    }
}
