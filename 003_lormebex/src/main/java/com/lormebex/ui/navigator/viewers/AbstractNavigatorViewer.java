package com.lormebex.ui.navigator.viewers;

import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.resources.ColorCache;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.navigator.model.ThoughtNode;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;

public abstract class AbstractNavigatorViewer {

  public ThoughtDao thoughtDao;

  protected TagDao tagDao;

  protected ThoughtChildDao childDao;

  /**
   * Holds ThoughtState values. By default only TRASH is hidden, and every load method and
   * buildNode apply it.
   */
  protected Set hiddenStates;


  public AbstractNavigatorViewer() {
    this.thoughtDao = DaoService.getDao(ThoughtDao.class);
    this.tagDao = DaoService.getDao(TagDao.class);
    this.childDao = DaoService.getDao(ThoughtChildDao.class);

    hiddenStates = new HashSet();
    hiddenStates.add(ThoughtState.TRASH);
  }


  public abstract void refresh();

  public abstract TreeViewer createViewer();


  /**
   * Loads all thoughts of specified thought type.
   * 
   * @param thoughtType A thought type.
   * @param rootNode Root node of the tree that will be created.
   * 
   * @return Root node of the new tree.
   */
  protected ThoughtNode loadByType(ThoughtType thoughtType, ThoughtNode rootNode) {
    // A non-null rootNode is reused, and the new top-level nodes are appended after its existing
    // children.
    ThoughtNode topNode = rootNode;

    /* Insert new top level node, if rootNode is empty. */
    if (rootNode == null) {
      // The empty title and NO_PARENT_ID mark a synthetic container that stands for no stored
      // thought.
      topNode = new ThoughtNode("", thoughtType, Thought.NO_PARENT_ID, ThoughtState.VISIBLE);
    }

    List<Thought> thoughts = thoughtDao.getByType(thoughtType);

    for (Thought thought : thoughts) {
      // Only thoughts that are nobody's child become top-level nodes, because buildNode attaches
      // children under their parents. A root in a hidden state drops its whole subtree.
      if (!childDao.isChild(thought.getId()) && !hiddenStates.contains(ThoughtState.getThoughtState(thought.getState()))) {
        ThoughtNode node = buildNode(thought, hiddenStates);
        topNode.addChild((ThoughtNode) node);
      }
    }

    return topNode;
  }

  /**
   * Loads all thoughts.
   * 
   * @param rootNode Root node of the tree that will be created.
   * 
   * @return Root node of the new tree.
   */
  protected ThoughtNode loadAll(ThoughtNode rootNode) {
    ThoughtNode topNode = rootNode;

    /* Insert new top level node, if rootNode is empty. */
    if (rootNode == null) {
      topNode = new ThoughtNode("", ThoughtType.THOUGHT, Thought.NO_PARENT_ID, ThoughtState.VISIBLE);
    }

    List<Thought> thoughts = thoughtDao.getAll();

    for (Thought thought : thoughts) {
      if (!childDao.isChild(thought.getId()) && !hiddenStates.contains(ThoughtState.getThoughtState(thought.getState()))) {
        ThoughtNode node = buildNode(thought, hiddenStates);
        topNode.addChild((ThoughtNode) node);
      }
    }

    return topNode;
  }

  /**
   * Loads filtered thoughts.
   * 
   * @param rootNode Root node of the tree that will be created.
   * @param hiddenTypes Hidden types.
   * @param hiddenStates Hidden states.
   * 
   * @return Root node of the new tree.
   */
  protected ThoughtNode loadFiltered(ThoughtNode rootNode, Set hiddenTypes, Set hiddenStates) {
    ThoughtNode topNode = rootNode;

    /* Insert new top level node, if rootNode is empty. */
    if (rootNode == null) {
      topNode = new ThoughtNode("", ThoughtType.THOUGHT, Thought.NO_PARENT_ID, ThoughtState.VISIBLE);
    }

    List<Thought> thoughts = thoughtDao.getAll();

    for (Thought thought : thoughts) {
      // This hiddenStates parameter shadows the field. hiddenTypes is checked only for top-level
      // thoughts, since buildNode filters children by state alone, so a child of a hidden type
      // still shows under a visible parent.
      if (!hiddenTypes.contains(ThoughtType.getThoughtType(thought.getType()))
          && !hiddenStates.contains(ThoughtState.getThoughtState(thought.getState()))
          && !childDao.isChild(thought.getId())) {
        ThoughtNode node = buildNode(thought, hiddenStates);
        topNode.addChild((ThoughtNode) node);
      }
    }

    return topNode;
  }

  /**
   * Creates a new thought node from specified thought and adds all thought's children thought (if
   * any).
   * 
   * @param thought The thought that will be converted to a thought node.
   * @param hiddenStates Hidden thought states.
   * 
   * @return A new created thought node.
   */
  protected ThoughtNode buildNode(Thought thought, Set hiddenStates) {
    String title = thought.getTitle();
    ThoughtType thoughtType = ThoughtType.getThoughtType(thought.getType());
    ThoughtState thoughtState = ThoughtState.getThoughtState(thought.getState());
    // Colors come from the shared cache, keyed by the thought's marker RGB components.
    Color markerColor = ColorCache.getInstance().getColor(thought.getMarkerRedColor(),
        thought.getMarkerGreenColor(), thought.getMarkerBlueColor());
    ProjectPriority priority = UiHelper.getPriorityOf(thought);
    ProjectState projectState = UiHelper.getProjectStateOf(thought);
    Date dueDate = UiHelper.getEndDateOf(thought);

    ThoughtNode node = new ThoughtNode(title, thoughtType, thought.getId(), thought.getCreatedDate(),
        thought.getModifiedDate(), thought.getViewDate(), markerColor, thought.getSortIndex(),
        thoughtState, priority, projectState, dueDate);

    /* Check if thought has any child thoughts and add them recursively. */
    List<Thought> thoughts = DaoProvider.getThoughtChildDao().getChildren(thought.getId());

    // A child in a hidden state is skipped together with all its descendants. The recursion ends
    // only if the child links form no cycle.
    for (Thought aThought : thoughts) {
      if (!hiddenStates.contains(ThoughtState.getThoughtState(aThought.getState()))) {
        ThoughtNode subNode = buildNode(aThought, hiddenStates);
        node.addChild((ThoughtNode) subNode);
      }
    }

    return node;
  }

  /**
   * The cell fills both axes and spans two columns, so the parent GridLayout is expected to have
   * at least two.
   */
  protected GridData createGridData() {
    GridData gridData = new GridData(GridData.FILL_BOTH);
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = true;
    gridData.horizontalSpan = 2;
    gridData.verticalIndent = 2;

    return gridData;
  }
}
