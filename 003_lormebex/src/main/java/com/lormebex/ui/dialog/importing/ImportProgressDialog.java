/*
 * Shows import progress in a dialog with a bold status label above a progress bar, and starts the
 * background import once those widgets exist. The background thread reports through
 * updateProgress, which hands each step to the display thread as a ProgressUpdater, because SWT
 * widgets may only be touched there. The Open button starts hidden; ButtonStateUpdater later shows
 * it, and pressing it opens summaryThought in an editor. The getParentShell and getButton
 * overrides make JFace's protected methods public so the helper classes can reach the shell and
 * buttons.
 */
package com.lormebex.ui.dialog.importing;

import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.export.ExportContent;
import com.lormebex.cache.FontCache;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.AbstractStandardDialog;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class ImportProgressDialog extends AbstractStandardDialog
{
	private static final String LABEL_SEPARATOR = ": ";

	static final String REPORT_TITLE = Messages.ImportProgressDialog_0;
	static final String DATE_LABEL = Messages.ImportProgressDialog_1;
	static final String THOUGHT_COUNT_LABEL = Messages.ImportProgressDialog_2;
	static final String ATTACHMENT_COUNT_LABEL = Messages.ImportProgressDialog_3;

	/**
	 * Both widgets are created in createDialogArea and written only by ProgressUpdater on the
	 * display thread.
	 */
	Label statusLabel;
	ProgressBar progressBar;

	private Thread importThread;
	final ExportContent exportContent;
	final List selectedIds;
	boolean failed;
	/**
	 * Never assigned in this class; while it is null, pressing Open skips the editor and only the
	 * superclass handling runs.
	 */
	Thought summaryThought;

	public ImportProgressDialog(
			final Shell parentShell,
			final ExportContent exportContent, final List selectedIds)
	{
		super(parentShell, 435, 160, Messages.ImportProgressDialog_4);
		this.exportContent = exportContent;
		this.selectedIds = selectedIds;
		failed = false;
	}

	@Override
	protected Control createDialogArea(final Composite parent)
	{
		final Composite composite = (Composite) super.createDialogArea(parent);

		final FormLayout formLayout = new FormLayout();
		formLayout.marginTop = 15;

		composite.setLayout(formLayout);

		final FormData statusLabelFormData = new FormData();
		statusLabelFormData.left = new FormAttachment(composite, 15);
		statusLabelFormData.width = 400;
		statusLabelFormData.height = 25;

		statusLabel = new Label(composite, SWT.CENTER | SWT.WRAP);
		statusLabel.setLayoutData(statusLabelFormData);


        // Builds a bold font with the parent's name and height from the shared cache; any
        // exception, such as an empty font-data array, falls back to the parent's plain font.
        try
        {
            int fontSize = parent.getFont().getFontData()[0].getHeight();

            Font font = FontCache.getInstance().getFont(
                    parent.getFont().getFontData()[0].getName(), 
                    SWT.BOLD, 
                    fontSize);

            statusLabel.setFont(font);
        }
        catch(Exception e)
        {
            statusLabel.setFont(parent.getFont());
        }

		final FormData progressBarFormData = new FormData();
		progressBarFormData.left = new FormAttachment(composite, 15);
		// Places the bar 10 pixels below the status label, both 15 pixels from the left edge.
		progressBarFormData.top = new FormAttachment(statusLabel, 10);
		progressBarFormData.width = 405;

		progressBar = new ProgressBar(composite, SWT.SMOOTH | SWT.HORIZONTAL);
		progressBar.setLayoutData(progressBarFormData);
		progressBar.setBounds(10, 10, 300, 20);

		progressBar.setSelection(0);

		// The thread starts only after both widgets exist, because its first progress update
		// writes to them.
		importThread = createImportThread();
		importThread.start();

		return composite;
	}

	private Thread createImportThread()
	{
		return new ImportThread(this);
	}
	
	/**
	 * Callable from any thread: the update is queued with asyncExec and applied later on the
	 * display thread, so the caller never waits for it.
	 */
	final void updateProgress(final int progress, final String text,
                final boolean showText)
	{
		getParentShell().getDisplay().asyncExec(new ProgressUpdater(this, showText, text, progress));
	}
	
	@SuppressWarnings("boxing")
    @Override
	protected void createButtonsForButtonBar(final Composite parent) 
	{
		// Hidden until ButtonStateUpdater makes it visible.
		Button btn = createButton(parent, IDialogConstants.OPEN_ID, Messages.ImportProgressDialog_11, false);
		btn.setVisible(false);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.MobileSyncDialog_18, false);
	}
	
	@Override
	protected void buttonPressed(final int buttonId) 
	{
		// On success the dialog closes; if opening the editor throws, the error is shown and
		// logged and the dialog stays open.
		if (buttonId == IDialogConstants.OPEN_ID && summaryThought != null)
		{
			try 
			{
				UiHelper.openThoughtEditorAsync(summaryThought);
				close();
			} 
			catch (ThoughtDataException e) 
			{
				ErrorDialogs.showErrorWithLog("Error", Messages.ImportProgressDialog_12, //$NON-NLS-1$
						e, true);
			}
		}
		// Every button id, including Cancel, is still passed on to the superclass.
		super.buttonPressed(buttonId);
	}	

	/**
	 * Made public so ImportThread can reach the display through the dialog.
	 */
	@Override
	public Shell getParentShell() 
	{
		return super.getParentShell();
	}

	/**
	 * Made public so ButtonStateUpdater can look up the Cancel and Open buttons.
	 */
	@Override
	public Button getButton(final int id) 
	{
		return super.getButton(id);
	}
}
