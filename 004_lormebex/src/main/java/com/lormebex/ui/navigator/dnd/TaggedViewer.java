/*
 * Builds the "tagged" shelf page. Each tag is a header node whose children are that tag's thoughts
 * in the VISIBLE or MOBILE state. The constructor reads the saved tag sort order; createViewer
 * then builds the shelf item, a toolbar, and the tree with double-click and selection listeners.
 * The toolbar offers collapse-all, expand-all, refresh, and a drop-down choosing between top-tag
 * and tag-name sorting. updateSortIcon keeps the drop-down icon in line with whichever sorter the
 * tree holds. reload rebuilds the content but keeps the current sorter.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.errors.StringUtils;
import com.lormebex.ui.navigator.ToolItemDropdownListener;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.model.TagNode;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.navigator.sorter.SorterFactory;
import com.lormebex.ui.navigator.sorter.SorterName;
import com.lormebex.ui.navigator.sorter.TagNameSorter;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.DateFormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Handles tagged commands and ui elements.
 *
 */
public class TaggedViewer extends ShelfViewer {
	
	public static final String TAGGED_VIEWER_NAME = "TaggedViewer";
	
	/**
	 * Package-private so the double-click listener can expand and collapse nodes; null until
	 * createViewer.
	 */
	TreeViewer tree;
	private PShelfItem taggedItem;
	/**
	 * The sorter read at construction; the tree may later hold a different one set by a sort
	 * command.
	 */
	private ViewerSorter sorter3;
	private ToolItem sortItem;

	public TaggedViewer(PShelf shelf, IWorkbenchPartSite workbenchPartSite, IViewSite viewSite) {
		super(shelf, workbenchPartSite, viewSite);
		this.sorter3 = loadSorter();
	}

	/**
	 * Reads "last-tag-sorting-order" from settings. A null or empty value, or a data error while
	 * reading, falls back to the top-tag sorter.
	 */
	private ViewerSorter loadSorter() {
		SorterFactory instance = SorterFactory.getInstance();

		try {
			String lastTaggedSorting = DaoProvider.getSettingsDao().getValue("last-tag-sorting-order");
			if (lastTaggedSorting != null && !StringUtils.isEmpty(lastTaggedSorting)) {
				SorterName name = SorterName.fromName(lastTaggedSorting);
				return instance.createSorter(name);
			}
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't read last tag sorting order!", e);
		}
		
		return instance.createSorter(SorterName.TOP_TAG_SORTER);
	}
	

	
	/**
	 * Does nothing before createViewer, since the item does not exist yet.
	 */
	public void selectItem() {
		if (taggedItem != null) {
			shelf.setSelection(taggedItem);
		}
	}


	@Override
	public TreeViewer createViewer() {
		taggedItem = new PShelfItem(shelf, SWT.NONE);
		taggedItem.setData("ItemName", TAGGED_VIEWER_NAME);
		taggedItem.setText(Messages.NavigationTaggedViewer_0);
		taggedItem.getBody().setLayout(new FillLayout());
		taggedItem.setImage(imageRegistry.getImage("icons/apps/tag_orange.png"));
		
		Composite comp = createShelfPanel(taggedItem);
		
		GridData makeGrid = createGridData();
		
		addToolbar(comp);
		
		// Style NONE leaves out SWT.MULTI, so this tree allows single selection only.
		tree = new TreeViewer(comp, SWT.NONE);
		tree.getTree().setLayoutData(makeGrid);
		tree.setUseHashlookup(true);
		tree.setContentProvider(new TreeContentProvider());
		tree.setLabelProvider(new ThoughtLabelProvider());
		
		// Input is set before the sorter; setting the sorter then re-sorts the content already
		// loaded.
		tree.setInput(buildRoot());
		tree.setSorter(sorter3);
		
		tree.addDoubleClickListener(new TaggedDoubleClickListener(this));
		
		tree.addSelectionChangedListener(new TaggedSelectionListener(this));
		
		return tree;
	}

	private void addToolbar(Composite comp) {
		ToolBar toolBar = createToolBar(comp);
		addExpandCollapseButton(toolBar, "com.lormebex.ui.commands.collapseAllTaggedViewerElementsCommand", 
				"com.lormebex.ui.commands.expandAllTaggedViewerElementsCommand");
		addRefreshButton(toolBar, "com.lormebex.ui.commands.refreshTaggedViewerCommand", true);
		
		// The sort drop-down is kept in a field because updateSortIcon changes its image later.
		this.sortItem = new ToolItem(toolBar, SWT.DROP_DOWN);
        sortItem.setText("");
        // Must run after sortItem is created, because it sets the image on that item.
        updateSortIcon();
        
        ToolItemDropdownListener sListener = new ToolItemDropdownListener(sortItem, handlerService);
        // Each entry links a label and icon to a command id; the dropdown listener runs the chosen
        // command through the handler service.
        sListener.addSortCommand(Messages.NavigationTaggedViewer_1, 
        		ImageCache.getInstance().getImage("icons/apps/award_star_gold_3.png"), 
        		"com.lormebex.ui.commands.SortByTopTaggedViewerCommand");
        sListener.addSortCommand(Messages.NavigationTaggedViewer_2, 
        		ImageCache.getInstance().getImage("icons/apps/font.png"), 
        		"com.lormebex.ui.commands.SortByNameTaggedViewerCommand");
        sortItem.addSelectionListener(sListener);
        
		toolBar.pack();
	}
	
	/**
	 * Uses the tree's current sorter when there is one, otherwise the sorter loaded at
	 * construction. A TagNameSorter shows the font icon; any other sorter, including the top-tag
	 * one, shows the star.
	 */
	public void updateSortIcon() {
    	ImageCache cache = ImageCache.getInstance();
    	Image icon = null;

    	ViewerSorter currentSorter = sorter3;
    	if (tree != null && tree.getSorter() != null) {
    		currentSorter = tree.getSorter();
    	}
    	
        if (currentSorter instanceof TagNameSorter) {
        	icon = cache.getImage("icons/apps/font.png");
        } else {
        	icon = cache.getImage("icons/apps/award_star_gold_3.png");
        }
        sortItem.setImage(icon);
	}
	
	/**
	 * Tags with no VISIBLE or MOBILE thoughts are left out. For example, a tag on three thoughts,
	 * one VISIBLE, one MOBILE and one in another state, becomes a header with two children.
	 */
	private ThoughtNode buildRoot() {
		ThoughtNode root = new ThoughtNode("", ThoughtType.THOUGHT, Thought.NO_PARENT_ID, ThoughtState.VISIBLE);
		
		List<Tag> tags = tagDao.getAllTags();
		for (Tag tag : tags) {

			List<Thought> visibleThoughts = findVisibleThoughts(tag.getTagId());
			if (visibleThoughts.size() > 0) {
				root.acceptHeader(buildTagNode(tag, visibleThoughts));
			}
		}
		
		return root;
	}

	private ThoughtNode buildTagNode(Tag tag, List<Thought> thoughts) {
		// The label combines the tag name with the number of shown thoughts, so it counts only
		// visible and mobile ones.
		String tagName = DateFormatUtils.formatTagLabel(tag.getTagName(), thoughts.size());
		TagNode ntag =
				new TagNode(tagName, ThoughtType.TAG, tag.getTagId(), 
						thoughts.size(), tag.getTagId());
		for (Thought t : thoughts) {
			ThoughtType tt = ThoughtType.getThoughtType(t.getType());
			ThoughtState ts = ThoughtState.getThoughtState(t.getState());
			
			ProjectPriority pPriority = UiHelper.getPriority(t);
			ProjectState pState = UiHelper.getProjectState(t);
			Date dueDate = UiHelper.getDueDate(t);

			// Children get a null marker colour, unlike the mobile tree, so no marker colour is
			// passed for tagged thoughts.
			ntag.acceptHeader(new ThoughtNode(t.getTitle(), tt, 
							t.getId(), 
							t.getCreatedDate(), t.getModifiedDate(),
							t.getViewDate(), null, t.getSortIndex(), ts, pPriority, pState, dueDate));
		}
		return ntag;
	}
	
	/**
	 * Keeps, in DAO order, the tag's thoughts whose state code equals VISIBLE or MOBILE; all
	 * others are dropped.
	 */
	private List findVisibleThoughts(long tagId) {
		List<Thought> retList = new ArrayList<Thought>();
		List<Thought> thoughts = tagDao.getThoughtsForTag(tagId);
		for (Thought thought : thoughts) {
			int state = thought.getState();
			if (state == ThoughtState.VISIBLE.getValue() ||
				state == ThoughtState.MOBILE.getValue()) {
				retList.add(thought);
			}
		}
		
		return retList;
	}
	


	@Override
	public void reload() {
		if (tree != null) {
			tree.setInput(buildRoot());
			tree.refresh();
		}
	}
	
	/**
	 * Returns null if createViewer has not run yet.
	 */
	public TreeViewer getViewer() {
		return tree;
	}

	/**
	 * Needs createViewer to have run first, since that is where taggedItem is assigned.
	 */
	public void disposeItem() {
		taggedItem.dispose();
	}

}
