package com.lormebex.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;

/**
 * Listener to track color selection from swatches
 */
class ColorSelectionListener implements SelectionListener {
	
    final MarkWithColorDialog dialog;
    private final Color color;

    /**
     * Listener to track color selection from swatches
     *
     * @param dialog The dialog that receives the selection
     * @param color The selected color
     */
    ColorSelectionListener(MarkWithColorDialog dialog, Color color) {
        this.dialog = dialog;
        this.color = color;
    }

    public void widgetDefaultSelected(SelectionEvent event) {
    }

    public void widgetSelected(SelectionEvent event) {

        dialog.selectedColor = color;
    }
}
