package com.lormebex.ui.navigator.model;

import java.util.Date;

/**
 * Helpers for building navigator nodes.
 */
public final class NodeFactory
{

	private NodeFactory()
	{
	}

	/** The current time, used as modification date of changed nodes. */
	public static Date now()
	{
		return new Date();
	}

}
