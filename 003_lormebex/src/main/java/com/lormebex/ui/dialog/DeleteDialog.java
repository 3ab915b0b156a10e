package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog for confirming deletion of thought from the application model. If
 * the thought has children, dialog displays the number and a checkbox for
 * enabling removal of children as well.
 */
public class DeleteDialog extends AbstractStandardDialog {
	/** Count of children of thought. */
	private final int childCount;

	/** Widget for checkbox. */
	private Button confirmCheckbox;

	/** Thought name. */
	private final String thoughtName;

	/** Thought type. */
	private ThoughtType thoughtType;

	/** Thought state. */
	private ThoughtState thoughtState;

	/** Confirmed flag. */
	private boolean confirmed;

	/**
	 * Construct a dialog for confirming deletion of a thought.
	 * 
	 * @param parentShell
	 *            current shell
	 * @param selectedThoughtName
	 *            name of thought to be deleted
	 * @param selectedChildCount
	 *            count of children to be deleted
	 * @param selectedType
	 *            type of thought to be deleted
	 * @param selectedState
	 *            state of thought to be deleted
	 */
	public DeleteDialog(Shell parentShell, String selectedThoughtName,
			int selectedChildCount, ThoughtType selectedType,
			ThoughtState selectedState) {

		super(parentShell, 400, 165, Messages.DeleteDialog_0);

		childCount = selectedChildCount;
		thoughtName = selectedThoughtName;
		thoughtType = selectedType;
		thoughtState = selectedState;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == Window.OK) {
			if (confirmCheckbox != null) {
				confirmed = confirmCheckbox.getSelection();
			} else {
				confirmed = false;
			}
		} else {
			confirmed = false;
		}

		super.buttonPressed(buttonId);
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

		// informative label for delete operation
		final FormData labelData = new FormData();
		labelData.left = new FormAttachment(dialogRegion, 15);

		final Label label = new Label(dialogRegion, SWT.WRAP);
		label.setText(Messages.DeleteDialog_1);
		label.setLayoutData(labelData);
		label.setFont(parent.getFont());

		final FormData iconData = new FormData();
		iconData.left = new FormAttachment(dialogRegion, 15);
		iconData.top = new FormAttachment(label, 10);

		final Label iconLabel = new Label(dialogRegion, SWT.NONE);
		iconLabel.setText("");
		iconLabel.setImage(UiHelper.getThoughtTypeImage(thoughtType,
				thoughtState));
		iconLabel.setLayoutData(iconData);
		iconLabel.setToolTipText(thoughtName);

		final FormData nameData = new FormData();
		nameData.left = new FormAttachment(iconLabel, 3);
		nameData.top = new FormAttachment(label, 10);
		nameData.height = 20;
		nameData.width = 360;

		final Label nameLabel = new Label(dialogRegion, SWT.WRAP);
		nameLabel.setText(thoughtName);
		nameLabel.setLayoutData(nameData);
		nameLabel.setFont(UiHelper.getSizedFont(parent, 14));

		nameLabel.setToolTipText(thoughtName);

		nameLabel.pack();

		if (nameLabel.getSize().x > 340) {
			nameLabel.setText(UiHelper.abbreviateMiddle(thoughtName,
					UiHelper.truncateToFit(thoughtName, dialogRegion, 60)));
		}

		// add checkbox to notify user if the thought has children
		if (childCount > 0) {
			final FormData buttonData = new FormData();
			buttonData.left = new FormAttachment(dialogRegion, 15);
			buttonData.top = new FormAttachment(nameLabel, 10);

			confirmCheckbox = new Button(dialogRegion, SWT.CHECK);
			confirmCheckbox.setLayoutData(buttonData);

			final String message = NLS.bind(Messages.DeleteDialog_2,
					String.valueOf(childCount));

			confirmCheckbox.setText(message);
			confirmCheckbox.setSelection(false);
			confirmCheckbox.setEnabled(childCount > 0);
		}

		return dialogRegion;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID,
				Messages.DeleteDialog_4, true);

		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}

	/**
	 * Interrogate user for confirmation decision.
	 * 
	 * @return the confirmed
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

}
