package com.lormebex.ui.sections;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.EditorUtils;
import com.lormebex.ui.editor.ThoughtEditors;

import lombok.SneakyThrows;

import org.eclipse.swt.widgets.Composite;

public final class SectionFactory {
    private static SectionFactory instance = new SectionFactory();
    
    /**
     * Use the getInstance() to get access to this class.
     */
    private SectionFactory() {
        super();
    }
    
    /**
     * Get the instance of this factory.
     * @return The unique instance of this factory.
     */
    public static SectionFactory getInstance() {
        return instance;
    }
    
    /**
     * Creates the right field set for the thought depending on it's type.
     * @param parent The parent composite to add the fields to.
     * @param editor The thought editor for which the fields are created.
     * @return Returns the section composite, or null for contacts.
     */
    @SneakyThrows
    public ThoughtPart createSection(Composite parent, ThoughtEditors editor) {
        ThoughtFormPart part = null;
        Thought thought = EditorUtils.getThought(editor.getEditorInput());
        ThoughtType type;

        try {
            type = ThoughtType.getThoughtType(thought.getType());
        }
        catch (ThoughtDataException e) {
            throw new SectionException("Cant't get thought type!", e);
        }

        switch (type) {
        case PROJECT:
            part = new ProjectFormPart(parent, thought, editor);
            break;

        case TASK:
            part = new TaskSection(parent, thought, editor);
            break;

        case EVENT:
            part = new ReminderFormPart(parent, thought, editor);
            break;

        case CONTACT:
            break;

        default:
            part = new ThoughtFormPart(parent, thought, editor);
            break;
        }

        return part;
    }

}
