/*
 * Drives the thought editor pages through their widgets. Each test opens an editor for a thought
 * and sets combos, spinners, date choosers or text the way a user would. It then runs the save
 * command and reads the thought back through the DAOs to compare the stored values. The Gantt test
 * also works the project chart with synthetic mouse events, and it finds a bar by the move cursor
 * the chart shows over it. Every test ends by closing all editors on the page.
 */
package com.lormebex.workbench;

import static com.lormebex.workbench.EditorTest.execute;
import static com.lormebex.workbench.EditorTest.flush;
import static com.lormebex.workbench.EditorTest.page;
import static com.lormebex.workbench.Widgets.find;
import static com.lormebex.workbench.Widgets.press;
import static com.lormebex.workbench.Widgets.whenOpen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormebex.Messages;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.sections.TaskSection;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.widgets.datechooser.DateChooserCombo;
import org.eclipse.nebula.widgets.ganttchart.GanttComposite;
import org.eclipse.nebula.widgets.ganttchart.GanttEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The editor pages (D8-D14): task, project and event fields saved by Save, the project's Gantt chart.
 */
class PagesTest {

    /**
     * Closes every editor without saving, so an editor left dirty by a failed assertion does not
     * ask to be saved or stay open into the next test.
     */
    @AfterEach
    void closeEditors() {
        page().closeAllEditors(false);
    }

    @Test
    void taskFieldsAreSavedAndShownAgain() throws Exception {
        // open returns whatever editor became active, so the cast relies on the new editor being
        // the active one.
        ThoughtEditors editors = open(ModelHelper.createThought("Task", ThoughtType.TASK));
        // The lookups below pick widgets by their position in the list find returns, so a widget
        // added ahead of these on the page shifts which one each index reaches.
        Control body = editors.getEditorPage().createFillAllLayoutData();
        List<Combo> combos = find(body, Combo.class); // category, priority, state, estimation unit
        // choose works by combo index and the assertions expect that same number stored, so each
        // combo's items must follow enum order; with N categories, index N - 1 is chosen and N - 1
        // is expected back.
        choose(combos.get(0), ProjectCategory.values().length - 1);
        choose(combos.get(1), 1);
        // The state's enum value is used directly as the combo index, which holds only while the
        // items are listed in value order.
        choose(combos.get(2), ProjectState.IN_PROGRESS.getValue());
        choose(combos.get(3), ProjectEstimationType.values().length - 1);
        Spinner estimate = find(body, Spinner.class).get(0);
        estimate.setSelection(25); // 2.5, one digit
        // The Modify event is sent by hand so that a listener on the spinner picks up the new
        // selection as it would after typing.
        estimate.notifyListeners(SWT.Modify, new Event());
        List<DateChooserCombo> dates = find(body, DateChooserCombo.class);
        // Start and end are noon on day 3 and day 9; after the save both are compared to the
        // millisecond.
        dates.get(0).setValue(new Date(day(3)));
        dates.get(1).setValue(new Date(day(9)));
        assertTrue(editors.isDirty(), "field changes mark the editor dirty");

        execute("com.lormebex.ui.commands.saveCommand");
        // Once saved, the editor is no longer dirty, and the values are checked on a fresh DAO
        // read rather than on the editor's own model.
        assertFalse(editors.isDirty());
        long id = editors.getThoughtEditorInput().getThoughtId();
        ThoughtTask task = (ThoughtTask) DaoProvider.getThoughtDao().getThought(id);
        assertEquals(ProjectCategory.values().length - 1, task.getTaskCategory());
        assertEquals(1, task.getTaskPriority());
        assertEquals(ProjectState.IN_PROGRESS.getValue(), task.getTaskState());
        assertEquals(ProjectEstimationType.values().length - 1, task.getEstimationType());
        assertEquals(2.5f, task.getEstimationValueExact());
        assertEquals(day(3), task.getStartDate().getTime());
        assertEquals(day(9), task.getEndDate().getTime());

        // Closing and reopening from the stored task checks that the page loads what was saved,
        // not what was typed.
        page().closeEditor(editors, false);
        TaskSection again = (TaskSection) open(task).getEditorPage();
        assertEquals(2.5f, again.getEstimate(), "the half-hour estimate is shown as saved");
        assertEquals(ProjectState.IN_PROGRESS, again.getState());
        assertEquals(day(9), again.getEndTimestamp().getTime());
    }

    @Test
    void eventFieldsAreSaved() throws Exception {
        ThoughtEditors editors = open(ModelHelper.createThought("Meeting", ThoughtType.EVENT));
        Control body = editors.getEditorPage().createFillAllLayoutData();
        // The first Text on the event page takes the location; the assertion on getLocation below
        // ties that index to the field.
        find(body, Text.class).get(0).setText("Room 4");
        List<DateChooserCombo> dates = find(body, DateChooserCombo.class);
        dates.get(0).setValue(new Date(day(1)));
        dates.get(1).setValue(new Date(day(2)));

        // No dirty check here; only the stored location and dates are compared after the save.
        execute("com.lormebex.ui.commands.saveCommand");
        ThoughtEvent event = (ThoughtEvent) DaoProvider.getThoughtDao()
                .getThought(editors.getThoughtEditorInput().getThoughtId());
        assertEquals("Room 4", event.getLocation());
        assertEquals(day(1), event.getStartDate().getTime());
        assertEquals(day(2), event.getEndDate().getTime());
    }

    @Test
    void projectFieldsAreSavedAndItsGanttBarsMoveAndOpenTheTasks() throws Exception {
        // The project is stored first with a 20-day span, and two tasks on days 1-4 and 5-8 are
        // linked to it as children, so its chart has two task bars.
        ThoughtProject project = (ThoughtProject) ModelHelper.createThought("Plan", ThoughtType.PROJECT);
        project.setStartDate(new Timestamp(day(0)));
        project.setEndDate(new Timestamp(day(20)));
        project = (ThoughtProject) ModelHelper.saveThought(project);
        ThoughtTask first = task(project, "First", 1, 4);
        ThoughtTask second = task(project, "Second", 5, 8);

        ThoughtEditors editors = open(project);
        Control body = editors.getEditorPage().createFillAllLayoutData();
        List<Combo> combos = find(body, Combo.class); // category, priority, state
        choose(combos.get(0), 1);
        choose(combos.get(1), ProjectPriority.values().length - 1);
        choose(combos.get(2), ProjectState.CLOSED.getValue());
        // On the project page the second date chooser is the end date, as the getEndDate assertion
        // shows; the end moves from day 20 to day 30.
        find(body, DateChooserCombo.class).get(1).setValue(new Date(day(30)));
        execute("com.lormebex.ui.commands.saveCommand");
        ThoughtProject saved = (ThoughtProject) DaoProvider.getThoughtDao().getThought(project.getId());
        assertEquals(1, saved.getProjectCategory());
        assertEquals(ProjectPriority.values().length - 1, saved.getProjectPriority());
        assertEquals(ProjectState.CLOSED.getValue(), saved.getProjectState());
        assertEquals(day(30), saved.getEndDate().getTime());

        // the project page shows one bar per task
        Control chartPage = editors.getProjectPage().createFillAllLayoutData();
        // The chart page sits in a tab folder, and its tab index is found by comparing each item's
        // control with the page control.
        CTabFolder folder = (CTabFolder) chartPage.getParent();
        int index = List.of(folder.getItems()).stream().map(i -> i.getControl()).toList().indexOf(chartPage);
        // CTabFolder.setSelection sends no Selection event, so one is sent by hand with the item
        // set, and the editor reacts as it would to a click on the tab.
        folder.setSelection(index);
        Event select = new Event();
        select.item = folder.getItem(index);
        folder.notifyListeners(SWT.Selection, select);
        // The chart is looked up only after flush has run the pending UI work that the tab switch
        // started.
        flush();
        GanttComposite chart = find(chartPage, GanttComposite.class).get(0);
        // One Gantt event per child task: two.
        assertEquals(2, chart.getEvents().size());

        // double-click on a bar opens its task
        Point bar = lowestBar(chart);
        // The double click carries a count of 2 (see mouse), and the task editor it opens becomes
        // the active editor.
        mouse(chart, SWT.MouseDoubleClick, bar.x, bar.y);
        flush();
        ThoughtEditors taskEditors = (ThoughtEditors) page().getActiveEditor();
        long taskId = taskEditors.getThoughtEditorInput().getThoughtId();
        // The test does not fix which task ends up as the lowest bar, so either task id is
        // accepted.
        assertTrue(taskId == first.getId() || taskId == second.getId());

        // moving that bar three days later changes the task's dates, also in its open editor
        page().activate(editors);
        flush();
        // The task's dates before the drag are read from the database, to compare against after
        // the move.
        ThoughtTask before = (ThoughtTask) DaoProvider.getThoughtDao().getThought(taskId);
        bar = lowestBar(chart);
        // Press, move and release form a drag of 3 * 28 = 84 pixels to the right; the assertions
        // below expect that to shift both dates by three days.
        mouse(chart, SWT.MouseDown, bar.x, bar.y);
        mouse(chart, SWT.MouseMove, bar.x + 3 * 28, bar.y);
        mouse(chart, SWT.MouseUp, bar.x + 3 * 28, bar.y);
        // No save command runs between the drag and this read, so the drag alone has to store the
        // new dates.
        ThoughtTask after = (ThoughtTask) DaoProvider.getThoughtDao().getThought(taskId);
        // Compared as calendar dates through date(), so only the day counts and not the time of
        // day.
        assertEquals(date(before.getStartDate()).plusDays(3), date(after.getStartDate()));
        assertEquals(date(before.getEndDate()).plusDays(3), date(after.getEndDate()));
        // The task editor opened by the double click is still open, and it must show exactly the
        // stored moved timestamps.
        TaskSection taskPage = (TaskSection) taskEditors.getEditorPage();
        assertEquals(after.getStartDate(), taskPage.getStartTimestamp());
        assertEquals(after.getEndDate(), taskPage.getEndTimestamp());
        // The moved bar's Gantt event, matched through the thought in its data, must carry a
        // revised start.
        for (GanttEvent event : chart.getEvents()) {
            if (((Thought) event.getData()).getId() == taskId) {
                assertNotNull(event.getRevisedStart());
            }
        }
    }

    @Test
    void tagsSectionListsTheTagsAndRefusesUnlicensedEditing() {
        // Tags are written straight through the tag DAO before the editor opens, so the section
        // has them from the start.
        Thought thought = ModelHelper.saveThought(ModelHelper.createThought("Tagged", ThoughtType.THOUGHT));
        DaoProvider.getTagDao().setTags(thought.getId(), List.of("alpha", "beta"));
        Control body = open(thought).getEditorPage().createFillAllLayoutData();
        // The tags section is matched by its title prefix because the title also carries the
        // count, for example the base text followed by " (2)" for two tags.
        Section tags = find(body, Section.class).stream()
                .filter(s -> s.getText().startsWith(Messages.TagSection_1)).findFirst().get();
        assertEquals(Messages.TagSection_1 + " (2)", tags.getText());
        assertTrue(EditorTest.labels(tags).containsAll(List.of("alpha", "beta")));

        // An array, so the dialog handler lambda can set the flag.
        final boolean[] refused = new boolean[1];
        // The handler records that the refusal dialog appeared and closes it with its Close
        // button, so the modal dialog does not block the test.
        whenOpen(SorryDialog.class, dialog -> {
            refused[0] = true;
            press(dialog, IDialogConstants.CLOSE_LABEL);
        });
        ((ToolBar) tags.getTextClient()).getItem(0).notifyListeners(SWT.Selection, new Event());
        assertTrue(refused[0], "edit tags is [PRO]");
    }

    @Test
    void detailsPageShowsDatesAndCounters() throws Exception {
        // The thought gets two tags, one child link and, further down, three words of text; the
        // counters checked at the end follow from this setup.
        Thought thought = ModelHelper.saveThought(ModelHelper.createThought("Detailed", ThoughtType.THOUGHT));
        DaoProvider.getTagDao().setTags(thought.getId(), List.of("one", "two"));
        Thought sub = ModelHelper.saveThought(ModelHelper.createThought("Sub", ThoughtType.THOUGHT));
        ThoughtChild child = new ThoughtChild();
        child.setChildId(sub.getId());
        child.setParentId(thought.getId());
        DaoProvider.getThoughtChildDao().insert(child);
        ThoughtEditors editors = open(thought);
        EditorTest.viewer(editors).getTextWidget().insert("three small words");
        execute("com.lormebex.ui.commands.saveCommand");

        // The details page is built and then selected before its labels are read.
        Control details = editors.getDetailsPage().createFillAllLayoutData();
        EditorTest.select(editors, details);
        // The expected texts are built from the stored thought, so the check does not depend on
        // the moment the test runs.
        Thought saved = DaoProvider.getThoughtDao().getThought(thought.getId());
        List<String> labels = EditorTest.labels(details);
        assertTrue(labels.contains(Messages.MetaDataSection_1 + DateFormatUtils.formatDateTimeShort(saved.getCreatedDate())));
        // The suffix uses the plural message only when the counter is above 1: a counter of 1
        // binds "1" into MetaDataSection_3, while a counter of 2 binds "2" into
        // MetaDataSection_3_times.
        assertTrue(labels.contains(Messages.MetaDataSection_2 + DateFormatUtils.formatDateTimeShort(saved.getModifiedDate())
                + NLS.bind(saved.getModifyCounter() > 1 ? Messages.MetaDataSection_3_times : Messages.MetaDataSection_3,
                        String.valueOf(saved.getModifyCounter()))), labels.toString());
        // The 2, 1 and 3 line up with the two tags, the one child link and the three inserted
        // words; the last counter is expected to be 0.
        assertTrue(labels.containsAll(List.of(Messages.MetaDataSection_10 + 2, Messages.MetaDataSection_11 + 1,
                Messages.MetaDataSection_12 + 3, Messages.MetaDataSection_13 + 0)), labels.toString());
    }

    /**
     * Drops the time of day and keeps the calendar date in the default time zone, as
     * Timestamp.toLocalDateTime gives it.
     */
    private static LocalDate date(Timestamp time) {
        return time.toLocalDateTime().toLocalDate();
    }

    /**
     * Opens the thought through the UI helper and returns the editor that became active, cast to
     * ThoughtEditors.
     */
    private static ThoughtEditors open(Thought thought) {
        UiHelper.openThoughtEditor(thought);
        return (ThoughtEditors) page().getActiveEditor();
    }

    /**
     * Stores a task whose start and end are noon on the given day offsets, then links it as a
     * child of the project; the stored copy, with its id, is returned.
     */
    private static ThoughtTask task(ThoughtProject project, String title, int start, int end) {
        ThoughtTask task = (ThoughtTask) ModelHelper.createThought(title, ThoughtType.TASK);
        task.setStartDate(new Timestamp(day(start)));
        task.setEndDate(new Timestamp(day(end)));
        task = (ThoughtTask) ModelHelper.saveThought(task);
        ThoughtChild child = new ThoughtChild();
        child.setChildId(task.getId());
        child.setParentId(project.getId());
        DaoProvider.getThoughtChildDao().insert(child);
        return task;
    }

    /** Noon of the day that is {@code days} from today. */
    private static long day(int days) {
        // The time fields are set before the days are added, so every offset keeps noon: day(0) is
        // today at 12:00:00.000 and day(3) is the same time three days on. The twelve hours on
        // either side let date() land on the intended day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    /**
     * Combo.select sends no event, so Modify is sent by hand and the combo's Modify listeners run
     * as they would after a user choice.
     */
    private static void choose(Combo combo, int index) {
        combo.select(index);
        combo.notifyListeners(SWT.Modify, new Event());
    }

    /** A point in the middle of the lowest task bar, found as the mouse finds it (the move cursor). */
    private static Point lowestBar(GanttComposite chart) {
        // Scans rows from the bottom up, testing every second pixel from the left. The first point
        // where the chart switches to the SIZEALL cursor is the left end of the lowest bar.
        org.eclipse.swt.graphics.Rectangle area = chart.getClientArea();
        for (int y = area.height - 1; y >= 0; y--) {
            for (int x = 0; x < area.width; x += 2) {
                mouse(chart, SWT.MouseMove, x, y);
                if (chart.getCursor() == chart.getDisplay().getSystemCursor(SWT.CURSOR_SIZEALL)) {
                    // The point is moved 10 pixels further right and must still show SIZEALL, so
                    // the returned point lies inside the bar rather than on its edge; a hit at x =
                    // 40 returns x = 50.
                    mouse(chart, SWT.MouseMove, x + 10, y);
                    assertSame(chart.getDisplay().getSystemCursor(SWT.CURSOR_SIZEALL), chart.getCursor());
                    return new Point(x + 10, y);
                }
            }
        }
        // Reached only when no scanned point of the client area showed the move cursor.
        throw new AssertionError("no bar");
    }

    /**
     * Sends a synthetic mouse event at (x, y). Moves use button 0 and every other type uses button
     * 1. The click count is 2 only for a double click.
     */
    private static void mouse(Control control, int type, int x, int y) {
        Event e = new Event();
        e.x = x;
        e.y = y;
        e.button = type == SWT.MouseMove ? 0 : 1;
        e.count = type == SWT.MouseDoubleClick ? 2 : 1;
        control.notifyListeners(type, e);
    }
}
