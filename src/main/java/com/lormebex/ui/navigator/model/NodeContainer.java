package com.lormebex.ui.navigator.model;

import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the navigator tree nodes: name, thought type, id, thought state, the parent node and the
 * listeners that are told about added and removed children.
 */
public abstract class NodeContainer
{

	private String name;
	private final ThoughtType type;
	private final long id;
	private ThoughtState thoughtState;
	private ThoughtNode parent;
	private final List<NodeChangeListener> listeners = new ArrayList<NodeChangeListener>();

	protected NodeContainer( String name, ThoughtType type, long id, ThoughtState thoughtState )
	{
		this.name = name;
		this.type = type;
		this.id = id;
		this.thoughtState = thoughtState;
	}

	/**
	 * Visitor callback
	 * 
	 * @param visitor
	 * @param input
	 */
	public abstract void accept( NodeVisitor visitor, Object input );

	public long getId()
	{
		return this.id;
	}

	public String getName()
	{
		return this.name;
	}

	public void setTitle( String title )
	{
		this.name = title;
	}

	public ThoughtType getType()
	{
		return this.type;
	}

	public ThoughtState getThoughtState()
	{
		return this.thoughtState;
	}

	public void setThoughtState( ThoughtState thoughtState )
	{
		this.thoughtState = thoughtState;
	}

	public ThoughtNode getParent()
	{
		return this.parent;
	}

	public void setParent( ThoughtNode parent )
	{
		this.parent = parent;
	}

	public void addListener( NodeChangeListener listener )
	{
		if( !this.listeners.contains( listener ) )
		{
			this.listeners.add( listener );
		}
	}

	public void removeListener( NodeChangeListener listener )
	{
		this.listeners.remove( listener );
	}

	/** Tells the listeners that the child was added below this node. */
	protected void fireChildAdded( ThoughtNode child )
	{
		NodeEvent event = new NodeEvent( child );
		for( NodeChangeListener listener : new ArrayList<NodeChangeListener>( this.listeners ) )
		{
			listener.onNodeAdded( event );
		}
	}

	/** Tells the listeners that the children of this node changed (the child is already detached). */
	protected void fireChildRemoved( ThoughtNode child )
	{
		NodeEvent event = new NodeEvent( this );
		for( NodeChangeListener listener : new ArrayList<NodeChangeListener>( this.listeners ) )
		{
			listener.onNodeChanged( event );
		}
	}

	@Override
	public String toString()
	{
		return this.name;
	}
}
