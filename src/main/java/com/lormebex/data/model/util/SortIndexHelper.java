/*
 * Keeps sibling thoughts numbered densely from 0. Each public path loads the thought by id and
 * gathers the other non-trashed thoughts under the same parent, or the top-level ones, sorted by
 * sort index and then id. It inserts the thought at a computed position and renumbers the list.
 * Only the thoughts whose index changed are written through the thought DAO, in list order, so the
 * returned map iterates in the new sort order.
 */
package com.lormebex.data.model.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lormebex.core.ThoughtCoreException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtState;

/**
 * Maintains the manual order (SORT_INDEX 0..n-1) of sibling thoughts: the children of one parent,
 * or all thoughts without a parent. Trashed thoughts are not counted as siblings. Every method saves
 * the thoughts whose index changed and returns them by id, always including the given thought.
 */
public final class SortIndexHelper {

    /**
     * Ties fall back to id so duplicates get a fixed order, e.g. two siblings both at 3 with ids 9
     * and 4 sort as 4, 9 and then get consecutive numbers.
     */
    private static final Comparator<Thought> BY_SORT_INDEX =
            Comparator.comparingLong(Thought::getSortIndex).thenComparingLong(Thought::getId);

    private SortIndexHelper() {
    }

    /** Puts the thought at the end of its siblings. */
    public static Map<Long, Thought> computeIndexes(long thoughtId) {
        Thought thought = load(thoughtId);
        List<Thought> siblings = siblingsOf(thought);
        // Inserting at siblings.size() appends: with siblings at 0, 1, 2 the thought becomes 3,
        // and the siblings keep their indexes and are not saved.
        return place(thought, siblings, siblings.size());
    }

    /**
     * Alias of computeIndexes, as are the five methods after it; the Long variants throw
     * NullPointerException when unboxing a null id.
     */
    public static Map<Long, Thought> calculateSortIndexes(long thoughtId) {
        return computeIndexes(thoughtId);
    }

    public static Map<Long, Thought> createSortIndex(Long thoughtId) {
        return computeIndexes(thoughtId.longValue());
    }

    public static Map<Long, Thought> getSortIndexes(Long thoughtId) {
        return computeIndexes(thoughtId.longValue());
    }

    public static Map<Long, Thought> updateSortIndex(Long thoughtId) {
        return computeIndexes(thoughtId.longValue());
    }

    public static Map<Long, Thought> appendSortIndex(Long thoughtId) {
        return computeIndexes(thoughtId.longValue());
    }

    public static Map<Long, Thought> reindexAppend(long thoughtId) {
        return computeIndexes(thoughtId);
    }

    /**
     * Moves the thought among its (current) siblings before or after the sibling that has the
     * target sort index.
     */
    public static Map<Long, Thought> insertSortIndex(Long thoughtId, Long targetSortIndex, boolean before) {
        Thought thought = load(thoughtId.longValue());
        List<Thought> siblings = siblingsOf(thought);
        // The thought is left out of siblings, so its old index is a gap that positionOf treats
        // like any index no sibling holds.
        return place(thought, siblings, positionOf(siblings, targetSortIndex, before));
    }

    /**
     * This and the next three only box the id and forward to insertSortIndex; up and down behave
     * the same.
     */
    public static Map<Long, Thought> shiftSortIndexesUp(long thoughtId, Long targetSortIndex, boolean before) {
        return insertSortIndex(Long.valueOf(thoughtId), targetSortIndex, before);
    }

    public static Map<Long, Thought> shiftSortIndexesDown(long thoughtId, Long targetSortIndex, boolean before) {
        return insertSortIndex(Long.valueOf(thoughtId), targetSortIndex, before);
    }

    public static Map<Long, Thought> reindexUp(long thoughtId, Long targetSortIndex, boolean before) {
        return insertSortIndex(Long.valueOf(thoughtId), targetSortIndex, before);
    }

    public static Map<Long, Thought> reindexDown(long thoughtId, Long targetSortIndex, boolean before) {
        return insertSortIndex(Long.valueOf(thoughtId), targetSortIndex, before);
    }

    /** Closes the gap the thought leaves among its current siblings. */
    public static void removeSortIndex(Long thoughtId) {
        Thought thought = load(thoughtId.longValue());
        // The sibling list already lacks the thought, so renumbering closes its gap, e.g. 0, 2, 3
        // becomes 0, 1, 2; the thought's own index is not touched and the changed map is dropped.
        renumber(siblingsOf(thought), new LinkedHashMap<>());
    }

    /**
     * Renumbers the children of the parent, e.g. after children were moved to it. The number of
     * moved children is not needed for that.
     */
    public static Map<Long, Thought> updateSortIndex(Thought parent, int childCount) {
        // Unlike place, the parent is not added to the result, so the map is empty when the
        // children already run 0..n-1.
        List<Thought> children = new ArrayList<>();
        for (Thought child : childDao().getChildren(parent.getId())) {
            if (child.getState() != ThoughtState.TRASH.getValue()) {
                children.add(child);
            }
        }
        children.sort(BY_SORT_INDEX);
        Map<Long, Thought> changed = new LinkedHashMap<>();
        renumber(children, changed);
        return changed;
    }

    private static Thought load(long thoughtId) {
        Thought thought = DaoService.getDao(ThoughtDao.class).getThought(thoughtId);
        // An unknown id fails here with ThoughtCoreException before any index is written.
        if (thought == null) {
            throw new ThoughtCoreException("Thought " + thoughtId + " does not exist");
        }
        return thought;
    }

    /** The other non-trashed thoughts with the same parent, in sort order. */
    private static List<Thought> siblingsOf(Thought thought) {
        ThoughtChildDao childDao = childDao();
        ThoughtChild link = childDao.findChildLink(thought.getId());
        List<Thought> candidates;
        // Without a link or a parent id the thought is top level, and its siblings are every
        // thought for which hasParent is false, found by scanning findAll.
        if (link != null && link.getParentId() != null) {
            candidates = childDao.getChildren(link.getParentId().longValue());
        } else {
            candidates = new ArrayList<>();
            for (Thought other : DaoService.getDao(ThoughtDao.class).findAll()) {
                if (!childDao.hasParent(other.getId())) {
                    candidates.add(other);
                }
            }
        }
        List<Thought> siblings = new ArrayList<>();
        for (Thought other : candidates) {
            // Comparing ids drops the thought itself, so place inserts it exactly once.
            if (other.getId() != thought.getId() && other.getState() != ThoughtState.TRASH.getValue()) {
                siblings.add(other);
            }
        }
        siblings.sort(BY_SORT_INDEX);
        return siblings;
    }

    /**
     * Turns a target sort index into an insert position. With siblings at 0, 1, 3 and target 3,
     * before gives 2 and after gives 3. Target 2 gives 2, the slot of the first larger index. A
     * null target, or one above every index, gives the end.
     */
    private static int positionOf(List<Thought> siblings, Long targetSortIndex, boolean before) {
        if (targetSortIndex == null) {
            return siblings.size();
        }
        long target = targetSortIndex.longValue();
        for (int i = 0; i < siblings.size(); i++) {
            long index = siblings.get(i).getSortIndex();
            if (index == target) {
                return before ? i : i + 1;
            }
            if (index > target) {
                return i;
            }
        }
        return siblings.size();
    }

    private static Map<Long, Thought> place(Thought thought, List<Thought> siblings, int position) {
        siblings.add(position, thought);
        Map<Long, Thought> changed = new LinkedHashMap<>();
        renumber(siblings, changed);
        // The thought is put even if its index was already right, so callers always get it back; a
        // key already present keeps its place in the map order.
        changed.put(Long.valueOf(thought.getId()), thought);
        return changed;
    }

    private static void renumber(List<Thought> thoughts, Map<Long, Thought> changed) {
        ThoughtDao dao = DaoService.getDao(ThoughtDao.class);
        for (int i = 0; i < thoughts.size(); i++) {
            Thought thought = thoughts.get(i);
            // Only differing indexes are written, so an already dense list causes no updates.
            if (thought.getSortIndex() != i) {
                thought.setSortIndex(i);
                dao.update(thought, false);
                changed.put(Long.valueOf(thought.getId()), thought);
            }
        }
    }

    private static ThoughtChildDao childDao() {
        return DaoService.getDao(ThoughtChildDao.class);
    }
}
