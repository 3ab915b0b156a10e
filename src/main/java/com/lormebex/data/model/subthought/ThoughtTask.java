/*
 * Thought subclass for tasks, adding state, priority and category codes, an estimate with its unit
 * code, start and end dates, the last state change and three duration totals.
 * ModelHelper.prepareThought fills lastStateChange from the creation date when it is null.
 */
package com.lormebex.data.model.subthought;

import java.sql.Timestamp;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;

public class ThoughtTask extends Thought {

    /**
     * Plain int codes with no range check; they default to 0.
     */
    private int taskState;
    private int taskPriority;
    private int taskCategory;
    private int estimationType;
    /**
     * Stored as a float so fractions survive; getEstimationValue rounds it and
     * getEstimationValueExact does not.
     */
    private float estimationValue;
    private Timestamp startDate;
    private Timestamp endDate;
    private Timestamp lastStateChange;
    /**
     * The totals are plain longs; nothing in this class changes them when taskState or
     * lastStateChange change.
     */
    private long durationInOpen;
    private long durationInProgress;
    private long durationInClosed;

    public ThoughtTask() {
        // Sets the type code to TASK; the plain Thought constructor leaves it at 0.
        setType(ThoughtType.TASK.getValue());
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public int getTaskPriority() {
        return taskPriority;
    }

    public void setTaskPriority(int taskPriority) {
        this.taskPriority = taskPriority;
    }

    public int getTaskCategory() {
        return taskCategory;
    }

    public void setTaskCategory(int taskCategory) {
        this.taskCategory = taskCategory;
    }

    public int getEstimationType() {
        return estimationType;
    }

    public void setEstimationType(int estimationType) {
        this.estimationType = estimationType;
    }

    /** The estimate rounded to a whole number. */
    public long getEstimationValue() {
        // Math.round on a float rounds half up and returns an int, widened here: 2.5f gives 3,
        // 2.4f gives 2, -2.5f gives -2 and NaN gives 0.
        return Math.round(estimationValue);
    }

    /** The estimate as stored, with its fraction (e.g. 2.5 hours). */
    public float getEstimationValueExact() {
        return estimationValue;
    }

    public void setEstimationValue(float estimationValue) {
        this.estimationValue = estimationValue;
    }

    public Timestamp getStartDate() {
        return startDate;
    }

    public void setStartDate(Timestamp startDate) {
        this.startDate = startDate;
    }

    public Timestamp getEndDate() {
        return endDate;
    }

    public void setEndDate(Timestamp endDate) {
        this.endDate = endDate;
    }

    public Timestamp getLastStateChange() {
        return lastStateChange;
    }

    public void setLastStateChange(Timestamp lastStateChange) {
        this.lastStateChange = lastStateChange;
    }

    public long getDurationInOpen() {
        return durationInOpen;
    }

    public void setDurationInOpen(long durationInOpen) {
        this.durationInOpen = durationInOpen;
    }

    public long getDurationInProgress() {
        return durationInProgress;
    }

    public void setDurationInProgress(long durationInProgress) {
        this.durationInProgress = durationInProgress;
    }

    public long getDurationInClosed() {
        return durationInClosed;
    }

    public void setDurationInClosed(long durationInClosed) {
        this.durationInClosed = durationInClosed;
    }
}
