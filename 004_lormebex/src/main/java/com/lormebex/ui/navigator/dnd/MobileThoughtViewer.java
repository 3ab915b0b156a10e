/*
 * Builds the "mobile" shelf page: a tree of every thought whose state is MOBILE, with a toolbar
 * holding one sync button. The constructor creates the shelf item and picks the sorter from the
 * last sorter name saved in the sync settings. createViewer then fills that item with a panel,
 * toolbar and tree, and hooks a listener that opens editors on double-click. reload rebuilds the
 * sorter and the flat list of nodes from the DAO. The node tree has a single invisible root with
 * one child per mobile thought.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.Messages;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.cache.ImageCache;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.errors.StringUtils;
import com.lormebex.ui.handlers.sync.StartMobileSync;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.navigator.sorter.SorterFactory;
import com.lormebex.ui.navigator.sorter.SorterName;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.PalmSyncSettings;

import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Handles mobile thought viewer to keep all own UI components in one place.
 *
 */
public class MobileThoughtViewer extends ShelfViewer {
	
	public static final String MOBILE_VIEWER_NAME = "MobileViewer";
	
	/**
	 * Created once in the constructor and reused by createViewer; disposeItem releases it.
	 */
	private final PShelfItem mobileItem;
	
	private ViewerSorter sorter2;

	/**
	 * Null until createViewer runs, and reload checks for that.
	 */
	private TreeViewer treeViewer;

	public MobileThoughtViewer(PShelf shelf, IWorkbenchPartSite workbenchPartSite, IViewSite viewSite) {
		super(shelf, workbenchPartSite, viewSite);
		// The item must exist before createViewer, which builds its panel inside this item's body.
		this.mobileItem = createItem();
		this.sorter2 = createSorter();
	}
	
	private PShelfItem createItem() {
		// Style 0 means no extra style bits on the shelf item.
		PShelfItem mobileItem = new PShelfItem(shelf, 0);
		mobileItem.setText(Messages.NavigationMobileThoughtViewer_0);
		// The "ItemName" data lets other code tell this shelf page apart from the others by a
		// fixed string rather than by its translated text.
		mobileItem.setData("ItemName", MOBILE_VIEWER_NAME);
		mobileItem.getBody().setLayout(new FillLayout());
		mobileItem.setImage(imageRegistry.getImage("icons/apps/page_refresh.png"));

		return mobileItem;
	}

	@Override
	public TreeViewer createViewer() {
		Composite comp = createShelfPanel(mobileItem);
		
		// The toolbar is created before the tree, so it comes first among the panel's children.
		addToolbar(comp);
		
		GridData makeGrid = createGridData();
		
		this.treeViewer = new TreeViewer(comp, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		// Hash lookup makes JFace map elements to tree items through a hash table, so
		// ThoughtNode's equals and hashCode must stay consistent while a node is shown.
		treeViewer.setUseHashlookup(true);
		treeViewer.setSorter(sorter2);
		treeViewer.setContentProvider(new TreeContentProvider());
		treeViewer.setLabelProvider(new ThoughtLabelProvider());
		treeViewer.getTree().setLayoutData(makeGrid);
		try {
			// A data error while loading only logs and leaves the tree empty, so the view still
			// opens.
			treeViewer.setInput(buildRoot());
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't set input of the contact viewer!", e);
		}
		
		treeViewer.addDoubleClickListener(new MobileDoubleClickListener(this));
		
		return treeViewer;
	}
	
	/**
	 * Picks the sorter from the saved name, falling back to sorting by creation date. For example,
	 * null or "" gives the create-date sorter, and a saved name that SorterName.fromName rejects
	 * with IllegalArgumentException also gives the create-date sorter.
	 */
	private ViewerSorter createSorter() {
		SorterFactory sorterFactory = SorterFactory.getInstance();

		String lastViewerSorter = PalmSyncSettings.getLastSorterName();
		
		if (lastViewerSorter != null && !StringUtils.isEmpty(lastViewerSorter)) {
			try {
				return sorterFactory.createSorter(SorterName.fromName(lastViewerSorter));
			} catch (IllegalArgumentException e) {
				return sorterFactory.createSorter(SorterName.CREATE_DATE_SORTER);
			}
		}
		
		return sorterFactory.createSorter(SorterName.CREATE_DATE_SORTER);
	}

	private void addToolbar(Composite comp) {
		ToolBar toolBar = createToolBar(comp);
		addSyncButton(toolBar, StartMobileSync.commandId, true);
		toolBar.pack();
	}

	/**
	 * Adds a push button whose selection is passed, with the command id, to a MobileSyncListener.
	 * The enable flag sets whether the button starts enabled.
	 */
	private ToolItem addSyncButton(ToolBar toolBar, final String commandId, boolean enable) {
		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setToolTipText(Messages.NavigationMobileThoughtViewer_1);
		item.setImage(ImageCache.getInstance().getImage("icons/apps/arrow_refresh.png"));
		item.setEnabled(enable);
		item.addSelectionListener(new MobileSyncListener(this, commandId));
		return item;
	}

	@Override
	public void reload() {
		if (treeViewer != null) {
			treeViewer.setSorter(createSorter());
			treeViewer.setInput(buildRoot());
			treeViewer.refresh();
		}
	}

	private ThoughtNode buildRoot() {
		// The root has an empty title and no parent id; it only holds the top-level nodes.
		ThoughtNode root = new ThoughtNode("", ThoughtType.THOUGHT, Thought.NO_PARENT_ID, ThoughtState.VISIBLE);
		
		List<Thought> mobileThoughts = DaoProvider.getThoughtDao().getThoughtsByState(ThoughtState.MOBILE);
		for (Thought thought : mobileThoughts) {
			// Each mobile thought becomes a direct child of the root, so this tree is one level
			// deep.
			root.acceptHeader(buildThoughtNode(thought));
		}

		return root;
	}

	/**
	 * Copies a Thought's fields into a display node. The numeric type and state codes are turned
	 * into enums, and the project priority, project state and due date come from UiHelper.
	 */
	private ThoughtNode buildThoughtNode(Thought thought) {
		ThoughtType type = ThoughtType.getThoughtType(thought.getType());
		ThoughtState state = ThoughtState.getThoughtState(thought.getState());

		// The marker colour comes from the shared ColorRegistry by its red, green and blue parts,
		// so nodes with the same marker share one Color.
		Color markerColor = ColorRegistry.getInstance().getColor(thought.getMarkerRedColor(),
				thought.getMarkerGreenColor(), thought.getMarkerBlueColor());

		ProjectPriority pPriority = UiHelper.getPriority(thought);
		ProjectState pState = UiHelper.getProjectState(thought);
		Date dueDate = UiHelper.getDueDate(thought);
		
		ThoughtNode mobileThoughtNode = new ThoughtNode(thought.getTitle(), type, thought.getId(),
				thought.getCreatedDate(), thought.getModifiedDate(), thought.getViewDate(), markerColor,
				thought.getSortIndex(), state, pPriority, pState, dueDate);
		return mobileThoughtNode;
	}

	public void disposeItem() {
		mobileItem.dispose();
	}


}
