/*
 * Builds and shows a tag-grouped tree as one item of a PShelf navigator: each tag that has at
 * least one thought in VISIBLE or MOBILE state becomes a group node, and that group's children are
 * those thoughts. The sorter field is filled when the object is created, from the stored last tag
 * sorting order. The shelf item, tool bar and tree viewer only exist after createViewer runs, so
 * refresh, updateSortIcon, getViewer and disposeShelfItem depend on that call. refresh rebuilds
 * the whole tree from DaoProvider rather than patching nodes, and updateSortIcon keeps the
 * drop-down icon in step with whichever sorter is active.
 */
package com.lormebex.ui.navigator.view;

import com.lormebex.ui.navigator.viewers.ShelfNavigatorViewer;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.ToolItemDropdownListener;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.navigator.model.TagNode;
import com.lormebex.ui.navigator.sorter.TagNameSorter;
import com.lormebex.ui.navigator.sorter.SorterFactory;
import com.lormebex.ui.navigator.sorter.SorterName;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.save.FormatterHelper;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * This view shows thoughts in tag boxes. 
 * Thoughts (links) are assigned to tagBox.
 */
public class TaggedViewer extends ShelfNavigatorViewer{
	
	public static final String TAGGED_VIEWER_NAME = "TaggedViewer";
	
	/**
	 * Null until createViewer runs; refresh and updateSortIcon test for that.
	 */
	TreeViewer viewer;
	
	private PShelfItem shelfItem;
	
	/**
	 * Initialised by loadSorter when the object is created, before createViewer; it is the
	 * fallback for updateSortIcon while the viewer is missing or has no sorter.
	 */
	private ViewerSorter sorter = loadSorter();

	private ToolItem sortToolItem;
	
	/**
	 * Constructor for TaggedViewer
	 * @param shelf
	 * @param partSite
	 * @param viewSite
	 */
	public TaggedViewer(PShelf shelf, IWorkbenchPartSite partSite, IViewSite viewSite)
	{
		super(shelf, partSite, viewSite);
	}
	
	/**
	 * This method load sorter from db from last sorting order for tagged viewer
	 * @return ViewerSorter
	 */
	private ViewerSorter loadSorter()
	{
		// Falls back to TOP_TAG_SORTER when the stored setting is null or empty, or when reading
		// it throws ThoughtDataException, which is logged; otherwise the stored name is mapped
		// back through SorterName.fromName.
		SorterFactory factory = SorterFactory.getInstance();
		
		//load last used setting
		try 
		{
			String sortName = DaoProvider.getInstance().getSetting("last-tag-sorting-order"); //$NON-NLS-1$
			if(sortName == null || StringUtils.isEmpty(sortName))
				return factory.createSorter(SorterName.TOP_TAG_SORTER);
			else
			{
				SorterName sorterName = SorterName.fromName(sortName);
				return factory.createSorter(sorterName);
			}
		} 
		catch (ThoughtDataException e) 
		{
			LogHelper.error("Can't read last tag sorting order!", e); //$NON-NLS-1$
			return factory.createSorter(SorterName.TOP_TAG_SORTER);
		}
	}

	public void selectShelfItem()
	{
		// Does nothing before createViewer has created the item.
		if(shelfItem != null)
			shelf.setSelection(shelfItem);
	}
	
	/**
	 * Create viewer and shelfItem
	 */
	@Override
	public TreeViewer createViewer() 
	{
		shelfItem = new PShelfItem(shelf, SWT.NONE);
		shelfItem.setData("ItemName", TAGGED_VIEWER_NAME); //$NON-NLS-1$
		shelfItem.setText(Messages.NavigationTaggedViewer_0);
		shelfItem.getBody().setLayout(new FillLayout());
		shelfItem.setImage(ImageCache.getInstance().getImage("icons/apps/tag_orange.png")); //$NON-NLS-1$
		
		Composite composite = createComposite(shelfItem);
		GridData gridData = createGridData();
		
		//tool bar - collapse all, expand all
		createSortToolBar(composite);

		//create viewer
		viewer = new TreeViewer(composite, SWT.NONE);
		viewer.getTree().setLayoutData(gridData);
		viewer.setUseHashlookup(true);
		viewer.setContentProvider(new TreeContentProvider()); 
		viewer.setLabelProvider(new ThoughtLabelProvider());
		viewer.setInput(buildTree());
		viewer.setSorter(sorter);
		viewer.addDoubleClickListener(new TaggedViewerDoubleClickListener(this));
		viewer.addSelectionChangedListener(new TaggedViewerSelectionListener(this));
		
		return viewer;
	}
	
	private void createSortToolBar(Composite composite)
	{	
		ToolBar toolBar = createToolBar(composite);
		
		//expand/collapse toolBar item
		addExpandCollapseItems(toolBar, "com.lormebex.ui.commands.collapseAllTaggedViewerElementsCommand", "com.lormebex.ui.commands.expandAllTaggedViewerElementsCommand"); //$NON-NLS-1$ //$NON-NLS-2$

		//refresh toolBar item
		addCommandItem(toolBar, "com.lormebex.ui.commands.refreshTaggedViewerCommand", true); //$NON-NLS-1$
		
		//sort tool item
		sortToolItem = new ToolItem(toolBar, SWT.DROP_DOWN);
		sortToolItem.setText(""); //$NON-NLS-1$
		// sortToolItem must exist before updateSortIcon, which sets its image without a null
		// check.
		updateSortIcon();
		
		//listener
		ToolItemDropdownListener sortMenuSelectionListener = new ToolItemDropdownListener(this.sortToolItem, handlerService);
		// The two drop-down entries run the sort commands; their icons match the ones
		// updateSortIcon chooses, star for top order and font for name order.
		sortMenuSelectionListener.addItem(Messages.NavigationTaggedViewer_1, ImageCache.getInstance().getImage("icons/apps/award_star_gold_3.png"), "com.lormebex.ui.commands.SortByTopTaggedViewerCommand");  //$NON-NLS-1$ //$NON-NLS-2$
		sortMenuSelectionListener.addItem(Messages.NavigationTaggedViewer_2, ImageCache.getInstance().getImage("icons/apps/font.png"), "com.lormebex.ui.commands.SortByNameTaggedViewerCommand");			 //$NON-NLS-1$ //$NON-NLS-2$
		this.sortToolItem.addSelectionListener(sortMenuSelectionListener);
		
		//pack
		toolBar.pack();
	}
	
	/**
	 * set icon based on groupNodes sorter.
	 * This method must be accessible from the handlers!
	 */
	public void updateSortIcon()
	{
		ImageCache imageRegistry = ImageCache.getInstance();

		//dynamically choose which sorter to use (default sorter or viewer sorter)
		ViewerSorter useSorter = null;
		useSorter = sorter;
		
		// A sorter set on the viewer takes precedence over the field; with no viewer, or a viewer
		// without a sorter, the field sorter decides the icon.
		if(viewer != null && viewer.getSorter() != null)
			useSorter = viewer.getSorter();
		
		Image img = null;
		// Any sorter that is not a TagNameSorter, including the top sorter, gets the star icon.
		if(useSorter instanceof TagNameSorter)
			img = imageRegistry.getImage("icons/apps/font.png"); //$NON-NLS-1$
		else
			img = imageRegistry.getImage("icons/apps/award_star_gold_3.png"); //$NON-NLS-1$

		sortToolItem.setImage(img);
	}
	
	/**
	 * Build tree for tagged viewer.
	 * @return rootNode with empty text
	 */
	private ThoughtNode buildTree()
	{
		//root node - text sets to empty
		ThoughtNode rootNode = new ThoughtNode("", ThoughtType.THOUGHT, Thought.NO_PARENT_ID, ThoughtState.VISIBLE); //$NON-NLS-1$
		
		//get tagsList
		List<Tag> tagsList = DaoProvider.getAllTags();
		
		//operate over all tags
		for(Tag t : tagsList)
		{
			//find thoughts for that tag
			List<Thought> thoughtsForTag = findVisibleThoughts(t.getTagId());
			
			// Tags with no thoughts, or whose thoughts are all in other states, are left out of
			// the tree, so no empty group node is shown.
			if(thoughtsForTag.size() > 0)
			{
				ThoughtNode groupNode = buildTagNode(t, thoughtsForTag);
				
				rootNode.addChild(groupNode);
			}
		}
		
		return rootNode;
	}
	
	/**
	 * Create group node from tag
	 * @param tag - values for groupNode 
	 * @param thoughtsForTag - group node child
	 * @return groupNode
	 */
	private ThoughtNode buildTagNode(Tag tag, List<Thought> thoughtsForTag)
	{
		//construct group node
		String tagNodeTitle = FormatterHelper.appendCountSuffix(tag.getTagName(), thoughtsForTag.size());
		
		// The tag id is passed twice, once as the node id and once as its own argument, next to
		// the child count.
		TagNode groupNode = new TagNode(tagNodeTitle, ThoughtType.TAG, tag.getTagId(), thoughtsForTag.size(), tag.getTagId());
		
		for(Thought t : thoughtsForTag)
		{
			//get last state
			ThoughtType thoughtType = ThoughtType.getThoughtType(t.getType());
			ThoughtState thoughtState = ThoughtState.getThoughtState(t.getState());
			ProjectPriority priority = UiHelper.getPriority(t);
			ProjectState projectState = UiHelper.getProjectState(t);
			Date dueDate = UiHelper.getDate(t);
			
			// Each child takes its marker colour from the thought's red, green and blue values
			// through ColorRegistry, along with type, state, priority, project state and due date
			// resolved per thought.
			Color color = ColorRegistry.getInstance().createColor(t.getMarkerRedColor(), t.getMarkerGreenColor(), t.getMarkerBlueColor());
			
			ThoughtNode actualValue = new ThoughtNode(t.getTitle(), thoughtType, t.getId(), t.getCreatedDate(), t.getModifiedDate(), t.getViewDate(), color,  t.getSortIndex(), thoughtState, priority, projectState, dueDate);
			
			groupNode.addChild(actualValue);
		}
		
		return groupNode;
		
	}
	
	private List<Thought> findVisibleThoughts(long tagId)
	{
		List<Thought> visibleThoughtsList = new ArrayList<Thought>();
		
		//get all thoughts for this tag
		List<Thought> thoughtsList = DaoProvider.getThoughtsForTag(tagId);
		
		for(Thought t : thoughtsList)
		{
			int state = t.getState();
			
			// Only VISIBLE and MOBILE states are kept; for a tag whose thoughts are VISIBLE,
			// MOBILE and one in any other state, the list returned holds two.
			if(state == ThoughtState.VISIBLE.getValue() || state == ThoughtState.MOBILE.getValue())
			{
				visibleThoughtsList.add(t);
			}
		}
		
		return visibleThoughtsList;
	}

	@Override
	public void refresh() 
	{
		if(viewer != null)
		{
			// Rebuilds the whole tree from DaoProvider and replaces the input, then refreshes;
			// before createViewer this does nothing.
			viewer.setInput(buildTree());
			viewer.refresh();
		}
	}
	
	public TreeViewer getViewer()
	{
		return this.viewer;
	}
	
	public void disposeShelfItem() {
		// Requires createViewer to have run, since shelfItem is only assigned there.
		this.shelfItem.dispose();
		
	}

}
