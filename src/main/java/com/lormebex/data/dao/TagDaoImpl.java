/*
 * Stores tags and their links to thoughts in the TAG and THOUGHT_TAG tables. Assigning tags by
 * name runs from setTags(String) to setTags(Collection) to addTags to tagId, which finds or
 * inserts the TAG row; the link is then added with a MERGE. Removing links never deletes a TAG
 * row. commit, which flush and refreshTags also reach, deletes the tags no longer used, so call it
 * after a series of changes. Many methods only forward to another.
 */
package com.lormebex.data.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;

class TagDaoImpl extends AbstractDao implements TagDao {

    private static final String SELECT = "SELECT TAG_ID, TAG_NAME FROM TAG ";
    /**
     * TAG_ID as second sort key keeps same-named tags in a stable order.
     */
    private static final String ORDER = " ORDER BY TAG_NAME, TAG_ID";

    // ------------------------------------------------------------------ all tags

    @Override
    public List<Tag> getAll() {
        return queryList(SELECT + ORDER, TagDaoImpl::mapTag);
    }

    @Override
    public List<Tag> getAllTags() {
        return getAll();
    }

    @Override
    public List<Tag> getTags() {
        return getAll();
    }

    @Override
    public List<Tag> findByName(String name) {
        // The name is trimmed like stored names, so " work " matches "work". A null name binds SQL
        // NULL, which matches no row.
        return queryList(SELECT + "WHERE TAG_NAME = ?" + ORDER, TagDaoImpl::mapTag, name == null ? null : name.trim());
    }

    @Override
    public Tag findTagByThoughtId(long id) {
        // The argument is matched against TAG_ID; if no row matches, null is returned.
        return querySingle(SELECT + "WHERE TAG_ID = ?", TagDaoImpl::mapTag, Long.valueOf(id));
    }

    @Override
    public long countTags() {
        // Counts only tags that have a link; countAllTags also counts tags that no thought uses.
        return queryLong("SELECT COUNT(DISTINCT TAG_ID) FROM THOUGHT_TAG");
    }

    @Override
    public long getTagCount() {
        return countTags();
    }

    @Override
    public long countAllTags() {
        return queryLong("SELECT COUNT(*) FROM TAG");
    }

    // ------------------------------------------------------------------ tags of a thought

    @Override
    public List<Tag> getTags(long thoughtId) {
        return queryList("SELECT G.TAG_ID, G.TAG_NAME FROM TAG G JOIN THOUGHT_TAG TT ON TT.TAG_ID = G.TAG_ID "
                + "WHERE TT.THOUGHT_ID = ? ORDER BY G.TAG_NAME, G.TAG_ID", TagDaoImpl::mapTag, Long.valueOf(thoughtId));
    }

    @Override
    public List<Tag> getTagsForThought(long thoughtId) {
        return getTags(thoughtId);
    }

    @Override
    public List<Tag> getTagsOfThought(long thoughtId) {
        return getTags(thoughtId);
    }

    @Override
    public List<Tag> findTagsByThought(long thoughtId) {
        return getTags(thoughtId);
    }

    @Override
    public List<Tag> findTagsForThought(long thoughtId) {
        return getTags(thoughtId);
    }

    @Override
    public long getTagCount(long thoughtId) {
        return queryLong("SELECT COUNT(*) FROM THOUGHT_TAG WHERE THOUGHT_ID = ?", Long.valueOf(thoughtId));
    }

    @Override
    public void addTags(long thoughtId, Collection<String> tagNames) {
        if (tagNames == null) {
            return;
        }
        for (String tagName : tagNames) {
            // Null and blank names are skipped: [" a ", "", null] links only the tag "a".
            String name = tagName == null ? "" : tagName.trim();
            if (name.length() > 0) {
                addTagToThought(thoughtId, tagId(name));
            }
        }
    }

    @Override
    public void setTags(long thoughtId, String tags) {
        List<String> names = new ArrayList<String>();
        if (tags != null) {
            // Only commas separate names. A line break, together with the spaces around it,
            // becomes one space, and addTags trims later. Example: "a\nb, c" gives the tags "a b"
            // and "c".
            for (String name : tags.split(",")) {
                names.add(name.replaceAll("\\s*[\\r\\n]+\\s*", " "));
            }
        }
        setTags(thoughtId, names);
    }

    @Override
    public void setTags(long thoughtId, Collection<String> tagNames) {
        // Existing links are deleted first, so the call replaces the tags; a null or empty
        // collection leaves the thought with none. The tags freed here stay in TAG until commit.
        executeUpdate("DELETE FROM THOUGHT_TAG WHERE THOUGHT_ID = ?", Long.valueOf(thoughtId));
        addTags(thoughtId, tagNames);
    }

    @Override
    public void setTagsForThought(long thoughtId, String tags) {
        setTags(thoughtId, tags);
    }

    @Override
    public void setTagsForThought(long thoughtId, Collection<String> tagNames) {
        setTags(thoughtId, tagNames);
    }

    @Override
    public void addTagToThought(long thoughtId, long tagId) {
        // MERGE on the pair turns a repeated link into an update and not a second row.
        executeUpdate("MERGE INTO THOUGHT_TAG (THOUGHT_ID, TAG_ID) KEY (THOUGHT_ID, TAG_ID) VALUES (?, ?)",
                Long.valueOf(thoughtId), Long.valueOf(tagId));
    }

    @Override
    public void linkTag(long thoughtId, long tagId) {
        addTagToThought(thoughtId, tagId);
    }

    @Override
    public void removeTagFromThought(long tagId, long thoughtId) {
        // The tag id comes first here, the opposite order to addTagToThought.
        executeUpdate("DELETE FROM THOUGHT_TAG WHERE TAG_ID = ? AND THOUGHT_ID = ?", Long.valueOf(tagId),
                Long.valueOf(thoughtId));
    }

    @Override
    public void unlinkTag(long tagId, long thoughtId) {
        removeTagFromThought(tagId, thoughtId);
    }

    // ------------------------------------------------------------------ thoughts of a tag

    @Override
    public List<Thought> findThoughtsByTag(long tagId) {
        // No STATE filter, so trashed thoughts are included, unlike in countThoughts.
        return queryList("SELECT " + ThoughtRows.COLUMNS
                + " FROM THOUGHT T JOIN THOUGHT_TAG TT ON TT.THOUGHT_ID = T.ID WHERE TT.TAG_ID = ?"
                + " ORDER BY T.SORT_INDEX, T.ID", ThoughtRows::map, Long.valueOf(tagId));
    }

    @Override
    public List<Thought> getThoughtsByTag(long tagId) {
        return findThoughtsByTag(tagId);
    }

    @Override
    public List<Thought> getThoughtsForTag(long tagId) {
        return findThoughtsByTag(tagId);
    }

    @Override
    public long countThoughts(long tagId) {
        // The trash state is bound as its int value, so trashed thoughts are left out of the
        // count.
        return queryLong("SELECT COUNT(*) FROM THOUGHT_TAG TT JOIN THOUGHT T ON T.ID = TT.THOUGHT_ID "
                + "WHERE TT.TAG_ID = ? AND T.STATE <> ?", Long.valueOf(tagId),
                Integer.valueOf(ThoughtState.TRASH.getValue()));
    }

    // ------------------------------------------------------------------ tags

    @Override
    public void save(Tag tag) {
        // An id of zero or less marks a new tag. The generated key is set into the tag, so saving
        // the same object again updates it.
        if (tag.getTagId() <= 0) {
            tag.setTagId(executeInsert("INSERT INTO TAG (TAG_NAME) VALUES (?)", trim(tag.getTagName())));
        } else {
            update(tag);
        }
    }

    @Override
    public void update(Tag tag) {
        executeUpdate("UPDATE TAG SET TAG_NAME = ? WHERE TAG_ID = ?", trim(tag.getTagName()),
                Long.valueOf(tag.getTagId()));
    }

    @Override
    public void commit() {
        // Also removes tags that save created but that were never linked to a thought.
        executeUpdate("DELETE FROM TAG WHERE TAG_ID NOT IN (SELECT TAG_ID FROM THOUGHT_TAG)");
    }

    @Override
    public void flush() {
        commit();
    }

    @Override
    public void refreshTags() {
        commit();
    }

    // ------------------------------------------------------------------ internals

    /**
     * @return the id of the (first) tag with the name, created if there is none
     */
    private long tagId(String name) {
        // With duplicate names the lowest id, the oldest tag, is reused. With no match a tag is
        // inserted and its key is returned.
        Long id = querySingle("SELECT TAG_ID FROM TAG WHERE TAG_NAME = ? ORDER BY TAG_ID", rs -> rs.getLong(1), name);
        if (id != null) {
            return id.longValue();
        }
        return executeInsert("INSERT INTO TAG (TAG_NAME) VALUES (?)", name);
    }

    private static String trim(String name) {
        return name == null ? null : name.trim();
    }

    private static Tag mapTag(ResultSet rs) throws SQLException {
        Tag tag = new Tag();
        tag.setTagId(rs.getLong("TAG_ID"));
        tag.setTagName(rs.getString("TAG_NAME"));
        return tag;
    }
}
