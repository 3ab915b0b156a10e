/*
 * Builds and keeps up the shelf tab that lists thoughts grouped under their tags. createViewer
 * makes the shelf item, a toolbar with expand/collapse, refresh and a sort drop-down, and a tree
 * whose input comes from buildTree. buildTree asks the tag DAO for every tag and keeps only
 * thoughts in the VISIBLE or MOBILE state. It wraps them in a root node with one tag node per tag
 * that has any. The sorter is read from the saved "last-tag-sorting-order" setting when the object
 * is built. updateSortIcon picks the toolbar icon from whichever sorter is current, and refresh
 * rebuilds the whole tree.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.Messages;
import com.lormebex.dialogs.StringHelper;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.navigator.ToolItemDropdownListener;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.model.TagNode;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.navigator.sorter.SorterFactory;
import com.lormebex.ui.navigator.sorter.SorterName;
import com.lormebex.ui.navigator.sorter.TagNameSorter;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.ui.actions.UiHelper;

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

public class TaggedViewerTab extends ShelfNavigatorViewer {

    /**
     * Stored under the "ItemName" data key of the shelf item made in createViewer.
     */
    public static final String TAGGED_VIEWER_NAME = "TaggedViewer";
    /**
     * Package-visible so the tab's listeners can expand and collapse nodes through it; null until
     * createViewer runs.
     */
    TreeViewer viewer;
    /**
     * Assigned only in createViewer, so selectItem does nothing before then.
     */
    private PShelfItem shelfItem;
    /**
     * Set during field initialization, after the superclass constructor returns, so it is ready
     * before createViewer and before updateSortIcon first reads it.
     */
    private ViewerSorter sorter2 = loadSorter();
    private ToolItem sortToolItem;

    public TaggedViewerTab(final PShelf shelf, IWorkbenchPartSite workbenchSite,
            IViewSite viewSite) {
        super(shelf, workbenchSite, viewSite);
    }

    /**
     * Falls back to the top-tag sorter when the setting is null, empty or cannot be read, and logs
     * the read error. Any other stored name is converted with SorterName.fromValue.
     */
    private ViewerSorter loadSorter() {
        SorterFactory sorterFactory = SorterFactory.getInstance();
        try {
            String sorterName = DaoProvider.getSettingDao().getSetting("last-tag-sorting-order");

            if (sorterName == null || StringHelper.isEmpty(sorterName)) {
                return sorterFactory.createSorter(SorterName.TOP_TAG_SORTER);
            } else {
                return sorterFactory.createSorter(SorterName.fromValue(sorterName));
            }
        } catch (ThoughtDataException ex) {
            LogHelper.logError("Can't read last tag sorting order!", ex);
            return sorterFactory.createSorter(SorterName.TOP_TAG_SORTER);
        }
    }

    public void selectItem() {
        if (shelfItem != null) {
            shelf.setSelection(shelfItem);
        }
    }

    @Override
    public TreeViewer createViewer() {
        // Unlike the thought tab, the shelf item is created here rather than in the constructor.
        shelfItem = new PShelfItem(shelf, SWT.NONE);
        shelfItem.setData("ItemName", TAGGED_VIEWER_NAME);
        shelfItem.setText(Messages.NavigationTaggedViewer_0);
        shelfItem.getBody().setLayout(new FillLayout());
        shelfItem.setImage(imageRegistry.getImage("icons/apps/tag_orange.png"));

        Composite shelfBody = createShelfBody(shelfItem);
        GridData gd = createGridData();

        // addToolbar runs updateSortIcon while viewer is still null, so the first icon comes from
        // sorter2.
        addToolbar(shelfBody);

        viewer = new TreeViewer(shelfBody, SWT.NONE);
        viewer.getTree().setLayoutData(gd);
        // Hash lookup lets the viewer map nodes to tree items quickly, but it relies on how the
        // nodes implement equals and hashCode.
        viewer.setUseHashlookup(true);
        viewer.setContentProvider(new TreeContentProvider());
        viewer.setLabelProvider(new ThoughtLabelProvider());
        viewer.setInput(buildTree());
        viewer.setSorter(sorter2);

        // Double-clicks open thoughts or toggle tags, and any selection change clears the status
        // line.
        viewer.addDoubleClickListener(new TaggedDoubleClickListener(
                this));

        viewer.addSelectionChangedListener(new TaggedSelectionListener(this));

        return viewer;
    }

    private void addToolbar(Composite shelfBody) {
        ToolBar toolBar = createToolBar(shelfBody);

        // expand/collapse
        addExpandAllButton(toolBar,
                "com.lormebex.ui.commands.collapseAllTaggedViewerElementsCommand",
                "com.lormebex.ui.commands.expandAllTaggedViewerElementsCommand");
        addRefreshButton(toolBar, "com.lormebex.ui.commands.refreshTaggedViewerCommand", true);

        // sort
        sortToolItem = new ToolItem(toolBar, SWT.DROP_DOWN);
        // The empty text leaves the button showing only the icon chosen by updateSortIcon.
        sortToolItem.setText(""); // sort
        updateSortIcon();

        // create drop down menu (accessible by clicking arrow at the button)
        ToolItemDropdownListener listener = new ToolItemDropdownListener(sortToolItem, handlerService);

        // text/img/commandId
        listener.addItem(Messages.NavigationTaggedViewer_1, ImageCache.getInstance()
                .getImage("icons/apps/award_star_gold_3.png"),
                "com.lormebex.ui.commands.SortByTopTaggedViewerCommand");
        // Each entry pairs a label, an icon and a command id, and these icons are the same two
        // that updateSortIcon chooses between.
        listener.addItem(Messages.NavigationTaggedViewer_2, ImageCache.getInstance()
                .getImage("icons/apps/font.png"),
                "com.lormebex.ui.commands.SortByNameTaggedViewerCommand");
        sortToolItem.addSelectionListener(listener);
        toolBar.pack();
    }

    /**
     * Prefers the viewer's live sorter and falls back to sorter2 before the viewer exists. A
     * TagNameSorter gets the font icon, and any other sorter, including the top-tag one, gets the
     * star icon. sortToolItem must already be assigned.
     */
    public void updateSortIcon() {
        ImageCache reg = ImageCache.getInstance();
        Image img = null;
        ViewerSorter sorter = sorter2;

        if (viewer != null && viewer.getSorter() != null) {
            sorter = viewer.getSorter();
        }

        if (sorter instanceof TagNameSorter) {
            img = reg.getImage("icons/apps/font.png");
        } else {
            img = reg.getImage("icons/apps/award_star_gold_3.png");
        }
        sortToolItem.setImage(img);
    }

    /**
     * The root is a VISIBLE THOUGHT node with an empty title and no parent id, used only as a
     * container for tag nodes. Example: three tags where one has only non-visible thoughts give a
     * root with two tag nodes.
     */
    private ThoughtNode buildTree() {
        ThoughtNode rootNode = new ThoughtNode("", ThoughtType.THOUGHT,
                Thought.NO_PARENT_ID.longValue(), ThoughtState.VISIBLE);
        List<Tag> tags = tagDao.getTags();

        for (Tag tag : tags) {
            List<Thought> visibleThoughts = findVisibleThoughts(tag.getTagId());
            if (visibleThoughts.size() > 0) {
                ThoughtNode tagNode = buildTagNode(tag, visibleThoughts);
                rootNode.addChild(tagNode);
            }
        }
        return rootNode;
    }

    /**
     * The label is the tag name with the visible-thought count appended, and the tag id is passed
     * both as the node id and as the last argument. Each thought becomes a child node with its
     * type, state, priority, project state and end date, the last three read through UiHelper.
     */
    private ThoughtNode buildTagNode(Tag tag, List<Thought> visibleThoughts) {
        String tagText = DateFormatUtils.appendCount(tag.getTagName(),
                visibleThoughts.size());

        TagNode tagNode = new TagNode(tagText, ThoughtType.TAG, tag.getTagId(),
                visibleThoughts.size(), tag.getTagId());

        for (Thought thought : visibleThoughts) {
            ThoughtType thoughtType = ThoughtType.getThoughtType(thought.getType());
            ThoughtState state = ThoughtState.getThoughtState(thought.getState());
            ProjectPriority priority = UiHelper.getPriorityOf(thought);
            ProjectState projectState = UiHelper.getProjectStateOf(thought);
            Date endDate = UiHelper.getEndDateOf(thought);

            ThoughtNode node = new ThoughtNode(thought.getTitle(), thoughtType,
                    thought.getId(),
                    thought.getCreatedDate(),
                    thought.getModifiedDate(),
                    thought.getViewDate(),
                    null,
                    thought.getSortIndex(),
                    state,
                    priority,
                    projectState,
                    endDate);
            tagNode.addChild(node);
        }
        return tagNode;
    }

    /**
     * Example: a tag whose thoughts are VISIBLE, MOBILE and in some other state gives a
     * two-element list. An empty list makes buildTree skip the tag.
     */
    private List findVisibleThoughts(long tagId) {
        List visibleThoughts = new ArrayList();
        List<Thought> thoughts = tagDao.getThoughtsByTag(tagId);

        for (Thought thought : thoughts) {
            int state = thought.getState();
            if ((state == ThoughtState.VISIBLE.getValue()) || (state == ThoughtState.MOBILE.getValue())) {
                // this thought is visible - return it
                visibleThoughts.add(thought);
            }
        }
        return visibleThoughts;
    }

    @Override
    public void refresh() {
        if (viewer != null) {
            viewer.setInput(buildTree());
            viewer.refresh();
        }
    }

    public TreeViewer getViewer() {
        return viewer;
    }

    /**
     * createViewer must have run first, since shelfItem is assigned there.
     */
    public void dispose() {
        this.shelfItem.dispose();
    }
}
