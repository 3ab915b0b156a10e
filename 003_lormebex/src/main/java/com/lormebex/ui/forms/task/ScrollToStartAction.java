/*
 * Toolbar action that scrolls the owning section's Gantt chart to its earliest event, the first
 * element of the list returned by GanttChartSection.filterEvents.
 */
package com.lormebex.ui.forms.task;

import java.util.Calendar;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.nebula.widgets.ganttchart.GanttComposite;
import org.eclipse.nebula.widgets.ganttchart.GanttEvent;

class ScrollToStartAction extends Action {

    final GanttChartSection section;

    ScrollToStartAction(GanttChartSection section, String text, ImageDescriptor jumpStartImgDesc) {
        super(text, jumpStartImgDesc);

        this.section = section;
    }


    public void run() {
        if ((section.chart != null) && (!section.chart.isDisposed())) {
            GanttComposite ganttComposite = section.chart.getGanttComposite();

            // Show the first event in the list.
            @SuppressWarnings("unchecked")
            List<GanttEvent> events = section.filterEvents(ganttComposite
                    .getEvents());
            // When there are no events, nothing scrolls.
            if (events.size() > 0) {
                GanttEvent event = events.get(0);

                if (event != null) {
                    // A revised start, when set, takes precedence over the planned start, so the
                    // view opens where the event currently begins; focus then returns to the
                    // chart.
                    Calendar scrollTo = event.getStartDate();
                    if (event.getRevisedStart() != null) {
                        scrollTo = event.getRevisedStart();
                    }
                    ganttComposite.setDate(scrollTo, true);
                    ganttComposite.setFocus();
                }
            }
        }
    }
}
