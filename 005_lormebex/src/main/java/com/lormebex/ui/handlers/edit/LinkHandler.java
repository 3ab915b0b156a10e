package com.lormebex.ui.handlers.edit;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Handler to allow links to other thoughts to be created within a thought text.
 * <p>
 * Not yet implemented.
 * 
 */
public class LinkHandler extends AbstractHandler {

  @Override
  public Object execute(ExecutionEvent event) {

    return null;
  }
}
