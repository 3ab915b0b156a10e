/*
 * Shows a warning dialog with a fixed 400-pixel width. Its body holds a wrapping message label
 * and, when an attachment name is given, an error icon with that name beside it in a larger font.
 * The constructors only pick the height (175 unless given) and whether the button bar offers
 * Yes/No or a single OK. JFace then calls createDialogArea and createButtonsForButtonBar while the
 * dialog is built, and both read the fields the constructors set.
 */
package com.lormebex.ui.dialog.warning;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.dialog.AbstractStandardDialog;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class WarningAttachmentDialog extends AbstractStandardDialog {

	private final String attachmentName;
	private final String message;
	/**
	 * When true the button bar shows No and Yes instead of OK; the two constructors without this
	 * flag leave it false.
	 */
	private final boolean showYesNo;
	
	public WarningAttachmentDialog(Shell parentShell, String attachmentName, String message) {
		super(parentShell, 400, 175, Messages.WarningAttachmentDialog_0);
		this.attachmentName = attachmentName;
		this.message = message;
		this.showYesNo = false;
	}
	
	/**
	 * Same as the three-argument constructor but with a caller-chosen height instead of 175; the
	 * width stays 400.
	 */
	public WarningAttachmentDialog(Shell parentShell, String attachmentName, String message, int height) {
		super(parentShell, 400, height, Messages.WarningAttachmentDialog_0);
		this.attachmentName = attachmentName;
		this.message = message;
		this.showYesNo = false;
	}
	
	public WarningAttachmentDialog(Shell parentShell, String attachmentName, String message, boolean showYesNo) {
		super(parentShell, 400, 175, Messages.WarningAttachmentDialog_0);
		this.attachmentName = attachmentName;
		this.message = message;
		this.showYesNo = showYesNo;
	}
	
	public WarningAttachmentDialog(Shell parentShell, String attachmentName, String message, boolean showYesNo, int height) {
		super(parentShell, 400, height, Messages.WarningAttachmentDialog_0);
		this.attachmentName = attachmentName;
		this.message = message;
		this.showYesNo = showYesNo;
	}
	
    @Override
    protected Control createDialogArea(Composite parent) {
        // The superclass creates the container, and its layout is replaced with a FormLayout so
        // the labels below can be placed by attachments, starting 15 pixels below the top.
        Composite overviewContainer = (Composite) super.createDialogArea(parent);
        FormLayout layout = new FormLayout();
        layout.marginTop = 15;
        overviewContainer.setLayout(layout);
        
        FormData labelForm = new FormData();
        labelForm.left = new FormAttachment(overviewContainer, 15);
        labelForm.width = 370;
        labelForm.height = 50;
        // The message sits in a fixed 370 by 50 box with SWT.WRAP, so long messages wrap inside it
        // and the box does not grow with the text.
        Label middleLabel = new Label(overviewContainer, SWT.WRAP);
        middleLabel.setText(message);
        middleLabel.setLayoutData(labelForm);
        middleLabel.setFont(parent.getFont());
        
        // A null name skips both the icon and the name label, leaving only the message.
        if(attachmentName != null) {
        	FormData imageForm = new FormData();
	        imageForm.left = new FormAttachment(overviewContainer, 15);
	        // Icon and name are both attached 10 pixels below the message label, so they share one
	        // row with the name 3 pixels right of the icon.
	        imageForm.top = new FormAttachment(middleLabel, 10);
	        Label attachmentImageLabel = new Label(overviewContainer, SWT.NONE);
	        attachmentImageLabel.setText("");
	        Image image = ImageCache.getInstance().getImage("icons/apps/page_white_error.png");
	        attachmentImageLabel.setImage(image);
	        attachmentImageLabel.setLayoutData(imageForm);
	        // The full name goes into the tooltips of both icon and name, so it stays readable if
	        // the shown text is shortened below.
	        attachmentImageLabel.setToolTipText(attachmentName);
	
	        FormData attachmentNameForm = new FormData();
	        attachmentNameForm.left = new FormAttachment(attachmentImageLabel, 3);
	        attachmentNameForm.top = new FormAttachment(middleLabel, 10);
	        attachmentNameForm.height = 20;
	        attachmentNameForm.width = 360;
	        Label attachmentNameLabel = new Label(overviewContainer, SWT.WRAP);
	        attachmentNameLabel.setText(attachmentName);
	        attachmentNameLabel.setLayoutData(attachmentNameForm);
	        
	        int fontSize = 14;
	        Font fileNameFont = UiHelper.createFont(parent, fontSize);
	        attachmentNameLabel.setFont(fileNameFont);
	        attachmentNameLabel.setToolTipText(attachmentName);
	        // pack sizes the label to its text in the 14-point font, so getSize().x is the text's
	        // own width rather than the 360 from the layout data.
	        attachmentNameLabel.pack();
	        // shorten the name if it does not fit into the dialog
	        if(attachmentNameLabel.getSize().x > 340){
	        	// When the packed width exceeds 340, for example 420 pixels for a long file name,
	        	// the text is replaced by what UiHelper.wrapText builds from the full name and its
	        	// UiHelper.truncate result with argument 60.
	        	attachmentNameLabel.setText(
	        			UiHelper.wrapText(
	        					attachmentName, 
	        					UiHelper.truncate(attachmentName, overviewContainer, 60) 
	        			));
	        }
        }
		return overviewContainer;
	}
	
	@Override
	   protected void createButtonsForButtonBar(Composite parent) {
		// With Yes/No, No is created first as the default button under CANCEL_ID and Yes gets
		// OK_ID, so open() returns OK only for Yes and Enter picks No.
		if(showYesNo) {
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.NO_LABEL, true);
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.YES_LABEL, false);
		} else {
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		}
	}
}
