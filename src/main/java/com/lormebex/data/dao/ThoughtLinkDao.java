package com.lormebex.data.dao;

import java.util.List;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtLink;

/**
 * Links from one thought to another (table THOUGHT_LINK). Adding an existing link or removing a missing
 * one does nothing.
 */
public interface ThoughtLinkDao {

    void addLink(long fromId, long toId);

    void saveLink(long fromId, long toId);

    void deleteLink(long fromId, long toId);

    void removeLink(long fromId, long toId);

    /**
     * @return the thoughts the thought links to, ordered by sort index, then id
     */
    List<Thought> getLinksFrom(long fromId);

    List<Thought> findLinkedThoughts(long fromId);

    /**
     * @return the links of the thought, ordered by target id
     */
    List<ThoughtLink> findLinksFrom(long fromId);
}
