/*
 * Collects a license key in a form-laid-out dialog and, when OK is pressed with a long enough
 * entry, hands the trimmed key to a UI job that runs the activation. The same class serves two
 * modes fixed at construction. The purchase prompt shows an extra purchase link and clears the
 * stored key when the entry is too short. The activation prompt omits both. Link selections are
 * passed to listener objects that receive this dialog.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.UIJob;

/**
 * A dialog for entering product activations.
 */
public class BuyDialog extends AbstractStandardDialog {

	/** Widget for license key text. */
	private Text thoughtText;

	/**
	 * Set only by the constructors; true hides the purchase link and keeps the stored key when OK
	 * is pressed with a short entry.
	 */
	final boolean activating;

	/**
	 * Create a dialog with a text prompt and a parent shell.
	 * 
	 * @param parentShell
	 *            the parent shell
	 */
	public BuyDialog(Shell parentShell) {
		// Always builds the purchase variant; it differs from passing false to the other
		// constructor only in the title message.
		super(parentShell, 480, 250,
				Messages.BuyLormeBexDialog_0);

		activating = false;
	}

	/** Constructor for activation dialog. */
	public BuyDialog(final Shell shell, boolean forActivation) {
		super(shell, 480, 250,
				Messages.BuyLormeBexDialog_18);

		activating = forActivation;
	}

	/**
	 * Create and return the content area for this dialog.
	 * 
	 * @param parent
	 *            the parent composite
	 * @return the dialog area composite
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// main panel
		final Composite dialogRegion = (Composite) super
				.createDialogArea(parent);

		final FormLayout gridLayout = new FormLayout();
		gridLayout.marginTop = 15;
		dialogRegion.setLayout(gridLayout);

		// description label
		final FormData labelData = new FormData();
		labelData.left = new FormAttachment(dialogRegion, 15);
		labelData.width = 420;

		final Label descriptionLabel = new Label(dialogRegion, SWT.WRAP);
		descriptionLabel.setLayoutData(labelData);
		descriptionLabel.setText(Messages.BuyLormeBexDialog_1);

		// label
		final FormData tagLabelData = new FormData();
		tagLabelData.left = new FormAttachment(dialogRegion, 15);
		// The caption and the key field both attach 30 pixels below the description, which puts
		// them on one row; the field then sits 10 pixels right of the caption.
		tagLabelData.top = new FormAttachment(descriptionLabel, 30);
		tagLabelData.width = 140;

		final Label tagLabel = new Label(dialogRegion, SWT.NONE);
		tagLabel.setLayoutData(tagLabelData);
		tagLabel.setText(Messages.BuyLormeBexDialog_2);
		tagLabel.setFont(UiHelper.getSizedFont(descriptionLabel, 14));

		// Text for entering tag
		final FormData nameData = new FormData();
		nameData.left = new FormAttachment(tagLabel, 10);
		nameData.top = new FormAttachment(descriptionLabel, 30);
		nameData.width = 280;
		thoughtText = new Text(dialogRegion, SWT.BORDER);
		thoughtText.setLayoutData(nameData);
		thoughtText.setText("");
		thoughtText.setToolTipText(Messages.BuyLormeBexDialog_4);
		thoughtText.setFont(UiHelper.getSizedFont(descriptionLabel, 14));

		thoughtText.setFocus();

		// add link to purchase key
		final FormData urlData = new FormData();
		urlData.left = new FormAttachment(dialogRegion, 15);
		urlData.top = new FormAttachment(tagLabel, 30);
		urlData.width = 420;
		final Link urlLink = new Link(dialogRegion, SWT.NONE);
		urlLink.setLayoutData(urlData);
		urlLink.setText(Messages.BuyLormeBexDialog_5);
		// The listener is given this dialog so it can act on it when the link is selected.
		urlLink.addListener(SWT.Selection, new BuyDialogUrlListener(this));

		// In activation mode the second link is never created, so the key link is the last control
		// in the area.
		if (!activating) {
			// add link for purchase
			final FormData whereData = new FormData();
			whereData.left = new FormAttachment(dialogRegion, 15);
			whereData.top = new FormAttachment(urlLink, 5);
			whereData.width = 420;
			final Link whereLink = new Link(dialogRegion, SWT.NONE);
			whereLink.setLayoutData(whereData);
			whereLink.setText(Messages.BuyLormeBexDialog_3);
			whereLink.addListener(SWT.Selection,
					new BuyDialogPurchaseLinkListener(this));
		}

		return dialogRegion;

	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.BuyLormeBexDialog_6, false);
		createButton(parent, IDialogConstants.OK_ID,
				Messages.BuyLormeBexDialog_7, true);
	}

	@Override
	protected void buttonPressed(final int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// The length test runs on the untrimmed text, so an entry of 24 characters plus a
			// trailing space passes, and the job then receives the trimmed 24-character string.
			if ((thoughtText != null) && (thoughtText.getText().length() >= 25)) {
				// run job to check our tag as a key
				final String tagString = thoughtText.getText().trim();
				// The job receives this dialog and the trimmed key; setUser(true) marks it as
				// user-initiated, and this method does not close the dialog after scheduling.
				final UIJob apiHelper = new ActivateLicenseJob(this, Messages.BuyLormeBexDialog_8, tagString);
				apiHelper.setUser(true);
				apiHelper.schedule();
			} else {
				// clear stored key unless activating a purchased license
				if (!activating) {
					// In purchase mode the stored license key is overwritten with an empty string
					// before the warning; activation mode only warns.
					final PreferenceAccessor prefs = PreferenceAccessor.getInstance();
					prefs.setLicenseKey("");
				}

				MessageDialog.openWarning(getShell(), Messages.BuyLormeBexDialog_14,
						Messages.BuyLormeBexDialog_15);
			}
		} else {
			// Cancel and any other identifier fall through to the inherited handling.
			super.buttonPressed(buttonId);
		}
	}

	/**
	 * Returns this same instance, typed as the base dialog class.
	 */
	public final AbstractStandardDialog getDialog() {
		return this;
	}

}
