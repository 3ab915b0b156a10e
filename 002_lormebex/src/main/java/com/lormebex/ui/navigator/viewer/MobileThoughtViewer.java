/*
 * Shows the thoughts stored with the MOBILE state as a tree inside one shelf tab, with a toolbar
 * button that runs the mobile sync command. The tab is built while the object is constructed, then
 * createViewer fills its body with the toolbar and a TreeViewer whose input is a root node holding
 * one child per mobile thought. The sorter comes from the saved mobile sorting order, and refresh
 * reads that order again and rebuilds the root from the data layer. disposeItem removes the tab.
 */
package com.lormebex.ui.navigator.viewer;

import com.lormebex.ui.navigator.viewers.ShelfNavigatorViewer;
import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.images.ImageCache;
import com.lormebex.ui.handlers.sync.StartMobileSync;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.helper.SyncSettings;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.navigator.sorter.SorterFactory;
import com.lormebex.ui.navigator.sorter.SorterName;
import com.lormebex.util.StringUtils;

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

public class MobileThoughtViewer extends ShelfNavigatorViewer {

    /**
     * Stored on the shelf item under the "ItemName" data key by createItem.
     */
    public static final String ITEM_NAME = "MobileViewer"; //$NON-NLS-1$

    /**
     * Field initializers run after the superclass constructor returns, so createItem depends on
     * shelf and imageCache already being set there.
     */
    private final PShelfItem mobileItem = createItem();

    /**
     * Stays null until createViewer runs, so refresh does nothing before then.
     */
    private TreeViewer viewer;

    /**
     * Chosen once at construction; refresh gives the viewer a fresh sorter but does not update
     * this field.
     */
    private ViewerSorter sorter = createSorter();


    public MobileThoughtViewer(PShelf shelf, IWorkbenchPartSite site, IViewSite viewSite) {
        super(shelf, site, viewSite);
    }


    private PShelfItem createItem() {
        PShelfItem item = new PShelfItem(shelf, SWT.NONE);
        item.setText(Messages.NavigationMobileThoughtViewer_0);
        item.setData("ItemName", ITEM_NAME); //$NON-NLS-1$
        item.getBody().setLayout(new FillLayout());
        item.setImage(imageCache.getImage("icons/apps/page_refresh.png")); //$NON-NLS-1$
        return item;
    }


    /* (non-Javadoc)
     * @see com.lormebex.ui.navigator.viewer.ShelfViewer#createViewer()
     */
    @Override
    public TreeViewer createViewer() {
        Composite c = createContainer(mobileItem);
        addToolBar(c);

        GridData data = createLayoutData();

        viewer = new TreeViewer(c, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        // Hash lookup makes JFace find tree items through the elements' equals and hashCode, so
        // ThoughtNode must keep them consistent.
        viewer.setUseHashlookup(true);
        viewer.setSorter(sorter);
        viewer.setContentProvider(new TreeContentProvider());
        viewer.setLabelProvider(new ThoughtLabelProvider());

        viewer.getTree().setLayoutData(data);
        try {
            // If loading fails, the error is logged and the tree is left without input, but the
            // double-click listener is still added.
            viewer.setInput(buildRoot());
        } catch (ThoughtDataException e) {
            LogHelper.error("Can't set input of the contact viewer!", e); //$NON-NLS-1$
        }
        viewer.addDoubleClickListener(new DoubleClickHandler(this));
        return viewer;
    }

    // Uses the stored sorting order, falling back to the creation date sorter
    private ViewerSorter createSorter() {
        SorterFactory sorterFactory = SorterFactory.getInstance();
        String lastSorter = SyncSettings.getLastMobileSortingOrder();
        // Null, empty and unknown names all lead to the creation date sorter. For an unknown name,
        // fromName throws IllegalArgumentException, which is caught below.
        if (lastSorter != null && !StringUtils.isEmpty(lastSorter)) {
            try {
                return sorterFactory.getSorter(SorterName.fromName(lastSorter));
            } catch (IllegalArgumentException e) {
                return sorterFactory.getSorter(SorterName.CREATE_DATE_SORTER);
            }
        } else {
            return sorterFactory.getSorter(SorterName.CREATE_DATE_SORTER);
        }
    }


    private void addToolBar(Composite parent) {
        ToolBar toolBar = createToolBar(parent);
        createSyncItem(toolBar, StartMobileSync.COMMAND_ID, true);
        toolBar.pack();
    }


    private ToolItem createSyncItem(ToolBar toolBar, String commandId, boolean isEnabled) {
        ToolItem item = new ToolItem(toolBar, SWT.PUSH);
        item.setToolTipText(Messages.NavigationMobileThoughtViewer_1);
        item.setImage(ImageCache.getInstance().getImage("icons/apps/arrow_refresh.png")); //$NON-NLS-1$
        item.setEnabled(isEnabled);
        item.addSelectionListener(new SyncSelectionHandler(this, commandId));

        return item;
    }


    /* (non-Javadoc)
     * @see com.lormebex.ui.navigator.viewer.ShelfViewer#refresh()
     */
    @Override
    public void refresh() {
        if (viewer != null) {
            // The sorting order is read again so that a stored order changed since construction
            // takes effect.
            viewer.setSorter(createSorter());
            viewer.setInput(buildRoot());
            viewer.refresh();
        }
    }


    private ThoughtNode buildRoot() {
        // Unlabelled container node with no parent id, whose children become the top-level rows of
        // the tree.
        ThoughtNode root = new ThoughtNode("", ThoughtType.THOUGHT, Thought.NO_PARENT_ID, //$NON-NLS-1$
            ThoughtState.VISIBLE);
        // The double cast through a raw List only reinterprets the returned list as Thought
        // elements and checks nothing at runtime.
        List<Thought> thoughts = (List<Thought>) (List) DaoProvider.getInstance().getThoughts(ThoughtState.MOBILE);
        for (Thought thought : thoughts) {
            // Each mobile thought becomes a direct child of the root, so the tree is one level
            // deep.
            root.add((ThoughtNode) buildNode(thought));
        }
        return root;
    }


    private ThoughtNode buildNode(Thought t) {
        // Turns the stored type and state codes into enums and the three marker components into a
        // registry-supplied Color.
        ThoughtType tType = ThoughtType.getThoughtType(t.getType());
        ThoughtState tState = ThoughtState.getThoughtState(t.getState());
        Color color = ColorRegistry.getInstance().getColor(t.getMarkerRedColor(), t.getMarkerGreenColor(),
            t.getMarkerBlueColor());
        return new ThoughtNode(t.getTitle(), tType, t.getId(), t.getCreatedDate(),
            t.getModifiedDate(), t.getViewDate(), color, t.getSortIndex(), tState);
    }


    public void disposeItem() {
        // Only the shelf item is disposed; the viewer field keeps its reference.
        this.mobileItem.dispose();
    }
}
