package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialogue for showing a warning message.
 * 
 */
public class WarningAttachmentDialog extends AbstractStandardDialog {

    private final String message3;
    private final boolean withYesNo;

    /**
     * Constructor which initializes the data. The size parameters are set to
     * default values.
     * 
     * @param parentShell parent for the dialogue which defines where the dialogue
     *                    is displayed
     * @param message3    message that gets displayed in the dialogue
     */
    public WarningAttachmentDialog(Shell parentShell, String message3) {
        super(parentShell, DEFAULT_WIDTH, DEFAULT_HEIGHT, Messages.WarningAttachmentDialog_0);

        this.message3 = message3;
        withYesNo = false;
    }

    /**
     * Constructor which initializes the data. The size parameters are set to
     * default values.
     * 
     * @param parentShell parent for the dialogue which defines where the dialogue
     *                    is displayed
     * @param message3    message that gets displayed in the dialog
     * @param withYesNo   true if dialog should display yes/no buttons
     */
    public WarningAttachmentDialog(Shell parentShell, String message3, boolean withYesNo) {
        super(parentShell, DEFAULT_WIDTH, DEFAULT_HEIGHT, Messages.WarningAttachmentDialog_0);

        this.message3 = message3;
        this.withYesNo = withYesNo;
    }

    /**
     * Overrides method from Dialog to create composite used as a dialog area.
     * 
     * @param parent the parent composite
     * @return the dialog area control
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        FormLayout formLayout = new FormLayout();
        formLayout.marginTop = SPACING_LARGE;
        composite.setLayout(formLayout);

        // show image
        FormData fdWarning = new FormData();
        fdWarning.left = new FormAttachment(composite, SPACING_LARGE);
        Label warning = new Label(composite, SWT.NONE);
        warning.setText("");
        warning.setImage(ImageCache.getInstance().getImage("icons/apps/exclamation.png"));
        warning.setLayoutData(fdWarning);
        // show text
        FormData fdData = new FormData();
        fdData.left = new FormAttachment(warning, SPACING_LARGE);
        fdData.width = 330;
        fdData.height = 100;
        Label label = new Label(composite, SWT.WRAP);
        label.setText(message3);
        label.setLayoutData(fdData);
        label.setFont(parent.getFont());

        return composite;
    }

    /**
     * Overriding this method allows us to show a custom button bar.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        if (withYesNo) {
            createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.NO_LABEL, true);
            createButton(parent, IDialogConstants.OK_ID, IDialogConstants.YES_LABEL, false);
        } else {
            createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        }
    }
}
