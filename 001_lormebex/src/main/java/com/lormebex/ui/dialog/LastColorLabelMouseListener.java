/*
 * Lets a press on the last color label in MarkWithColorDialog act like choosing radio button 9: it
 * stores that button's Color as the dialog's choice and marks the button selected.
 */
package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;

class LastColorLabelMouseListener implements MouseListener {

  final MarkWithColorDialog dialog;
  private final List buttons;

  LastColorLabelMouseListener( MarkWithColorDialog dialog, final List buttons ) {
    this.dialog = dialog;
    this.buttons = buttons;
  }

  public void mouseDown( MouseEvent event ) {
    dialog.selectedColor = (Color) ((Button) buttons.get(9)).getData();
    ( ( Button )buttons.get( 9 ) ).setSelection( true );
    // Programmatic radio selection leaves the other buttons set in SWT, so selectExclusive clears
    // buttons 0 to 8 here.
    dialog.selectExclusive( buttons, 9 );
  }

  public void mouseUp( MouseEvent event ) {
  }

  public void mouseDoubleClick( MouseEvent event ) {
  }
}
