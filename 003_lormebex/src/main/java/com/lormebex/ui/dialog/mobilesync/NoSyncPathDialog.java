/*
 * Asks for a sync folder through a two-stage OK button. createButtonsForButtonBar tags the OK
 * button with selectPathMarker under BUTTON_STATE_KEY. While that tag is present, buttonPressed
 * treats OK as "choose folder": it opens a DirectoryDialog and checks the pick with
 * MobileSync.validateSyncPath. A valid pick swaps the folder icon, clears the message, relabels OK
 * and removes the tag, so the next OK press goes to the inherited handler. An invalid pick shows
 * an error message and keeps the tag, so OK opens the chooser again; callers read the result
 * through getSelectedPath or getSyncPath.
 */
package com.lormebex.ui.dialog.mobilesync;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.helper.MobileSync;
import com.lormebex.ui.dialog.AbstractStandardDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * NoSyncPathDialog
 * <p>
 * Modal dialog that prompt user to set path for a mobile sync task
 * 
 */
public class NoSyncPathDialog extends AbstractStandardDialog {

    /**
     * Key under which the OK button stores its mode; buttonPressed compares the stored value
     * against selectPathMarker.
     */
    private static final String BUTTON_STATE_KEY = "BUTTON_STATE";
    /**
     * Holds validateSyncPath's result for the latest folder pick; it stays null until the first
     * pick and is non-null only when the latest pick passed validation.
     */
    private String selectedPath;
    private Label pathIcon;
    private Label pathLabel;

    /**
     * Marker meaning the OK button still acts as a folder chooser; it is typed Object but holds a
     * String, so the String equals call in buttonPressed matches it.
     */
    private static final Object selectPathMarker = "SELECT_PATH";

    /**
     * Constructs a new instance of this class given its parent.
     * 
     * @param shell
     *            a shell which will be the parent of the new instance
     */
    protected NoSyncPathDialog(Shell shell) {
        super(shell, 400, 180, Messages.NoSyncPathDialog_0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        FormLayout parentLayout = new FormLayout();
        parentLayout.marginTop = 15;
        composite.setLayout(parentLayout);

        // label with info message
        FormData noSyncPathLabelData = new FormData();
        noSyncPathLabelData.left = new FormAttachment(composite, 15);
        noSyncPathLabelData.width = 365;
        Label noSyncPathLabel = new Label(composite, SWT.WRAP);
        noSyncPathLabel.setText(Messages.NoSyncPathDialog_1);
        noSyncPathLabel.setLayoutData(noSyncPathLabelData);
        noSyncPathLabel.setFont(parent.getFont());

        // sync path label
        FormData pathIconData = new FormData();
        pathIconData.left = new FormAttachment(composite, 15);
        pathIconData.top = new FormAttachment(noSyncPathLabel, 10);
        pathIcon = new Label(composite, SWT.NONE);
        pathIcon.setText("");
        // Starts with the error folder icon; buttonPressed replaces it with folder_go.png once a
        // valid folder is chosen.
        pathIcon.setImage(ImageCache.getInstance().getImage("icons/apps/folder_error.png"));
        pathIcon.setLayoutData(pathIconData);

        FormData constraintData = new FormData();
        constraintData.left = new FormAttachment(pathIcon, 3);
        constraintData.top = new FormAttachment(noSyncPathLabel, 10);
        constraintData.height = 20;
        constraintData.width = 365;
        pathLabel = new Label(composite, SWT.WRAP);
        pathLabel.setText(Messages.NoSyncPathDialog_2);
        pathLabel.setLayoutData(constraintData);
        pathLabel.setFont(parent.getFont());
        // The tooltip repeats the prompt text; buttonPressed later changes only the label text,
        // not this tooltip.
        pathLabel.setToolTipText(Messages.NoSyncPathDialog_2);

        FormData messageIconData = new FormData();
        messageIconData.top = new FormAttachment(pathIcon, 10);
        messageIconData.left = new FormAttachment(composite, 15);
        messageIconData.width = 20;
        // messageLabel and messageText are inherited fields that this method fills in rather than
        // declares.
        messageLabel = new Label(composite, SWT.NONE);
        messageLabel.setText("");
        messageLabel.setImage(ImageCache.getInstance().getImage("icons/apps/bullet_error.png"));
        messageLabel.setLayoutData(messageIconData);

        // message area
        FormData textLayout = new FormData();
        textLayout.top = new FormAttachment(pathLabel, 8);
        textLayout.left = new FormAttachment(messageLabel, 5);
        textLayout.width = 300;
        messageText = new Text(composite, SWT.WRAP | SWT.READ_ONLY);
        messageText.setLayoutData(textLayout);
        // Read-only wrapping text painted with the widget background colour so it reads like a
        // label.
        messageText.setBackground(messageText.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        setMessage(message);

        return composite;
    }

    @Override
    protected void buttonPressed(int buttonId) {
        // Fetched before the id checks; in the OK branch it is used both to read the mode tag and
        // to relabel the button.
        Button okButton = getButton(IDialogConstants.OK_ID);
        if (buttonId == IDialogConstants.CANCEL_ID) {
            // Cancel goes straight to the inherited handler; the OK branch below does not match,
            // so nothing else runs.
            super.buttonPressed(buttonId);
        }
        if (buttonId == IDialogConstants.OK_ID && !okButton.isDisposed()) {
            String buttonData = (String) okButton.getData(BUTTON_STATE_KEY);
            // Tag present: OK acts as a folder chooser instead of closing.
            if (buttonData != null && buttonData.equals(selectPathMarker)) {
                DirectoryDialog dirDialog = new DirectoryDialog(getParentShell(), SWT.NONE);
                dirDialog.setText(Messages.NoSyncPathDialog_2);
                String path = dirDialog.open();
                // A cancelled chooser returns null, which leaves the label unchanged; a chosen
                // path is shown even if validation below rejects it.
                if (path != null && path.length() > 0) {
                    pathLabel.setText(path);
                }
                // Runs on every chooser result, including null from a cancelled chooser, and
                // overwrites any earlier selection.
                selectedPath = MobileSync.validateSyncPath(path);
                if (selectedPath != null) {
                    pathIcon.setImage(ImageCache.getInstance().getImage("icons/apps/folder_go.png"));
                    setMessage(null);
                    okButton.setText(Messages.NoSyncPathDialog_5);
                    // Clearing the tag makes the next OK press take the else branch and reach
                    // super.buttonPressed.
                    okButton.setData(BUTTON_STATE_KEY, null);
                } else {
                    setMessage(Messages.NoSyncPathDialog_6);
                    // The tag is kept, so the next OK press reopens the chooser.
                    okButton.setEnabled(true);
                }
            } else {
                super.buttonPressed(buttonId);
            }
        }
    }

    /**
     * OK is the default button and starts in chooser mode; Cancel needs no tag.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        Button okButton = createButton(parent, IDialogConstants.OK_ID, Messages.NoSyncPathDialog_7, true);
        okButton.setData(BUTTON_STATE_KEY, selectPathMarker);
        createButton(parent, IDialogConstants.CANCEL_ID, Messages.NoSyncPathDialog_8, false);
    }

    /**
     * Null unless the most recent folder pick passed validation.
     */
    public String getSelectedPath() {
        return selectedPath;
    }

    /**
     * Returns the same value as getSelectedPath.
     */
    public String getSyncPath() {
        return getSelectedPath();
    }
}
