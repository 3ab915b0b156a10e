/*
 * Gives the owning section a JFace action that zooms its Gantt chart in and moves focus back to
 * the chart, doing nothing while the chart is missing or disposed.
 */
package com.lormebex.ui.forms.task;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Zoom in action
 */
class ZoomInAction extends Action {
    /**
     * Outer object reference.
     */
    final GanttChartSection owner;

    /**
     * @see org.eclipse.jface.action.Action#Action(String text, ImageDescriptor image)
     */
    ZoomInAction(GanttChartSection owner, String text, ImageDescriptor image) {
        super(text, image);
        this.owner = owner;
    }

    /**
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        // The null test must come first so isDisposed is never called on a missing chart.
        if (owner.chart != null && !owner.chart.isDisposed()) {
            owner.chart.getGanttComposite().zoomIn();
            // Focus goes back to the chart so it does not stay on whatever control fired the
            // action.
            owner.chart.getGanttComposite().setFocus();
        }
    }
}
