/*
 * Confirmation dialog for resetting device pairing: it shows an exclamation icon beside a wrapped
 * warning text. The confirm button uses OK_ID and Cancel is the default button. The dialog adds no
 * button handling of its own, so callers learn the choice from the inherited return code.
 */
package com.lormebex.ui.dialog.mobilesync;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.dialog.AbstractStandardDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * ResetDevicePairingDialog
 * <p>
 * Modal dialog that asks user to confirm resetting device pairing
 * 
 */
public class ResetDevicePairingDialog extends AbstractStandardDialog {

    public ResetDevicePairingDialog(Shell shell) {
        super(shell, 400, 140, Messages.ResetDevicePairingDialog_0);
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

        // icon
        FormData iconData = new FormData();
        iconData.left = new FormAttachment(composite, 15);
        Label infoIcon = new Label(composite, SWT.NONE);
        infoIcon.setText("");
        infoIcon.setImage(ImageCache.getInstance().getImage("icons/apps/exclamation.png"));
        infoIcon.setLayoutData(iconData);

        // label
        FormData infoLabelData = new FormData();
        // Icon and text sit side by side: the label is attached 15 pixels right of the icon rather
        // than to the dialog edge.
        infoLabelData.left = new FormAttachment(infoIcon, 15);
        // The warning wraps within 340 pixels inside a fixed 55-pixel-high area.
        infoLabelData.height = 55;
        infoLabelData.width = 340;
        Label infoLabel = new Label(composite, SWT.WRAP);
        infoLabel.setText(Messages.ResetDevicePairingDialog_1);
        infoLabel.setLayoutData(infoLabelData);
        infoLabel.setFont(parent.getFont());

        return composite;
    }

    protected void createButtonsForButtonBar(Composite parent) {
        // Confirm is not the default, so pressing Enter triggers Cancel rather than the reset.
        createButton(parent, IDialogConstants.OK_ID, Messages.ResetDevicePairingDialog_2, false);
        createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, true);
    }
}
