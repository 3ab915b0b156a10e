/*
 * Writes the state of an open thought editor back to the database and then refreshes the views
 * that depend on it. saveThought loads the editors and the stored Thought by id. It copies the
 * form fields into the thought through the event, project and task appliers, stores both the
 * serialized rich text and the plain widget text, and updates the record through the DAO. It then
 * clears the dirty flags and refreshes the link views, the navigator and the project charts.
 * Priority and state are read before the appliers run, so refreshNavigator can compare old and new
 * values and redraw images only when they changed.
 */
package com.lormebex.ui.actions;

import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.Activator;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.handlers.thought.ThoughtDirtyTracker;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.sections.LinkFormPart;
import com.lormebex.ui.sections.ProjectFormPart;
import com.lormebex.ui.sections.ReminderFormPart;
import com.lormebex.ui.sections.ThoughtDetailPart;
import com.lormebex.ui.sections.ThoughtPart;
import com.lormebex.ui.sections.TaskSection;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.graphics.Image;
import org.joda.time.Duration;

/**
 * Utility class for saving the thought.
 */
public final class ThoughtSaver {

    /**
     * Private constructor so the class cannot be instantiated; every member is static.
     */
    private ThoughtSaver() {
    }

    /**
     * Save the thought in the given editor input.
     *
     * @param event
     *            reference to the event to close the thought if it is not found in the database
     * @param input
     *            contains reference to the editors and database id of the thought
     * @throws ExecutionException
     *             if the thought can't be saved in the database
     */
    public static void saveThought(final ExecutionEvent event, final ThoughtEditorInput input)
        throws ExecutionException {
        // A null input is logged with a fresh exception so the stack trace shows the caller, and
        // the method returns without throwing.
        if (input == null) {
            LogHelper.logError("Can't save thought, input is null!", new Exception()); //$NON-NLS-1$
            return;
        }

        try {
            long thoughtId = input.getThoughtId();
            ThoughtEditors editors = ThoughtViewSync.findThoughtEditors(thoughtId);

            Thought thought = DaoProvider.getThoughtDao().getThought(thoughtId);

            // if we could not find the editors, do nothing
            if (editors == null || editors.isDirty() == false || thought == null || input.getRichTextEditor() == null) {

                // Only a thought missing from the database, with an event at hand, closes the
                // thought and its children and warns the user. Every other early exit (no editors,
                // nothing dirty, no rich text editor) returns silently.
                if (event != null && thought == null) {
                    ThoughtViewSync.closeThoughtAndChildren(event, input.getThoughtId(), false, false);
                    ErrorDialogs.showErrorMessage("Saving Warning", "Thought not found in database!", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                return;
            }

            // These values must be read before the appliers overwrite them, because
            // refreshNavigator compares them with the saved values. A thought that is neither a
            // project nor a task yields -1 for both.
            int priority = getThoughtPriority(thought);
            int state = getThoughtState(thought);

            // Each applier acts only when both the thought's type and the editor page's type
            // match; otherwise it leaves the thought untouched.
            applyEventFields(editors, thought);
            applyProjectFields(editors, thought);
            applyTaskFields(editors, thought);

            // Content is stored in two forms: the serialized layer model from the LayerManager,
            // and the plain widget text as raw content, which is empty when there is no text
            // widget.
            LayerManager lm = input.getRichTextEditor().getLayerManager();
            // make the thought content
            thought.setContent(lm.getSerializedString());

            // set the raw text in the database
            thought.setRawContent(getEditorText(input));
            DaoProvider.getThoughtDao().updateThought(thought, true);

            // The dirty flags are cleared only after updateThought returns. A ThoughtDataException
            // jumps to the catch block, so the editor stays dirty and can be saved again.
            editors.setDirty(false);
            ThoughtDirtyTracker.getInstance().setDirty(false, thoughtId);

            // we are finished with saving and can now update the dependent views
            ThoughtViewSync.removeDeadLinks(lm, thoughtId);
            // Dependent views are refreshed only after a successful save, so they read the stored
            // values.
            EditorUtils.refreshLinkViews();
            refreshNavigator(thought, editors, priority, state);
            refreshProjectCharts(thought);

        } catch (ThoughtDataException e) {
            // The error is shown to the user and logged, then rethrown as an ExecutionException so
            // the calling command sees the failure.
            ErrorDialogs.showErrorWithLog("DB Error", "Can't save thought!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ExecutionException("DB Error", e); //$NON-NLS-1$
        }
    }

    /**
     * Returns the project state for a ThoughtProject and the task state for a ThoughtTask,
     * checking the project type first; any other thought gives -1.
     */
    private static int getThoughtState(final Thought thought) {
        int state = -1;
        if (thought instanceof ThoughtProject) {
            state = ((ThoughtProject) thought).getProjectState();
        } else if (thought instanceof ThoughtTask) {
            state = ((ThoughtTask) thought).getTaskState();
        }
        return state;
    }

    /**
     * Same dispatch as getThoughtState but for priority, with -1 for thoughts that are neither
     * projects nor tasks.
     */
    private static int getThoughtPriority(final Thought thought) {
        int priority = -1;
        if (thought instanceof ThoughtProject) {
            priority = ((ThoughtProject) thought).getProjectPriority();
        } else if (thought instanceof ThoughtTask) {
            priority = ((ThoughtTask) thought).getTaskPriority();
        }
        return priority;
    }

    /**
     * Refresh project charts for all projects associated with the given {@code thought}.
     *
     * @param thought
     *            for which to refresh projects
     */
    public static void refreshProjectCharts(final Thought thought) {
        // is there a task or project in this thought
        if (thought instanceof ThoughtTask || thought instanceof ThoughtProject) {
            // collectProjects fills the list from the thought. Data errors here are logged rather
            // than thrown, so a failed chart refresh never fails the save.
            try {
                List<ThoughtProject> projects = new ArrayList<ThoughtProject>();

                ThoughtViewSync.collectProjects(projects, thought);
                refreshEditorCharts(projects);
            } catch (ThoughtDataException e) {
                LogHelper.logError("Can't retrieve all editors to update the project chart.", e); //$NON-NLS-1$
            }
        }
    }

    /**
     * Takes a raw List whose elements are cast to ThoughtProject; a null list does nothing. Only
     * projects with an open editor that has a project page get their chart refreshed, and a lookup
     * error stops the loop and is logged.
     */
    public static void refreshEditorCharts(final List projects) {
        if (projects == null) {
            return;
        }

        try {
            for (ThoughtProject project : (List<ThoughtProject>) projects) {
                ThoughtEditors editors = EditorUtils.getEditorForThought(project.getId());
                if (editors != null && editors.getProjectPage() != null) {
                    editors.getProjectPage().refreshChart();
                }
            }

        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't retrieve all editors to update the project chart.", e); //$NON-NLS-1$
        }
    }

    /**
     * Compares the thought's current priority and state with the values captured before the
     * appliers ran. For example, a task whose priority goes from 2 to 3 triggers a navigator
     * refresh and a new image for the title and the three pages. If neither value changed, nothing
     * happens.
     */
    private static void refreshNavigator(final Thought thought, final ThoughtEditors editors,
        final int oldPriority, final int oldState) {
        // is there a task or project in this thought
        if (thought instanceof ThoughtTask || thought instanceof ThoughtProject) {
            int priority = getThoughtPriority(thought);
            int state = getThoughtState(thought);
            if (priority != oldPriority || state != oldState) {
                // The image is computed from the thought's new priority and state, after the
                // appliers have run.
                Image newImage = UiHelper.getThoughtImage(thought);

                ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
                if (navigator != null) {
                    navigator.getAllPane().refresh();
                }

                if (editors != null) {
                    editors.applyTitleImage(newImage);

                    ThoughtPart editorPage = editors.getEditorPage();
                    if (editorPage != null) {
                        editorPage.setImage(newImage);
                    }

                    LinkFormPart layerPage = editors.getLayerPage();
                    if (layerPage != null) {
                        layerPage.setImage(newImage);
                    }

                    ThoughtDetailPart detailPage = editors.getDetailsPage();
                    if (detailPage != null) {
                        detailPage.setImage(newImage);
                    }
                }
            }
        }
    }

    /**
     * Returns the empty string when the input or its text widget is null, so raw content is never
     * null.
     */
    private static String getEditorText(final ThoughtEditorInput input) {
        String text = ""; //$NON-NLS-1$
        if (input == null) {
            return text;
        }

        if (input.getTextWidget() != null) {
            text = input.getTextWidget().getText();
        }
        return text;
    }

    /**
     * Copies the task form into the task. When the state changes, the time since the last state
     * change is added to the bucket for the old state. For example, a task OPEN since 10:00 and
     * saved as IN_PROGRESS at 10:30 gains 1,800,000 ms in durationInOpen. This step uses the
     * stored last-change timestamp.
     */
    private static void applyTaskFields(final ThoughtEditors editors, final Thought thought) {
        if (thought instanceof ThoughtTask && editors != null
            && editors.getEditorPage() instanceof TaskSection) {
            TaskSection page = (TaskSection) editors.getEditorPage();
            ThoughtTask task = (ThoughtTask) thought;

            // The old state comes from the stored int and is compared by identity with the enum
            // from the page.
            ProjectState oldState = ProjectState.getProjectState(task.getTaskState());
            if (oldState != page.getState()) {
                Timestamp lastStateChange = task.getLastStateChange();
                Duration d = new Duration(lastStateChange.getTime(), new Date().getTime());

                // An old state outside CLOSED, OPEN and IN_PROGRESS adds no time, but the
                // last-change timestamp is still reset below.
                if (oldState == ProjectState.CLOSED) {
                    task.setDurationInClosed(task.getDurationInClosed() + d.getMillis());
                } else if (oldState == ProjectState.OPEN) {
                    task.setDurationInOpen(task.getDurationInOpen() + d.getMillis());
                } else if (oldState == ProjectState.IN_PROGRESS) {
                    task.setDurationInProgress(task.getDurationInProgress() + d.getMillis());
                }

                task.setLastStateChange(new Timestamp(new Date().getTime()));
            }

            // These fields are copied on every save. The state setter must stay after the
            // bookkeeping above, which reads the old stored state.
            task.setEndDate(page.getEndTimestamp());
            task.setStartDate(page.getStartTimestamp());
            task.setTaskCategory(page.getCategory().getValue());
            task.setTaskState(page.getState().getValue());
            task.setTaskPriority(page.getPriority().getValue());
            task.setEstimationType(page.getEstimationType());
            task.setEstimationValue(page.getEstimate());
        }
    }

    /**
     * Same state-duration bookkeeping as applyTaskFields, but for projects, and without the
     * estimation fields.
     */
    private static void applyProjectFields(final ThoughtEditors editors, final Thought thought) {
        if (thought instanceof ThoughtProject && editors != null
            && editors.getEditorPage() instanceof ProjectFormPart) {
            ProjectFormPart page = (ProjectFormPart) editors.getEditorPage();
            ThoughtProject project = (ThoughtProject) thought;

            // Must be read before setProjectState below replaces the stored value.
            ProjectState oldState = ProjectState.getProjectState(project.getProjectState());
            if (oldState != page.getState()) {
                Timestamp lastStateChange = project.getLastStateChange();
                Duration d = new Duration(lastStateChange.getTime(), new Date().getTime());

                if (oldState == ProjectState.CLOSED) {
                    project.setDurationInClosed(project.getDurationInClosed() + d.getMillis());
                } else if (oldState == ProjectState.OPEN) {
                    project.setDurationInOpen(project.getDurationInOpen() + d.getMillis());
                } else if (oldState == ProjectState.IN_PROGRESS) {
                    project.setDurationInProgress(project.getDurationInProgress() + d.getMillis());
                }

                project.setLastStateChange(new Timestamp(new Date().getTime()));
            }

            project.setEndDate(page.getEndTimestamp());
            project.setStartDate(page.getStartTimestamp());
            project.setProjectCategory(page.getCategory().getValue());
            project.setProjectState(page.getState().getValue());
            project.setProjectPriority(page.getPriority().getValue());
        }
    }

    /**
     * Events carry no state tracking; only their dates and location are copied from the reminder
     * page.
     */
    private static void applyEventFields(final ThoughtEditors editors, final Thought thought) {
        if ((Object) thought instanceof ThoughtEvent && editors != null
            && editors.getEditorPage() instanceof ReminderFormPart) {
            ReminderFormPart page = (ReminderFormPart) editors.getEditorPage();
            ThoughtEvent reminder = (ThoughtEvent) (Object) thought;

            reminder.setEndDate(page.getEndTimestamp());
            reminder.setStartDate(page.getStartTimestamp());
            reminder.setLocation(page.getLocation());
        }
    }
}
