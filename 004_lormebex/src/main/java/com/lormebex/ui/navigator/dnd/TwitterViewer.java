/*
 * Builds the tweet panel of a shelf-style navigator. createViewer adds a shelf item titled with
 * the account name, a search box, a toolbar and a tree viewer whose input is a tree built from
 * stored tweets. buildTweetTree reads every tweet-type thought, drops trashed ones, and nests the
 * rest under month group nodes beneath a root node. reload rebuilds that tree and refreshes the
 * viewer, so it only has an effect after createViewer has set the viewer field. enableRefresh and
 * disableRefresh toggle the toolbar's refresh button, whose initial state follows the login
 * status.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.model.NodeContainer;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.actions.TwitterSettings;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;

public class TwitterViewer extends ShelfViewer {

  /**
   * Stored on the shelf item under the "ItemName" data key so the item can be told apart later.
   */
  public static final String VIEWER_NAME = "TwitterViewer";

  public static final long DEFAULT_ID = -23L;

  /**
   * Null until createViewer runs, which is why reload checks it.
   */
  TreeViewer viewer;

  private ToolItem refreshItem;

  private PShelfItem shelfItem;

  public TwitterViewer(PShelf parentShelf, IWorkbenchPartSite partSite,
      IViewSite viewSite) {
    super(parentShelf, partSite, viewSite);
  }

  @Override
  public TreeViewer createViewer() {
    shelfItem = new PShelfItem(shelf, SWT.NONE);
    shelfItem.setData("ItemName", VIEWER_NAME);
    final String accountName = TwitterSettings.getAccountName();
    String itemTitle = "Tweets";
    // Without an account name the title stays "Tweets"; with an account named "abc" it becomes
    // "Tweets (abc)".
    if (accountName != null) {
      itemTitle += " (" + accountName + ")";
    }
    shelfItem.setText(itemTitle);
    final FillLayout fillLayout = new FillLayout();
    shelfItem.getBody().setLayout(fillLayout);

    final String imagePath = "icons/items/tweets.png";
    shelfItem.setImage(EventsViewer.loadImage(imagePath));

    final Composite viewerContainer = createShelfPanel(shelfItem);

    final GridData gridData = createGridData();

    createSearchBox(viewerContainer, true);

    createToolBar4(viewerContainer);

    viewer = new TreeViewer(viewerContainer, SWT.NONE);
    viewer.getTree().setLayoutData(gridData);
    viewer.setUseHashlookup(true);
    viewer.setContentProvider(new TreeContentProvider());
    viewer.setLabelProvider(new ThoughtLabelProvider());
    viewer.addFilter(sorter);
    // The tree is built here, so the viewer shows stored tweets as soon as the panel is created.
    final ThoughtNode tweetRoot = buildTweetTree();
    viewer.setInput(tweetRoot);

    // DoubleClick listener
    viewer.addDoubleClickListener(new TweetDoubleClickListener(this));

    return viewer;
  }

  private ThoughtNode buildTweetTree() {
    final ThoughtNode rootNode = new ThoughtNode("", ThoughtType.THOUGHT,
        Thought.NO_PARENT_ID.longValue(), ThoughtState.VISIBLE);
    final List<Thought> thoughts = thoughtDao.findByType(ThoughtType.TWEETS);

    ThoughtNode currentGroup = null;

    // Setup period
    Date currentGroupDate = new Date();

    for (Thought thought : thoughts) {
      final ThoughtState thoughtState = ThoughtState.getThoughtState(thought
          .getState());
      // Trashed tweets get no node and do not update currentGroupDate, so they never split a group
      // or start one.
      if (thoughtState == ThoughtState.TRASH) {
        continue;
      }

      final Date thoughtDate = thought.getCreatedDate();
      // A new group starts whenever a tweet's month differs from the previous kept tweet's month,
      // so grouping follows the DAO's result order: tweets from March, April, March yield three
      // groups, not two. The null check forces a group for the first tweet whatever the initial
      // date was.
      if (!isSameMonth(currentGroupDate, thoughtDate) || currentGroup == null) {
        // TODO better indication of the group
        final String groupName = formatGroupLabel(thoughtDate);

        final boolean group = true;
        final ThoughtType thoughtType = ThoughtType.TWEETS;
        // The group node takes the timestamp of the tweet that opened it.
        final long createDate = thoughtDate.getTime();
        final ThoughtState groupState = ThoughtState.VISIBLE;
        currentGroup = new ThoughtNode(groupName, thoughtType, createDate,
            group, groupState);

        rootNode.acceptHeader((NodeContainer) currentGroup);
      }

      final ThoughtType thoughtType = ThoughtType.getThoughtType(thought.getType());
      final String text = thought.getTitle();
      // Each tweet node carries the stored id, dates, sort index and state; the remaining
      // arguments are passed as null.
      final ThoughtNode node = new ThoughtNode(text, thoughtType, thought.getId(),
          thought.getCreatedDate(), thought.getModifiedDate(), thought.getViewDate(),
          null, thought.getSortIndex(), thoughtState, null, null, null);

      currentGroup.acceptHeader((NodeContainer) node);

      // Remembering this date lets the next iteration decide whether its tweet joins the same
      // group.
      currentGroupDate = thoughtDate;
    }

    return rootNode;
  }

  private String formatGroupLabel(Date date) {
    final Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);

    final String monthText = "TODO";
    final String yearText = String.valueOf(calendar.get(Calendar.YEAR));

    return yearText + " : " + monthText;
  }

  /**
   * Both month and year must match: March 2023 and March 2024 share a Calendar month value but are
   * different groups.
   */
  private boolean isSameMonth(Date date1, Date date2) {
    boolean result = false;

    final int month1 = getMonth(date1);
    final int year1 = getYear(date1);

    final int month2 = getMonth(date2);
    final int year2 = getYear(date2);

    if (month1 == month2 && year1 == year2) {
      result = true;
    }

    return result;
  }

  /**
   * Uses a default-time-zone calendar, so month boundaries follow the local clock; the value is
   * zero-based, with January as 0.
   */
  private int getMonth(Date date) {
    final Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    return calendar.get(Calendar.MONTH);
  }

  private int getYear(Date date) {
    final Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    return calendar.get(Calendar.YEAR);
  }

  private void createToolBar4(Composite viewerContainer) {
    final ToolBar toolBar = createToolBar(viewerContainer);

    final String commandId = "com.lormebex.ui.commands.refreshTweetViewerCommand";
    final boolean enabled = TwitterSettings.isLoggedIn();
    // The button starts enabled only if the user is already logged in; enableRefresh and
    // disableRefresh change it later.
    refreshItem = addRefreshButton(toolBar, commandId, enabled);

    final String collapseCommandId = "com.lormebex.ui.commands.collapseAllTweetViewerElementsCommand";

    final String expandCommandId = "com.lormebex.ui.commands.expandAllTweetViewerElementsCommand";
    addExpandCollapseButton(toolBar, collapseCommandId, expandCommandId);

    toolBar.pack();
  }

  @Override
  public void reload() {
    // Setting a fresh input replaces the whole tree instead of merging new tweets into the old
    // one.
    if (viewer != null) {
      final ThoughtNode rootNode = buildTweetTree();
      viewer.setInput(rootNode);
      viewer.refresh();
    }
  }

  public void enableRefresh() {
    // refreshItem is null until the toolbar exists; the isEnabled check skips setting a state the
    // button already has.
    if (refreshItem != null && !refreshItem.isEnabled()) {
      refreshItem.setEnabled(true);
    }
  }

  public void disableRefresh() {
    if (refreshItem != null && refreshItem.isEnabled()) {
      refreshItem.setEnabled(false);
    }
  }

  /**
   * Disposes the shelf item created in createViewer, which takes the panel off the shelf.
   */
  public void dispose() {
    shelfItem.dispose();
  }
}
