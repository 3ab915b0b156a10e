/*
 * Reads, counts, searches, writes and deletes rows of the THOUGHT table through the query helpers
 * inherited from AbstractDao, turning full rows into Thought objects with ThoughtRows.map. The SQL
 * fragments are fixed string constants, and the static block builds INSERT and UPDATE from
 * ThoughtRows.WRITE_COLUMNS so their placeholders line up with the array from ThoughtRows.values.
 * Many public methods only delegate to one implementing method per query, so a change to a query
 * belongs in that method. Searches return ids only, and fullTextSearch also looks through the
 * ATTACHMENT table.
 */
package com.lormebex.data.dao;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.SimpleThought;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtIdentifier;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectState;

class ThoughtDaoImpl extends AbstractDao implements ThoughtDao {

    private static final String SELECT = "SELECT " + ThoughtRows.COLUMNS + " FROM THOUGHT T ";
    private static final String ORDER = " ORDER BY T.SORT_INDEX, T.ID";
    /**
     * The fragment starts with a space and has no AND, so callers place it right after WHERE or
     * after their own AND; the trash value is written into the SQL text, not bound as a parameter.
     */
    private static final String NOT_TRASH = " T.STATE <> " + ThoughtState.TRASH.getValue();
    /**
     * The IS NULL branch keeps rows without a project state, because NULL <> value is unknown in
     * SQL and would drop them.
     */
    private static final String NOT_CLOSED = " (T.PT_STATE IS NULL OR T.PT_STATE <> "
            + ProjectState.CLOSED.getValue() + ")";
    /**
     * The trash filter is already built in, so every condition passed to findIdentifiers must
     * begin with " AND".
     */
    private static final String SELECT_ID = "SELECT T.ID FROM THOUGHT T WHERE" + NOT_TRASH;

    private static final String INSERT;
    private static final String UPDATE;

    static {
        // For write columns A and B this gives INSERT INTO THOUGHT (A, B) VALUES (?, ?) and UPDATE
        // THOUGHT SET A = ?, B = ? WHERE ID = ?, whose last placeholder takes the id that update
        // appends.
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        StringBuilder assignments = new StringBuilder();
        for (String column : ThoughtRows.WRITE_COLUMNS) {
            // Puts a separator before every column except the first, in all three builders at once
            // so they stay in step.
            if (columns.length() > 0) {
                columns.append(", ");
                marks.append(", ");
                assignments.append(", ");
            }
            columns.append(column);
            marks.append('?');
            assignments.append(column).append(" = ?");
        }
        INSERT = "INSERT INTO THOUGHT (" + columns + ") VALUES (" + marks + ")";
        UPDATE = "UPDATE THOUGHT SET " + assignments + " WHERE ID = ?";
    }

    // ------------------------------------------------------------------ by id

    @Override
    public Thought getThought(long id) {
        // SELECT ends with a space, so WHERE can follow it directly.
        return querySingle(SELECT + "WHERE T.ID = ?", ThoughtRows::map, Long.valueOf(id));
    }

    @Override
    public Thought findById(long id) {
        return getThought(id);
    }

    @Override
    public Thought getThoughtById(long id) {
        return getThought(id);
    }

    @Override
    public Thought getById(long id) {
        return getThought(id);
    }

    @Override
    public Thought findThought(long id) {
        return getThought(id);
    }

    @Override
    public Thought loadThought(long id) {
        return getThought(id);
    }

    @Override
    public Thought getParentThought(long id) {
        return getThought(id);
    }

    // ------------------------------------------------------------------ lists

    @Override
    public List<Thought> findAll() {
        // Unlike countAll, this list includes trashed thoughts.
        return queryList(SELECT + ORDER, ThoughtRows::map);
    }

    @Override
    public List<Thought> getAll() {
        return findAll();
    }

    @Override
    public List<Thought> findByState(ThoughtState state) {
        return queryList(SELECT + "WHERE T.STATE = ?" + ORDER, ThoughtRows::map, Integer.valueOf(state.getValue()));
    }

    @Override
    public List<Thought> getByState(ThoughtState state) {
        return findByState(state);
    }

    @Override
    public List<Thought> getThoughts(ThoughtState state) {
        return findByState(state);
    }

    @Override
    public List<Thought> getThoughtsByState(ThoughtState state) {
        return findByState(state);
    }

    @Override
    public List<Thought> findByType(ThoughtType type) {
        return queryList(SELECT + "WHERE T.TYPE = ?" + ORDER, ThoughtRows::map, Integer.valueOf(type.getValue()));
    }

    @Override
    public List<Thought> getByType(ThoughtType type) {
        return findByType(type);
    }

    @Override
    public List<Thought> getThoughts(ThoughtType type) {
        return findByType(type);
    }

    @Override
    public List<Thought> getThoughtsByType(ThoughtType type) {
        return findByType(type);
    }

    @Override
    public List<SimpleThought> getSimpleThoughts() {
        // Only three columns are read, and trashed thoughts are included.
        return queryList("SELECT T.TYPE, T.TITLE, T.RAW_CONTENT FROM THOUGHT T" + ORDER, rs -> {
            SimpleThought thought = new SimpleThought();
            thought.setType(rs.getInt("TYPE"));
            thought.setTitle(rs.getString("TITLE"));
            thought.setRawContent(rs.getString("RAW_CONTENT"));
            return thought;
        });
    }

    // ------------------------------------------------------------------ counts and statistics

    @Override
    public int countAll() {
        // Trashed rows are not counted; the cast to int narrows the long count.
        return (int) queryLong("SELECT COUNT(*) FROM THOUGHT T WHERE" + NOT_TRASH);
    }

    @Override
    public int countByState(ThoughtState state) {
        // No trash filter here, so countByState(TRASH) yields the trash count, and countAll plus
        // that count equals all rows.
        return (int) queryLong("SELECT COUNT(*) FROM THOUGHT WHERE STATE = ?", Integer.valueOf(state.getValue()));
    }

    @Override
    public int countThoughts(ThoughtState state) {
        return countByState(state);
    }

    @Override
    public int countThoughtsByState(ThoughtState state) {
        return countByState(state);
    }

    @Override
    public int countByType(ThoughtType type) {
        return (int) queryLong("SELECT COUNT(*) FROM THOUGHT T WHERE T.TYPE = ? AND" + NOT_TRASH,
                Integer.valueOf(type.getValue()));
    }

    @Override
    public int countThoughts(ThoughtType type) {
        return countByType(type);
    }

    @Override
    public Thought findMostModified() {
        // Ties on the counter go to the lowest id, and LIMIT 1 keeps only that row.
        return querySingle(SELECT + "WHERE" + NOT_TRASH + " ORDER BY T.MODIFY_COUNTER DESC, T.ID LIMIT 1",
                ThoughtRows::map);
    }

    @Override
    public Thought findMostViewed() {
        return querySingle(SELECT + "WHERE" + NOT_TRASH + " ORDER BY T.VIEW_COUNTER DESC, T.ID LIMIT 1",
                ThoughtRows::map);
    }

    @Override
    public Thought findOldest() {
        // NULLS LAST puts undated thoughts after dated ones, so an undated thought is returned
        // only when no dated one is left.
        return querySingle(SELECT + "WHERE" + NOT_TRASH + " ORDER BY T.CREATED_DATE NULLS LAST, T.ID LIMIT 1",
                ThoughtRows::map);
    }

    // ------------------------------------------------------------------ searches

    private List<ThoughtIdentifier> findIdentifiers(String condition, Object... params) {
        // Column 1 is T.ID, the only column SELECT_ID selects.
        return queryList(SELECT_ID + condition + ORDER, rs -> {
            ThoughtIdentifier identifier = new ThoughtIdentifier();
            identifier.setIdentifier(rs.getLong(1));
            return identifier;
        }, params);
    }

    private static Integer taskType() {
        return Integer.valueOf(ThoughtType.TASK.getValue());
    }

    private static Integer projectType() {
        return Integer.valueOf(ThoughtType.PROJECT.getValue());
    }

    @Override
    public List<ThoughtIdentifier> findOpenProjects() {
        // A project counts as open when its PT_STATE is NULL or anything other than CLOSED.
        return findIdentifiers(" AND T.TYPE = ? AND" + NOT_CLOSED, projectType());
    }

    @Override
    public List<ThoughtIdentifier> findOpenTasks() {
        return findIdentifiers(" AND T.TYPE = ? AND" + NOT_CLOSED, taskType());
    }

    @Override
    public List<ThoughtIdentifier> findNextTasksByCategory(ProjectCategory category) {
        // Same open rule as findOpenTasks, narrowed to one category.
        return findIdentifiers(" AND T.TYPE = ? AND T.PT_CATEGORY = ? AND" + NOT_CLOSED, taskType(),
                Integer.valueOf(category.getValue()));
    }

    @Override
    public List<ThoughtIdentifier> findProjectsByCategory(ProjectCategory category) {
        // Unlike findNextTasksByCategory, closed projects are included here.
        return findIdentifiers(" AND T.TYPE = ? AND T.PT_CATEGORY = ?", projectType(),
                Integer.valueOf(category.getValue()));
    }

    @Override
    public List<ThoughtIdentifier> findProjectsByState(ProjectState state) {
        return findIdentifiers(" AND T.TYPE = ? AND T.PT_STATE = ?", projectType(), Integer.valueOf(state.getValue()));
    }

    @Override
    public List<ThoughtIdentifier> findProjectsByCategoryAndState(ProjectCategory category, ProjectState state) {
        return findIdentifiers(" AND T.TYPE = ? AND T.PT_CATEGORY = ? AND T.PT_STATE = ?", projectType(),
                Integer.valueOf(category.getValue()), Integer.valueOf(state.getValue()));
    }

    @Override
    public List<ThoughtIdentifier> findTasksByCategory(ProjectCategory category) {
        return findIdentifiers(" AND T.TYPE = ? AND T.PT_CATEGORY = ?", taskType(),
                Integer.valueOf(category.getValue()));
    }

    @Override
    public List<ThoughtIdentifier> findTasksByState(ProjectState state) {
        return findIdentifiers(" AND T.TYPE = ? AND T.PT_STATE = ?", taskType(), Integer.valueOf(state.getValue()));
    }

    @Override
    public List<ThoughtIdentifier> findTasksByCategoryAndState(ProjectCategory category, ProjectState state) {
        return findIdentifiers(" AND T.TYPE = ? AND T.PT_CATEGORY = ? AND T.PT_STATE = ?", taskType(),
                Integer.valueOf(category.getValue()), Integer.valueOf(state.getValue()));
    }

    @Override
    public Map<String, List<String>> fullTextSearch(String text) {
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        // Null or blank text gives an empty map, and a key is added only when its table had hits.
        if (text == null || text.trim().length() == 0) {
            return result;
        }
        // Lowercasing matches the LOWER(column) comparison; "Buy  Milk" becomes ["buy", "milk"].
        String[] words = text.trim().toLowerCase().split("\\s+");
        List<String> thoughtIds = searchIds("SELECT ID FROM THOUGHT T WHERE" + NOT_TRASH + " AND ", "TITLE", "RAW_CONTENT",
                " ORDER BY SORT_INDEX, ID", words);
        if (!thoughtIds.isEmpty()) {
            result.put("THOUGHT", thoughtIds);
        }
        // Attachments are not filtered by the trash state of their thought.
        List<String> attachmentIds = searchIds("SELECT ATTACHMENT_ID FROM ATTACHMENT WHERE ", "FILENAME",
                "DESCRIPTION", " ORDER BY ATTACHMENT_ID", words);
        if (!attachmentIds.isEmpty()) {
            result.put("ATTACHMENT", attachmentIds);
        }
        return result;
    }

    /**
     * @return ids of the rows where every word occurs in one of the two columns
     */
    private List<String> searchIds(String select, String column1, String column2, String order, String[] words) {
        // Words ["a_b", "x"] give (LOWER(c1) LIKE ? ... OR LOWER(c2) LIKE ? ...) AND (...) with
        // parameters "%a\_b%" twice, then "%x%" twice, so every word has to match in at least one
        // column.
        StringBuilder sql = new StringBuilder(select);
        Object[] params = new Object[words.length * 2];
        for (int i = 0; i < words.length; i++) {
            if (i > 0) {
                sql.append(" AND ");
            }
            sql.append("(LOWER(").append(column1).append(") LIKE ? ESCAPE '\\' OR LOWER(")
                    .append(column2).append(") LIKE ? ESCAPE '\\')");
            // The backslash is doubled first so the escapes added for % and _ are not doubled
            // again, leaving every word matched literally as a substring.
            String pattern = "%" + words[i].replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
            params[i * 2] = pattern;
            params[i * 2 + 1] = pattern;
        }
        sql.append(order);
        return queryList(sql.toString(), rs -> String.valueOf(rs.getLong(1)), params);
    }

    // ------------------------------------------------------------------ writing

    @Override
    public Long insert(Thought thought) {
        // The generated id is written back so a later save of the same object updates the row
        // instead of inserting again.
        long id = executeInsert(INSERT, ThoughtRows.values(thought));
        thought.setId(Long.valueOf(id));
        return Long.valueOf(id);
    }

    @Override
    public long insertThought(Thought thought) {
        // Always inserts, even when the thought already has an id.
        return insert(thought).longValue();
    }

    @Override
    public long saveThought(Thought thought) {
        return insert(thought).longValue();
    }

    @Override
    public Long save(Thought thought) {
        // An id of zero or less means the row is not stored yet; this overload never marks the
        // thought modified.
        if (thought.getId() <= 0) {
            return insert(thought);
        }
        update(thought, false);
        return Long.valueOf(thought.getId());
    }

    @Override
    public void save(Thought thought, boolean modified) {
        if (thought.getId() <= 0) {
            // Marking before the insert makes the first stored row carry the new modified date and
            // the raised counter.
            if (modified) {
                markModified(thought);
            }
            insert(thought);
        } else {
            update(thought, modified);
        }
    }

    @Override
    public void update(Thought thought, boolean modified) {
        if (modified) {
            markModified(thought);
        }
        Object[] values = ThoughtRows.values(thought);
        // The id goes last to fill the trailing WHERE ID = ? placeholder of UPDATE.
        Object[] params = new Object[values.length + 1];
        System.arraycopy(values, 0, params, 0, values.length);
        params[values.length] = Long.valueOf(thought.getId());
        executeUpdate(UPDATE, params);
    }

    @Override
    public void updateThought(Thought thought, boolean modified) {
        update(thought, modified);
    }

    private static void markModified(Thought thought) {
        // Only the object changes; the write that follows stores the new values.
        thought.setModifiedDate(new Timestamp(DateHelper.now()));
        thought.setModifyCounter(thought.getModifyCounter() + 1);
    }

    // ------------------------------------------------------------------ deleting

    @Override
    public void deleteThought(long id) {
        // The ON DELETE CASCADE keys in H2Connector's schema also remove the child, link, tag and
        // attachment rows of this thought.
        executeUpdate("DELETE FROM THOUGHT WHERE ID = ?", Long.valueOf(id));
    }

    @Override
    public void deleteByType(ThoughtType type) {
        // Deletes every row of the type, trashed or not.
        executeUpdate("DELETE FROM THOUGHT WHERE TYPE = ?", Integer.valueOf(type.getValue()));
    }

    @Override
    public void deleteThoughts(ThoughtType type) {
        deleteByType(type);
    }

    @Override
    public void deleteTrash() {
        // Empties the trash for all types at once, with the same cascades as deleteThought.
        executeUpdate("DELETE FROM THOUGHT WHERE STATE = ?", Integer.valueOf(ThoughtState.TRASH.getValue()));
    }
}
