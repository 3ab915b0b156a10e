/*
 * Thought subclass for projects, adding state, priority and category codes, start and end dates,
 * the time of the last state change and three duration totals. ModelHelper.prepareThought fills
 * lastStateChange from the creation date when it is null.
 */
package com.lormebex.data.model.subthought;

import java.sql.Timestamp;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;

public class ThoughtProject extends Thought {

    /**
     * Plain int codes, stored without a check; the ProjectState, ProjectPriority and
     * ProjectCategory enums convert such ints and throw for unknown values.
     */
    private int projectState;
    private int projectPriority;
    private int projectCategory;
    private Timestamp startDate;
    private Timestamp endDate;
    private Timestamp lastStateChange;
    /**
     * The three per-state totals are plain longs; nothing in this class updates them when
     * projectState or lastStateChange change.
     */
    private long durationInOpen;
    private long durationInProgress;
    private long durationInClosed;

    public ThoughtProject() {
        // Sets the type code to PROJECT. The int fields start at 0, which is OPEN, priority A and
        // category UNKNOWN in the project enums.
        setType(ThoughtType.PROJECT.getValue());
    }

    public int getProjectState() {
        return projectState;
    }

    public void setProjectState(int projectState) {
        this.projectState = projectState;
    }

    public int getProjectPriority() {
        return projectPriority;
    }

    public void setProjectPriority(int projectPriority) {
        this.projectPriority = projectPriority;
    }

    public int getProjectCategory() {
        return projectCategory;
    }

    public void setProjectCategory(int projectCategory) {
        this.projectCategory = projectCategory;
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
