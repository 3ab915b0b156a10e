/*
 * Small stand-in for the Nebula GanttChart widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex calls: the (GanttChart, String) constructor, setTitle, setStartDate,
 * setEndDate, getStartDate, getEndDate, setResizable, setAlpha, the five colour setters, setData and getData.
 * A phase is a date range drawn as a translucent band over all rows, with its title in a header strip
 * under the time axis. Dragging the strip moves the phase; dragging its edges resizes it when resizable.
 * Nothing is drawn until both dates are set. Dates are handed out as copies.
 */
package org.eclipse.nebula.widgets.ganttchart;

import java.util.Calendar;

import org.eclipse.swt.graphics.Color;

public class GanttPhase {

    private final GanttComposite composite;
    String title;
    private Calendar start;
    private Calendar end;
    boolean resizable;
    int alpha = 255;
    Color headerTextColor;
    Color bodyTopColor;
    Color bodyBottomColor;
    Color headerBackgroundColor;
    Color headerForegroundColor;
    private Object data;

    /** Creates the phase and adds it to {@code chart}. */
    public GanttPhase(GanttChart chart, String title) {
        composite = chart.getGanttComposite();
        this.title = title == null ? "" : title;
        composite.addPhase(this);
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        composite.redraw();
    }

    public void setStartDate(Calendar date) {
        start = date == null ? null : (Calendar) date.clone();
        composite.heavyRedraw();
    }

    public void setEndDate(Calendar date) {
        end = date == null ? null : (Calendar) date.clone();
        composite.heavyRedraw();
    }

    public Calendar getStartDate() {
        return start == null ? null : (Calendar) start.clone();
    }

    public Calendar getEndDate() {
        return end == null ? null : (Calendar) end.clone();
    }

    /** Lets the user drag the edges of the phase. */
    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    /** Opacity of the body, 0 (invisible) to 255 (opaque). */
    public void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        composite.redraw();
    }

    /** Colour of the title; like the other colours it belongs to the caller, null means a default. */
    public void setHeaderTextColor(Color color) {
        headerTextColor = color;
        composite.redraw();
    }

    public void setBodyTopColor(Color color) {
        bodyTopColor = color;
        composite.redraw();
    }

    public void setBodyBottomColor(Color color) {
        bodyBottomColor = color;
        composite.redraw();
    }

    /** Bottom colour of the header strip gradient. */
    public void setHeaderBackgroundColor(Color color) {
        headerBackgroundColor = color;
        composite.redraw();
    }

    /** Top colour of the header strip gradient. */
    public void setHeaderForegroundColor(Color color) {
        headerForegroundColor = color;
        composite.redraw();
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    Calendar start() {
        return start;
    }

    Calendar end() {
        return end;
    }

    void setRange(Calendar newStart, Calendar newEnd) {
        start = (Calendar) newStart.clone();
        end = (Calendar) newEnd.clone();
    }
}
