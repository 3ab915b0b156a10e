/*
 * Converts between rows of the wide THOUGHT table and the thought classes. map turns a row
 * selected with COLUMNS into the class its TYPE names. values flattens a thought into an array
 * aligned index by index with WRITE_COLUMNS. ThoughtChildDaoImpl and ThoughtLinkDaoImpl select
 * COLUMNS and pass map as their row mapper. The type branches in both methods must stay in step,
 * and the array indexes must follow the column order, since a shift in one puts a value into the
 * wrong column.
 */
package com.lormebex.data.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;

/**
 * Mapping between the table THOUGHT (one wide table, the task, project and event columns are NULL for
 * other types) and the thought classes.
 */
final class ThoughtRows {

    /** Columns to select, qualified with the table alias T. */
    static final String COLUMNS = "T.ID, T.TYPE, T.STATE, T.TITLE, T.CONTENT, T.RAW_CONTENT, T.CREATED_DATE, "
            + "T.MODIFIED_DATE, T.VIEW_DATE, T.LAST_SYNC_DATE, T.VIEW_COUNTER, T.MODIFY_COUNTER, T.SORT_INDEX, "
            + "T.MARKER_RED, T.MARKER_GREEN, T.MARKER_BLUE, T.MOBILE_THOUGHT_ID, T.MOBILE_PARENT_ID, "
            + "T.START_DATE, T.END_DATE, T.LAST_STATE_CHANGE, T.PT_STATE, T.PT_PRIORITY, T.PT_CATEGORY, "
            + "T.ESTIMATION_TYPE, T.ESTIMATION_VALUE, T.DURATION_OPEN, T.DURATION_IN_PROGRESS, T.DURATION_CLOSED, "
            + "T.LOCATION, T.ALL_DAY";

    /** Columns written by insert and update, in the order of values(Thought). */
    static final String[] WRITE_COLUMNS = { "TYPE", "STATE", "TITLE", "CONTENT", "RAW_CONTENT", "CREATED_DATE",
        "MODIFIED_DATE", "VIEW_DATE", "LAST_SYNC_DATE", "VIEW_COUNTER", "MODIFY_COUNTER", "SORT_INDEX",
        "MARKER_RED", "MARKER_GREEN", "MARKER_BLUE", "MOBILE_THOUGHT_ID", "MOBILE_PARENT_ID", "START_DATE",
        "END_DATE", "LAST_STATE_CHANGE", "PT_STATE", "PT_PRIORITY", "PT_CATEGORY", "ESTIMATION_TYPE",
        "ESTIMATION_VALUE", "DURATION_OPEN", "DURATION_IN_PROGRESS", "DURATION_CLOSED", "LOCATION", "ALL_DAY" };

    /**
     * The class holds only static members, and the private constructor keeps it from being
     * instantiated.
     */
    private ThoughtRows() {
    }

    /**
     * @return the thought of the current row, an instance of the class of its type
     */
    static Thought map(ResultSet rs) throws SQLException {
        // TYPE is read first because it decides which class to build. The type-specific columns
        // are read only for the matching type, so the NULLs that other types leave in them are
        // never looked at.
        int type = rs.getInt("TYPE");
        Thought thought;
        if (type == ThoughtType.TASK.getValue()) {
            ThoughtTask task = new ThoughtTask();
            task.setStartDate(rs.getTimestamp("START_DATE"));
            task.setEndDate(rs.getTimestamp("END_DATE"));
            task.setLastStateChange(rs.getTimestamp("LAST_STATE_CHANGE"));
            task.setTaskState(rs.getInt("PT_STATE"));
            task.setTaskPriority(rs.getInt("PT_PRIORITY"));
            task.setTaskCategory(rs.getInt("PT_CATEGORY"));
            task.setEstimationType(rs.getInt("ESTIMATION_TYPE"));
            // ESTIMATION_VALUE is read as a double and narrowed to float for the setter, while
            // values writes getEstimationValueExact as a Double.
            task.setEstimationValue((float) rs.getDouble("ESTIMATION_VALUE"));
            task.setDurationInOpen(rs.getLong("DURATION_OPEN"));
            task.setDurationInProgress(rs.getLong("DURATION_IN_PROGRESS"));
            task.setDurationInClosed(rs.getLong("DURATION_CLOSED"));
            thought = task;
        } else if (type == ThoughtType.PROJECT.getValue()) {
            // Projects share the date, state, priority, category and duration columns with tasks
            // but read no estimation columns.
            ThoughtProject project = new ThoughtProject();
            project.setStartDate(rs.getTimestamp("START_DATE"));
            project.setEndDate(rs.getTimestamp("END_DATE"));
            project.setLastStateChange(rs.getTimestamp("LAST_STATE_CHANGE"));
            project.setProjectState(rs.getInt("PT_STATE"));
            project.setProjectPriority(rs.getInt("PT_PRIORITY"));
            project.setProjectCategory(rs.getInt("PT_CATEGORY"));
            project.setDurationInOpen(rs.getLong("DURATION_OPEN"));
            project.setDurationInProgress(rs.getLong("DURATION_IN_PROGRESS"));
            project.setDurationInClosed(rs.getLong("DURATION_CLOSED"));
            thought = project;
        } else if (type == ThoughtType.EVENT.getValue()) {
            ThoughtEvent event = new ThoughtEvent();
            event.setStartDate(rs.getTimestamp("START_DATE"));
            event.setEndDate(rs.getTimestamp("END_DATE"));
            event.setLocation(rs.getString("LOCATION"));
            event.setAllDay(rs.getBoolean("ALL_DAY"));
            thought = event;
        } else {
            // Any other TYPE value yields a plain Thought that carries only the common fields.
            thought = new Thought();
        }
        // The common fields are set after the branch, so every class fills them the same way. For
        // the int and long columns a SQL NULL reads as 0, while the timestamp and string columns
        // come back as null.
        thought.setId(Long.valueOf(rs.getLong("ID")));
        // The raw int is stored, so a type matching none of the branches is kept as it was read.
        thought.setType(type);
        thought.setState(rs.getInt("STATE"));
        thought.setTitle(rs.getString("TITLE"));
        thought.setContent(rs.getString("CONTENT"));
        thought.setRawContent(rs.getString("RAW_CONTENT"));
        thought.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
        thought.setModifiedDate(rs.getTimestamp("MODIFIED_DATE"));
        thought.setViewDate(rs.getTimestamp("VIEW_DATE"));
        thought.setLastSyncDate(rs.getTimestamp("LAST_SYNC_DATE"));
        thought.setViewCounter(rs.getLong("VIEW_COUNTER"));
        thought.setModifyCounter(rs.getLong("MODIFY_COUNTER"));
        thought.setSortIndex(rs.getLong("SORT_INDEX"));
        // The marker color is kept as three separate int columns, one per channel.
        thought.setMarkerRedColor(rs.getInt("MARKER_RED"));
        thought.setMarkerGreenColor(rs.getInt("MARKER_GREEN"));
        thought.setMarkerBlueColor(rs.getInt("MARKER_BLUE"));
        thought.setMobileThoughtId(rs.getString("MOBILE_THOUGHT_ID"));
        thought.setMobileParentId(rs.getString("MOBILE_PARENT_ID"));
        return thought;
    }

    /**
     * @return the values of WRITE_COLUMNS for the thought (NULL for the columns of other types)
     */
    static Object[] values(Thought thought) {
        // Array slots start as null, so any column the thought's class does not fill is written as
        // SQL NULL. Slots 0 to 16 are the common columns, in WRITE_COLUMNS order.
        Object[] values = new Object[WRITE_COLUMNS.length];
        values[0] = Integer.valueOf(thought.getType());
        values[1] = Integer.valueOf(thought.getState());
        values[2] = thought.getTitle();
        values[3] = thought.getContent();
        values[4] = thought.getRawContent();
        values[5] = thought.getCreatedDate();
        values[6] = thought.getModifiedDate();
        values[7] = thought.getViewDate();
        values[8] = thought.getLastSyncDate();
        values[9] = Long.valueOf(thought.getViewCounter());
        values[10] = Long.valueOf(thought.getModifyCounter());
        values[11] = Long.valueOf(thought.getSortIndex());
        values[12] = Integer.valueOf(thought.getMarkerRedColor());
        values[13] = Integer.valueOf(thought.getMarkerGreenColor());
        values[14] = Integer.valueOf(thought.getMarkerBlueColor());
        values[15] = thought.getMobileThoughtId();
        values[16] = thought.getMobileParentId();
        // For a task, slots 17 to 27 hold START_DATE through DURATION_CLOSED, leaving LOCATION and
        // ALL_DAY (28 and 29) null.
        if (thought instanceof ThoughtTask) {
            ThoughtTask task = (ThoughtTask) thought;
            values[17] = task.getStartDate();
            values[18] = task.getEndDate();
            values[19] = task.getLastStateChange();
            values[20] = Integer.valueOf(task.getTaskState());
            values[21] = Integer.valueOf(task.getTaskPriority());
            values[22] = Integer.valueOf(task.getTaskCategory());
            values[23] = Integer.valueOf(task.getEstimationType());
            values[24] = Double.valueOf(task.getEstimationValueExact());
            values[25] = Long.valueOf(task.getDurationInOpen());
            values[26] = Long.valueOf(task.getDurationInProgress());
            values[27] = Long.valueOf(task.getDurationInClosed());
        } else if (thought instanceof ThoughtProject) {
            ThoughtProject project = (ThoughtProject) thought;
            values[17] = project.getStartDate();
            values[18] = project.getEndDate();
            values[19] = project.getLastStateChange();
            values[20] = Integer.valueOf(project.getProjectState());
            values[21] = Integer.valueOf(project.getProjectPriority());
            values[22] = Integer.valueOf(project.getProjectCategory());
            values[25] = Long.valueOf(project.getDurationInOpen());
            values[26] = Long.valueOf(project.getDurationInProgress());
            values[27] = Long.valueOf(project.getDurationInClosed());
        } else if (thought instanceof ThoughtEvent) {
            ThoughtEvent event = (ThoughtEvent) thought;
            values[17] = event.getStartDate();
            values[18] = event.getEndDate();
            values[28] = event.getLocation();
            values[29] = Boolean.valueOf(event.isAllDay());
        }
        return values;
    }
}
