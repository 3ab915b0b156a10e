/*
 * Passes the address stored in Messages.ReportBugHandler_URL0 to SWT's Program.launch, which hands
 * it to the operating system's associated program.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.Messages;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.program.Program;

/**
 * Report a bug in Sorting Thoughts.
 * 
 */
public class ReportBugHandler extends AbstractHandler {

  @Override
  public Object execute(ExecutionEvent event) {
    Program.launch(Messages.ReportBugHandler_URL0);
    return null;
  }

}
