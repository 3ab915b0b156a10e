package com.lormebex.data.dao;

import java.util.List;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;

/**
 * Parent/child relation of thoughts (table THOUGHT_CHILD, one row per child, identified by the child id).
 * A thought without a row is a top-level thought. Lists of thoughts are ordered by sort index, then id.
 */
public interface ThoughtChildDao {

    // ------------------------------------------------------------------ children

    List<Thought> getChildren(long parentId);

    List<Thought> getChildThoughts(long parentId);

    List<Thought> findChildren(long parentId);

    List<Thought> listChildThoughts(long parentId);

    List<Thought> getSubthoughts(long parentId);

    /**
     * @return the children of type task or project
     */
    List<Thought> findChildTasks(long parentId);

    int countChildren(long parentId);

    int getChildCount(long parentId);

    boolean hasChildren(long parentId);

    boolean isParent(long id);

    /**
     * @return the relation rows of the children of the parent
     */
    List<ThoughtChild> getChildLinks(long parentId);

    List<ThoughtChild> getChildRelations(long parentId);

    // ------------------------------------------------------------------ parent

    /**
     * @return the parent of the child, or null
     */
    Thought getParent(long childId);

    Thought getSibling(long thoughtId);

    Thought getThought(long childId);

    /**
     * @return the parent of the child (not the thought with this id), or null
     */
    Thought getThoughtById(long childId);

    boolean hasParent(long childId);

    boolean isChild(long id);

    boolean hasChildLink(long id);

    boolean hasSibling(long thoughtId);

    /**
     * @return the relation row of the child, or null
     */
    ThoughtChild findChildLink(long childId);

    ThoughtChild getParentRelation(long childId);

    // ------------------------------------------------------------------ writing

    /**
     * Inserts the relation row; an existing row of the same child is replaced.
     */
    void insert(ThoughtChild child);

    void insertChildLink(ThoughtChild child);

    void save(ThoughtChild child);

    void saveChild(ThoughtChild child);

    /**
     * Sets the parent of the row identified by the child id.
     */
    void updateChildLink(ThoughtChild child);

    void updateRelation(ThoughtChild child);

    /**
     * Deletes the relation row of the child (the child becomes a top-level thought).
     */
    void deleteByChildId(long childId);

    void deleteChild(long childId);

    void deleteChildLink(long childId);

    void deleteRelation(long childId);
}
