package com.lormebex.ui.navigator.model;

/**
 * Visitor of navigator tree nodes.
 */
public interface NodeVisitor
{

	void visit( ThoughtNode node, Object input );

}
