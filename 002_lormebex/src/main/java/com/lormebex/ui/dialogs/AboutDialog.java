/*
 * Builds the about box: an icon on the left and, to its right, a large title, a version line and a
 * link, all placed with form attachments inside the base dialog's area. The link and two extra
 * buttons each hand a message string to the platform's launcher. Every button press still reaches
 * the base handler.
 */
package com.lormebex.ui.dialogs;

import com.lormebex.ui.dialog.AbstractStandardDialog;
import com.lormebex.Messages;
import com.lormebex.images.ImageCache;
import com.lormebex.ui.helper.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class AboutDialog extends AbstractStandardDialog {
	
	public AboutDialog(Shell parentShell) {
		// Passes the fixed sizes 480 and 220 and the title message to the base dialog.
		super(parentShell, 480, 220, Messages.AboutDialog_0);
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		// The base class creates the area, and its layout is then replaced with a form layout so
		// each child below is placed by attachments.
		Composite parentCanvas = (Composite)super.createDialogArea(parent);

		FormLayout formLayout = new FormLayout();
		formLayout.marginTop = 15;
		parentCanvas.setLayout(formLayout);

		FormData fd1 = new FormData();
		fd1.left = new FormAttachment(parentCanvas, 15);
		Label appIcon = new Label(parentCanvas, SWT.NONE);
		appIcon.setLayoutData(fd1);
		appIcon.setImage(ImageCache.getInstance().getImage("icons/icon.png"));
		
		FormData fd2 = new FormData();  
		// Title, version and link all attach 20 pixels right of the icon and share the inherited
		// contentWidth, so they line up in one column.
		fd2.left = new FormAttachment(appIcon, 20);
		fd2.width = contentWidth;
		Label appTitle = new Label(parentCanvas, SWT.NONE);
		appTitle.setLayoutData(fd2);
		appTitle.setText(Messages.AboutDialog_1);
		// The title gets a font from UiHelper.getScaledFont with the value 14, based on the title
		// label's own font.
		Font font = UiHelper.getScaledFont(appTitle, 18);
		appTitle.setFont(font);

		FormData fd3 = new FormData();  
		fd3.left = new FormAttachment(appIcon, 20);
		fd3.top = new FormAttachment(appTitle, 10);
		fd3.width = contentWidth;
		Label version = new Label(parentCanvas, SWT.NONE);
		version.setLayoutData(fd3);
		// The version text is the literal 1.0.1 placed between two message strings.
		version.setText(Messages.AboutDialog_2 + "1.0.1" + Messages.AboutDialog_3); //$NON-NLS-1$
		
		FormData fd4 = new FormData();
		fd4.left = new FormAttachment(appIcon, 20);
		fd4.top = new FormAttachment(version, 5);
		fd4.width = contentWidth;
		Link urlLink = new Link(parentCanvas, SWT.NONE);
		urlLink.setLayoutData(fd4);
		urlLink.setText(Messages.AboutDialog_4);
		urlLink.setToolTipText(Messages.AboutDialog_5);
		// Selecting the link runs a LinkOpenListener that receives this dialog.
		urlLink.addListener(SWT.Selection, new LinkOpenListener(this));
		
		return parentCanvas;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.DETAILS_ID, Messages.AboutDialog_6, false);
		createButton(parent, IDialogConstants.HELP_ID, Messages.AboutDialog_7, false);
		Button okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		// OK is created last as the default button and takes focus, so pressing Enter selects it.
		okButton.setFocus();
	}

	@Override
	protected void buttonPressed(int buttonId) {

		if (buttonId == IDialogConstants.DETAILS_ID) {
			// Program.launch hands the message string to whatever the platform associates with it.
			Program.launch(Messages.AboutDialog_8);
		}
		if (buttonId == IDialogConstants.HELP_ID) {
			Program.launch(Messages.AboutDialog_9);
		}

		// Reached for every id, including the two launch buttons, so the base handler sees each
		// press.
		super.buttonPressed(buttonId);
	}
}
