/*
 * Shows a small progress dialog that starts a background export as soon as its dialog area is
 * built, and reports progress through a bold label and a progress bar. The worker thread reads the
 * format, target folder, thought id list and skipped-file set from this dialog's fields, writes
 * outputFile and failed back into them, and sends every UI change through updateProgress. For HTML
 * exports an open button is created hidden. ButtonUpdater shows it only after a run that did not
 * fail, and pressing it launches the written index.html with the system's default program.
 */
package com.lormebex.ui.dialog.export;

import com.lormebex.Messages;
import com.lormebex.cache.FontCache;
import com.lormebex.ui.dialog.AbstractStandardDialog;
import com.lormebex.ui.exportwizard.ExportFormat;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class ExportDialog extends AbstractStandardDialog {
    private static final String templateFolder = "exportTemplate/clearThoughts/";
	Label messageLabel2;
	ProgressBar progressBar;
	private Thread worker;
	final ExportFormat format;
	final String exportFolder;
	final List thoughtIds;
	/**
	 * Template file names that copyTemplate leaves out of the export folder; they match by bare
	 * name at any depth of the template tree.
	 */
	final Set skippedFiles = new HashSet();
	/**
	 * Set by the worker to index.html inside the newly created export folder; only the HTML path
	 * assigns it.
	 */
	File outputFile;
	/**
	 * Set to true by the worker on any export or write error; it decides the completion message
	 * and whether the open button is revealed.
	 */
	boolean failed;

    public ExportDialog(Shell parentShell, ExportFormat format, String exportFolder, List thoughtIds) {
    	super(parentShell, 435, 160, Messages.ExportProgressDialog_0);
		this.format = format;
		this.exportFolder = exportFolder;
		this.thoughtIds = thoughtIds;
		
		skippedFiles.add("exportSummary.html");
		skippedFiles.add("exampleThought.html");
		skippedFiles.add("templateThought.ftl");
		skippedFiles.add("templateSummary.ftl");
		
		failed = false;
    }
   
	
	@Override
	protected Control createDialogArea(Composite parent) 
	{
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		dialogArea.setLayout(layout);
		
		FormData formData_2 = new FormData();
		formData_2.left = new FormAttachment(dialogArea, 15);
		formData_2.width = 400;
		formData_2.height = 25;
		messageLabel2 = new Label(dialogArea, SWT.WRAP | SWT.CENTER);
		messageLabel2.setLayoutData(formData_2);
	
		try {
			// Reuses the parent's first font data entry for name and height, only bolded; any
			// exception here, such as an empty font data array, falls back to the plain parent
			// font.
			int size = parent.getFont().getFontData()[0].getHeight();
			messageLabel2.setFont (FontCache.getInstance().getFont(parent.getFont().getFontData()[0].getName(), SWT.BOLD, size));
		}
		catch (Exception e) {
			messageLabel2.setFont(parent.getFont());
		}
		
		FormData formData_0 = new FormData();
		formData_0.left = new FormAttachment(dialogArea, 15);
		formData_0.top = new FormAttachment(messageLabel2, 10);
		
		formData_0.width = 405;
		progressBar = new ProgressBar(dialogArea, SWT.HORIZONTAL | SWT.SMOOTH);
		progressBar.setLayoutData(formData_0);
		progressBar.setBounds(10, 10, 300, 20);
		progressBar.setSelection(0);

		// Begin export
		worker = createWorker();
		// Started only after progressBar and messageLabel2 are assigned, because every
		// ProgressUpdater the worker posts dereferences both fields.
		worker.start();
		
		return dialogArea;
	}

	private Thread createWorker() {
		return new ExportThread(this);
	}

	/**
	 * Called from the worker thread; the values are wrapped in a ProgressUpdater and queued with
	 * asyncExec, so the caller never waits and updates reach the widgets in the order they were
	 * posted.
	 */
	final void updateProgress(int percentComplete, String displayText, boolean updateText) {
		getParentShell().getDisplay().asyncExec(
				new ProgressUpdater(this, 
						            percentComplete, 
						            updateText, 
						            displayText) 
		);
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		if (format == ExportFormat.HTML) {
			Button viewButton = createButton(parent, IDialogConstants.OPEN_ID, Messages.ExportProgressDialog_17, false);
			// Stays hidden until ButtonUpdater makes it visible after a successful HTML export.
			viewButton.setVisible(false);
		}
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.MobileSyncDialog_18, false);
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OPEN_ID) {
			if (format == ExportFormat.HTML) {
				// Launches only when the file really exists, so a run that failed before writing
				// index.html leaves the button inert.
				if (outputFile != null && outputFile.exists()) {
					Program.launch(outputFile.getAbsolutePath());
				}
			}
		}
		
		super.buttonPressed(buttonId);
	}

	/**
	 * Widened to public so the worker classes can reach the display from their own thread.
	 */
	@Override
	public Shell getParentShell() {
		return super.getParentShell();
	}

	/**
	 * Widened to public so ButtonUpdater can fetch the cancel and open buttons.
	 */
	@Override
	public Button getButton(int id) {
		return super.getButton(id);
	}
}
