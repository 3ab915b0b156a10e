/*
 * Shows a desktop thought and a mobile thought side by side in two fixed-size groups. When a
 * thought is present, its group shows a title, a modified date and a read-only ThoughtViewer. When
 * it is null, the group shows a missing-text message and a trash image instead, and the header
 * icon switches to its deleted variant. The single button disposes the control of the viewer held
 * in contentViewer before the base handler runs.
 */
package com.lormebex.ui.dialogs.editor;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.model.Thought;
import com.lormebex.images.ImageCache;
import com.lormebex.ui.dialog.AbstractStandardDialog;
import com.lormebex.ui.editor.ThoughtViewer;
import com.lormebex.ui.helper.DateFormatUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SyncCompareDialog extends AbstractStandardDialog {

	/**
	 * These four texts are read once when the class loads.
	 */
	private static final String missingMobileText = Messages.SyncCompareDialog_0;
	private static final String missingDesktopText = Messages.SyncCompareDialog_1;
	private static final String mobileTitle = Messages.SyncCompareDialog_2;
	private static final String desktopTitle = Messages.SyncCompareDialog_3;

	/**
	 * Either thought may be null, which selects the missing layout and the deleted icon for that
	 * side.
	 */
	private final Thought desktopThought;
	private final Thought mobileThought;

	private final ImageCache imageRegistry = ImageCache.getInstance();

	/**
	 * Overwritten by each viewer that is created. After createDialogArea it holds the mobile
	 * viewer when both thoughts exist, the desktop viewer when only that one was created, or null
	 * when none was.
	 */
	private ThoughtViewer contentViewer;
	
	public SyncCompareDialog(Shell parentShell, String msgText, Thought desktopThought, Thought mobileThought) {
		// The caller's message becomes the title, with the fixed sizes 705 and 500.
		super(parentShell, 705, 500, msgText);
		this.desktopThought = desktopThought;
		this.mobileThought = mobileThought;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		
		Composite parentCanvas = (Composite)super.createDialogArea(parent);

		FormLayout formLayout = new FormLayout();
		formLayout.marginTop = 15;
		parentCanvas.setLayout(formLayout);
		
		FormData desktopFd = new FormData();
		// The desktop group sits 15 pixels in from the left, and the mobile group attaches 10
		// pixels to its right. Each group is 320 by 390.
		desktopFd.left = new FormAttachment(parentCanvas, 15);
		desktopFd.width = 320;
		desktopFd.height = 390;
		Group desktopGroup = new Group(parentCanvas, SWT.NONE);
		desktopGroup.setLayoutData(desktopFd);
		// Three columns: the icon spans two rows in the first column, the title spans the other
		// two columns, and the date label pair fills the second row.
		desktopGroup.setLayout(new GridLayout(3, false));
		desktopGroup.setText(desktopTitle);
		
		GridData icFd = new GridData(GridData.FILL, GridData.CENTER, false, false);
		icFd.verticalSpan = 2;
		icFd.widthHint = 25;
		Label desktopPic = new Label(desktopGroup, SWT.NONE);
		desktopPic.setImage(desktopIcon());
		desktopPic.setLayoutData(icFd);
		desktopPic.setToolTipText(desktopTitle);
		
		// This GridData is applied to the desktop title and again to the mobile title label.
		GridData titleFd = new GridData(GridData.FILL, GridData.CENTER, false, false);
		titleFd.horizontalSpan = 2;
		titleFd.widthHint = 280;
		if (desktopThought != null) {
			Label titleLb = new Label(desktopGroup, SWT.NONE);
			titleLb.setText(desktopThought.getTitle());
			titleLb.setLayoutData(titleFd);
	
			Label labelLbl = new Label(desktopGroup, SWT.NONE);
			labelLbl.setText(Messages.SyncCompareDialog_5);
			Label date = new Label(desktopGroup, SWT.NONE);
			date.setText(DateFormatUtils.formatDateTime(desktopThought.getModifiedDate()));
	
			// The viewer container spans all three columns below the header rows, with hints of
			// 310 by 337.
			GridData cvFd = new GridData(GridData.BEGINNING, GridData.BEGINNING, true, true);
			cvFd.horizontalSpan = 3;
	        cvFd.widthHint = 310;
	        cvFd.heightHint = 337;
	
	        Composite container = new Composite(desktopGroup, SWT.NONE);
	        container.setLayoutData(cvFd);
	        container.setLayout(new FillLayout());

	        // If ThoughtViewer construction throws CoreException, the error is logged, the group
	        // has no viewer and contentViewer keeps its earlier value.
	        try {
	            contentViewer = new ThoughtViewer(container, desktopThought);
	            // The viewer is scrolled to the top, and its text widget is set so it refuses
	            // edits.
	            contentViewer.setTopIndex(0);
	            contentViewer.setTextLayoutData(cvFd);
	            contentViewer.getTextWidget().setEditable(false);
	        } catch (CoreException ex) {
				LogHelper.logError("Can't create content viewer!", ex); //$NON-NLS-1$
	        }
	        
		} else {
			// In the missing layout, the message and the trash image each span two rows and two
			// columns beside the icon.
			GridData mtFd = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
			mtFd.verticalSpan = 2;
			mtFd.horizontalSpan = 2;
			Label titleLb = new Label(desktopGroup, SWT.NONE);
			titleLb.setText(missingDesktopText);
			titleLb.setLayoutData(mtFd);
			
			GridData dstFd = new GridData(GridData.CENTER, GridData.CENTER, true, true);
			dstFd.verticalSpan = 2;
			dstFd.horizontalSpan = 2;
			Label trashPic = new Label(desktopGroup, SWT.NONE);
			trashPic.setImage(imageRegistry.getImage("icons/apps/trash-bin.png")); //$NON-NLS-1$
			trashPic.setLayoutData(dstFd);
			trashPic.setToolTipText(missingDesktopText);
		}

		// mobile phone
		FormData mbFd = new FormData();
		mbFd.left = new FormAttachment(desktopGroup, 10);
		mbFd.width = 320;
		mbFd.height = 390;
		Group mbGroup = new Group(parentCanvas, SWT.NONE);
		mbGroup.setLayoutData(mbFd);
		mbGroup.setLayout(new GridLayout(3, false));
		mbGroup.setText(mobileTitle);

		icFd = new GridData(GridData.FILL, GridData.CENTER, false, false);
		icFd.verticalSpan = 2;
		icFd.widthHint = 25;
		Label mobilePic = new Label(mbGroup, SWT.NONE);
		mobilePic.setImage(mobileIcon());
		mobilePic.setLayoutData(icFd);
		mobilePic.setToolTipText(mobileTitle);

		// Mirrors the desktop branch with the mobile thought and its own message for the date
		// label.
		if (mobileThought != null) {
			Label titleLb = new Label(mbGroup, SWT.NONE);
			titleLb.setText(mobileThought.getTitle());
			titleLb.setLayoutData(titleFd);
	
			Label dateLbl = new Label(mbGroup, SWT.NONE);
			dateLbl.setText(Messages.SyncCompareDialog_7);
			Label date = new Label(mbGroup, SWT.NONE);
			date.setText(DateFormatUtils.formatDateTime(mobileThought.getModifiedDate()));
			
			GridData cvFd = new GridData(GridData.BEGINNING, GridData.BEGINNING, true, true);
			cvFd.horizontalSpan = 3;
	        cvFd.widthHint = 310;
	        cvFd.heightHint = 337;
	
	        // create the composite to hold the widgets
	        Composite container = new Composite(mbGroup, SWT.NONE);
	        container.setLayoutData(cvFd);
	        container.setLayout(new FillLayout());
	
	        try {
	            // create the content viewer
	            contentViewer = new ThoughtViewer(container, mobileThought);
	            contentViewer.setTopIndex(0);
	            contentViewer.setTextLayoutData(cvFd);
	            contentViewer.getTextWidget().setEditable(false);
	        } catch (CoreException ex) {
				LogHelper.logError("Can't create content viewer!", ex); //$NON-NLS-1$
	        }
		
		} else {
			GridData mtFd = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
			mtFd.verticalSpan = 2;
			mtFd.horizontalSpan = 2;
			Label titleLb = new Label(mbGroup, SWT.NONE);
			titleLb.setText(missingMobileText);
			titleLb.setLayoutData(mtFd);
			
			GridData dstFd = new GridData(GridData.CENTER, GridData.CENTER, true, true);
			dstFd.verticalSpan = 2;
			dstFd.horizontalSpan = 2;
			Label trashPic = new Label(mbGroup, SWT.NONE);
			trashPic.setImage(imageRegistry.getImage("icons/apps/trash-bin.png")); //$NON-NLS-1$
			trashPic.setLayoutData(dstFd);
			trashPic.setToolTipText(missingMobileText);
		}

		return parentCanvas;
	}

	private Image desktopIcon() {
		// The plain monitor icon is used when the desktop thought exists, and the deleted variant
		// when it is null. mobileIcon follows the same rule.
		if (desktopThought != null) {
			return imageRegistry.getImage("icons/apps/monitor.png"); //$NON-NLS-1$
		}
		return imageRegistry.getImage("icons/apps/monitor-deleted.png"); //$NON-NLS-1$
	}

	private Image mobileIcon() {
		if (mobileThought != null) {
			return imageRegistry.getImage("icons/apps/mobile-phone.png"); //$NON-NLS-1$
		}
		return imageRegistry.getImage("icons/apps/mobile-phone-deleted.png"); //$NON-NLS-1$
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The only button uses CANCEL_ID with its own label and is the default.
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.SyncCompareDialog_8, true);
	}

	@Override
	protected void buttonPressed(int id) {
		// Only the viewer held in contentViewer has its control disposed, and this happens before
		// the base handler processes the id.
		if (id == IDialogConstants.CANCEL_ID) {
			if (contentViewer != null) {
				contentViewer.getControl().dispose();
			}
		}
		
		super.buttonPressed(id);
	}
}
