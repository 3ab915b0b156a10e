/*
 * Tells the user that no compatible webOS version was found, showing a warning icon beside a
 * wrapped explanation and a single OK button. createDialogArea places the two labels with a
 * FormLayout, 15 px below the top edge. createButtonsForButtonBar adds only OK, so the dialog
 * offers no cancel choice. The constructor is protected, so only classes in this package or
 * subclasses can create the dialog.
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

public class NoCompatibleWebOsDialog extends AbstractStandardDialog
{

    protected NoCompatibleWebOsDialog(final Shell parentShell)
    {
        // The dialog has a fixed 430x140 size and the localized title.
        super(parentShell, 430, 140, Messages.NoCompatibleWebOsVersionDialog_0);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt
     * .widgets.Composite)
     */
    @Override
    protected Control createDialogArea(final Composite parent)
    {
        Composite controlHolder = (Composite) super.createDialogArea(parent);

        FormLayout formLayout = new FormLayout();
        formLayout.marginTop = 15;
        controlHolder.setLayout(formLayout);

        FormData layoutInfo = new FormData();
        layoutInfo.left = new FormAttachment(controlHolder, 15);

        Label labelThatWeWantNice = new Label(controlHolder, SWT.NONE);
        labelThatWeWantNice.setText(""); //$NON-NLS-1$
        labelThatWeWantNice.setImage(ImageCache.getInstance().getImage(
            "icons/apps/exclamation.png")); //$NON-NLS-1$
        labelThatWeWantNice.setLayoutData(layoutInfo);

        layoutInfo = new FormData();
        // The explanation sits 15 px right of the icon in a fixed 360x55 box; SWT.WRAP lets the
        // text break over several lines within that width.
        layoutInfo.left = new FormAttachment(labelThatWeWantNice, 15);
        layoutInfo.height = 55;
        layoutInfo.width = 360;

        Label explanationLabel = new Label(controlHolder, SWT.WRAP);
        explanationLabel.setText(Messages.NoCompatibleWebOsVersionDialog_1);
        explanationLabel.setLayoutData(layoutInfo);
        // The parent font is set on the explanation label directly.
        explanationLabel.setFont(parent.getFont());

        return controlHolder;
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
        createButton(
            parent,
            IDialogConstants.OK_ID,
            IDialogConstants.OK_LABEL,
            true);
    }
}
