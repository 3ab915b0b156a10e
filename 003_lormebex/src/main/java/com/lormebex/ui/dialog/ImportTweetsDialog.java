package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.TwitterSettings;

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

/**
 * Import tweets from Twitter.
 */
public class ImportTweetsDialog extends AbstractStandardDialog {

    /** the import button */
    Button importButton;

    public ImportTweetsDialog(Shell parent) {

        super(parent, 400, 150, "Import tweets..");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lormebex.ui.dialog.AbstractStandardDialog#buttonPressed(int)
     */
    @Override
    protected void buttonPressed(int buttonId) {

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
        
        // Create anchor for window description        
        FormData data = new FormData();
        data.left = new FormAttachment(area, 15);
        Label description = new Label(area, SWT.WRAP);
        
        //Get the current username
        PreferenceAccessor prefs = PreferenceAccessor.getInstance();
        String account = TwitterSettings.getUsername();
        
        // Display this together with the description text
        description.setText("Do you want import new tweets for account: " + account + " ?");        
        description.setLayoutData(data);
        description.setFont(parent.getFont());
                
        // Create anchor for import button
        data = new FormData();
        data.left = new FormAttachment(area, 15);
        data.top = new FormAttachment(description, 10);
        data.height = 20;
        data.width = 370;
        
        // Create the import button        
        importButton = new Button(area, SWT.BORDER);
        importButton.setText("Start import for tweets");
        importButton.setLayoutData(data);
        
        // Create a separate thread to download the thoughts from twitter
        TweetImportThread importThread = new TweetImportThread(this);
        ImportRunnable finishRunnable = new ImportRunnable(this, importThread);
        
        importButton.addListener(SWT.Selection, new ImportButtonListener(this, area, finishRunnable, importThread)); 
        
        return area;
    }
    
    /**
     * Decide if tweets should be deleted before importing.
     * 
     * This should only be done if the username wasn't changed. 
     * 
     * @return <code>true</code> - if old tweets should be deleted, else <code>false</code>
     */
    final boolean shouldRemoveOldTweets() {                
        
        boolean remove = false; 
        
        // Get the new username from the preferences
        String currentUsername = TwitterSettings.getUsername();
        String oldUsername = TwitterSettings.getOldUsername();
         
        try {
            ThoughtDao thoughtDao = DaoProvider.getThoughtDao();
            int tweetCount = thoughtDao.countByType(ThoughtType.TWEETS);
            
            if (TwitterSettings.isAccountEnabled()
                    && tweetCount > 0 && isSameAccount(currentUsername, oldUsername)) {

                remove = true;
            }
        } catch (ThoughtDataException dataExc) {
            
            ErrorDialogs.showErrorWithLog("Error", "Can't check to remove old tweets!",
                dataExc, true);            
        }

        return remove;
    }
    
    /**
     * Check if the old and the new username are the same.
     * 
     * No tweets will be removed if the new username is different.
     * 
     * @param currentUsername
     *            current username on twitter
     * @param oldAccount
     *            the old account stored in the preferences
     * @return <code>true</code> if the account is the same, else
     *            <code>false</code>
     */
    private boolean isSameAccount(String currentUsername, String oldAccount) {
        
        boolean sameAccount = false;
        
        // If an old account is stored and the account is unchanged
        if (oldAccount.length() > 0 && currentUsername.equals(oldAccount)) {
            sameAccount = true;
        }
        
        return sameAccount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lormebex.ui.dialog.AbstractStandardDialog#createButtonsForButtonBar
     * (org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {

        // Create OK button
        createButton(parent, IDialogConstants.OK_ID, "Import complete", true);

        // Create Cancel button
        createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL,
                false);
    }
    
    /**
     * Enable the "Import complete" button and
     * disable the cancel button.
     */
    final void enableImportButton() {
        
        final Button okButton = getButton(IDialogConstants.OK_ID);
        final Button cancelButton = getButton(IDialogConstants.CANCEL_ID);
        
        if (okButton != null) {
            
            okButton.setEnabled(true);
            cancelButton.setEnabled(false);
        }
    }
    
    /**
     * Disable the "Import complete" button.
     */
    final void disableImportButton() {
        
        final Button okButton = getButton(IDialogConstants.OK_ID);
        
        if (okButton != null) {
            
            okButton.setEnabled(false);
        }
    }

    @Override
    public Shell getParentShell() {

        return super.getParentShell();
    }
}
