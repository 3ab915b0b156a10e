package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** Dialog for creating a new thought, including type. */
public class CreateThoughtDialog extends AbstractStandardDialog {
	/** Width of label ahead of text boxes. */
	private static final int labelWidth2 = 110;

	/** Text for label of name field. */
	private static final String nameLabelText = Messages.CreateThoughtDialog_0;

	/** Text for title of dialog. */
	private static final String titleText = Messages.CreateThoughtDialog_1;

	/** Text for default button. */
	private static final String defaultButtonText = Messages.CreateThoughtDialog_2;

	/** Text for label of type field. */
	private static final String typeLabelText = Messages.CreateThoughtDialog_3;

	/** Height of dialog. */
	private static final int expandedHeight = 185;

	/** Height of dialog. */
	private static final int compactHeight = 170;

	/** Name to be used in new thought. */
	private String enteredName;

	/** Initial name of thought. */
	private final String initialName;

	/** Widget for thought text. */
	Text nameText;

	/** Text for the primary button. */
	private String buttonText;

	/** Widget for thought type. */
	Combo typeCombo;

	/** Type of thought to be created in new thought. */
	private ThoughtType initialType;

	/** Type of thought selected in dialog. */
	private ThoughtType selectedType;

	/** Flag for feature access. */
	final boolean unlocked;

	/** Compute appropriate height for OS. */
	private static int getDialogHeight() {
		return UiHelper.isWindows() ? expandedHeight : compactHeight;
	}

	/**
	 * Construct dialog for creating new thoughts.
	 * 
	 * @param parentShell
	 *            current shell
	 * @param thoughtType
	 *            type of the thought to be created
	 */
	public CreateThoughtDialog(Shell parentShell, ThoughtType thoughtType) {
		super(parentShell, 400, getDialogHeight(), titleText);

		initialName = "";

		buttonText = defaultButtonText;

		// save original type for item being created
		initialType = thoughtType;

		// determine if full features are available
		unlocked = LicenseChecker.isLicensed();

		// check for access to features
		if (!unlocked) {
			if (initialType != ThoughtType.THOUGHT) {
				initialType = ThoughtType.THOUGHT;

				(new SorryDialog(getShell())).open();
			}
		}
	}

	/**
	 * Construct dialog with parents, initial values and text, and button text.
	 * 
	 * @param parentShell
	 *            current shell
	 * @param oldName
	 *            initial value of name
	 * @param thoughtType
	 *            type of the thought to be created
	 * @param dialogTitle
	 *            text for the dialog box title
	 * @param buttonLabel
	 *            text for the primary button
	 */
	public CreateThoughtDialog(Shell parentShell, String oldName, ThoughtType thoughtType,
			String dialogTitle, String buttonLabel) {

		super(parentShell, 400, getDialogHeight(), dialogTitle);

		initialName = oldName;

		buttonText = buttonLabel;

		// save original type for item being created
		initialType = thoughtType;

		// determine if full features are available
		unlocked = LicenseChecker.isLicensed();

		// check for access to features
		if (!unlocked) {
			if (initialType != ThoughtType.THOUGHT) {
				initialType = ThoughtType.THOUGHT;

				(new SorryDialog(getShell())).open();
			}
		}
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

		// label for name
		final FormData labelData1 = new FormData();
		labelData1.left = new FormAttachment(dialogRegion, 15);
		labelData1.width = labelWidth2;

		Label label = new Label(dialogRegion, SWT.NONE);
		label.setText(nameLabelText);
		label.setLayoutData(labelData1);

		// Text for entering name of thought
		final FormData nameData = new FormData();
		nameData.left = new FormAttachment(label, 10);
		nameData.width = labelWidth;
		nameText = new Text(dialogRegion, SWT.SINGLE | SWT.BORDER
				| SWT.LEFT);
		nameText.setLayoutData(nameData);
		nameText.setText(initialName);

		nameText.setFocus();

		if (initialName != null && initialName.length() > 0) {
			nameText.selectAll();
		}

		nameText.addListener(SWT.Modify, new ThoughtNameModifyListener(this));

		// label for type of thought
		final FormData labelData2 = new FormData();
		labelData2.left = new FormAttachment(dialogRegion, 15);
		labelData2.top = new FormAttachment(label, 17);
		labelData2.width = labelWidth2;

		label = new Label(dialogRegion, SWT.NONE);
		label.setText(typeLabelText);
		label.setLayoutData(labelData2);

		// Combo for type of thought
		final FormData typeData = new FormData();
		typeData.left = new FormAttachment(label, getLabelGap());
		typeData.top = new FormAttachment(nameText, 10);

		typeCombo = new Combo(dialogRegion, SWT.READ_ONLY);
		typeCombo.setItems(getTypeNames());
		typeCombo.setLayoutData(typeData);
		typeCombo.select(getTypeIndex());
		typeCombo.addSelectionListener(new ThoughtTypeSelectionListener(this));

		// configure image
		final FormData iconData = new FormData();
		iconData.top = new FormAttachment(label, 20);
		iconData.left = new FormAttachment(dialogRegion, 15);
		iconData.width = 15;

		messageLabel = new Label(dialogRegion, SWT.NONE);
		messageLabel.setText("");
		messageLabel.setImage(ImageCache.getInstance().getImage("icons/apps/bullet_error.png"));
		messageLabel.setLayoutData(iconData);

		// configure text of image
		final FormData labelData = new FormData();
		labelData.left = new FormAttachment(messageLabel, 2);
		labelData.top = new FormAttachment(typeCombo, 15);
		labelData.width = 300;
		messageText = new Text(dialogRegion, SWT.WRAP | SWT.READ_ONLY);
		messageText.setLayoutData(labelData);
		messageText.setBackground(messageLabel.getBackground());

		setMessage(message);

		return dialogRegion;
	}

	/** Size gap between label and value. */
	private int getLabelGap() {
		return UiHelper.isWindows() ? 8 : 6;
	}

	/** Get the integer representation of the current thought type. */
	private int getTypeIndex() {
		return initialType.getValue();
	}

	/** Get the list of thought type names. */
	private String[] getTypeNames() {
		final List<String> itemList = new ArrayList<String>();

		itemList.add(UiHelper.getThoughtTypeLabel(ThoughtType.THOUGHT));
		itemList.add(UiHelper.getThoughtTypeLabel(ThoughtType.PROJECT));
		itemList.add(UiHelper.getThoughtTypeLabel(ThoughtType.TASK));
		itemList.add(UiHelper.getThoughtTypeLabel(ThoughtType.EVENT));

		return itemList.toArray(new String[itemList.size()]);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == Window.OK) {
			if (nameText != null) {
				enteredName = nameText.getText();
			}

			if (typeCombo != null) {
				try {
					selectedType = ThoughtType.getThoughtType(typeCombo
							.getSelectionIndex());
				} catch (ThoughtDataException e) {
					LogHelper.logError("Can't retrieve thought type selection!",
							e);
				}
			}
		} else {
			enteredName = initialName;
		}

		super.buttonPressed(buttonId);
	}

	/** Enable the OK button based on the content of the name box. */
	final void updateOkButton() {
		final Button okButton = getButton(IDialogConstants.OK_ID);

		if (okButton != null) {
			if ((nameText != null) && (nameText.getText().length() > 0) && (nameText.getText().length() <= 200)) {
				okButton.setEnabled(true);
				setMessage(null);

			} else if ((nameText != null) && (nameText.getText().length() > 200)) {
				okButton.setEnabled(false);
				setMessage(Messages.CreateThoughtDialog_5);
			} else {
				okButton.setEnabled(false);
				setMessage(DEFAULT_ERROR_MESSAGE);
			}
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, buttonText, true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);

		// set button enablement
		final Button okButton = getButton(IDialogConstants.OK_ID);

		if (okButton != null) {
			if (initialName.length() == 0) {
				okButton.setEnabled(false);
			}
		}
	}

	/**
	 * Interrogate user for name to be used for created thought.
	 * 
	 * @return name to be used in created thought
	 */
	public String getEnteredName() {
		return enteredName;
	}

	/**
	 * Interrogate user for thought type selected by user.
	 * 
	 * @return thought type from selection
	 */
	public ThoughtType getSelectedType() {
		return selectedType;
	}
}
