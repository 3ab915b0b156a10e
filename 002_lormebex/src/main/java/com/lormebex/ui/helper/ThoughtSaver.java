/*
 * Copies edits from an open thought editor into its stored thought and writes it to the database.
 * saveThought finds the editor and the database record by the input's thought id. Only when the
 * editor is dirty does it run the event, project and task copiers, store the rich text and plain
 * text, clear the dirty flags and prune dead links. The project and task copiers also add the time
 * spent in the previous state to a per-state duration counter when the state changed. If the
 * record is gone, the editor is closed with a warning.
 */
package com.lormebex.ui.helper;

import com.lormebex.ui.actions.DaoProvider;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.handlers.thought.SaveState;
import com.lormebex.ui.sections.TaskSection;
import com.lormebex.ui.sections.ProjectFormPart;
import com.lormebex.ui.sections.ReminderFormPart;

import java.sql.Timestamp;
import java.util.Date;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.joda.time.Duration;

/**
 * 
 * Thought saving helper class.
 *
 */
public final class ThoughtSaver {

    /**
     * Private constructor: the class holds only static helpers and is never instantiated.
     */
    private ThoughtSaver() {
    }

    /**
     * Save the editor input and renderer content.
     * 
     * @param event
     *            ExecutionEvent can be null
     * @param input
     *            ThoughtEditorInput input could be null
     * @throws ExecutionException
     *             if the thought can't be saved
     */
    public static void saveThought(final ExecutionEvent event, final ThoughtEditorInput input)
            throws ExecutionException {
        try {
            // A null input is only logged and the method returns normally, so the caller sees no
            // exception.
            if (input == null) {
                LogHelper.logError("Can't save thought, input is null!", new Exception()); //$NON-NLS-1$
            } else {
                long id = input.getThoughtId();
                ThoughtEditors editor = ThoughtUiSync.findEditors(id);
                Thought thought = DaoProvider.getInstance().getThought(id);

                // Nothing is written unless all four hold. An existing thought in a clean editor
                // is left untouched.
                if (editor != null && editor.isDirty() && thought != null && input.getViewer() != null) {
                    // Each copier changes nothing unless both the thought and the editor page
                    // match its own types, so all three can be called for any thought.
                    saveEventFields(editor, thought);
                    saveProjectFields(editor, thought);
                    saveTaskFields(editor, thought);

                    // save rich text editor content
                    LayerManager lm = input.getViewer().getLayerManager();
                    // Content keeps the serialized layer form of the rich text. Raw content keeps
                    // the plain text, or an empty string when there is no styled text.
                    thought.setContent(lm.getSerializedString());
                    thought.setRawContent(getEditorText(input));
                    DaoProvider.getInstance().updateThought(thought, true);
                    // Dirty flags are cleared only after updateThought returns. If it throws
                    // ThoughtDataException, the editor stays dirty and the save can be retried.
                    editor.setDirty(false);
                    SaveState.getInstance().setDirty(false);
                    // Dead links are pruned only after the save succeeds, and are read from the
                    // same layer manager that was just serialized.
                    ThoughtUiSync.removeDeadLinks(lm, id);

                    // refresh link views
                    ThoughtEditorUtils.refreshLinkViews();
                } else if (event != null && thought == null) {
                    // Reached only when an event is available and the thought no longer exists in
                    // the database. If there is no event, a missing thought is skipped without a
                    // warning.
                    ThoughtUiSync.closeThoughtEditors(event, input.getThoughtId(), false, false);
                    ErrorDialogs.showWarning("Saving Warning", "Thought not found in database!", "");
                }
            }
        } catch (ThoughtDataException e) {
            // The user sees the error dialog first. The rethrown ExecutionException then reports
            // the failure to the command that called this method.
            ErrorDialogs.showError("DB Error", "Can't save thought!", e, true);
            throw new ExecutionException("DB Error", e);
        }
    }

    private static String getEditorText(ThoughtEditorInput input) {
        // Empty string default, so raw content is never set to null here.
        String text = "";

        if (input != null && input.getStyledText() != null) {
            text = input.getStyledText().getText();
        }

        return text;
    }

    /**
     * Copies ThoughtTask related fields from editor to the thought.
     * 
     * @param editor
     *            ThoughtEditors
     * @param thought
     *            Thought which can be saved
     */
    private static void saveTaskFields(final ThoughtEditors editor, final Thought thought) {
        if (thought instanceof ThoughtTask && editor != null) {
            if (editor.getEditorPage() instanceof TaskSection) {
                TaskSection projectEditorPart = (TaskSection) editor.getEditorPage();
                ThoughtTask thoughtTask = (ThoughtTask) thought;

                // save new timer fields
                ProjectState savedState = ProjectState.getProjectState(thoughtTask
                        .getTaskState());

                // savedState comes from the value still stored on the thought, so this compares
                // the old state with the one chosen in the editor. The time since the last state
                // change is credited to the old state. Example: last change at 10:00, save at
                // 10:30, old state OPEN, so durationInOpen grows by 1,800,000 ms and the change
                // time resets to now. A state other than the three listed adds nothing but still
                // resets the timestamp.
                if (savedState != projectEditorPart.getState()) {
                    Timestamp stamp = thoughtTask.getLastStateChange();
                    Duration duration = new Duration(stamp.getTime(), new Date().getTime());

                    if (savedState == ProjectState.CLOSED) {
                        final long closed = thoughtTask.getDurationInClosed();
                        thoughtTask.setDurationInClosed(closed + duration.getMillis());
                    } else if (savedState == ProjectState.OPEN) {
                        final long open = thoughtTask.getDurationInOpen();
                        thoughtTask.setDurationInOpen(open
                                + duration.getMillis());
                    } else if (savedState == ProjectState.IN_PROGRESS) {
                        final long prog = thoughtTask.getDurationInProgress();
                        thoughtTask.setDurationInProgress(prog + duration.getMillis());
                    }

                    // update last state date to current time
                    thoughtTask.setLastStateChange(new Timestamp(new Date().getTime()));
                }

                // save common fields
                thoughtTask.setEndDate(projectEditorPart.getEndTimestamp());
                // Dates, category, state and priority are copied on every save, whether or not the
                // state changed.
                thoughtTask.setStartDate(projectEditorPart.getStartTimestamp());
                thoughtTask.setTaskCategory(projectEditorPart.getCategory().getValue());
                // The new state is stored only after the duration step above has read the old one.
                // Writing it earlier would hide the change and skip the timer update.
                thoughtTask.setTaskState(projectEditorPart.getState().getValue());
                thoughtTask.setTaskPriority(projectEditorPart.getPriority().getValue());

                // save estimations
                thoughtTask.setEstimationType(projectEditorPart.getEstimationType());
                // Estimation type and value are copied as the editor page reports them.
                thoughtTask.setEstimationValue(projectEditorPart.getEstimate());
            }
        }
    }

    /**
     * Copies ThoughtProject related fields from editor to the thought.
     * 
     * @param editor
     *            ThoughtEditors
     * @param thought
     *            Thought which can be saved
     */
    private static void saveProjectFields(ThoughtEditors editor, Thought thought) {
        if (thought instanceof ThoughtProject && editor != null) {
            if (editor.getEditorPage() instanceof ProjectFormPart) {
                ProjectFormPart projectEditorPart = (ProjectFormPart) editor.getEditorPage();
                ThoughtProject thoughtProject = (ThoughtProject) thought;

                // save new timer fields
                ProjectState savedState = ProjectState.getProjectState(thoughtProject
                        .getProjectState());

                // Same timer rule as for tasks: the elapsed time since the last change is added to
                // the counter of the state being left, then the change time resets to now.
                if (savedState != projectEditorPart.getState()) {
                    Timestamp stamp = thoughtProject.getLastStateChange();
                    Duration duration = new Duration(stamp.getTime(), new Date().getTime());

                    if (savedState == ProjectState.CLOSED) {
                        final long closed = thoughtProject.getDurationInClosed();
                        thoughtProject.setDurationInClosed(closed + duration.getMillis());
                    } else if (savedState == ProjectState.OPEN) {
                        final long open = thoughtProject.getDurationInOpen();
                        thoughtProject.setDurationInOpen(open + duration.getMillis());
                    } else if (savedState == ProjectState.IN_PROGRESS) {
                        final long prog = thoughtProject.getDurationInProgress();
                        thoughtProject.setDurationInProgress(prog + duration.getMillis());
                    }

                    // update last state date to current time
                    thoughtProject.setLastStateChange(new Timestamp(new Date().getTime()));
                }

                // save common fields
                thoughtProject.setEndDate(projectEditorPart.getEndTimestamp());
                thoughtProject.setStartDate(projectEditorPart.getStartTimestamp());
                thoughtProject.setProjectCategory(projectEditorPart.getCategory().getValue());
                // The state is overwritten only after the timer block, which needed the previous
                // value.
                thoughtProject.setProjectState(projectEditorPart.getState().getValue());
                thoughtProject.setProjectPriority(projectEditorPart.getPriority().getValue());
            }
        }
    }

    /**
     * Copies ThoughtEvent related fields from editor to the thought.
     * 
     * @param editor
     *            ThoughtEditors
     * @param thought
     *            Thought which can be saved
     */
    private static void saveEventFields(ThoughtEditors editor, Thought thought) {
        if (thought instanceof ThoughtEvent && editor != null) {
            if (editor.getEditorPage() instanceof ReminderFormPart) {
                ReminderFormPart eventEditorPart = (ReminderFormPart) editor.getEditorPage();
                ThoughtEvent thoughtEvent = (ThoughtEvent) thought;

                // Events have no state timer, so only the dates and location are copied from the
                // reminder page.
                thoughtEvent.setEndDate(eventEditorPart.getEndDate());
                thoughtEvent.setStartDate(eventEditorPart.getStartDate());
                thoughtEvent.setLocation(eventEditorPart.getLocation());
            }
        }
    }
}
