/*
 * Handles a mouse press on the swatch at index 7 of the shared list. It stores that button's Color
 * data as the dialog's selectedColor, selects the button and passes index 7 to selectExclusive;
 * double-click and release do nothing.
 */
package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;

class SwatchMouseListener7 implements MouseListener {

    final MarkWithColorDialog dialog;
    private final List swatches;

    SwatchMouseListener7(MarkWithColorDialog dialog, List swatches) {
        this.dialog = dialog;
        this.swatches = swatches;
    }

    public void mouseDoubleClick(MouseEvent event) {
    }

    public void mouseDown(MouseEvent event) {

        // The list must hold at least eight Buttons whose data is a Color, and index 7 is used
        // whichever control raised the event.
        dialog.selectedColor = (Color) ((Button) swatches.get(7)).getData();
        ((Button) swatches.get(7)).setSelection(true);
        dialog.selectExclusive(swatches, 7);
    }

    public void mouseUp(MouseEvent event) {
    }
}
