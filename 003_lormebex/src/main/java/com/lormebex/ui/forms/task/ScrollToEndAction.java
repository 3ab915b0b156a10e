/*
 * Toolbar action that scrolls the owning section's Gantt chart to its latest event: it takes the
 * chart's events as filtered and sorted by GanttChartSection.filterEvents, picks the last one and
 * moves the view to that event's end.
 */
package com.lormebex.ui.forms.task;

import java.util.Calendar;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.nebula.widgets.ganttchart.GanttComposite;
import org.eclipse.nebula.widgets.ganttchart.GanttEvent;
import org.eclipse.swt.SWT;

class ScrollToEndAction extends Action {

    final GanttChartSection section;

    ScrollToEndAction(GanttChartSection section, String text, ImageDescriptor jumpEndImgDesc) {
        super(text, jumpEndImgDesc);

        this.section = section;
    }


    @Override
    public void run() {
        if ((section.chart != null) && (!section.chart.isDisposed())) {
            GanttComposite ganttComposite = section.chart.getGanttComposite();

            // Show the last event in the list.
            @SuppressWarnings("unchecked")
            List<GanttEvent> events = section.filterEvents(ganttComposite.getEvents());
            // An empty chart leaves the view unchanged.
            if (events.size() > 0) {
                GanttEvent event = events.get(events.size() - 1);

                if (event != null) {
                    // After the event is aligned to the right edge, the view date is set to its
                    // revised end when one exists and to its planned end otherwise, so the view
                    // lands where the event now finishes.
                    ganttComposite.jumpToEvent(event, false,
                            SWT.RIGHT);

                    Calendar scrollTo = event.getEndDate();
                    if (event.getRevisedEnd() != null) {
                        scrollTo = event.getRevisedEnd();
                    }
                    ganttComposite.setDate(scrollTo, true);
                    ganttComposite.setFocus();
                }
            }
        }
    }

}
