/*
 * Handles a mouse press on the swatch at index 5 of the shared list. It stores that button's Color
 * data as the dialog's selectedColor, selects the button and passes index 5 to selectExclusive;
 * double-click and release do nothing.
 */
package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;

class SwatchMouseListener5 implements MouseListener {

    final MarkWithColorDialog dialog;
    private final List swatches;

    SwatchMouseListener5(MarkWithColorDialog dialog, List swatches) {
        this.dialog = dialog;
        this.swatches = swatches;
    }

    public void mouseDoubleClick(MouseEvent event) {
    }

    public void mouseDown(MouseEvent event) {

        // The list must hold at least six Buttons whose data is a Color, and index 5 is used
        // whichever control raised the event.
        dialog.selectedColor = (Color) ((Button) swatches.get(5)).getData();
        ((Button) swatches.get(5)).setSelection(true);
        dialog.selectExclusive(swatches, 5);
    }

    public void mouseUp(MouseEvent event) {
    }
}
