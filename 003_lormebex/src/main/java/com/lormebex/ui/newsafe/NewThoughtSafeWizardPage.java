package com.lormebex.ui.newsafe;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * this {@link WizardPage} asks for all the essential information to create a new
 * {@link ThoughtSafe}
 * 
 */
public class NewThoughtSafeWizardPage extends WizardPage {

	public static final String PAGE_NAME = "new-thought-safe-page";

	Text hintField;
	Text passwordField;
	Text confirmPasswordField;
	Text pathField;
	Text safeNameField;

	boolean hintFilled = false;
	boolean passwordFilled = false;
	boolean confirmPasswordFilled = false;
	boolean pathSelected = false;
	boolean safeNameFilled = false;
	

	/**
	 * constructor
	 * 
	 * @param pageName
	 * @param title
	 * @param titleImage
	 */
	public NewThoughtSafeWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
	 */
	@Override
	public boolean isPageComplete() {

		if (hintFilled && passwordFilled && confirmPasswordFilled && pathSelected  && safeNameFilled) {
			return true;
		}
		else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#canFlipToNextPage()
	 */
	@Override
	public boolean canFlipToNextPage() {

		return false;
	}

	/**
	 * @return true if all fields of this page are filled
	 */
	public boolean isComplete() {

		return isPageComplete();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);

		// create a grid layout
		GridLayout layout = new GridLayout(3, false);
		layout.marginRight = 10;
		layout.marginLeft = 10;
		container.setLayout(layout);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 1;
		gridData.horizontalIndent = 2;

		// create a label, a read-only text field and a button which allows
		// selection of a directory
		Label pathLabel = new Label(container, SWT.NONE);
		pathLabel.setText(Messages.NewThoughtSafeWizardPage_0);
		pathLabel.setLayoutData(new GridData());
		pathField = new Text(container, SWT.LEFT | SWT.READ_ONLY | SWT.SINGLE | SWT.BORDER);
		pathField.setLayoutData(gridData);
		pathField.setText(""); //$NON-NLS-1$
		pathField.setToolTipText(""); //$NON-NLS-1$

		Button browseDirectoryButton = new Button(container, SWT.PUSH);
		browseDirectoryButton.setText(Messages.NewThoughtSafeWizardPage_3);
		browseDirectoryButton.addSelectionListener(new BrowseDirectoryListener(this));

		// create gridata for all the input widgets and labels

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		gridData.horizontalIndent = 2;

		// Choose name field
		Label safeNameLabel = new Label(container, SWT.NONE);
		safeNameLabel.setText(Messages.NewThoughtSafeWizardPage_6);
		safeNameLabel.setLayoutData(new GridData());
		safeNameField = new Text(container, SWT.LEFT | SWT.SINGLE | SWT.BORDER);
		safeNameField.setLayoutData(gridData);
		safeNameField.addListener(SWT.Modify, new NameFieldListener(this));
		
		// Choose hint field
		Label hintLabel = new Label(container, SWT.NONE);
		hintLabel.setText(Messages.NewThoughtSafeWizardPage_7);
		hintLabel.setLayoutData(new GridData());
		hintField = new Text(container, SWT.LEFT | SWT.SINGLE | SWT.BORDER);
		hintField.setLayoutData(gridData);
		hintField.addListener(SWT.Modify, new HintFieldListener(this));

		// create the label and text field for the password
		Label passwordLabel = new Label(container, SWT.NONE);
		passwordLabel.setText(Messages.NewThoughtSafeWizardPage_8);
		passwordLabel.setLayoutData(new GridData());
		passwordField = new Text(container, SWT.LEFT | SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
		passwordField.setLayoutData(gridData);
		passwordField.addListener(SWT.Modify, new PasswordFieldListener(this));

		// create the label and text field to confirm the password
		Label confirmPasswordLabel = new Label(container, SWT.NONE);
		confirmPasswordLabel.setText(Messages.NewThoughtSafeWizardPage_9);
		confirmPasswordLabel.setLayoutData(new GridData());
		confirmPasswordField = new Text(container, SWT.LEFT | SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
		confirmPasswordField.setLayoutData(gridData);
		confirmPasswordField.addListener(SWT.Modify, new ConfirmPasswordFieldListener(this));
		

		createInfoGroup(container);

		setControl(container);
	}

	/**
	 * creates a {@link Group} which contains {@link Label}s to display
	 * further information
	 * 
	 * @param parent
	 */
	private void createInfoGroup(Composite parent) {

		// create the layout
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.verticalIndent = 5;
		gridData.horizontalSpan = 3;
		gridData.verticalSpan = 2;
		gridData.horizontalIndent = 3;
		gridData.heightHint = 30;

		Group infoGroup = new Group(parent, SWT.SHADOW_IN);
		infoGroup.setLayout(new GridLayout(2, false));
		infoGroup.setLayoutData(gridData);

		// build the info label
		GridData labelData = new GridData(GridData.FILL_HORIZONTAL);
		labelData.verticalIndent = 1;
		labelData.horizontalIndent = 3;
		labelData.heightHint = 23;
		GridData imageData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		Label infoIcon = new Label(infoGroup, SWT.WRAP);
		infoIcon.setImage(ImageCache.getInstance().getImage("icons/apps/information.png"));
		infoIcon.setLayoutData(imageData);
		Label infoLabel = new Label(infoGroup, SWT.WRAP);
		infoLabel.setLayoutData(labelData);
		infoLabel.setText(Messages.NewThoughtSafeWizardPage_1);
	}

	/**
	 * @return {@link String} the hint to the password, if a hint was selected
	 */
	public String getHint() {
		if (hintField != null) {
			return hintField.getText();
		}
		return null;
	}

	/**
	 * @return {@link String} the password which was selected
	 */
	public String getPassword() {
		if (passwordField != null) {
			return passwordField.getText();
		}
		return null;
	}

	/**
	 * @return {@link String} the path to the thought safe
	 */
	public String getPath() {
		if (pathField != null) {
			return pathField.getText();
		}
		return null;
	}

	/**
	 * @return {@link String} the name of the thought safe
	 */
	public String getSafeName() {
		if (safeNameField != null) {
			return safeNameField.getText();
		}
		return null;
	}

	/**
	 * @return {@link String} the confirmed password
	 */
	public String getConfirmPassword() {
		if (confirmPasswordField != null) {
			return confirmPasswordField.getText();
		}
		return null;
	}
}
