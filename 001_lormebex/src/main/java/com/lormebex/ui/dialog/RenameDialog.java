/*
 * Lets the user edit a thought name in a single-line field and returns the edited text. Every edit
 * fires RenameTextListener, which calls validateName to enable or disable the confirm button (id
 * 0) and to show an error for an empty or over-long name. buttonPressed stores the field text on
 * confirm and restores the original name on any other button, so getNewName and getEnteredName
 * give the result after the dialog closes.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Rename a thought with a modal dialog
 */
public class RenameDialog extends AbstractStandardDialog {

    private static final String defaultLabel = Messages.RENAME_DIALOG_0; //$NON-NLS-1$
    private static final String defaultTitle = Messages.RENAME_DIALOG_1; //$NON-NLS-1$
    private static final String defaultButtonText = Messages.RENAME_DIALOG_2; //$NON-NLS-1$

    private final String originalName;
    private String label;
    private String buttonText;
    private Text nameText;
    /**
     * Null until a button is pressed; after that it holds either the entered text or originalName.
     */
    private String newName;

    /**
     * Constructor
     */
    public RenameDialog(Shell parent, String originalName) {
        // Uses the default label, title and button text from Messages, whereas the other
        // constructor takes all three from the caller.
        super(parent, defaultTitle);

        this.originalName = originalName;
        this.label = defaultLabel;
        this.buttonText = defaultButtonText;
    }

    /**
     * Constructor
     */
    public RenameDialog(Shell parent, String originalName, String label, String title, String buttonText) {
        super(parent, title);

        this.originalName = originalName;
        this.label = label;
        this.buttonText = buttonText;
    }

    @Override
    protected Control createDialogArea(Composite parent) {

        Composite composite = (Composite) super.createDialogArea(parent);

        FormLayout layout = new FormLayout();
        layout.marginTop = 15;
        composite.setLayout(layout);

        FormData data = new FormData();
        data.left = new FormAttachment(composite, 15);

        Label mLabel = new Label(composite, SWT.NONE);
        mLabel.setText(label);
        mLabel.setLayoutData(data);

        FormData name = new FormData();
        name.left = new FormAttachment(mLabel, 10);
        name.width = fieldWidth;

        nameText = new Text(composite, SWT.BORDER | SWT.SINGLE | SWT.LEFT);
        nameText.setLayoutData(name);
        // The text is set before the modify listener is added, so filling in the original name
        // does not run validateName. Selecting all of it lets the first keystroke replace the old
        // name.
        nameText.setText(originalName);
        nameText.selectAll();
        nameText.setFocus();
        nameText.addListener(SWT.Modify, new RenameTextListener(this));

        FormData iData = new FormData();
        iData.top = new FormAttachment(mLabel, 20);
        iData.left = new FormAttachment(composite, 15);
        iData.width = 20;

        // The error icon and the error text sit below the label and the field, and the read-only
        // text copies the icon's background colour.
        errorIcon = new Label(composite, SWT.NONE);
        errorIcon.setText("");
        errorIcon.setImage(ImageCache.getInstance().getImage("icons/apps/bullet_error.png")); //$NON-NLS-1$
        errorIcon.setLayoutData(iData);

        FormData errorData = new FormData();
        errorData.left = new FormAttachment(errorIcon, 5);
        errorData.top = new FormAttachment(nameText, 15);
        errorData.width = 300;

        errorText = new Text(composite, SWT.WRAP | SWT.READ_ONLY);
        errorText.setLayoutData(errorData);
        errorText.setBackground(errorIcon.getBackground());

        // initialError is shown once when the dialog is created; after that, only validateName
        // changes what the error area shows.
        showError(initialError);

        return composite;
    }

    @Override
    protected void buttonPressed(int buttonId) {

        if (buttonId == 0) {

            if (nameText != null) {

                newName = nameText.getText();
            }
        } else {

            // Any button other than id 0 resets newName to originalName, so a cancelled dialog
            // reports the unchanged name instead of null.
            newName = originalName;
        }

        super.buttonPressed(buttonId);
    }

    /**
     * Simple validation
     */
    final void validateName() {

        // The null check makes this a no-op when it is called before button 0 exists.
        Button okButton = getButton(0);
        if (okButton != null) {

            // Names of 1 to 200 characters are accepted. An empty name shows emptyError and a name
            // of 201 or more characters shows CreateThoughtDialog_5, and both disable the confirm
            // button; for example, a 201-character name keeps the button disabled until one
            // character is deleted.
            if (nameText == null || nameText.getText().length() <= 0 || nameText.getText().length() > 200) {

                if (nameText != null && nameText.getText().length() > 200) {

                    okButton.setEnabled(false);
                    showError(Messages.CreateThoughtDialog_5); //$NON-NLS-1$
                } else {

                    okButton.setEnabled(false);
                    showError(emptyError);
                }

            } else {

                okButton.setEnabled(true);
                showError(null);
            }
        }
    }

    /**
     * Buttons in the buttonbar.
     *
     * @param parent Composite to hold the buttons
     */
    protected void createButtonsForButtonBar(Composite parent) {

        // Id 0 is the default button and the one that validateName enables and disables.
        createButton(parent, 0, buttonText, true);
        createButton(parent, 1, Messages.CANCEL, false); //$NON-NLS-1$
    }

    /**
     * Get the new name
     *
     * @return String new name
     */
    public String getNewName() {
        return newName;
    }

    /**
     * Get the new name
     *
     * @return String new name
     */
    public String getEnteredName() {
        return getNewName();
    }
}
