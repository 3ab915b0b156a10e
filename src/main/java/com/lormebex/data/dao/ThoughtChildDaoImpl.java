/*
 * Backs the parent/child relation with SQL on THOUGHT_CHILD. Queries that return whole thoughts
 * join THOUGHT and map rows with ThoughtRows.map, and queries for bare relation rows use mapChild.
 * Nine methods run SQL, and every other public method delegates to one of them, so a change to a
 * query reaches all its aliases.
 */
package com.lormebex.data.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtType;

class ThoughtChildDaoImpl extends AbstractDao implements ThoughtChildDao {

    /**
     * The join is on the child side, so each row is a child of the bound parent. The string ends
     * in the WHERE clause so that findChildTasks can append an AND condition before ORDER is
     * added.
     */
    private static final String SELECT_CHILDREN = "SELECT " + ThoughtRows.COLUMNS
            + " FROM THOUGHT T JOIN THOUGHT_CHILD C ON C.CHILD_ID = T.ID WHERE C.PARENT_ID = ?";
    /**
     * The leading space lets this follow any WHERE clause directly. Ordering by ID after
     * SORT_INDEX keeps children with equal sort index in a fixed order.
     */
    private static final String ORDER = " ORDER BY T.SORT_INDEX, T.ID";

    // ------------------------------------------------------------------ children

    @Override
    public List<Thought> getChildren(long parentId) {
        return queryList(SELECT_CHILDREN + ORDER, ThoughtRows::map, Long.valueOf(parentId));
    }

    @Override
    public List<Thought> getChildThoughts(long parentId) {
        return getChildren(parentId);
    }

    @Override
    public List<Thought> findChildren(long parentId) {
        return getChildren(parentId);
    }

    @Override
    public List<Thought> listChildThoughts(long parentId) {
        return getChildren(parentId);
    }

    @Override
    public List<Thought> getSubthoughts(long parentId) {
        return getChildren(parentId);
    }

    @Override
    public List<Thought> findChildTasks(long parentId) {
        // Values bind in placeholder order: the parent id, then the TASK and PROJECT type values
        // for the IN list. For example, a parent with a task, an event and a project child gets
        // two thoughts back, in sort order.
        return queryList(SELECT_CHILDREN + " AND T.TYPE IN (?, ?)" + ORDER, ThoughtRows::map, Long.valueOf(parentId),
                Integer.valueOf(ThoughtType.TASK.getValue()), Integer.valueOf(ThoughtType.PROJECT.getValue()));
    }

    @Override
    public int countChildren(long parentId) {
        // Counts THOUGHT_CHILD rows alone, without the join that getChildren uses. getChildCount,
        // hasChildren and isParent all rest on this count.
        return (int) queryLong("SELECT COUNT(*) FROM THOUGHT_CHILD WHERE PARENT_ID = ?", Long.valueOf(parentId));
    }

    @Override
    public int getChildCount(long parentId) {
        return countChildren(parentId);
    }

    @Override
    public boolean hasChildren(long parentId) {
        return countChildren(parentId) > 0;
    }

    @Override
    public boolean isParent(long id) {
        return hasChildren(id);
    }

    @Override
    public List<ThoughtChild> getChildLinks(long parentId) {
        // THOUGHT is joined only to sort the relation rows by the child's sort index, which gives
        // the same order as getChildren.
        return queryList("SELECT C.CHILD_ID, C.PARENT_ID FROM THOUGHT_CHILD C JOIN THOUGHT T ON T.ID = C.CHILD_ID "
                + "WHERE C.PARENT_ID = ?" + ORDER, ThoughtChildDaoImpl::mapChild, Long.valueOf(parentId));
    }

    @Override
    public List<ThoughtChild> getChildRelations(long parentId) {
        return getChildLinks(parentId);
    }

    // ------------------------------------------------------------------ parent

    @Override
    public Thought getParent(long childId) {
        // Joins on the parent side, so the selected thought is the one that childId's row points
        // to. A top-level thought has no relation row, so nothing is found.
        return querySingle("SELECT " + ThoughtRows.COLUMNS
                + " FROM THOUGHT T JOIN THOUGHT_CHILD C ON C.PARENT_ID = T.ID WHERE C.CHILD_ID = ?",
                ThoughtRows::map, Long.valueOf(childId));
    }

    @Override
    public Thought getSibling(long thoughtId) {
        return getParent(thoughtId);
    }

    @Override
    public Thought getThought(long childId) {
        return getParent(childId);
    }

    @Override
    public Thought getThoughtById(long childId) {
        return getParent(childId);
    }

    @Override
    public boolean hasParent(long childId) {
        return findChildLink(childId) != null;
    }

    @Override
    public boolean isChild(long id) {
        return hasParent(id);
    }

    @Override
    public boolean hasChildLink(long id) {
        return hasParent(id);
    }

    @Override
    public boolean hasSibling(long thoughtId) {
        return hasParent(thoughtId);
    }

    @Override
    public ThoughtChild findChildLink(long childId) {
        return querySingle("SELECT CHILD_ID, PARENT_ID FROM THOUGHT_CHILD WHERE CHILD_ID = ?",
                ThoughtChildDaoImpl::mapChild, Long.valueOf(childId));
    }

    @Override
    public ThoughtChild getParentRelation(long childId) {
        return findChildLink(childId);
    }

    // ------------------------------------------------------------------ writing

    @Override
    public void insert(ThoughtChild child) {
        // H2 MERGE keyed on CHILD_ID updates the child's row if it exists and inserts it
        // otherwise. Re-parenting is therefore a single call, and a child never gets a second row.
        executeUpdate("MERGE INTO THOUGHT_CHILD (CHILD_ID, PARENT_ID) KEY (CHILD_ID) VALUES (?, ?)",
                child.getChildId(), child.getParentId());
    }

    @Override
    public void insertChildLink(ThoughtChild child) {
        insert(child);
    }

    @Override
    public void save(ThoughtChild child) {
        insert(child);
    }

    @Override
    public void saveChild(ThoughtChild child) {
        insert(child);
    }

    @Override
    public void updateChildLink(ThoughtChild child) {
        // Unlike insert, this changes nothing when the child has no relation row yet. The parent
        // id binds first because SET comes before WHERE in the statement.
        executeUpdate("UPDATE THOUGHT_CHILD SET PARENT_ID = ? WHERE CHILD_ID = ?", child.getParentId(),
                child.getChildId());
    }

    @Override
    public void updateRelation(ThoughtChild child) {
        updateChildLink(child);
    }

    @Override
    public void deleteByChildId(long childId) {
        // Rows where this id appears as PARENT_ID are untouched, so the thought's own children
        // keep pointing to it.
        executeUpdate("DELETE FROM THOUGHT_CHILD WHERE CHILD_ID = ?", Long.valueOf(childId));
    }

    @Override
    public void deleteChild(long childId) {
        deleteByChildId(childId);
    }

    @Override
    public void deleteChildLink(long childId) {
        deleteByChildId(childId);
    }

    @Override
    public void deleteRelation(long childId) {
        deleteByChildId(childId);
    }

    /**
     * Shared by getChildLinks and findChildLink, whose queries both select these two columns.
     * getLong reads a SQL NULL as 0.
     */
    private static ThoughtChild mapChild(ResultSet rs) throws SQLException {
        ThoughtChild child = new ThoughtChild();
        child.setChildId(rs.getLong("CHILD_ID"));
        child.setParentId(rs.getLong("PARENT_ID"));
        return child;
    }
}
