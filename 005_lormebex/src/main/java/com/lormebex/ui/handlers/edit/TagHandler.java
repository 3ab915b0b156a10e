package com.lormebex.ui.handlers.edit;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Handler to allow tags to be attached to thoughts.
 * <p>
 * Not yet implemented.
 * 
 */
public class TagHandler extends AbstractHandler {

  @Override
  public Object execute(ExecutionEvent event) {

    return null;
  }
}
