/*
 * Shows the progress of a mobile sync and starts the sync from its OK button. createDialogArea
 * builds a bold status label, a progress bar and a restart hint, then creates a SyncWorkerThread
 * without starting it. The OK button carries the OK_BUTTON_STATE key set to START, and while that
 * value holds, pressing OK starts the thread instead of being handled by the superclass. The
 * worker and its runnables report back through updateProgress, and EnableButtonsRunnable later
 * clears the key. getParentShell and getButton are overridden as public so the helper classes in
 * this package can call them.
 */
package com.lormebex.ui.dialog.mobilesync;

import com.lormebex.Messages;
import com.lormebex.cache.FontCache;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.dialog.AbstractStandardDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * Mobile(webOS) Sync Dialog
 */
public class MobileSyncDialog extends AbstractStandardDialog
{

    /** The Constant buttonStateKey. */
    private static final String buttonStateKey = "OK_BUTTON_STATE"; //$NON-NLS-1$

    /** The Constant startState. */
    private static final String startState     = "START";          //$NON-NLS-1$

    /** The status label. */
    Label                       statusLabel;

    /** Progress bar. */
    ProgressBar                 progressBar;

    /**
     * Created in createDialogArea and started by the first OK press made while the button state is
     * START.
     */
    private Thread              syncThread;


    public MobileSyncDialog(final Shell parentShell)
    {
        // The dialog has a fixed 435x180 size.
        super(parentShell, 435, 180, Messages.MobileSyncDialog_0);
    }

    @Override
    protected Control createDialogArea(final Composite parent)
    {
        Composite controlHolder = (Composite) super.createDialogArea(parent);

        FormLayout formLayout = new FormLayout();
        formLayout.marginTop = 15;
        controlHolder.setLayout(formLayout);

        FormData layoutInfo = new FormData();
        layoutInfo.left = new FormAttachment(controlHolder, 15);
        layoutInfo.width = 400;
        layoutInfo.height = 25;

        statusLabel = new Label(controlHolder, SWT.CENTER | SWT.WRAP);

        statusLabel.setText(Messages.MobileSyncDialog_1);
        statusLabel.setLayoutData(layoutInfo);
        try
        {
            // Builds a bold variant of the parent font at the same height through FontCache; any
            // exception, such as an empty font-data array, falls back to the plain parent font.
            int fontHeight = parent.getFont().getFontData()[0].getHeight();
            statusLabel.setFont(FontCache.getInstance()
                .getFont(parent.getFont().getFontData()[0].getName(), SWT.BOLD, fontHeight));
        }
        catch (Exception e)
        {
            statusLabel.setFont(parent.getFont());
        }

        layoutInfo = new FormData();
        layoutInfo.left = new FormAttachment(controlHolder, 15);
        layoutInfo.top = new FormAttachment(statusLabel, 10);
        layoutInfo.width = 405;

        progressBar = new ProgressBar(controlHolder, SWT.SMOOTH | SWT.HORIZONTAL);
        progressBar.setLayoutData(layoutInfo);
        // The FormData set above decides the final position and width once the FormLayout lays the
        // composite out.
        progressBar.setBounds(10, 10, 300, 20);
        progressBar.setSelection(0);

        layoutInfo = new FormData();
        layoutInfo.left = new FormAttachment(controlHolder, 15);
        layoutInfo.top = new FormAttachment(progressBar, 9);
        layoutInfo.height = 25;

        Label infoIconLabel = new Label(controlHolder, SWT.CENTER);
        infoIconLabel.setImage(ImageCache.getInstance().getImage(
            "icons/apps/information.png")); //$NON-NLS-1$
        infoIconLabel.setLayoutData(layoutInfo);

        layoutInfo = new FormData();
        layoutInfo.left = new FormAttachment(infoIconLabel, 7);
        layoutInfo.top = new FormAttachment(progressBar, 15);
        layoutInfo.width = 400;
        layoutInfo.height = 25;

        Label infoLabel = new Label(controlHolder, SWT.NONE);
        infoLabel.setText(Messages.PleaseRestartMessage);
        infoLabel.setLayoutData(layoutInfo);
        infoLabel.setFont(parent.getFont());

        // Only built here, so the thread belongs to this dialog area; buttonPressed starts it.
        syncThread = createSyncThread();

        return controlHolder;
    }

    /**
     * Creates the sync thread.
     * 
     * @return the thread
     */
    private Thread createSyncThread()
    {
        return new SyncWorkerThread(this);
    }

    /**
     * Update progress.
     * 
     * @param newValue
     *            the new value
     * @param progressMessage
     *            the progress message
     */
    final void updateProgress(final int newValue,
        final String progressMessage)
    {
        // Can be called from the worker thread: asyncExec queues the update on the UI thread and
        // returns at once, and queued updates run in the order they were posted.
        getParentShell().getDisplay().asyncExec(
            new UpdateProgressRunnable(this, newValue, progressMessage));
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
     */
    @Override
    protected void buttonPressed(final int buttonId)
    {
        final Button okButton = this.getButton(IDialogConstants.OK_ID);

        // Cancel goes straight to the superclass.
        if (buttonId == IDialogConstants.CANCEL_ID)
        {
            super.buttonPressed(buttonId);
        }

        // For OK the stored state decides what happens. On the first press the value is START and
        // the thread starts. Once EnableButtonsRunnable has set the value to null, a press goes to
        // the superclass.
        if (buttonId == IDialogConstants.OK_ID && !okButton.isDisposed())
        {

            String value = (String) okButton.getData(buttonStateKey);
            if (value != null && value.equals(startState)
                && syncThread != null)
            {
                syncThread.start();
            }
            else
            {
                super.buttonPressed(buttonId);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse
     * .swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(final Composite parent)
    {
        Button okButton = createButton(
            parent,
            IDialogConstants.OK_ID,
            Messages.MobileSyncDialog_17,
            true);
        // Marks OK as the start button until the sync finishes.
        okButton.setData(buttonStateKey, startState);

        createButton(
            parent,
            IDialogConstants.CANCEL_ID,
            Messages.MobileSyncDialog_18,
            false);
    }

    final Dialog getDialog()
    {
        return this;
    }

    @Override
    public Shell getParentShell()
    {
        return super.getParentShell();
    }

    @Override
    public Button getButton(final int id)
    {
        return super.getButton(id);
    }
}
