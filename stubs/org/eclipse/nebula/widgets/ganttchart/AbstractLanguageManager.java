/*
 * Small stand-in for the Nebula GanttChart widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex overrides (in GanttLanguageManager): the texts below, with English
 * defaults. The chart uses them for the day counts on bars and in tooltips, the "planned"/"revised"
 * lines of the default tooltips and the percent-complete line of every tooltip.
 */
package org.eclipse.nebula.widgets.ganttchart;

public abstract class AbstractLanguageManager {

    public String getDaysPluralText() {
        return "days";
    }

    public String getDaysText() {
        return "day";
    }

    public String getPercentCompleteText() {
        return "% complete";
    }

    public String getPlannedText() {
        return "Planned";
    }

    public String getRevisedText() {
        return "Revised";
    }
}
