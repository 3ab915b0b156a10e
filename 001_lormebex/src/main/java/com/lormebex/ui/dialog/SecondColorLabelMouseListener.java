/*
 * Lets a press on the second color label in MarkWithColorDialog act like choosing radio button 1:
 * it stores that button's Color as the dialog's choice and marks the button selected.
 */
package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;

class SecondColorLabelMouseListener implements MouseListener {

  final MarkWithColorDialog dialog;
  private final List buttons;

  SecondColorLabelMouseListener( MarkWithColorDialog dialog, final List buttons ) {
    this.dialog = dialog;
    this.buttons = buttons;
  }

  public void mouseDown( MouseEvent event ) {
    dialog.selectedColor = (Color) ((Button) buttons.get(1)).getData();
    ( ( Button )buttons.get( 1 ) ).setSelection( true );
    // Selecting a radio button from code does not unselect the others in SWT, so selectExclusive
    // clears every button except index 1.
    dialog.selectExclusive( buttons, 1 );
  }

  public void mouseUp( MouseEvent event ) {
  }

  public void mouseDoubleClick( MouseEvent event ) {
  }
}
