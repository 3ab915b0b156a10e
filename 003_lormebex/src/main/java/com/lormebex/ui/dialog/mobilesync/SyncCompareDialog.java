/*
 * Shows the local and remote copies of one thought in two fixed-size groups placed side by side,
 * with local on the left. Each group uses a three-column grid: a device icon spanning two rows,
 * then the title, a modified-date caption and the date, and a read-only ThoughtViewer across all
 * three columns. When one side is null, that group shows a missing-text message and a trash icon
 * instead, and localDeviceIcon or remoteDeviceIcon switches its device icon to the deleted
 * variant. The only button is a default Cancel button; buttonPressed disposes the stored viewer's
 * control before the inherited handling runs.
 */
package com.lormebex.ui.dialog.mobilesync;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.model.Thought;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.ui.dialog.AbstractStandardDialog;
import com.lormebex.ui.editor.ThoughtViewer;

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

/**
 * <p>
 * Dialog that shows the local and the remote version of a thought side by side.
 * 
 */
public class SyncCompareDialog extends AbstractStandardDialog {

    /**
     * Shown in the right-hand group when remoteThought is null; LOCAL_MISSING_TEXT plays the same
     * role on the left.
     */
    private static final String REMOTE_MISSING_TEXT = Messages.SyncCompareDialog_0;
    private static final String LOCAL_MISSING_TEXT = Messages.SyncCompareDialog_1;
    
    private static final String REMOTE_TITLE = Messages.SyncCompareDialog_2;
    private static final String LOCAL_TITLE = Messages.SyncCompareDialog_3;

    /**
     * Single image lookup used for the device icons and the trash icons.
     */
    private final ImageCache imageRegistry = ImageCache.getInstance();
    /**
     * Either thought may be null; a null side is rendered as missing rather than failing.
     */
    private final Thought localThought;
    private final Thought remoteThought;
    /**
     * Holds the most recently built viewer, which is the remote one when both thoughts exist
     * because the remote group is built second; buttonPressed disposes only this viewer's control.
     */
    private ThoughtViewer contentViewer;
    
    /**
     * Constructs a new instance of this class given only its parent.
     * 
     * @param parentShell
     *            a shell which will be the parent of the new instance
     * @param message
     *            the dialog title
     */
    public SyncCompareDialog(Shell parentShell, String message, Thought localThought, Thought remoteThought) {
        // The message argument is passed on as the dialog title, and either thought may be null.
        super(parentShell, 705, 500, message);
        this.localThought = localThought;
        this.remoteThought = remoteThought;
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

        FormData localGroupData = new FormData();
        localGroupData.left = new FormAttachment(composite, 15);
        // Both groups are 320 by 390; with the 10-pixel gap to the remote group, the pair spans 15
        // + 320 + 10 + 320 = 665 pixels from the left edge.
        localGroupData.width = 320;
        localGroupData.height = 390;
        Group localGroup = new Group(composite, SWT.NONE);
        localGroup.setLayoutData(localGroupData);
        localGroup.setLayout(new GridLayout(3, false));
        localGroup.setText(LOCAL_TITLE);
        
        GridData deviceIconData = new GridData(GridData.FILL, GridData.CENTER, false, false);
        // Spans two rows so the title row and the modified-date row both sit to its right; row two
        // places the caption in column two and the date in column three.
        deviceIconData.verticalSpan = 2;
        deviceIconData.widthHint = 25;
        Label deviceLabel = new Label(localGroup, SWT.NONE);
        deviceLabel.setImage(localDeviceIcon());
        deviceLabel.setLayoutData(deviceIconData);
        deviceLabel.setToolTipText(LOCAL_TITLE);
        
        GridData titleData = new GridData(GridData.FILL, GridData.CENTER, false, false);
        // Spans the two columns right of the icon; the same object is reused for the remote title
        // label below.
        titleData.horizontalSpan = 2;
        titleData.widthHint = 280;
        if (localThought != null) {
            Label titleLabel = new Label(localGroup, SWT.NONE);
            titleLabel.setText(localThought.getTitle());
            titleLabel.setLayoutData(titleData);
            
            Label modifiedLabel = new Label(localGroup, SWT.NONE);
            modifiedLabel.setText(Messages.SyncCompareDialog_5);
            
            Label modifiedDateLabel = new Label(localGroup, SWT.NONE);
            modifiedDateLabel.setText(DateFormatUtils.formatDateTimeShort(localThought.getModifiedDate()));
            
            final GridData contentData= new GridData(GridData.BEGINNING, GridData.BEGINNING, true, true);
            contentData.horizontalSpan = 3;
            contentData.widthHint = 310;
            // Width and height hints keep the viewer cell within the group beneath the two header
            // rows.
            contentData.heightHint = 337;
            Composite contentComposite = new Composite(localGroup, SWT.NONE);
            contentComposite.setLayoutData(contentData);
            // FillLayout lets the viewer's control occupy the whole content cell.
            contentComposite.setLayout(new FillLayout());
            try {
                contentViewer = new ThoughtViewer(contentComposite, localThought);
                contentViewer.setTopIndex(0);
                contentViewer.setLayoutHint(contentData);
                // The text widget is made read-only so the comparison cannot edit the thought.
                contentViewer.getTextWidget().setEditable(false);
            } catch (CoreException e) {
                // On failure the content cell stays empty and contentViewer stays null.
                LogHelper.logError("Can't create content viewer!", e);
            }
            
        } else {
            GridData missingData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
            missingData.verticalSpan = 2;
            // The missing text takes the title and date cells, spanning both columns and both rows
            // beside the icon.
            missingData.horizontalSpan = 2;
            Label titleLabel = new Label(localGroup, SWT.NONE);
            titleLabel.setText(LOCAL_MISSING_TEXT);
            titleLabel.setLayoutData(missingData);
            
            // Grabs spare space in both directions so the trash icon is centred in the rest of the
            // group.
            GridData deleteIconData = new GridData(GridData.CENTER, GridData.CENTER, true, true);
            deleteIconData.verticalSpan = 2;
            deleteIconData.horizontalSpan = 2;
            Label deleteLabel = new Label(localGroup, SWT.NONE);
            deleteLabel.setImage(imageRegistry.getImage("icons/apps/trash-bin.png"));
            deleteLabel.setLayoutData(deleteIconData);
            deleteLabel.setToolTipText(LOCAL_MISSING_TEXT);
        }
              
        FormData remoteGroupData = new FormData();
        // Attached 10 pixels to the right of the local group.
        remoteGroupData.left = new FormAttachment(localGroup, 10);
        remoteGroupData.width = 320;
        remoteGroupData.height = 390;
        Group remoteGroup = new Group(composite, SWT.NONE);
        remoteGroup.setLayoutData(remoteGroupData);
        remoteGroup.setLayout(new GridLayout(3, false));
        remoteGroup.setText(REMOTE_TITLE);
        
        GridData phoneIconData = new GridData(GridData.FILL, GridData.CENTER, false, false);
        phoneIconData.verticalSpan = 2;
        phoneIconData.widthHint = 25;
        Label remoteDeviceLabel = new Label(remoteGroup, SWT.NONE);
        remoteDeviceLabel.setImage(remoteDeviceIcon());
        remoteDeviceLabel.setLayoutData(phoneIconData);
        remoteDeviceLabel.setToolTipText(REMOTE_TITLE);
                
        if (remoteThought != null) {
            Label titleLabel = new Label(remoteGroup, SWT.NONE);
            titleLabel.setText(remoteThought.getTitle());
            titleLabel.setLayoutData(titleData);
            
            Label modifiedLabel = new Label(remoteGroup, SWT.NONE);
            modifiedLabel.setText(Messages.SyncCompareDialog_7);
            
            Label modifiedDateLabel = new Label(remoteGroup, SWT.NONE);
            modifiedDateLabel.setText(DateFormatUtils.formatDateTimeShort(remoteThought.getModifiedDate()));

            final GridData contentData= new GridData(GridData.BEGINNING, GridData.BEGINNING, true, true);
            contentData.horizontalSpan = 3;
            contentData.widthHint = 310;
            contentData.heightHint = 337;
            Composite contentComposite = new Composite(remoteGroup, SWT.NONE);
            contentComposite.setLayoutData(contentData);
            contentComposite.setLayout(new FillLayout());
            try {
                // Replaces the local viewer reference when both thoughts exist.
                contentViewer = new ThoughtViewer(contentComposite, remoteThought);
                contentViewer.setTopIndex(0);
                contentViewer.setLayoutHint(contentData);
                contentViewer.getTextWidget().setEditable(false);
            } catch (CoreException e) {
                // If this constructor throws, contentViewer keeps the local viewer, if one was
                // built.
                LogHelper.logError("Can't create content viewer!", e);
            }
        } else {
            GridData missingData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
            missingData.verticalSpan = 2;
            missingData.horizontalSpan = 2;
            Label titleLabel = new Label(remoteGroup, SWT.NONE);
            titleLabel.setText(REMOTE_MISSING_TEXT);
            titleLabel.setLayoutData(missingData);
            
            GridData deleteIconData = new GridData(GridData.CENTER, GridData.CENTER, true, true);
            deleteIconData.verticalSpan = 2;
            deleteIconData.horizontalSpan = 2;
            Label deleteLabel = new Label(remoteGroup, SWT.NONE);
            deleteLabel.setImage(imageRegistry.getImage("icons/apps/trash-bin.png"));
            deleteLabel.setLayoutData(deleteIconData);
            deleteLabel.setToolTipText(REMOTE_MISSING_TEXT);
        }

        return composite;
    }
    
    private Image localDeviceIcon() {
        // Normal monitor icon when the local thought exists, and the deleted variant when it is
        // null.
        if (localThought != null) {
            return imageRegistry.getImage("icons/apps/monitor.png");
        } else {
            return imageRegistry.getImage("icons/apps/monitor-deleted.png");
        }
    }
    
    private Image remoteDeviceIcon() {
        // Normal phone icon when the remote thought exists, and the deleted variant when it is
        // null.
        if (remoteThought != null) {
            return imageRegistry.getImage("icons/apps/mobile-phone.png");
        } else {
            return imageRegistry.getImage("icons/apps/mobile-phone-deleted.png");
        }
    }

    protected void createButtonsForButtonBar(Composite parent) {
        // The only button is Cancel under a custom label, and it is the default, so Enter closes
        // the dialog.
        createButton(parent, IDialogConstants.CANCEL_ID, Messages.SyncCompareDialog_8, true);
    }

    @Override
    protected void buttonPressed(int buttonId) {
        // Disposes the stored viewer's control before closing; the null check covers the case
        // where no viewer was built.
        if (buttonId == IDialogConstants.CANCEL_ID && contentViewer != null) {
            contentViewer.getControl().dispose();
        }
        super.buttonPressed(buttonId);
    }
}
