package com.lormebex.data.dao;

import java.util.Collection;
import java.util.List;

import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;

/**
 * Tags and their assignment to thoughts (tables TAG and THOUGHT_TAG). Tag names are trimmed and compared
 * case-sensitively; an unknown name creates a tag.
 */
public interface TagDao {

    // ------------------------------------------------------------------ all tags

    /**
     * @return all tags ordered by name
     */
    List<Tag> getAll();

    List<Tag> getAllTags();

    List<Tag> getTags();

    /**
     * @return the tags with this name
     */
    List<Tag> findByName(String name);

    /**
     * @return the tag with the id, or null
     */
    Tag findTagByThoughtId(long id);

    /**
     * @return the number of tags assigned to at least one thought
     */
    long countTags();

    long getTagCount();

    /**
     * @return the number of tags
     */
    long countAllTags();

    // ------------------------------------------------------------------ tags of a thought

    /**
     * @return the tags of the thought ordered by name
     */
    List<Tag> getTags(long thoughtId);

    List<Tag> getTagsForThought(long thoughtId);

    List<Tag> getTagsOfThought(long thoughtId);

    List<Tag> findTagsByThought(long thoughtId);

    List<Tag> findTagsForThought(long thoughtId);

    long getTagCount(long thoughtId);

    /**
     * Adds the named tags to the thought.
     */
    void addTags(long thoughtId, Collection<String> tagNames);

    /**
     * Replaces the tags of the thought by the comma separated names.
     */
    void setTags(long thoughtId, String tags);

    void setTags(long thoughtId, Collection<String> tagNames);

    void setTagsForThought(long thoughtId, String tags);

    void setTagsForThought(long thoughtId, Collection<String> tagNames);

    void addTagToThought(long thoughtId, long tagId);

    void linkTag(long thoughtId, long tagId);

    void removeTagFromThought(long tagId, long thoughtId);

    void unlinkTag(long tagId, long thoughtId);

    // ------------------------------------------------------------------ thoughts of a tag

    /**
     * @return the thoughts carrying the tag
     */
    List<Thought> findThoughtsByTag(long tagId);

    List<Thought> getThoughtsByTag(long tagId);

    List<Thought> getThoughtsForTag(long tagId);

    /**
     * @return the number of thoughts not in the trash carrying the tag
     */
    long countThoughts(long tagId);

    // ------------------------------------------------------------------ tags

    /**
     * Inserts a new tag (id not set; the new id is set into the tag) or renames an existing one.
     */
    void save(Tag tag);

    void update(Tag tag);

    /**
     * Ends a series of tag changes: deletes the tags no longer assigned to any thought.
     */
    void commit();

    void flush();

    void refreshTags();
}
