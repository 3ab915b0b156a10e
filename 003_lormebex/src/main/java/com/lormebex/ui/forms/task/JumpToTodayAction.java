/*
 * Toolbar action that scrolls the owning section's Gantt chart so today's date is centred, then
 * gives the chart focus.
 */
package com.lormebex.ui.forms.task;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;

class JumpToTodayAction extends Action {

    final GanttChartSection section;

    JumpToTodayAction(GanttChartSection section, String text, ImageDescriptor jumpNowImgDesc) {
        super(text, jumpNowImgDesc);

        this.section = section;
    }


    @Override
    public void run() {
        // Ignored before the chart is built and after it is disposed.
        if ((section.chart != null) && (!section.chart.isDisposed())) {
            section.chart.getGanttComposite().jumpToToday(SWT.CENTER);
            section.chart.getGanttComposite().setFocus();
        }
    }
}
