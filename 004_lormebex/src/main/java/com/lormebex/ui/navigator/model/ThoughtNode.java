/*
 * Tree node for one thought in the navigator, holding its own child list, dates, sort index, flag,
 * marker colour and project fields, while content, type, id and thought state come from
 * NodeContainer. Children are attached through addChild, which sets the child's parent and fires a
 * child-added event. Most of the short methods near the end only forward to addChild,
 * findDescendantById or a getter. accept, acceptHeader and acceptFooter let NodeVisitor
 * implementations walk the tree.
 */
package com.lormebex.ui.navigator.model;

import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Color;

public class ThoughtNode extends NodeContainer
{

	private final List children = new ArrayList();

	/**
	 * Static, so every node hands the same header and footer visitor instances to a container.
	 */
	private static final NodeVisitor headerVisitor = new HeaderVisitor();
	private static final NodeVisitor footerVisitor = new FooterVisitor();

	private Date createdDate;
	private Date modifiedDate;
	private Date viewDate;
	/**
	 * A boxed Long: the full constructor boxes its long argument, and the short constructors set
	 * 0.
	 */
	private Long sortIndex;
	private boolean flagged;
	private Color markerColor;

	// subthoughts
	private ProjectPriority priority;
	/**
	 * Project state of a project sub-thought, kept apart from the ThoughtState held by
	 * NodeContainer.
	 */
	private ProjectState state;
	private Date dueDate;

	public ThoughtNode( String content, ThoughtType type, long id, Date createdDate, Date modifiedDate, Date viewDate,
			Color markerColor, long sortIndex, ThoughtState state, ProjectPriority priority, ProjectState projectState,
			Date dueDate )
	{

		super( content, type, id, state );

		this.createdDate = createdDate;
		this.modifiedDate = modifiedDate;
		this.viewDate = viewDate;
		this.markerColor = markerColor;
		this.sortIndex = sortIndex;

		this.priority = priority;
		this.state = projectState;
		this.dueDate = dueDate;

	}


	public ThoughtNode( String content, ThoughtType type, long id, Date createdDate, Date modifiedDate, Date viewDate,
			Color markerColor, long sortIndex, ThoughtState state )
	{
		// Plain thoughts get null priority, project state and due date.
		this( content, type, id, createdDate, modifiedDate, viewDate, markerColor, sortIndex, state, null, null, null );
	}


	public ThoughtNode( String content, ThoughtType type, long parentId, ThoughtState thoughtState )
	{

		super( content, type, parentId, thoughtState );
		// All three dates are stamped with the current time and the sort index is 0, while marker
		// colour and project fields stay null and flagged stays false.
		this.createdDate = new Date();
		this.modifiedDate = new Date();
		this.viewDate = new Date();
		this.sortIndex = 0L;
	}


	public ThoughtNode( String content, ThoughtType type, long parentId, boolean flagged, ThoughtState thoughtState )
	{
		this( content, type, parentId, thoughtState );
		this.flagged = flagged;

	}

	/**
	 * Visitor callback for headers
	 * 
	 * @param visitor
	 */
	public void acceptHeader( NodeContainer visitor )
	{
		// Double dispatch: the given container calls the shared header visitor with this node as
		// input, so the container decides how the visitor is applied.
		visitor.accept( headerVisitor, this );
	}


	/**
	 * Visitor callback for footers.
	 * 
	 * @param visitor
	 */
	public void acceptFooter( NodeContainer visitor )
	{
		visitor.accept( footerVisitor, this );
	}

	public void addChild( ThoughtNode child )
	{
		this.children.add( child );
		// The parent is set before the event fires, so listeners already see the child attached.
		// The list accepts duplicates, so adding the same child twice lists it twice.
		child.setParent( this );
		fireChildAdded( child );
	}


	/** Note this method sets the modified date of the removed child */
	public void removeChild( ThoughtNode child )
	{
		// The result of remove is not checked, so a node that was not a child still has its parent
		// cleared, its date stamped and the removal event fired.
		this.children.remove( child );
		child.setParent( (ThoughtNode)null );
		child.setModifiedDate( NodeFactory.now() );
		fireChildRemoved( child );
	}

	public ThoughtNode[] getChildArray()
	{
		// Copies the current children into a new typed array, so later changes to the list don't
		// show in it.
		return (ThoughtNode[])this.children.toArray( new ThoughtNode[this.children.size()] );
	}


	public List getChildren()
	{
		// Returns the live list, not a copy, so adding or removing through it skips setParent and
		// the child events.
		return this.children;
	}


	public boolean hasChildren()
	{
		return !this.children.isEmpty();
	}

	/**
	 * Visitor callback
	 * 
	 * @param visitor
	 */
	@Override
	public void accept( NodeVisitor visitor, Object input )
	{
		visitor.visit( this, input );
	}


	public ThoughtNode findDescendantById( long ancestorId )
	{

		// Depth-first and pre-order. With children A(1), which has child C(3), and B(2), a search
		// for 3 checks A, then finds C in A's subtree before B is visited. This node's own id is
		// never compared, and the result is null when nothing matches.
		for( Iterator i = this.children.iterator(); i.hasNext(); )
		{
			ThoughtNode next = (ThoughtNode)i.next();
			if( next.getId() == ancestorId )
			{
				return next;
			}

			if( next.hasChildren() )
			{
				ThoughtNode found = next.findDescendantById( ancestorId );
				if( found != null )
				{
					return found;
				}

			}
		}

		return null;
	}


	public Date getCreatedDate()
	{
		return this.createdDate;
	}

	public void setCreatedDate( Date createdDate )
	{
		this.createdDate = createdDate;
	}

	public boolean isFlagged()
	{
		return this.flagged;
	}

	public Color getMarkerColor()
	{
		return this.markerColor;
	}

	public void setMarkerColor( Color markerColor )
	{
		this.markerColor = markerColor;
	}

	public Date getModifiedDate()
	{
		return this.modifiedDate;
	}

	public void setModifiedDate( Date modifiedDate )
	{
		this.modifiedDate = modifiedDate;
	}

	public Date getViewDate()
	{
		return this.viewDate;
	}

	public void setViewDate( Date viewDate )
	{
		this.viewDate = viewDate;
	}

	public Long getSortIndex()
	{
		return this.sortIndex;
	}

	public void setSortIndex( Long sortIndex )
	{
		this.sortIndex = sortIndex;
	}


	public ProjectPriority getPriority()
	{
		return this.priority;
	}


	public void setPriority( ProjectPriority priority )
	{
		this.priority = priority;
	}


	public ProjectState getState()
	{
		return this.state;
	}


	public void setState( ProjectState state )
	{
		this.state = state;
	}


	public Date getDueDate()
	{
		return this.dueDate;
	}


	public void setDueDate( Date dueDate )
	{
		this.dueDate = dueDate;
	}

	/**
	 * addNode, addSubNode, insertChild and add all only forward to addChild, so they set the
	 * parent and fire the event in the same way.
	 */
	public void addNode( ThoughtNode child )
	{
		addChild( child );
	}

	public void addSubNode( ThoughtNode child )
	{
		addChild( child );
	}

	public ThoughtNode findNode( long id )
	{
		return findDescendantById( id );
	}

	public List getChildList()
	{
		return getChildren();
	}

	public List getChildNodes()
	{
		return getChildren();
	}

	public long getThoughtId()
	{
		return getId();
	}

	public long getOid()
	{
		return getId();
	}

	public Color getColor()
	{
		return getMarkerColor();
	}

	public ProjectState getProjectState()
	{
		return getState();
	}

	public Date getCreateDate()
	{
		return getCreatedDate();
	}

	public Date getModificationDate()
	{
		return getModifiedDate();
	}

	public Date getLastViewDate()
	{
		return getViewDate();
	}

	public Long getPosition()
	{
		return getSortIndex();
	}

	public void insertChild( ThoughtNode child )
	{
		addChild( child );
	}

	public void add( ThoughtNode child )
	{
		addChild( child );
	}

	/** Group node (e.g. the month of the tweets viewer), created with the flag set. */
	public boolean isGroup()
	{
		return isFlagged();
	}

	/** The thought state that selects the icon of the node. */
	public ThoughtState getLabelIndex()
	{
		return getThoughtState();
	}

}
