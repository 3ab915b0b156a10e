package com.lormebex.ui.navigator.model;

/**
 * Attaches the visited node as a child of the input node.
 */
public class HeaderVisitor implements NodeVisitor
{

	public void visit( ThoughtNode node, Object input )
	{
		if( input instanceof ThoughtNode )
		{
			((ThoughtNode)input).addChild( node );
		}
	}

}
