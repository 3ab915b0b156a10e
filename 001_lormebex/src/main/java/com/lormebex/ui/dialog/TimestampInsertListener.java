/*
 * Adds the current date with weekday, formatted by FormatterHelper, to the CreateThoughtDialog's
 * name field. An empty title is replaced by the timestamp, and a non-empty one gets it appended
 * after a space.
 */
package com.lormebex.ui.dialog;

import java.util.Date;

import com.lormebex.ui.save.FormatterHelper;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
   Inserts a timestamp into the title edit/input field using the current
   date and time.
**/
class TimestampInsertListener implements Listener {
    final CreateThoughtDialog dialog;
    
    TimestampInsertListener(CreateThoughtDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void handleEvent(Event event) {
        // Returns early when the name field has not been created yet.
        if (dialog.nameText == null) {
            return;
        }
        
        Date now = new Date();
        String timestamp = FormatterHelper.formatDateWithWeekday(now);
        String currentTitle = dialog.nameText.getText();
        if ((currentTitle != null) && (currentTitle.length() > 0)) {
            String newTitle = currentTitle + " " + timestamp;
            // The appended form is used only if it stays under 200 characters; otherwise the title
            // is left unchanged.
            if (newTitle.length() < 200) {
                dialog.nameText.setText(newTitle);
            }
        }
        else {
            dialog.nameText.setText(timestamp);
        }
    }
}
