package com.lormebex.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
   Triggered by selection of a menu item or selection a button. 
   When the dialog is not licensed, shows the sorry dialog and
   resets the type selection to the first entry.
**/
class OpenInfoDialogListener implements SelectionListener {
    final CreateThoughtDialog dialog;
    
    OpenInfoDialogListener(CreateThoughtDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void widgetDefaultSelected(SelectionEvent arg0) {
    }

    public void widgetSelected(SelectionEvent arg0) {
       if (!dialog.unlocked) {
           new SorryDialog(dialog.getShell()).open();
           dialog.typeCombo.select(0);
       }
    }
}
