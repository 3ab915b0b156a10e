package com.lormebex.ui.sections;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.ui.editor.ThoughtRichTextViewer;
import com.lormebex.ui.editor.ThoughtEditors;

import java.sql.Timestamp;

import org.eclipse.swt.widgets.Composite;

public class TaskSection extends ThoughtFormPart {
    private com.lormebex.ui.forms.task.TaskSection taskFields;

    /**
     * @param parent The parent composite for the form.
     * @param thought The thought to base the fields on.
     * @param editors The page editor for whom the fields should be created.
     */
    public TaskSection(Composite parent, Thought thought, ThoughtEditors editors) {
        super(parent, thought, editors);
    }

    /**
     * Creates the task fields in addition to the default section.
     * 
     * @param parent The parent composite to place the task fields in.
     */
    @Override
    public void createPartControl(Composite parent) {
        createControls(parent);
        createFields();
        updateLayout();
    }

    /**
     * Creates the task input fields.
     */
    private void createFields() {
        taskFields = new com.lormebex.ui.forms.task.TaskSection(thought, toolkit, editors);
        taskFields.buildContent(form);
    }

    /**
     * Returns the selected category, or null if the task fields don't exist.
     */
    public ProjectCategory getCategory() {
        ProjectCategory category = null;

        if (taskFields != null) {
            category = taskFields.getSelectedCategory();
        }

        return category;
    }

    /**
     * Returns the selected priority, or null if the task fields don't exist.
     */
    public ProjectPriority getPriority() {
        ProjectPriority priority = null;

        if (taskFields != null) {
            priority = taskFields.getSelectedPriority();
        }

        return priority;
    }

    /**
     * Returns the selected state, or null if the task fields don't exist.
     */
    public ProjectState getState() {
        ProjectState state = null;

        if (taskFields != null) {
            state = taskFields.getSelectedState();
        }

        return state;
    }

    /**
     * Returns the start date, or null if the task fields don't exist.
     */
    public Timestamp getStartTimestamp() {
        Timestamp startDate = null;

        if (taskFields != null) {
            startDate = taskFields.getStartDate();
        }

        return startDate;
    }

    /**
     * Returns the end date, or null if the task fields don't exist.
     */
    public Timestamp getEndTimestamp() {
        Timestamp endDate = null;

        if (taskFields != null) {
            endDate = taskFields.getEndDate();
        }

        return endDate;
    }

    /**
     * Sets the start date of the task fields, if they exist.
     */
    public void setStartTimestamp(Timestamp date) {
        if (taskFields != null) {
           taskFields.setStartDate(date); 
        }
    }

    /**
     * Sets the end date of the task fields, if they exist.
     */
    public void setEndTimestamp(Timestamp date) {
        if (taskFields != null) {
            taskFields.setEndDate(date);
        }
    }

    /**
     * Returns the value of the selected estimation type, hours if the task fields don't exist.
     */
    public int getEstimationType() {
        int type = ProjectEstimationType.HOURS.getValue();

        if (taskFields != null) {
            type = taskFields.getSelectedEstimationType().getValue();
        }

        return type;
    }

    /**
     * Returns the estimate, or 0 if the task fields don't exist.
     */
    public float getEstimate() {
        float estimate = 0;

        if (taskFields != null) {
            estimate = taskFields.getEstimateValue();
        }

        return estimate;
    }

    /**
     * Returns the current editor content of the editors.
     */
    public ThoughtRichTextViewer getEditorPage() {
        return editors.getCurrentThought();
    }
}
