/*
 * Mouse listener for a link in a link section that reacts only to double clicks. A linked thought
 * is opened through the owning section; otherwise the link text is handed to the operating system.
 */
package com.lormebex.ui.sections;

import com.lormebex.data.model.Thought;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.program.Program;

/** Link to thought mouse listener */
class LinkThoughtMouseListener implements MouseListener {

  /**
   * Parent section
   */
  final LinkSection owner;

  private final Thought thought;

  private final String text;

  LinkThoughtMouseListener(LinkSection owner, Thought thought, String text) {
    this.owner = owner;
    this.thought = thought;
    this.text = text;
  }
  
  public void mouseUp(MouseEvent event) {
    // none
  }

  public void mouseDown(MouseEvent event) {
    // none
  }

  /**
   * The thought takes precedence when both are set. Program.launch opens the text with the
   * platform's associated program. Nothing happens when both are null.
   */
  public void mouseDoubleClick(MouseEvent event) {
    if (this.thought != null) {
      this.owner.openThought(this.thought);
    } else if (this.text != null) {
      Program.launch(this.text);
    }
  }
}
