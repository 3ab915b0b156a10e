/*
 * Builds the command parameter values for thought types, mapping each enum constant name to the
 * value its getValue returns.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.data.model.ThoughtType;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.commands.IParameterValues;

/**
 * Provides all thought types as parameter values.
 */
public class ThoughtTypeParameterValues implements IParameterValues
{

    public Map getParameterValues()
    {
        Map m = new LinkedHashMap( 5 );

        // The LinkedHashMap keeps insertion order, so the four types are offered as THOUGHT,
        // EVENT, PROJECT, TASK.
        m.put( ThoughtType.THOUGHT.name(), ThoughtType.THOUGHT.getValue() );
        m.put( ThoughtType.EVENT.name(), ThoughtType.EVENT.getValue() );
        m.put( ThoughtType.PROJECT.name(), ThoughtType.PROJECT.getValue() );
        m.put( ThoughtType.TASK.name(), ThoughtType.TASK.getValue() );

        return m;
    }

}
