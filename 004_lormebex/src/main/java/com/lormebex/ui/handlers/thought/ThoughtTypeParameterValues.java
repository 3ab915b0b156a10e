package com.lormebex.ui.handlers.thought;

import com.lormebex.data.model.ThoughtType;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.commands.IParameterValues;

/**
 * Class for determining a ThoughtType parameter when
 * accessed through a command
 *
 */
public class ThoughtTypeParameterValues implements
        IParameterValues {

    /**
     * @see org.eclipse.core.commands.IParameterValues#getParameterValues()
     */
    public Map getParameterValues() {
        Map params = new LinkedHashMap(5);
        params.put(ThoughtType.THOUGHT.name(), ThoughtType.THOUGHT.getValue());
        params.put(ThoughtType.EVENT.name(), ThoughtType.EVENT.getValue());
        params.put(ThoughtType.PROJECT.name(), ThoughtType.PROJECT.getValue());
        params.put(ThoughtType.TASK.name(), ThoughtType.TASK.getValue());
        return params;
    }
}
