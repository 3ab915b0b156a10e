/*
 * Builds a form section that draws a project's child tasks as a Gantt chart, with a title-bar
 * toolbar of navigation, zoom and day-toggle actions. buildContent creates the titled section and
 * the toolbar, then createChart loads the tasks through the DAO, draws one shaded phase over the
 * project's date span and adds one event per dated task under a GanttSection whose title counts
 * closed against total tasks. refresh rebuilds the events and the section but leaves the phase,
 * while updateRange replaces only the phase and the title. The toolbar actions read the
 * package-visible chart field and filterEvents, so chart stays null until buildContent has run.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.resources.ColorCache;
import com.lormebex.resources.ColorKeys;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.gantt.GanttEventComparator;
import com.lormebex.ui.gantt.GanttEventListener;
import com.lormebex.ui.gantt.GanttLanguageManager;
import com.lormebex.ui.gantt.GanttSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.nebula.widgets.ganttchart.GanttChart;
import org.eclipse.nebula.widgets.ganttchart.GanttEvent;
import org.eclipse.nebula.widgets.ganttchart.GanttPhase;
import org.eclipse.nebula.widgets.ganttchart.GanttSection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.joda.time.Duration;

/**
 * Gantt chart form section.
 */
public class GanttChartSection extends AbstractSection {

    private FormToolkit toolkit;
    private ThoughtProject project;
    private Section section;
    /**
     * Package-visible so the toolbar actions can reach the chart; it is null until createChart
     * runs, and each method here and each action checks it before use.
     */
    GanttChart chart;
    /**
     * Group that holds the task events; a new GanttSection replaces it on each reload, and
     * addTaskEvents adds nothing while it is null.
     */
    private GanttSection taskSection;

    public GanttChartSection(ThoughtProject project, FormToolkit toolkit) {
        super();

        this.toolkit = toolkit;
        this.project = project;
    }

    @Override
    public void buildContent(Form form) {
        // The title shows UiHelper's description of the project end date; updateRange later
        // overwrites it with the description of the new end date.
        section = new Section(form.getBody(), Section.TITLE_BAR);
        section.setText(UiHelper.describeDateAge(project.getEndDate())
                + "                                                             ");

        section.setLayoutData(createFillAllLayoutData());
        section.setExpanded(true);
        styleSection(section);

        // The toolbar goes into the title bar as the section's text client, not into the body
        // composite created below.
        section.setTextClient(createToolBar(section));

        Composite composite = toolkit.createComposite(section);
        // Zero margins and spacing let the chart fill the whole section body.
        FillLayout layout = new FillLayout(SWT.VERTICAL);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.spacing = 0;

        composite.setLayout(layout);

        // If loading the tasks fails, the error is shown and logged, and the composite is still
        // set as the client so the section keeps a body.
        try {
            createChart(composite);
        } catch (ThoughtDataException e) {
            ErrorDialogs.showErrorWithLog("DB Error",
                    "Can't create chart area section!", e, true);
        }
        section.setClient(composite);
    }

    /**
     * Create toolbar.
     *
     * @param section Section.
     * @return ToolBar.
     */
    private ToolBar createToolBar(final Section section) {

        // a tool bar
        ToolBarManager manager = new ToolBarManager(SWT.FLAT);
        // The control is created on the section first; update(true) at the end turns the actions
        // added below into tool items.
        ToolBar toolBar = manager.createControl(section);

        // Jump to the start
        ImageDescriptor jumpStartImgDesc = Activator
                .getImageDescriptor("icons/apps/control_start_blue.png");

        ScrollToStartAction jumpStartAction = new ScrollToStartAction(this, Messages.GanttChartSection_1, jumpStartImgDesc);

        // Jump to today
        ImageDescriptor jumpNowImgDesc = Activator
                .getImageDescriptor("icons/apps/control_play_blue.png");

        JumpToTodayAction jumpNowAction = new JumpToTodayAction(this, Messages.GanttChartSection_2,
                jumpNowImgDesc);

        // Jump to the end
        ImageDescriptor jumpEndImgDesc = Activator
                .getImageDescriptor("icons/apps/control_end_blue.png");

        ScrollToEndAction jumpEndAction = new ScrollToEndAction(this, Messages.GanttChartSection_3,
                jumpEndImgDesc);

        // Zoom in
        ImageDescriptor zoomInImgDesc = Activator
                .getImageDescriptor("icons/apps/zoom_in.png");

        ZoomInAction zoomInAction = new ZoomInAction(this, Messages.GanttChartSection_4, zoomInImgDesc);

        // Zoom out
        ImageDescriptor zoomOutImgDesc = Activator
                .getImageDescriptor("icons/apps/zoom_out.png");

        ZoomOutAction zoomOutAction = new ZoomOutAction(this, Messages.GanttChartSection_5, zoomOutImgDesc);

        // Toggle Show Days
        ImageDescriptor toggleShowDaysDesc = Activator
                .getImageDescriptor("icons/apps/date_magnify.png");

        ToggleDaysAction toggleShowDaysAction = new ToggleDaysAction(this, Messages.GanttChartSection_6, toggleShowDaysDesc);

        // The order of adding is the order on screen: three navigation actions, a separator, then
        // the day toggle and the two zoom actions.
        manager.add(jumpStartAction);
        manager.add(jumpNowAction);
        manager.add(jumpEndAction);
        manager.add(new Separator());
        manager.add(toggleShowDaysAction);
        manager.add(zoomInAction);
        manager.add(zoomOutAction);
        manager.update(true);

        return toolBar;
    }

    /**
     * Filter and sort the events.
     *
     * @param events List
     * @return List of sorted GanttEvents.
     */
    @SuppressWarnings("unchecked")
    List filterEvents(List events) {

        // Remove any non-event objects and ...
        List result = new ArrayList<>();
        // Takes a raw list from the chart composite, keeps only the GanttEvent instances in a new
        // list and sorts that copy with GanttEventComparator; the scroll actions use its first and
        // last elements. An empty input gives an empty list.
        for (Object o : events) {
            if (o instanceof GanttEvent) {
                result.add((GanttEvent) o);
            }
        }

        // ... sort them.
        Collections.sort(result, new GanttEventComparator());

        return result;
    }

    /**
     * Create the chart.
     *
     * @param composite Composite
     */
    private void createChart(Composite composite) throws ThoughtDataException {
        GanttSettings settings = new GanttSettings();
        GanttLanguageManager languageManager = new GanttLanguageManager();
        chart = new GanttChart(composite, SWT.NONE, settings, null, null,
                languageManager);
        // The listener is given the chart composite, the title section and the project, and is
        // registered before any events are added.
        GanttEventListener listener = new GanttEventListener(chart.getGanttComposite(), section, project);
        chart.addGanttEventListener(listener);

        // Tasks are the project's children from the DAO, sorted by start date so their events are
        // added in that order.
        List<ThoughtTask> tasks = UiHelper.sortTasksByStartDate(DaoProvider
                .getThoughtChildDao().getChildren(project.getId()));
        int numOfClosed = countClosed(tasks);

        // The phase is added before the task section is built; it spans the project's start day to
        // its end day and is skipped when the project has no start date.
        addPhase(getStartCalendar(), getEndCalendar());

        // The title binds the closed and total counts, e.g. 2 closed tasks out of 5 pass "2" and
        // "5" to Messages.GanttChartSection_0.
        taskSection = new GanttSection(chart,
                NLS.bind(Messages.GanttChartSection_0,
                        String.valueOf(numOfClosed),
                        String.valueOf(tasks.size())));
        addTaskEvents(tasks);
    }

    /**
     * Add task events.
     *
     * @param tasks List of tasks.
     */
    private void addTaskEvents(List<ThoughtTask> tasks) {
        // Tasks for which createTaskEvent returns null, such as tasks without a start date, are
        // left out, so the chart can show fewer events than the total in the section title.
        if (taskSection != null) {
            for (ThoughtTask task : tasks) {
                GanttEvent event = createTaskEvent(task);
                if (event != null) {

                    taskSection.addGanttEvent(event);
                }
            }
        }
    }

    /**
     * Count the closed tasks.
     *
     * @param tasks List of tasks.
     * @return Integer.
     */
    private int countClosed(List<ThoughtTask> tasks) {
        int result = 0;

        for (ThoughtTask task : tasks) {
            // Compares each task's stored state number with the CLOSED value; the count feeds the
            // section title.
            if (task.getTaskState() == ProjectState.CLOSED.getValue()) {
                result++;
            }
        }

        return result;
    }

    /**
     * Add a phase block.
     *
     * @param start Calendar of the start date.
     * @param end Calendar of the end date.
     */
    private void addPhase(Calendar start, Calendar end) {
        // Nothing is drawn without a start date or a chart; callers pass a non-null end whenever
        // start is non-null, because getEndCalendar and updateRange both derive the end from the
        // start when needed.
        if ((start != null) && (chart != null)) {
            String name;
            // The span from start to end in milliseconds is formatted by
            // DateFormatUtils.formatAgeInDays and bound into the phase label.
            Duration duration = new Duration(start.getTimeInMillis(),
                    end.getTimeInMillis());

            name = NLS.bind(Messages.GanttChartSection_7,
                    DateFormatUtils.formatAgeInDays(duration.getMillis()));

            GanttPhase phase = new GanttPhase(chart, name);
            // The block is semi-transparent and resizable, takes its colours from the shared
            // ColorCache, and carries the project as its data.
            phase.setAlpha(85);
            phase.setStartDate(start);
            phase.setEndDate(end);
            phase.setResizable(true);
            phase.setHeaderTextColor(ColorCache.getInstance().getColorByName(
                    ColorKeys.HEADER_TEXT));
            phase.setBodyTopColor(ColorCache.getInstance().getColorByName(
                    ColorKeys.BODY));
            phase.setBodyBottomColor(ColorCache.getInstance().getColorByName(
                    ColorKeys.BODY_BOTTOM));
            phase.setHeaderBackgroundColor(ColorCache.getInstance()
                    .getColorByName(ColorKeys.BODY));
            phase.setHeaderForegroundColor(ColorCache.getInstance()
                    .getColorByName(ColorKeys.BODY));
            phase.setData(project);
        }
    }

    /**
     * Create calendar from start date.
     *
     * @return Calendar or null.
     */
    private Calendar getStartCalendar() {
        // Without a start date there is no phase, and getEndCalendar returns null on the same
        // condition, so the two are null together.
        if (project.getStartDate() == null) {
            return null;
        }
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(project.getStartDate().getTime());

        // Zero time.
        result.setTime(DateHelper.getStartOfDay(result.getTime()));
        return result;
    }

    /**
     * Create calendar from end date.
     *
     * @return Calendar or null.
     */
    private Calendar getEndCalendar() {
        if (project.getStartDate() == null) {
            return null;
        }
        Calendar result = Calendar.getInstance();

        // If end date exists, use it
        if (project.getEndDate() != null) {
            result.setTimeInMillis(project.getEndDate().getTime());
        }
        // else use start date
        else {
            result.setTimeInMillis(project.getStartDate().getTime());
        }

        result.setTime(DateHelper.getEndOfDay(result.getTime()));
        return result;
    }

    /**
     * Create task event.
     *
     * @param task ThoughtTask
     * @return GanttEvent
     */
    private GanttEvent createTaskEvent(ThoughtTask task) {
        // Tasks without a start date get no event; a task without an end date becomes a single-day
        // event from the start of its start day to the end of that day.
        if ((task == null) || (task.getStartDate() == null) ) {
            return null;
        }

        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        startCal.setTimeInMillis(task.getStartDate().getTime());
        if (task.getEndDate() != null) {
            endCal.setTimeInMillis(task.getEndDate().getTime());
        } else {
            endCal.setTimeInMillis(task.getStartDate().getTime());
        }

        startCal.setTime(DateHelper.getStartOfDay(startCal.getTime()));
        endCal.setTime(DateHelper.getEndOfDay(endCal.getTime()));

        if (chart != null) {
            // Progress comes from the task state, and the task is attached as the event's data.
            int progress = getTaskProgress(task);
            GanttEvent result = new GanttEvent(chart, task.getTitle(),
                    startCal, endCal, progress);
            result.setData(task);

            // Priorities A and B get their own status colours and any other value gets
            // PRIORITY_OTHER; all three branches use the same BODY gradient colour.
            if (task.getTaskPriority() == ProjectPriority.A.getValue()) {
                result.setGradientStatusColor(ColorCache.getInstance()
                        .getColorByName(ColorKeys.BODY));
                result.setStatusColor(ColorCache.getInstance().getColorByName(
                        ColorKeys.PRIORITY_A));
            } else if (task.getTaskPriority() == ProjectPriority.B.getValue()) {
                result.setGradientStatusColor(ColorCache.getInstance()
                        .getColorByName(ColorKeys.BODY));
                result.setStatusColor(ColorCache.getInstance().getColorByName(
                        ColorKeys.PRIORITY_B));
            } else {
                result.setGradientStatusColor(ColorCache.getInstance()
                        .getColorByName(ColorKeys.BODY));
                result.setStatusColor(ColorCache.getInstance().getColorByName(
                        ColorKeys.PRIORITY_OTHER));
            }

            return result;
        }

        return null;
    }

    /**
     * Gets the task progress.
     *
     * @param task ThoughtTask or null.
     *
     * @return Integer (0 to 100).
     */
    private int getTaskProgress(ThoughtTask task) {
        // Maps the state to a percentage: CLOSED gives 100, IN_PROGRESS gives 50, and any other
        // state or a null task gives 0.
        int result = 0;

        if (task != null) {
            int taskState = task.getTaskState();

            if (taskState == ProjectState.CLOSED.getValue()) {
                result = 100;
            } else if (taskState == ProjectState.IN_PROGRESS.getValue()) {
                result = 50;
            }
        }

        return result;
    }

    /**
     * Refresh the chart, reload data.
     */
    public void refresh() {
        // Does nothing before the chart is built or after it is disposed; a data error is logged
        // rather than shown, and the redraw is skipped in that case.
        if ((chart != null) && (!chart.isDisposed())) {
            try {
                reloadEvents();
                chart.getGanttComposite().heavyRedraw();
            } catch (ThoughtDataException e) {
                LogHelper.logError(
                        "Can't update gantt chart.", e);
            }
        }
    }

    /**
     * Update the date range of this chart.
     *
     * @param startDate Date.
     * @param endDate Date.
     */
    public void updateRange(Date startDate, Date endDate) {
        // All phases are cleared first, so at most one range block remains; with a null start date
        // no new phase is added, but the chart is still redrawn.
        if ((chart != null) && (!chart.isDisposed())) {
            // Remove the range blocks.
            chart.getGanttComposite().clearPhases();

            // Dates are normalised as in getStartCalendar and getEndCalendar, and a null end falls
            // back to the start date, e.g. a start date with no end date gives a phase covering
            // that single day.
            if (startDate != null) {
                Calendar startCal = Calendar.getInstance();
                startCal.setTimeInMillis(startDate.getTime());
                startCal.setTime(DateHelper.getStartOfDay(startCal.getTime()));

                Calendar endCal = Calendar.getInstance();
                if (endDate != null) {
                    endCal.setTimeInMillis(endDate.getTime());
                } else {
                    endCal.setTimeInMillis(startDate.getTime());
                }
                endCal.setTime(DateHelper.getEndOfDay(endCal.getTime()));

                addPhase(startCal, endCal);

                // The title changes only when a phase was built, and it describes the new end
                // calendar.
                if ((section != null) && (!section.isDisposed())) {
                    section.setText(UiHelper.describeDateAge(endCal.getTime()));
                }
            }
            chart.getGanttComposite().heavyRedraw();
        }
    }

    /**
     * Reload the events.
     */
    private void reloadEvents() throws ThoughtDataException {
        if (chart != null) {
            // Remove contents.
            chart.getGanttComposite().clearGanttEvents();
            chart.getGanttComposite().clearGanttSections();

            // Load task data.
            List<ThoughtTask> tasks = UiHelper.sortTasksByStartDate(DaoProvider
                    .getThoughtChildDao().getChildren(project.getId()));

            int numOfClosed = countClosed(tasks);
            // A new section replaces the cleared one, with its counts recomputed from the reloaded
            // tasks.
            taskSection = new GanttSection(chart,
                    NLS.bind(Messages.GanttChartSection_0,
                            String.valueOf(numOfClosed),
                            String.valueOf(tasks.size())));
            addTaskEvents(tasks);
        }
    }

    /**
     * Dispose of this object.
     */
    public void dispose() {
        // The chart is disposed before the section that hosts it; each disposal is skipped when
        // its widget is null or already disposed.
        if ((chart != null) && (!chart.isDisposed())) {
            chart.dispose();
        }

        if ((section != null) && (!section.isDisposed())) {
            section.dispose();
        }
    }
}
