/*
 * Builds in-memory ThoughtNode trees from stored thoughts for the tree viewers that subclasses
 * create and reload. Each build method loads a list of thoughts and skips those in an excluded
 * state, plus excluded types in buildFilteredTree. It attaches each remaining thought that is not
 * another thought's child as a header under a root node. buildNode then recurses through each
 * thought's children, applying the same state filter at every level. The instance's default
 * excluded set, filled by the constructor, holds only TRASH.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.cache.ColorRegistry;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.navigator.model.ThoughtNode;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;

public abstract class ThoughtViewerBase
{

	/**
	 * DAOs are looked up once per instance, when the field initializers run just before the
	 * constructor body.
	 */
	public ThoughtDao thoughtDao = (ThoughtDao)DaoService.getDao( ThoughtDao.class );
	protected TagDao tagDao = (TagDao)DaoService.getDao( TagDao.class );
	protected ThoughtChildDao thoughtChildDao = (ThoughtChildDao)DaoService.getDao( ThoughtChildDao.class );
	/**
	 * Raw set of ThoughtState values. Thoughts in these states are left out, together with their
	 * whole subtrees, by buildTypeTree and buildTree.
	 */
	protected Set excludedStates;

	public abstract void reload();
	public abstract TreeViewer createViewer();


	public ThoughtViewerBase()
	{
		this.excludedStates = new HashSet();
		this.excludedStates.add( ThoughtState.TRASH );
	}


	/**
	 * Builds a node tree starting from thoughts of the provided type as the root
	 * 
	 * @param type the type to use for the root
	 * @return the tree
	 */
	protected ThoughtNode buildTypeTree( ThoughtType type, ThoughtNode root )
	{
		// Without a caller-supplied root, a placeholder with an empty title, the requested type
		// and NO_PARENT_ID is made. A supplied root just receives more headers.
		if( root == null )
		{
			root = new ThoughtNode( "", type, Thought.NO_PARENT_ID.longValue(), ThoughtState.VISIBLE );
		}

		List dbNodes = this.thoughtDao.findByType( type );
		for( Iterator it = dbNodes.iterator(); it.hasNext(); )
		{
			Thought t = (Thought)it.next();

			if( this.excludedStates.contains( ThoughtState.getThoughtState( t.getState() ) ) )
			{
				continue;
			}

			// Only thoughts that are not children become top-level headers. Children are reached
			// through buildNode's recursion instead, so each appears once, under its parent.
			if( !this.thoughtChildDao.isChild( t.getId() ) )
			{
				root.acceptHeader( buildNode( t, this.excludedStates ) );
			}

		}

		return root;
	}


	/**
	 * Builds the thought tree from the root down, excluding thoughts of the specified types and states
	 * @param excludedStates The excluded thought states
	 * @param excludedTypes The excluded thought types
	 * @return the filtered tree
	 */
	protected ThoughtNode buildFilteredTree( ThoughtNode root, Set excludedTypes, Set excludedStates )
	{

		if( root == null )
		{
			root = new ThoughtNode( "", ThoughtType.THOUGHT, Thought.NO_PARENT_ID.longValue(), ThoughtState.VISIBLE );
		}

		List dbNodes = this.thoughtDao.findAll();
		for( Iterator it = dbNodes.iterator(); it.hasNext(); )
		{
			Thought t = (Thought)it.next();

			// Type exclusion is checked only for top-level thoughts. buildNode filters children by
			// state alone, so a child of an excluded type still shows under a kept parent.
			if( excludedTypes.contains( ThoughtType.getThoughtType( t.getType() ) ) )
			{
				continue;
			}

			if( excludedStates.contains( ThoughtState.getThoughtState( t.getState() ) ) )
			{
				continue;
			}

			if( !this.thoughtChildDao.isChild( t.getId() ) )
			{
				root.acceptHeader( buildNode( t, excludedStates ) );
			}

		}

		return root;
	}


	protected ThoughtNode buildTree( ThoughtNode root )
	{

		if( root == null )
		{
			root = new ThoughtNode( "", ThoughtType.THOUGHT, Thought.NO_PARENT_ID.longValue(), ThoughtState.VISIBLE );
		}

		List dbNodes = this.thoughtDao.findAll();
		for( Iterator it = dbNodes.iterator(); it.hasNext(); )
		{
			Thought t = (Thought)it.next();

			// The child check comes first here, but the outcome is the same as checking state
			// first: a thought is kept only if it passes both.
			if( this.thoughtChildDao.isChild( t.getId() ) )
			{
				continue;
			}

			if( this.excludedStates.contains( ThoughtState.getThoughtState( t.getState() ) ) )
			{
				continue;
			}

			root.acceptHeader( buildNode( t, this.excludedStates ) );
		}

		return root;
	}

	/**
	 * Builds tree nodes recursively
	 * 
	 * @param dbNode the thought to be turned into a node.
	 * @param excludedStates The excluded thought states
	 * @return the built node
	 */
	@SuppressWarnings("deprecation")
	protected ThoughtNode buildNode( Thought dbNode, Set excludedStates )
	{

		String content = dbNode.getTitle();
		ThoughtType thoughtType = ThoughtType.getThoughtType( dbNode.getType() );
		ThoughtState thoughtState = ThoughtState.getThoughtState( dbNode.getState() );

		// The marker color comes from the thought's red, green and blue components through the
		// shared ColorRegistry.
		Color thoughtColor = ColorRegistry.getInstance().getColor( dbNode.getMarkerRedColor(),
				dbNode.getMarkerGreenColor(), dbNode.getMarkerBlueColor() );

		/* load subthoughts */
		ProjectPriority priority = UiHelper.getPriority( dbNode );
		ProjectState state = UiHelper.getProjectState( dbNode );
		Date dueDate = UiHelper.getDueDate( dbNode );

		ThoughtNode root = new ThoughtNode( content, thoughtType, dbNode.getId(), dbNode.getCreatedDate(),
				dbNode.getModifiedDate(), dbNode.getViewDate(), thoughtColor, dbNode.getSortIndex(), thoughtState,
				priority, state, dueDate );
		
		// Children come from DaoProvider, not from this class's DAOs. The recursion goes as deep
		// as the nesting of thoughts.
		List children = DaoProvider.getInstance().getChildThoughts( dbNode.getId() );

		for( Iterator it = children.iterator(); it.hasNext(); )
		{
			Thought child = (Thought)it.next();
			
			// Skipping an excluded child also drops all of its descendants, since buildNode is
			// never called for it.
			if( excludedStates.contains( ThoughtState.getThoughtState( child.getState() ) ) )
			{
				continue;
			}

			root.acceptHeader( buildNode( child, excludedStates ) );
		}

		return root;

	}

	protected GridData createGridData()
	{
		// FILL_BOTH plus both grab flags lets the viewer take all spare space. It spans two
		// columns of the parent grid and sits 2 pixels below the cell above.
		GridData data = new GridData( GridData.FILL_BOTH );
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalSpan = 2;
		data.verticalIndent = 2;
		return data;
	}
}
