/*
 * Shows every thought whose state is MOBILE as a one-level list in a tree viewer inside its own
 * shelf item, with a toolbar button that starts mobile synchronization. The constructor creates
 * the shelf item and the sorter. createViewer later builds the body, toolbar and tree and loads
 * the root node. refresh rebuilds both the sorter and the input from the data store.
 * Double-clicking a node hands it to ViewerDoubleClickListener, which opens the thought.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.resources.ColorCache;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.PalmSyncSettings;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.handlers.sync.StartMobileSync;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.navigator.sorter.SorterFactory;
import com.lormebex.ui.navigator.sorter.SorterName;
import com.lormebex.dialogs.StringHelper;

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

public class MobileNavigatorViewer extends ShelfNavigatorViewer {

  /*
   * Constants and properties.
   */

  public static final String MOBILE_VIEWER_ID = "MobileViewer";

  /**
   * Created in the constructor and disposed by dispose; its body is the parent of every control
   * built in createViewer.
   */
  private final PShelfItem shelfItem;
  /**
   * Stays null until createViewer runs, which is why refresh checks it before touching the tree.
   */
  private TreeViewer treeViewer;

  /**
   * Built once from the saved setting in the constructor; refresh installs a fresh sorter on the
   * tree and leaves this field unchanged.
   */
  private ViewerSorter viewerSorter;


  public MobileNavigatorViewer(PShelf shelf, IWorkbenchPartSite partSite, IViewSite viewSite) {
    super(shelf, partSite, viewSite);

    // The shelf item must exist before createViewer runs, because createViewer places the viewer
    // body inside it.
    shelfItem = createShelfItem();
    viewerSorter = createSorter();
  }


  private PShelfItem createShelfItem() {
    PShelfItem shelfItem = new PShelfItem(shelf, SWT.NONE);
    shelfItem.setText(Messages.NavigationMobileThoughtViewer_0);
    shelfItem.setData(ITEM_NAME_KEY, MOBILE_VIEWER_ID);
    shelfItem.getBody().setLayout(new FillLayout());
    shelfItem.setImage(imageRegistry.getImage("icons/apps/page_refresh.png"));

    return shelfItem;
  }

  @Override
  public TreeViewer createViewer() {
    // The toolbar is added before the tree so that it takes the first cell of the body's grid.
    Composite shelfBody = createShelfBody(shelfItem);

    addToolbar(shelfBody);

    GridData gridData = createGridData();

    treeViewer = new TreeViewer(shelfBody, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
    // Hash lookup lets the viewer find the item for an element without walking the tree.
    treeViewer.setUseHashlookup(true);
    treeViewer.setSorter(viewerSorter);
    treeViewer.setContentProvider(new TreeContentProvider());
    treeViewer.setLabelProvider(new ThoughtLabelProvider());
    treeViewer.getTree().setLayoutData(gridData);

    // If loading the thoughts fails, the error is only logged and the viewer is still returned,
    // without input.
    try {
      ThoughtNode rootNode = buildRootNode();
      treeViewer.setInput(rootNode);
    } catch (ThoughtDataException e) {
      LogHelper.logError("Can't set input of the contact viewer!", e);
    }

    treeViewer.addDoubleClickListener(new ViewerDoubleClickListener(this));

    return treeViewer;
  }

  private ViewerSorter createSorter() {
    SorterFactory factory = SorterFactory.getInstance();
    // Holds the last sort order chosen for this view. It is read anew on each call, so refresh
    // picks up a changed choice.
    String sorterName = PalmSyncSettings.getLastMobileSortingOrder();

    // A missing or empty setting falls back to sorting by creation date.
    if (sorterName == null || StringHelper.isEmpty(sorterName)) {
      return factory.createSorter(SorterName.CREATE_DATE_SORTER);
    }

    ViewerSorter result;

    try {
      SorterName name = SorterName.fromName(sorterName);
      result = factory.createSorter(name);
    } catch (IllegalArgumentException e) {
      result = factory.createSorter(SorterName.CREATE_DATE_SORTER);
    }

    return result;
  }

  private void addToolbar(Composite shelfBody) {
    ToolBar toolBar = createToolBar(shelfBody);

    addSyncButton(toolBar, StartMobileSync.startSyncCommandId, true);

    // Packing sizes the toolbar to its one button before the layout places it.
    toolBar.pack();
  }

  /**
   * Adds a "Synchronize" button to the specified action bar.
   */
  private ToolItem addSyncButton(ToolBar toolBar, String commandId, boolean enabled) {
    ToolItem ti = new ToolItem(toolBar, SWT.PUSH);
    ti.setToolTipText(Messages.NavigationMobileThoughtViewer_1);

    Image img = ImageCache.getInstance().getImage("icons/apps/arrow_refresh.png");
    ti.setImage(img);
    ti.setEnabled(enabled);

    // Clicking runs the given command through SyncListener, which is handed this viewer as its
    // owner.
    ti.addSelectionListener(new SyncListener(this, commandId));
    return ti;
  }

  @Override
  public void refresh() {
    if (treeViewer != null) {
      // The sorter is rebuilt from the setting so that a sort order changed since the last refresh
      // takes effect.
      treeViewer.setSorter(createSorter());
      // Replacing the input reloads all MOBILE thoughts from the store, so thoughts added or
      // removed there show up.
      treeViewer.setInput(buildRootNode());
      treeViewer.refresh();
    }
  }

  private ThoughtNode buildRootNode() {
    // The root has an empty title and no parent id; only its children are shown in the tree.
    ThoughtNode rootNode = new ThoughtNode("", ThoughtType.THOUGHT, Thought.NO_PARENT_ID,
        ThoughtState.VISIBLE);

    // An empty result leaves the root without children, and the tree shows nothing.
    List<Thought> thoughts = DaoProvider.getThoughtDao().getByState(ThoughtState.MOBILE);

    for (Thought thought : thoughts) {
      ThoughtNode node = toNode(thought);
      rootNode.addChild((ThoughtNode) node);
    }

    return rootNode;
  }

  private ThoughtNode toNode(Thought thought) {
    // Type and state are stored as raw values on the thought and are converted to enums here.
    ThoughtType thoughtType = ThoughtType.getThoughtType(thought.getType());
    ThoughtState thoughtState = ThoughtState.getThoughtState(thought.getState());
    // The marker colour comes from the shared colour cache, keyed by the thought's red, green and
    // blue parts.
    Color markerColor = ColorCache.getInstance().getColor(thought.getMarkerRedColor(),
        thought.getMarkerGreenColor(), thought.getMarkerBlueColor());
    // Priority, project state and due date come from UiHelper lookups on the thought. They are
    // copied into the node together with the dates, marker colour and sort index.
    ProjectPriority priority = UiHelper.getPriorityOf(thought);
    ProjectState projectState = UiHelper.getProjectStateOf(thought);
    Date dueDate = UiHelper.getEndDateOf(thought);

    ThoughtNode node = new ThoughtNode(thought.getTitle(), thoughtType, thought.getId(),
        thought.getCreatedDate(), thought.getModifiedDate(), thought.getViewDate(), markerColor,
        thought.getSortIndex(), thoughtState, priority, projectState, dueDate);

    return node;
  }

  public void dispose() {
    // Disposing the shelf item also disposes the body, toolbar and tree created inside its body.
    shelfItem.dispose();
  }
}
