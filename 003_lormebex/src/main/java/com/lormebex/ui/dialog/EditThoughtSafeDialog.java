package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.core.ThoughtCoreException;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.LogHelper;
import com.lormebex.preferences.pages.SafeEditData;
import com.lormebex.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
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
 * This class allows to rename a selected thought safe.
 */
public class EditThoughtSafeDialog extends AbstractStandardDialog {

    /** the name input field */
    Text nameText;

    private SafeEditData originalSafe;
    
    private SafeEditData editedSafe;

    /**
     * The name of all existing thought safes are maintained in
     * this list. A thought safe with same name should not be
     * registered twice.
     */
    private List existingNames;

    /**
     * Default constructor. Contains a thought safe preference object.
     */
    public EditThoughtSafeDialog(Shell shell, SafeEditData safe) {

        super(shell, 400, 170, Messages.EditThoughtSafeDialog_0);

        originalSafe = safe;
        existingNames = loadExistingNames();
        
        // The current name of the edited safe is allowed.
        existingNames.remove(originalSafe.getName());
    }

    /**
     * Returns the edited thought safe after closing the dialog.
     * 
     * @return the edited safe
     */
    public SafeEditData getEditedSafe() {
        return editedSafe;
    }

    /**
     * Returns the edited thought safe after closing the dialog.
     * 
     * @return the edited safe
     */
    public SafeEditData getResult() {
        return getEditedSafe();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
     */
    @Override
    protected void buttonPressed(int buttonId) {

        // Update data object on OK. If dialog was aborted to the data object
        // is left with null reference.
        if (buttonId == IDialogConstants.OK_ID) {
            
            // Create new object. We don't want to change the original one.
            editedSafe = new SafeEditData();
            
            editedSafe.setId(originalSafe.getId());
            editedSafe.setName(nameText.getText());            
            editedSafe.setPath(originalSafe.getPath());            
            editedSafe.setFile(originalSafe.getFile());
            editedSafe.setStatus(originalSafe.getStatus());
        }
        else {
            editedSafe = null;
        }
        
        super.buttonPressed(buttonId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
     * .Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {

        Composite area = (Composite) super.createDialogArea(parent);
        FormLayout layout = new FormLayout();
        layout.marginTop = 15;
        area.setLayout(layout);

        // Anchor for the title label
        FormData data = new FormData();
        data.left = new FormAttachment(area, 15);
        Label titleLabel = new Label(area, SWT.NONE);
        titleLabel.setText(Messages.EditThoughtSafeDialog_1);
        titleLabel.setLayoutData(data);

        // Anchor for the name text
        data = new FormData();
        data.left = new FormAttachment(titleLabel, 10);
        data.width = labelWidth;
        // Create name text
        nameText = new Text(area, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
        nameText.addListener(SWT.Modify, new ThoughtSafeNameListener(this));
        // Add name text to form.
        nameText.setLayoutData(data);
        // Set name after label is created!
        nameText.setText(originalSafe.getName());
        nameText.setFocus();
        nameText.selectAll();

        // set the dialog message after creation of the controls.
        data = new FormData();
        data.top = new FormAttachment(titleLabel, 20);
        data.left = new FormAttachment(area, 15);
        data.width = 20;
        
        messageLabel = new Label(area, SWT.NONE);
        messageLabel.setText("");
        messageLabel.setImage(ImageCache.getInstance().getImage("icons/apps/bullet_error.png"));
        messageLabel.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(messageLabel, 5);
        data.top = new FormAttachment(nameText, 15);
        data.width = 300;
        
        messageText = new Text(area, SWT.WRAP | SWT.READ_ONLY);
        messageText.setLayoutData(data);
        messageText.setBackground(titleLabel.getBackground());
        setMessage(message);

        return area;
    }

    /**
     * Update the enabled/disable state of the ok button for the dialog
     */
    final void updateOkButton() {

        Button okButton = getButton(IDialogConstants.OK_ID);

        if (okButton != null) {

            String name = nameText.getText();

            if (isNameNotEmpty(name) && isNameUnique(name)) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        }

    }

    private List loadExistingNames() {

        List existingNames = new ArrayList();

        try {

            PreferenceAccessor prefAccessor = PreferenceAccessor.getInstance();
            List<ThoughtSafe> thoughtSafes = prefAccessor.getThoughtSafes();

            for (ThoughtSafe assessor : thoughtSafes) {
                existingNames.add(assessor.getName());
            }
        } catch (ThoughtCoreException exc) {
            LogHelper.logError("Can't get all thought safe names!", exc);
        }

        return existingNames;
    }

    /**
     * Returns true if a thought safe with the given name doesn't already exist.
     */
    private boolean isNameUnique(String name) {

        if (existingNames == null || existingNames.contains(name)) {
            setMessage(Messages.EditThoughtSafeDialog_2);
            return false;
        } else {
            setMessage(null);
            return true;
        }
    }

    private boolean isNameNotEmpty(String name) {

        if (name == null || name.length() <= 0) {
            setMessage(Messages.EditThoughtSafeDialog_3);
            return false;
        } else {
            setMessage(null);
            return true;
        }
    }

}
