/*
 * Opens one specific thought in its owning dialog when the control it listens on is
 * double-clicked.
 */
package com.lormebex.ui.dialog;

import com.lormebex.data.model.Thought;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

class ThoughtEditMouseListener implements MouseListener {
  
  private final ThoughtSafeInfoDialog owner;
  private final Thought thought;
  
  /**
   * Each instance is tied to one Thought, so a separate listener is needed per clickable item.
   */
  ThoughtEditMouseListener( ThoughtSafeInfoDialog owner, Thought thought ) {
    this.owner = owner;
    this.thought = thought;
  }

  public void mouseUp( MouseEvent event ) {
    // ignore
  }

  public void mouseDown( MouseEvent event ) {
    // ignore
  }

  /**
   * Only double clicks act; single presses and releases do nothing.
   */
  public void mouseDoubleClick( MouseEvent event ) {
    owner.openThought( thought );
  }
  
}
