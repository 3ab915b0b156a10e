/*
 * Supplies the choices for a command parameter that selects a ThoughtType, using each constant's
 * name as both the shown label and the value passed to the handler.
 */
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
        // LinkedHashMap keeps insertion order, so the four types are offered in the order they are
        // put below.
        Map params = new LinkedHashMap(5);
        params.put(ThoughtType.THOUGHT.name(), ThoughtType.THOUGHT.name());
        params.put(ThoughtType.EVENT.name(), ThoughtType.EVENT.name());
        params.put(ThoughtType.PROJECT.name(), ThoughtType.PROJECT.name());
        params.put(ThoughtType.TASK.name(), ThoughtType.TASK.name());
        return params;
    }
}
