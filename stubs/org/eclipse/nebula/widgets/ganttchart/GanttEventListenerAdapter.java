/*
 * Small stand-in for the Nebula GanttChart widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex overrides: the callbacks below, all empty here.
 * GanttComposite calls them: the *Finished methods on mouse-up after a bar or the phase was dragged by at
 * least one day, phaseResized at each day step while the phase is resized, eventDoubleClicked on a
 * double-click on a bar, and zoomedIn after zoomIn() with the new zoom level.
 */
package org.eclipse.nebula.widgets.ganttchart;

import java.util.List;

import org.eclipse.swt.events.MouseEvent;

public class GanttEventListenerAdapter {

    public void eventDoubleClicked(GanttEvent event, MouseEvent me) {
    }

    /** @param events the moved GanttEvents, whose revised dates hold the new range */
    public void eventsMoveFinished(List<GanttEvent> events, MouseEvent me) {
    }

    /** @param events the resized GanttEvents, whose revised dates hold the new range */
    public void eventsResizeFinished(List<GanttEvent> events, MouseEvent me) {
    }

    public void phaseMoveFinished(GanttPhase phase, MouseEvent me) {
    }

    public void phaseResized(GanttPhase phase, MouseEvent me) {
    }

    public void phaseResizeFinished(GanttPhase phase, MouseEvent me) {
    }

    public void zoomedIn(int newZoomLevel) {
    }
}
