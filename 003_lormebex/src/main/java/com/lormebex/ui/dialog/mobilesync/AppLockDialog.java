/*
 * Asks for a password before a synced-data action can go ahead, by comparing a salted hash of the
 * typed text with the hash held by the SyncedThoughts passed in. createDialogArea builds a lock
 * icon, a prompt, a masked password field and an error row. Each edit of the field goes through
 * AppLockTextListener to onPasswordChanged, which clears any error message shown. On OK,
 * buttonPressed runs checkPassword and shows an error instead of passing the press on when the
 * check fails. Cancel and any other button go straight to the superclass handler.
 */
package com.lormebex.ui.dialog.mobilesync;

import com.lormebex.Messages;
import com.lormebex.core.util.LockHelper;
import com.lormebex.core.util.LogHelper;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.dialog.AbstractStandardDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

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

public class AppLockDialog  extends AbstractStandardDialog
{

    /** The Constant title. */
    private final static String   title  = Messages.AppLockDialog_0;

    private final static String   prompt = Messages.AppLockDialog_1;

    /**
     * Supplies both the salt and the expected hash; when null, checkPassword always returns false,
     * so OK can never succeed.
     */
    private final SyncedThoughts  syncedThoughts;

    /** The password field. */
    private Text                  passwordField;

    public AppLockDialog(final Shell parentShell,
        final SyncedThoughts syncedThoughts)
    {
        // The dialog has a fixed 300x160 size and the localized lock title.
        super(parentShell, 300, 160, title);
        this.syncedThoughts = syncedThoughts;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt
     * .widgets.Composite)
     */
    @Override
    protected Control createDialogArea(final Composite parent)
    {
        // The base dialog's composite is reused, and a FormLayout positions each control relative
        // to earlier ones, 15 px below the top edge.
        Composite controlHolder = (Composite) super.createDialogArea(parent);
        FormLayout formLayout = new FormLayout();
        formLayout.marginTop = 15;
        controlHolder.setLayout(formLayout);

        FormData layoutInfo = new FormData();
        layoutInfo.left = new FormAttachment(controlHolder, 15);

        Label labelThatWeWantNice = new Label(controlHolder, SWT.NONE);
        labelThatWeWantNice.setText(""); //$NON-NLS-1$
        labelThatWeWantNice.setImage(ImageCache.getInstance().getImage(
            "icons/apps/lock-exclamation.png")); //$NON-NLS-1$
        labelThatWeWantNice.setLayoutData(layoutInfo);

        layoutInfo = new FormData();
        // The prompt sits 5 px to the right of the lock icon, on the same row.
        layoutInfo.left = new FormAttachment(labelThatWeWantNice, 5);

        Label explanationLabel = new Label(controlHolder, SWT.NONE);
        explanationLabel.setText(prompt);
        explanationLabel.setLayoutData(layoutInfo);

        layoutInfo = new FormData();
        // The password label is anchored 10 px below the icon, while the field at its right is
        // anchored below the prompt, so the two rows line up through different anchors.
        layoutInfo.top = new FormAttachment(labelThatWeWantNice, 10);
        layoutInfo.left = new FormAttachment(controlHolder, 15);

        Label passwordLabel = new Label(controlHolder, SWT.NONE);
        passwordLabel.setText(Messages.AppLockDialog_3);
        passwordLabel.setLayoutData(layoutInfo);

        layoutInfo = new FormData();
        layoutInfo.top = new FormAttachment(explanationLabel, 10);
        layoutInfo.left = new FormAttachment(passwordLabel, 15);
        layoutInfo.width = 150;

        passwordField = new Text(controlHolder, SWT.SINGLE
            | SWT.BORDER | SWT.LEFT | SWT.PASSWORD);
        passwordField.setLayoutData(layoutInfo);
        passwordField.setText(""); //$NON-NLS-1$
        // Focus goes to the field so the user can type at once.
        passwordField.setFocus();
        passwordField.addModifyListener(new AppLockTextListener(this));

        layoutInfo = new FormData();
        layoutInfo.top = new FormAttachment(passwordField, 10);
        layoutInfo.left = new FormAttachment(controlHolder, 15);
        layoutInfo.width = 20;
        // The chained assignment stores one label in both errorIcon and messageLabel, so code
        // using either field reaches the same widget; the text at 109 works the same way.
        errorIcon = messageLabel = new Label(controlHolder, SWT.NONE);
        errorIcon.setText(""); //$NON-NLS-1$
        errorIcon.setImage(ImageCache.getInstance().getImage(
            "icons/apps/bullet_error.png")); //$NON-NLS-1$
        errorIcon.setLayoutData(layoutInfo);

        layoutInfo = new FormData();
        layoutInfo.left = new FormAttachment(errorIcon, 5);
        layoutInfo.top = new FormAttachment(passwordField, 10);
        layoutInfo.width = 200;

        errorText = messageText = new Text(controlHolder, SWT.READ_ONLY | SWT.WRAP);
        errorText.setLayoutData(layoutInfo);
        // The read-only text copies the label's background so it blends into the dialog instead of
        // looking like an input box.
        errorText.setBackground(errorIcon.getBackground());

        // Applies whatever message was stored before the widgets existed.
        setMessage(message);

        return controlHolder;
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
     */
    @Override
    protected void buttonPressed(final int buttonId)
    {
        if (buttonId == OK)
        {
            // A missing field or a wrong password shows AppLockDialog_2 and returns without
            // calling the superclass, so the press is not handled as OK.
            if (passwordField == null || !checkPassword())
            {
                setMessage(Messages.AppLockDialog_2);
                return;
            }
            else
            {
                setMessage(null);
            }
        }
        super.buttonPressed(buttonId);
    }

    /**
     * On password set or changed in text field.
     */
    final void onPasswordChanged()
    {
        // getButton can be null for modify events fired while the dialog area is built, because
        // JFace creates the button bar after createDialogArea.
        Button okButton = this.getButton(IDialogConstants.OK_ID);

        if (okButton != null)
        {
            okButton.setEnabled(true);

            if (message != null)
            {
                setMessage(null);
            }
        }
    }

    /**
     * Check password.
     * 
     * @return true, if the password is correct.
     */
    private boolean checkPassword()
    {
        // Starts false, so empty text, a null syncedThoughts or a hashing exception all count as a
        // wrong password.
        boolean result = false;

        if ((passwordField != null) && (passwordField.getText().length() > 0))
        {
            try
            {
                // The typed text is hashed with the stored salt through LockHelper.createHash, and
                // the password counts as right only when that result equals getLockHash().
                if (syncedThoughts != null
                    && (LockHelper.createHash(passwordField.getText(),
                        syncedThoughts.getLockSalt())).equals(syncedThoughts.getLockHash()))
                {
                    result = true;
                }
            }
            catch (NoSuchAlgorithmException e)
            {
                // Hashing failures are only logged; the method then returns false.
                LogHelper.logError("Can't check lock!", e); //$NON-NLS-1$
            }
            catch (UnsupportedEncodingException e)
            {
                LogHelper.logError("Can't check lock!", e); //$NON-NLS-1$
            }
        }
        return result;
    }

    @Override
    protected void
        createButtonsForButtonBar(final Composite parent)
    {
        // OK is the default button, so Enter submits the password.
        createButton(parent, IDialogConstants.OK_ID,
            IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL,
            false);
    }
}
