/*
 * Writes its fixed color into MarkWithColorDialog's selectedColor on every selection event from
 * the radio button it is attached to, which is index 5, the sixth color. The event's contents are
 * not looked at, and default selection does nothing.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;

class SixthColorSelectionListener implements SelectionListener {

  final MarkWithColorDialog dialog;
  private final Color color;

  SixthColorSelectionListener( MarkWithColorDialog dialog, final Color color ) {
    this.dialog = dialog;
    this.color = color;
  }

  public void widgetSelected( SelectionEvent event ) {
    dialog.selectedColor = color;
  }

  public void widgetDefaultSelected( SelectionEvent event ) {
  }
}
