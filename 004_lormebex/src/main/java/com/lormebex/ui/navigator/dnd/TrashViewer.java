/*
 * Shows thoughts in the TRASH state in a shelf panel with one tool button and a multi-selection
 * tree. The constructor creates the shelf item and the seenIds set. createViewer then builds the
 * tool bar, fills the tree with buildTree and attaches a selection listener. reload and refresh
 * rebuild the tree from the data store, and do nothing before createViewer has run.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.model.NodeContainer;
import com.lormebex.ui.navigator.model.ThoughtNode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;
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

public class TrashViewer extends ShelfViewer {

  public static final String VIEWER_NAME = "TrashViewer";

  private TreeViewer viewer;

  private final PShelfItem shelfItem;

  /**
   * Created once in createShelfItem and handed to buildNode on every tree build, reloads included.
   */
  private Set seenIds;

  public TrashViewer(PShelf parentShelf, IWorkbenchPartSite partSite,
      IViewSite viewSite) {
    super(parentShelf, partSite, viewSite);

    shelfItem = createShelfItem();
  }

  private PShelfItem createShelfItem() {
    final PShelfItem shelfItem = new PShelfItem(shelf, SWT.NONE);
    shelfItem.setData("ItemName", VIEWER_NAME);
    final String shelfTitle = Messages.NavigationTrashViewer_0;
    shelfItem.setText(shelfTitle);
    final FillLayout fillLayout = new FillLayout();
    shelfItem.getBody().setLayout(fillLayout);

    final String image = "icons/apps/bin.png";
    shelfItem.setImage(EventsViewer.loadImage(image));

    // Assigned here because createShelfItem runs in the constructor, before any tree is built.
    seenIds = new HashSet();

    return shelfItem;
  }

  @Override
  public TreeViewer createViewer() {
    final Composite viewerContainer = createShelfPanel(shelfItem);

    createToolBar3(viewerContainer);

    final GridData gridData = createGridData();

    // MULTI lets several trashed items be selected at once, though TrashSelectionListener looks
    // only at the first one.
    final int style = SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL;
    viewer = new TreeViewer(viewerContainer, style);
    viewer.setUseHashlookup(true);
    viewer.setContentProvider(new TreeContentProvider());
    viewer.setLabelProvider(new ThoughtLabelProvider());
    final ThoughtNode input = buildTree();
    viewer.setInput(input);
    viewer.getTree().setLayoutData(gridData);

    viewer.addSelectionChangedListener(new TrashSelectionListener(this));

    return viewer;
  }

  private void createToolBar3(Composite composite) {
    final ToolBar toolBar = createToolBar(composite);

    final String commandId = "com.lormebex.ui.commands.deleteAllCommand";

    createToolItem(toolBar, commandId, true);
    toolBar.pack();
  }

  /**
   * Builds a push button with the empty-bin tooltip and the delete icon. Clicks are handled by a
   * TrashCommandListener that receives this viewer and commandId.
   */
  private ToolItem createToolItem(ToolBar toolBar, String commandId, boolean enabled) {
    final ToolItem item = new ToolItem(toolBar, SWT.PUSH);
    final String toolTip = Messages.NavigationTrashViewer_1;
    item.setToolTipText(toolTip);

    final String emptyBin = "icons/apps/delete.png";
    final Image image = ImageCache.getInstance().getImage(emptyBin);
    item.setImage(image);
    item.setEnabled(enabled);
    item.setSelection(false);

    final TrashCommandListener selectionListener = new TrashCommandListener(this,
        commandId);
    item.addSelectionListener(selectionListener);

    return item;
  }

  /**
   * Builds a root with an empty title, NO_PARENT_ID as its id and the VISIBLE state, then attaches
   * a node for each trashed thought that thoughtChildDao.isChild reports as not a child. For
   * example, with trashed A and B where B is a child, only A becomes a top-level entry.
   */
  private ThoughtNode buildTree() {
    final ThoughtNode rootNode = new ThoughtNode("", ThoughtType.THOUGHT,
        Thought.NO_PARENT_ID.longValue(), ThoughtState.VISIBLE);
    final List<Thought> deletedThoughts = thoughtDao.findByState(ThoughtState.TRASH);

    for (Thought thought : deletedThoughts) {
      if (!thoughtChildDao.isChild(thought.getId())) {
        // The cast requires buildNode to return a NodeContainer; any other result would throw
        // ClassCastException.
        final NodeContainer node = (NodeContainer) buildNode(thought, seenIds);

        rootNode.acceptHeader(node);
      }
    }

    return rootNode;
  }

  /**
   * Replaces the input with a freshly built tree; expansion state is not carried over.
   */
  @Override
  public void reload() {
    if (viewer != null) {
      final ThoughtNode input = buildTree();
      viewer.setInput(input);
      viewer.refresh();
    }
  }

  public void dispose() {
    shelfItem.dispose();
  }

  public TreeViewer getViewer() {
    return viewer;
  }

  public void refresh() {
    reload();
  }

  public void registerContextMenu(TreeViewer treeViewer, String menuId) {
    setupViewer(treeViewer, menuId);
  }
}
