package com.lormebex.ui.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * A handler to switch from full screen mode to normal mode and vice versa.
 * 
 */
public class FullScreenHandler extends AbstractHandler {

  @Override
  public Object execute(ExecutionEvent event) {
    Shell shell = HandlerUtil.getActiveShell(event);
    if (shell != null) {
      shell.setFullScreen(!shell.getFullScreen());
    }
    return null;
  }
}
