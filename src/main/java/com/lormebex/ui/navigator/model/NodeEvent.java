package com.lormebex.ui.navigator.model;

/**
 * Event about a navigator node (the added node, or the node whose children changed).
 */
public class NodeEvent
{

	private final NodeContainer node;

	public NodeEvent( NodeContainer node )
	{
		this.node = node;
	}

	public NodeContainer getNode()
	{
		return this.node;
	}

}
