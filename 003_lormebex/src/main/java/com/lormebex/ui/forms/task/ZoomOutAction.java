/*
 * Gives the owning section a JFace action that zooms its Gantt chart out and refocuses it,
 * skipping the call when no live chart exists.
 */
package com.lormebex.ui.forms.task;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Zoom out action
 */
class ZoomOutAction extends Action {
    /**
     * Owner object reference.
     */
    final GanttChartSection owner;

    /**
     * @see org.eclipse.jface.action.Action#Action(String text, ImageDescriptor image)
     */
    ZoomOutAction(GanttChartSection owner, String text, ImageDescriptor image) {
        super(text, image);
        // Keeping the section, not the chart, lets run read owner.chart on each call, so a chart
        // set later is still found.
        this.owner = owner;
    }

    /**
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        if (owner.chart != null && !owner.chart.isDisposed()) {
            owner.chart.getGanttComposite().zoomOut();
            owner.chart.getGanttComposite().setFocus();
        }
    }
}
