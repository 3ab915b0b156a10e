/*
 * Thought subclass for events, adding start and end timestamps, a location and an all-day flag.
 */
package com.lormebex.data.model.subthought;

import java.sql.Timestamp;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;

public class ThoughtEvent extends Thought {

    private Timestamp startDate;
    private Timestamp endDate;
    private String location;
    private boolean allDay;

    public ThoughtEvent() {
        // Sets the type code to EVENT, so ModelHelper.createThought need not; a later setType can
        // still change it, since nothing keeps type and class in step.
        setType(ThoughtType.EVENT.getValue());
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }
}
