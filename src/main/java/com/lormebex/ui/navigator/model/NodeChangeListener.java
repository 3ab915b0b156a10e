package com.lormebex.ui.navigator.model;

/**
 * Listener of changes in the children of a navigator node.
 */
public interface NodeChangeListener
{

	void onNodeAdded( NodeEvent event );

	void onNodeChanged( NodeEvent event );

}
