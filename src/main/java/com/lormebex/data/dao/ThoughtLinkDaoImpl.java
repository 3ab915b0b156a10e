/*
 * Stores directed links between thoughts in THOUGHT_LINK. Links are read back either as full
 * target thoughts, mapped by ThoughtRows.map, or as bare from/to pairs. The alias methods delegate
 * to the add, delete and two query methods.
 */
package com.lormebex.data.dao;

import java.util.List;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtLink;

class ThoughtLinkDaoImpl extends AbstractDao implements ThoughtLinkDao {

    @Override
    public void addLink(long fromId, long toId) {
        // MERGE keyed on both columns rewrites an existing pair instead of adding a duplicate, so
        // adding the same link twice leaves a single row.
        executeUpdate("MERGE INTO THOUGHT_LINK (FROM_ID, TO_ID) KEY (FROM_ID, TO_ID) VALUES (?, ?)",
                Long.valueOf(fromId), Long.valueOf(toId));
    }

    @Override
    public void saveLink(long fromId, long toId) {
        addLink(fromId, toId);
    }

    @Override
    public void deleteLink(long fromId, long toId) {
        executeUpdate("DELETE FROM THOUGHT_LINK WHERE FROM_ID = ? AND TO_ID = ?", Long.valueOf(fromId),
                Long.valueOf(toId));
    }

    @Override
    public void removeLink(long fromId, long toId) {
        deleteLink(fromId, toId);
    }

    @Override
    public List<Thought> getLinksFrom(long fromId) {
        // Joins on the target side, so each thought returned is one that the link points to.
        return queryList("SELECT " + ThoughtRows.COLUMNS
                + " FROM THOUGHT T JOIN THOUGHT_LINK L ON L.TO_ID = T.ID WHERE L.FROM_ID = ?"
                + " ORDER BY T.SORT_INDEX, T.ID", ThoughtRows::map, Long.valueOf(fromId));
    }

    @Override
    public List<Thought> findLinkedThoughts(long fromId) {
        return getLinksFrom(fromId);
    }

    @Override
    public List<ThoughtLink> findLinksFrom(long fromId) {
        // Ordered by target id, unlike getLinksFrom, which orders by sort index.
        return queryList("SELECT FROM_ID, TO_ID FROM THOUGHT_LINK WHERE FROM_ID = ? ORDER BY TO_ID", rs -> {
            ThoughtLink link = new ThoughtLink();
            link.setFromId(rs.getLong("FROM_ID"));
            link.setToId(rs.getLong("TO_ID"));
            return link;
        }, Long.valueOf(fromId));
    }
}
