/*
 * Handles a mouse press on the swatch at index 4 of the shared list. It stores that button's Color
 * data as the dialog's selectedColor, selects the button and passes index 4 to selectExclusive;
 * double-click and release do nothing.
 */
package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;

class SwatchMouseListener4 implements MouseListener {

    final MarkWithColorDialog dialog;
    private final List swatches;

    SwatchMouseListener4(MarkWithColorDialog dialog, List swatches) {
        this.dialog = dialog;
        this.swatches = swatches;
    }

    public void mouseDoubleClick(MouseEvent event) {
    }

    public void mouseDown(MouseEvent event) {

        // The list must hold at least five Buttons whose data is a Color, and index 4 is used
        // whichever control raised the event.
        dialog.selectedColor = (Color) ((Button) swatches.get(4)).getData();
        ((Button) swatches.get(4)).setSelection(true);
        dialog.selectExclusive(swatches, 4);
    }

    public void mouseUp(MouseEvent event) {
    }
}
