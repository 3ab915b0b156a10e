/*
 * Small stand-in for the Nebula GanttChart widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex calls: the (GanttChart, String) constructor and addGanttEvent.
 * A section is a labelled block of rows in the chart, one row per event added to it, in that order.
 */
package org.eclipse.nebula.widgets.ganttchart;

import java.util.ArrayList;
import java.util.List;

public class GanttSection {

    private final GanttComposite composite;
    final String name;
    final List<GanttEvent> events = new ArrayList<>();

    public GanttSection(GanttChart chart, String name) {
        composite = chart.getGanttComposite();
        this.name = name == null ? "" : name;
        composite.addSection(this);
    }

    /** Moves {@code event} into this section (out of any other one). */
    public void addGanttEvent(GanttEvent event) {
        if (event.section != null) {
            event.section.events.remove(event);
        }
        event.section = this;
        events.add(event);
        composite.heavyRedraw();
    }
}
