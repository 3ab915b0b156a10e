package com.lormebex.ui.handlers.edit;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * A handler to allow attachments to be made to thoughts.
 * <p>
 * Not yet implemented.
 * 
 */
public class AttachHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {

		return null;
	}
}
