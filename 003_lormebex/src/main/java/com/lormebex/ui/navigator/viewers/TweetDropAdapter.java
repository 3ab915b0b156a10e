/*
 * Handles drops of nodes within the thought navigator's tree viewer. validateDrop runs while
 * dragging and records in dropValid whether the transfer is a local selection over a ThoughtNode;
 * performDrop later reads that flag, takes the dragged node from LocalSelectionTransfer, and
 * refuses drops onto the node itself or into its own subtree. Dropping before or after a node
 * reorders siblings through SortIndexHelper, or reparents the node under the target's parent;
 * dropping on a node appends it as that node's child. Parent links change both in the in-memory
 * nodes and in the ThoughtChild records, and then sort indexes, charts and the viewer are
 * refreshed.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.Activator;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.util.SortIndexHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.navigator.sorter.FreeHandSorter;
import com.lormebex.ui.actions.ThoughtSaver;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

/**
 * Implementation of navigator DND drop target (adapter) functionality.
 * 
 */
public class TweetDropAdapter extends ViewerDropAdapter {

    /** Boolean flag possibility of drag-n-drop */
    private boolean dropValid;
    /**
     * Obtained once when the adapter is created; moveThought uses it to rewrite the stored parent
     * links.
     */
    private ThoughtChildDao childDao = DaoProvider.getThoughtChildDao();

    /**
     * Constructor for thought navigator drop adapter.
     * 
     * @param viewer
     */
    public TweetDropAdapter(TreeViewer viewer) {
        super(viewer);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.ViewerDropAdapter#performDrop(java.lang.Object)
     */
    @Override
    public boolean performDrop(Object data) {

        // dropValid is set by validateDrop; when it is false nothing changes, but the method still
        // returns true.
        if (dropValid) {
            // The dragged node comes from the local selection transfer rather than the data
            // argument, and only the first element of a TreeSelection is used, so one node moves
            // even if several are selected.
            ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
            ThoughtNode currentTarget = (ThoughtNode) getCurrentTarget();
            ThoughtNode draggedThought = getSelectedThought(selection);

            // check if we can perform drag-n-drop
            if (currentTarget.getId() == draggedThought.getId()) {
                return false;
            }

            // Refuses drops that would put a node under one of its own descendants.
            if (isDescendant(currentTarget, draggedThought)) {
                return false;
            }

            int currentLocation = getCurrentLocation();
            TreeViewer viewer = (TreeViewer) getViewer();
            // newParent starts equal to oldParent and is used only for a reorder within the same
            // parent; reparenting uses currentTarget.getParent() or currentTarget instead.
            ThoughtNode oldParent = draggedThought.getParent();
            ThoughtNode newParent = draggedThought.getParent();
            // When the free-hand sorter is not yet installed, the before/after path sets resort so
            // that it is installed after the move.
            boolean isSorted = isTreeSorted();
            boolean hasParentChanged = hasParentChanged(draggedThought, currentTarget);
            boolean resort = false;

            try {
                Map sortIndexes = new HashMap<>();
                boolean isClonePressed = false;

                // LOCATION_BEFORE sets isClonePressed and has no break, so it runs the
                // LOCATION_AFTER code too; the two positions differ only by the flag passed to
                // SortIndexHelper.
                switch (currentLocation) {
                    case LOCATION_BEFORE:
                        isClonePressed = true;
                    case LOCATION_AFTER:
                        // Before/after drops change data only when LicenseChecker reports a
                        // license; otherwise the selection reset and refresh below still run.
                        if (LicenseChecker.isLicensed()) {
                            if (!isSorted) {
                                resort = true;
                            }

                            long targetSortIndex = currentTarget.getSortIndex();
                            long dragSortIndex = draggedThought.getSortIndex();

                            // Within one parent, the order of the two indexes picks the shift:
                            // dragged 5 and target 2 calls shiftSortIndexesUp, dragged 2 and
                            // target 5 calls shiftSortIndexesDown, and equal indexes leave
                            // sortIndexes empty.
                            if (!hasParentChanged && dragSortIndex > targetSortIndex) {
                                sortIndexes = SortIndexHelper.shiftSortIndexesUp(draggedThought.getId(),
                                        currentTarget.getSortIndex(), isClonePressed);
                            } else if (!hasParentChanged && dragSortIndex < targetSortIndex) {
                                sortIndexes = SortIndexHelper.shiftSortIndexesDown(draggedThought.getId(),
                                        currentTarget.getSortIndex(), isClonePressed);
                            }

                            // A changed parent means the node joins the target's siblings, so its
                            // link moves to currentTarget.getParent() and a sort index slot is
                            // inserted beside the target.
                            if (hasParentChanged) {
                                List modifiedProjects = new ArrayList<>();
                                Thought draggedRealThought = DaoProvider.getThoughtDao()
                                        .getThought(draggedThought.getId());
                                // Projects for a task or project are gathered before moveThought
                                // runs, so their editor charts can be refreshed after the move.
                                if (draggedRealThought instanceof ThoughtTask
                                        || draggedRealThought instanceof ThoughtProject) {
                                    ThoughtViewSync.collectProjects(modifiedProjects, draggedRealThought);
                                }

                                // update parent
                                moveThought(oldParent, currentTarget.getParent(), draggedThought);
                                sortIndexes = SortIndexHelper.insertSortIndex(Long.valueOf(draggedThought.getId()),
                                        currentTarget.getSortIndex(), isClonePressed);
                                ThoughtViewSync.updateSortIndexes(sortIndexes, currentTarget.getParent());

                                // The map returned by SortIndexHelper is looked up by the dragged
                                // thought's id and its value is cast to Thought; that thought
                                // drives the project chart refresh.
                                Thought thought = (Thought) sortIndexes.get(draggedThought.getId());
                                ThoughtSaver.refreshEditorCharts(modifiedProjects);
                                ThoughtSaver.refreshProjectCharts(thought);
                            } else {
                                ThoughtViewSync.updateSortIndexes(sortIndexes, newParent);
                            }
                        }
                        break;
                    case LOCATION_ON:
                        List modifiedProjects = new ArrayList<>();
                        Thought draggedRealThought = DaoProvider.getThoughtDao().getThought(draggedThought.getId());

                        // collect the projects affected by moving a task or project
                        if (draggedRealThought instanceof ThoughtTask || draggedRealThought instanceof ThoughtProject) {
                            ThoughtViewSync.collectProjects(modifiedProjects, draggedRealThought);
                        }

                        // update parent
                        moveThought(oldParent, currentTarget, draggedThought);
                        // Dropping onto a node appends the dragged thought after the target's
                        // existing children, with no license check and no change of sorter.
                        sortIndexes = SortIndexHelper.appendSortIndex(Long.valueOf(draggedThought.getId()));
                        ThoughtViewSync.updateSortIndexes(sortIndexes, currentTarget);

                        Thought moved = (Thought) sortIndexes.get(draggedThought.getId());
                        ThoughtSaver.refreshEditorCharts(modifiedProjects);
                        ThoughtSaver.refreshProjectCharts(moved);
                        break;
                    default:
                        break;
                }
                // resort is set only on the licensed before/after path when the free-hand sorter
                // was absent; installing it makes the new sort indexes take effect, and
                // updateSortIcon keeps the tab's icon in step.
                if (resort) {
                    ThoughtViewerTab thoughtViewer = Activator.getDefault().getThoughtsNavigator()
                            .getThoughtViewerTab();
                    viewer.setSorter(new FreeHandSorter());
                    thoughtViewer.updateSortIcon();
                }
                // Re-selecting the dragged node and refreshing with label updates makes the tree
                // show its new place.
                viewer.setSelection(selection);
                viewer.getTree().redraw();
                viewer.refresh(true);
            } catch (ThoughtDataException e) {
                // Data errors here are only logged; nodes already moved in memory are not put
                // back.
                LogHelper.logError("Can't move thought!", e);
            }
        }
        return true;
    }

    /**
     * Collects the target's ancestor ids and returns true if the dragged id is among them. A
     * dragged node without children skips the check. For example, dragging A onto C, where C's
     * parent is B and B's parent is A, gives ancestors [B, A], so the result is true.
     */
    private boolean isDescendant(ThoughtNode currentTarget, ThoughtNode draggedThought) {
        boolean isDescendant = false;
        List<Long> ancestorIds = new ArrayList<>();
        collectAncestors(currentTarget, ancestorIds);

        if (draggedThought.hasChildren()) {
            // if the list contains the id of the dragged thought then you cannot drag-n-drop
            for (Long ancestorId : ancestorIds) {
                if (draggedThought.getId() == ancestorId) {
                    isDescendant = true;
                    break;
                }
            }
        }
        return isDescendant;
    }

    /**
     * Collects the ids of all ancestors of the given node, nearest first.
     */
    private void collectAncestors(ThoughtNode thought, List<Long> ancestorIds) {
        // Climbs the parent links nearest first; a node with a null parent adds nothing, and the
        // inner check stops before recursing into a node that has no parent.
        if (thought != null && thought.getParent() != null) {
            ancestorIds.add(thought.getParent().getId());
            if (thought.getParent().getParent() != null) {
                collectAncestors(thought.getParent(), ancestorIds);
            }
        }
    }

    /**
     * Returns false when either node is null or the dragged node has no parent; otherwise it
     * compares the two parents with equals, so dropping among siblings gives false.
     */
    private boolean hasParentChanged(ThoughtNode draggedThought, ThoughtNode currentTarget) {
        boolean hasParentChanged = false;
        if (draggedThought != null && currentTarget != null) {
            if (draggedThought.getParent() != null && !draggedThought.getParent().equals(currentTarget.getParent())) {
                hasParentChanged = true;
            }
        }
        return hasParentChanged;
    }

    /**
     * Determines if {@linkplain TreeViewer} is sorted by the free-hand sorter.
     * 
     * @return true if the free-hand sorter is set or false if otherwise
     */
    private boolean isTreeSorted() {
        boolean isSorted = false;
        Viewer viewer = getViewer();

        if (viewer instanceof TreeViewer) {
            TreeViewer treeViewer = (TreeViewer) viewer;
            // Only the sorter's type matters; any other sorter, or none, counts as not sorted.
            if (treeViewer.getSorter() instanceof FreeHandSorter) {
                isSorted = true;
            }
        }
        return isSorted;
    }

    /**
     * The node tree is updated first and the stored links second; a ThoughtDataException shows an
     * error dialog but leaves the in-memory move in place.
     */
    private void moveThought(ThoughtNode oldParent, ThoughtNode newParent, ThoughtNode thought) {

        oldParent.removeChild(thought);
        newParent.insertChild(thought);

        try {
            // if there were children for the old parent

            if (childDao.hasChildren(oldParent.getId())) {
                // remove thought from the old parent
                childDao.deleteByChildId(thought.getId());
            }

            // now set new parent
            if (newParent.getId() != Thought.NO_PARENT_ID.longValue()) {
                // A ThoughtChild record is saved only when the new parent's id differs from
                // NO_PARENT_ID; otherwise no parent link is stored for the thought.
                ThoughtChild thoughtChild = new ThoughtChild();
                thoughtChild.setChildId(thought.getId());
                thoughtChild.setParentId(newParent.getId());
                childDao.save(thoughtChild);
            }
        } catch (ThoughtDataException e) {
            ErrorDialogs.showErrorWithLog("Error", "Can't move thought!", e, true);
        }
    }

    private ThoughtNode getSelectedThought(ISelection selection) {
        ThoughtNode selectedThought = null;
        if (selection instanceof TreeSelection) {
            TreeSelection treeSelection = (TreeSelection) selection;
            // Any selection that is not a TreeSelection yields null.
            selectedThought = (ThoughtNode) treeSelection.getFirstElement();
        }
        return selectedThought;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.ViewerDropAdapter#validateDrop(java.lang.Object, int,
     * org.eclipse.swt.dnd.TransferData)
     */
    @Override
    public boolean validateDrop(Object target, int operation, TransferData data) {
        // Cleared on every call so that a true left over from an earlier target does not carry
        // over.
        dropValid = false;

        if (LocalSelectionTransfer.getTransfer().isSupportedType(data)) {
            // Accepts only a local selection transfer over a ThoughtNode, checked with
            // getCurrentTarget() rather than the target argument.
            dropValid = getCurrentTarget() instanceof ThoughtNode;
        }
        return dropValid;
    }

}
