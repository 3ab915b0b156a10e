package com.lormebex.ui.actions;

import com.lormebex.data.model.subthought.ThoughtTask;

import java.sql.Timestamp;
import java.util.Comparator;

/**
 * Orders tasks by their start date, tasks without a start date first.
 * 
 */
public class TaskStartDateComparator implements Comparator {

    /**
     * Compare tasks start dates for the sort order.
     * 
     * @param firstTask
     *            to compare with second task
     * @param secondTask
     *            to compare with first task
     * @return the value 0 if start dates are equal or the order of given tasks
     */
    public int compareStartDates(final ThoughtTask firstTask, final ThoughtTask secondTask) {
        Timestamp t1 = firstTask.getStartDate();
        Timestamp t2 = secondTask.getStartDate();

        // if both are set use the default comparison
        if (t1 != null && t2 != null) {
            return firstTask.getStartDate().compareTo(secondTask.getStartDate());
        } else if (t1 != null && t2 == null) {
            return 1; // first is greater, move to the end of the list
        } else if (t1 == null && t2 != null) {
            return -1; // first is smaller, move to the head of the list
        }
        return 0;
    }

    /**
     * @see Comparator#compare(Object,Object)
     */
    @Override
    public int compare(final Object first, final Object second) {
        return compareStartDates((ThoughtTask) first, (ThoughtTask) second);
    }

}
