package com.lormebex.ui.forms.task;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Show / hide the days in the gantt chart sections view.
 */
class ToggleDaysAction extends Action {
    /**
     * Owner object reference.
     */
    final GanttChartSection owner;

    /**
     * @see org.eclipse.jface.action.Action#Action(String text, ImageDescriptor image)
     */
    ToggleDaysAction(GanttChartSection owner, String text, ImageDescriptor image) {
        super(text, image);
        this.owner = owner;
    }

    /**
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        if (owner.chart != null && !owner.chart.isDisposed()) {
            owner.chart.getGanttComposite().setShowDaysOnEvents(!owner.chart.getGanttComposite().isShowingDaysOnEvents());
            owner.chart.getGanttComposite().setFocus();
        }
    }
}
