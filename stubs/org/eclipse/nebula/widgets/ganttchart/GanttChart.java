/*
 * Small stand-in for the Nebula GanttChart widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex calls: the six-argument constructor, getGanttComposite,
 * addGanttEventListener and the inherited Control members (isDisposed, dispose).
 * The chart is a Composite filled by its one GanttComposite; it keeps the settings, the language manager
 * and the listeners. Colour and paint managers are not supported: LormeBex passes null for both.
 */
package org.eclipse.nebula.widgets.ganttchart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class GanttChart extends Composite {

    final AbstractSettings settings;
    final AbstractLanguageManager languageManager;
    final List<GanttEventListenerAdapter> listeners = new ArrayList<>();
    private final GanttComposite ganttComposite;

    /**
     * @param settings null for the defaults of AbstractSettings
     * @param colorManager must be null
     * @param paintManager must be null
     * @param languageManager null for the English defaults of AbstractLanguageManager
     */
    public GanttChart(Composite parent, int style, AbstractSettings settings, Object colorManager,
            Object paintManager, AbstractLanguageManager languageManager) {
        super(parent, style);
        if (colorManager != null || paintManager != null) {
            SWT.error(SWT.ERROR_INVALID_ARGUMENT);
        }
        this.settings = settings != null ? settings : new AbstractSettings() { };
        this.languageManager = languageManager != null ? languageManager : new AbstractLanguageManager() { };
        setLayout(new FillLayout());
        ganttComposite = new GanttComposite(this);
    }

    public GanttComposite getGanttComposite() {
        checkWidget();
        return ganttComposite;
    }

    public void addGanttEventListener(GanttEventListenerAdapter listener) {
        checkWidget();
        if (listener == null) {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }
        listeners.add(listener);
    }
}
