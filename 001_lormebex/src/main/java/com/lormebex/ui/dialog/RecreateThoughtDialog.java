/*
 * Shows a confirmation dialog with a prompt, an icon for the thought's type and state beside the
 * given message, and a checkbox naming the count when count is positive. createDialogArea builds
 * these controls, and createButtonsForButtonBar adds a confirm button with id 0 and a cancel
 * button with id 1. buttonPressed copies the checkbox state into a field before passing the id on
 * to the base class, so isSelected still reports the choice once the dialog has closed.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Modal dialog to confirm recreating a thought
 *
 */
public class RecreateThoughtDialog extends AbstractStandardDialog {

    private final String message;
    private final ThoughtType type;
    private final ThoughtState state;
    /**
     * Stays null when count is not positive, because createDialogArea then creates no checkbox;
     * buttonPressed checks for this before reading it.
     */
    private Button countCheckbox;
    /**
     * True only when button 0 was pressed while the checkbox existed and was checked; every other
     * path sets it to false.
     */
    private boolean selected;
    private final int count;

    /**
     * Modal dialog to verify thought type and state changing
     *
     * @param parent    Parent shell
     * @param message   Dialog message
     * @param count     Number shown with the checkbox; no checkbox when not positive
     * @param type      Thought type
     * @param state     Thought state
     */
    public RecreateThoughtDialog(Shell parent, String message, int count, ThoughtType type, ThoughtState state) {
        super(parent, 400, 180, Messages.RecreateThoughtDialog_0); //$NON-NLS-1$
        this.count = count;
        this.message = message;
        this.type = type;
        this.state = state;
    }

    protected void buttonPressed(int buttonId) {

        // The choice is stored in a field here, before the base class handles the press, so
        // callers never have to read the widget after the dialog has closed.
        if (buttonId == 0) {
            if (countCheckbox != null) {
                selected = countCheckbox.getSelection();
            } else selected = false;
        } else {
            selected = false;
        }

        super.buttonPressed(buttonId);
    }

    protected Control createDialogArea(Composite parent) {

        Composite composite = (Composite) super.createDialogArea(parent);

        FormLayout layout = new FormLayout();
        layout.marginTop = 15;
        composite.setLayout(layout);

        // The controls are laid out top to bottom: the prompt label first, the icon 10 pixels
        // below it, the message to the right of the icon at the same height, and the checkbox 10
        // pixels below the message.
        FormData recreatechk = new FormData();
        recreatechk.left = new FormAttachment(composite, 15);

        Label askLabel = new Label(composite, SWT.WRAP);
        askLabel.setText(Messages.RecreateThoughtDialog_1); //$NON-NLS-1$
        askLabel.setLayoutData(recreatechk);
        askLabel.setFont(parent.getFont());

        FormData toImageFormat = new FormData();
        toImageFormat.left = new FormAttachment(composite, 15);
        toImageFormat.top = new FormAttachment(askLabel, 10);

        Label imageLabel = new Label(composite, SWT.NONE);
        imageLabel.setText("");
        imageLabel.setImage(UiHelper.getThoughtImage(type, state));
        imageLabel.setLayoutData(toImageFormat);

        FormData data = new FormData();
        data.left = new FormAttachment(imageLabel, 3);
        data.top = new FormAttachment(askLabel, 10);
        data.height = 20;
        data.width = 400;

        Label mLabel = new Label(composite, SWT.WRAP);
        mLabel.setText(message);
        mLabel.setLayoutData(data);
        mLabel.setFont(UiHelper.getFont(parent, 14));

        // For example, count 3 gives the text RecreateThoughtDialog_2 + "3" +
        // RecreateThoughtDialog_3, while 0 or a negative count leaves countCheckbox null and
        // isSelected false.
        if (count > 0) {
            FormData threadData = new FormData();
            threadData.left = new FormAttachment(composite, 15);
            threadData.top = new FormAttachment(mLabel, 10);

            countCheckbox = new Button(composite, SWT.CHECK);
            countCheckbox.setLayoutData(threadData);
            countCheckbox.setText(Messages.RecreateThoughtDialog_2 + count + Messages.RecreateThoughtDialog_3); //$NON-NLS-1$ //$NON-NLS-2$
            countCheckbox.setSelection(false);
            countCheckbox.setEnabled(count > 0);
        }

        return composite;
    }

    /**
     * Buttons in the buttonbar.
     *
     * @param parent Composite to hold the buttons
     */
    protected void createButtonsForButtonBar(Composite parent) {

        // Id 0 is the default button and the only one that makes buttonPressed record the
        // checkbox.
        createButton(parent, 0, Messages.RecreateThoughtDialog_4, true);
        createButton(parent, 1, Messages.CANCEL, false);
    }

    /**
     * What was the user choice.
     *
     * @return true if the checkbox was selected when OK was pressed
     */
    public boolean isSelected() {
        return selected;
    }
}
