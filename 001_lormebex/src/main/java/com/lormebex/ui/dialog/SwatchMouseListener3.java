/*
 * Handles a mouse press on the swatch at index 3 of the shared list. It stores that button's Color
 * data as the dialog's selectedColor, selects the button and passes index 3 to selectExclusive;
 * double-click and release do nothing.
 */
package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;

class SwatchMouseListener3 implements MouseListener {

    final MarkWithColorDialog dialog;
    private final List swatches;

    SwatchMouseListener3(MarkWithColorDialog dialog, List swatches) {
        this.dialog = dialog;
        this.swatches = swatches;
    }

    public void mouseDoubleClick(MouseEvent event) {
    }

    public void mouseDown(MouseEvent event) {

        // The list must hold at least four Buttons whose data is a Color, and index 3 is used
        // whichever control raised the event.
        dialog.selectedColor = (Color) ((Button) swatches.get(3)).getData();
        ((Button) swatches.get(3)).setSelection(true);
        dialog.selectExclusive(swatches, 3);
    }

    public void mouseUp(MouseEvent event) {
    }
}
