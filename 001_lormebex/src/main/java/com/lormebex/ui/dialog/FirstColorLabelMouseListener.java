/*
 * Lets a press on the first color label in MarkWithColorDialog act like choosing radio button 0:
 * it stores that button's Color as the dialog's choice and marks the button selected.
 */
package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;

class FirstColorLabelMouseListener implements MouseListener {

  final MarkWithColorDialog dialog;
  private final List buttons;

  FirstColorLabelMouseListener( MarkWithColorDialog dialog, final List buttons ) {
    this.dialog = dialog;
    this.buttons = buttons;
  }

  public void mouseDown( MouseEvent event ) {
    dialog.selectedColor = (Color) ((Button) buttons.get(0)).getData();
    ( ( Button )buttons.get( 0 ) ).setSelection( true );
    // Setting a radio selection from code does not clear its siblings in SWT, so selectExclusive
    // unselects every other button.
    dialog.selectExclusive( buttons, 0 );
  }

  public void mouseUp( MouseEvent event ) {
  }

  public void mouseDoubleClick( MouseEvent event ) {
  }
}
