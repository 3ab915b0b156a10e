/*
 * Small stand-in for the Nebula GanttChart widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex calls: the (GanttChart, String, Calendar, Calendar, int) constructor,
 * setData, getData, setStatusColor, setGradientStatusColor, getStartDate, getEndDate, getRevisedStart and
 * getRevisedEnd.
 * An event is one bar of the chart. The planned dates are those given to the constructor; the revised
 * dates are null until the user moves or resizes the bar, then they hold the new range. Dates are handed
 * out as copies.
 */
package org.eclipse.nebula.widgets.ganttchart;

import java.util.Calendar;

import org.eclipse.swt.graphics.Color;

public class GanttEvent {

    private final GanttComposite composite;
    final String name;
    final int percentComplete;
    private final Calendar start;
    private final Calendar end;
    private Calendar revisedStart;
    private Calendar revisedEnd;
    Color statusColor;
    Color gradientStatusColor;
    private Object data;
    GanttSection section;

    /** Creates the bar and adds it to {@code chart}. */
    public GanttEvent(GanttChart chart, String name, Calendar start, Calendar end, int percentComplete) {
        composite = chart.getGanttComposite();
        this.name = name == null ? "" : name;
        this.start = (Calendar) start.clone();
        this.end = (Calendar) (end != null && !end.before(start) ? end : start).clone();
        this.percentComplete = Math.max(0, Math.min(100, percentComplete));
        composite.addEvent(this);
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /** Bottom colour of the bar gradient; the colour belongs to the caller. */
    public void setStatusColor(Color color) {
        statusColor = color;
        composite.redraw();
    }

    /** Top colour of the bar gradient; the colour belongs to the caller. */
    public void setGradientStatusColor(Color color) {
        gradientStatusColor = color;
        composite.redraw();
    }

    public Calendar getStartDate() {
        return (Calendar) start.clone();
    }

    public Calendar getEndDate() {
        return (Calendar) end.clone();
    }

    public Calendar getRevisedStart() {
        return revisedStart == null ? null : (Calendar) revisedStart.clone();
    }

    public Calendar getRevisedEnd() {
        return revisedEnd == null ? null : (Calendar) revisedEnd.clone();
    }

    Calendar shownStart() {
        return revisedStart != null ? revisedStart : start;
    }

    Calendar shownEnd() {
        return revisedEnd != null ? revisedEnd : end;
    }

    boolean isRevised() {
        return !shownStart().equals(start) || !shownEnd().equals(end);
    }

    void setRevised(Calendar newStart, Calendar newEnd) {
        revisedStart = (Calendar) newStart.clone();
        revisedEnd = (Calendar) newEnd.clone();
    }
}
