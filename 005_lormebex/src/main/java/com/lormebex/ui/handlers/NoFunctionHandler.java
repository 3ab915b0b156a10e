/*
 * Answers a command with an information dialog saying the function is not supported, parented to
 * the active shell taken from the triggering event.
 */
package com.lormebex.ui.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * A handler that represents a not yet implemented function.
 * 
 */
public class NoFunctionHandler extends AbstractHandler {

  @Override
  public Object execute(ExecutionEvent event) {
    MessageDialog.openInformation(HandlerUtil.getActiveShell(event), "Information",
        "This function is not supported!");
    // The command framework reserves a handler's result, so null is returned.
    return null;
  }
}
