/*
 * Orders Gantt chart events by effective start, using an event's revised start when one is set and
 * its planned start otherwise, so sorting follows where the bars currently sit.
 */
package com.lormebex.ui.gantt;

import java.util.Calendar;
import java.util.Comparator;

import org.eclipse.nebula.widgets.ganttchart.GanttEvent;

public class GanttEventComparator implements Comparator {

    public int compareStartDates(GanttEvent ganttEvent1, GanttEvent ganttEvent2) {
        
        Calendar o1Date = ganttEvent1.getStartDate();
        Calendar o2Date = ganttEvent2.getStartDate();
        if (ganttEvent1.getRevisedStart() != null) {
            o1Date = ganttEvent1.getRevisedStart();
        }
        if (ganttEvent2.getRevisedStart() != null) {
            o2Date = ganttEvent2.getRevisedStart();
        }
        return  o1Date.compareTo(o2Date);
    }
    
	/**
	 * Raw Comparator entry point; both arguments must be GanttEvent instances or the casts throw
	 * ClassCastException.
	 */
	public int compare(Object object1, Object object2) {
		return compareStartDates((GanttEvent) object1, (GanttEvent) object2);
	}
}
