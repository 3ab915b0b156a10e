/*
 * Collects four inputs for registering a .db file: a path picked through a browse button, plus
 * name, key and password text fields. Each input has a listener in this package that sets the
 * matching package-visible flag and refreshes the wizard buttons: BrowseListener,
 * NameFieldListener, KeyFieldListener and PasswordFieldListener. isPageComplete requires all four
 * flags. The getters read the widgets directly, so they return null until createControl has built
 * them.
 */
package com.lormebex.ui.registersafe;

import com.lormebex.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * Wizard Page to enable the user to select a .db file
 * 
 */
public class RegisterThoughtSafePage extends WizardPage {

	public final static String pageName = "register-thought-safe-wizard-page";
	private final static String dbFilter = "*.db";
	
	Text pathField;
	Text nameField;
	Text keyField;
	Text passwordField;
	
	/**
	 * Each flag is true only while its input holds a value; only the listeners write them, this
	 * class never does after construction.
	 */
	boolean keyFilled = false;
	boolean passwordFilled = false;
	boolean pathSelected = false;
	boolean nameFilled = false;
	
	public RegisterThoughtSafePage(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	@Override
	public boolean isPageComplete() {
		// All four inputs must be present; e.g. a chosen file with a name and key but an empty
		// password keeps the page incomplete.
		if(keyFilled && passwordFilled && pathSelected && nameFilled) return true;
		return false;
	}
	
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		// Three columns: each row is a label followed either by the path field and browse button,
		// or by a text field spanning the last two columns.
		GridLayout layout = new GridLayout(3, false);
		layout.marginRight = 10;
		layout.marginLeft = 10;
		container.setLayout(layout);
		
		GridData pathData = new GridData();
		pathData.horizontalAlignment = SWT.FILL;
		pathData.grabExcessHorizontalSpace = true;
		pathData.horizontalSpan = 1;
		pathData.horizontalIndent = 2;
	    Label label = new Label(container, SWT.NONE);
	    label.setText(Messages.RegisterThoughtSafeWizardPage_0);
	    GridData dataBrowse = new GridData();
	    label.setLayoutData(dataBrowse);
		// Read-only, so the path can come only from the browse dialog, which also sets
		// pathSelected.
		pathField = new Text(container, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY | SWT.LEFT);
		pathField.setLayoutData(pathData);
		pathField.setText(""); //$NON-NLS-1$
		pathField.setToolTipText(""); //$NON-NLS-1$
		Button browse = new Button(container, SWT.PUSH);
		browse.setText(Messages.RegisterThoughtSafeWizardPage_3);
	    browse.addSelectionListener(new BrowseListener(this));
		
		
		
		GridData textData = new GridData();
		textData.horizontalAlignment = SWT.FILL;
		textData.grabExcessHorizontalSpace = true;
		textData.horizontalSpan = 2;
		textData.horizontalIndent = 2;
		
		label = new Label(container, SWT.NONE);
	    label.setText(Messages.RegisterThoughtSafeWizardPage_5);
	    dataBrowse = new GridData();
	    label.setLayoutData(dataBrowse);
		nameField = new Text(container, SWT.BORDER | SWT.SINGLE | SWT.LEFT);
		nameField.setLayoutData(textData);
		// Modify fires on every text change, including setText, so nameFilled stays current with
		// the field.
		nameField.addListener(SWT.Modify, new NameFieldListener(this));
		
		label = new Label(container, SWT.NONE);
	    label.setText(Messages.RegisterThoughtSafeWizardPage_6);
		dataBrowse = new GridData();
	    label.setLayoutData(dataBrowse);
		keyField = new Text(container, SWT.BORDER | SWT.SINGLE | SWT.LEFT);
		keyField.setLayoutData(textData);
		keyField.addListener(SWT.Modify, new KeyFieldListener(this));
		
		label = new Label(container, SWT.NONE);
	    label.setText(Messages.RegisterThoughtSafeWizardPage_7);
		dataBrowse = new GridData();
	    label.setLayoutData(dataBrowse);
		// The PASSWORD style masks the typed characters; the listener still sees the real text.
		passwordField = new Text(container, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD | SWT.LEFT);
		passwordField.setLayoutData(textData);
		passwordField.addListener(SWT.Modify, new PasswordFieldListener(this));
		
		setControl(container);
	}
	
	/**
	 * Returns the field text, possibly empty; null only before createControl has run.
	 */
	public String getPath() {
		if (pathField != null) {
			return pathField.getText();
		}
		return null;
	}
	
	public String getNameInput() {
		if (nameField != null) {
			return nameField.getText();
		}
		return null;
	}
	
	public String getKeyInput() {
		if (keyField != null) {
			return keyField.getText();
		}
		return null;
	}
	
    public String getPasswordInput() {
    	if(passwordField != null) {
    		return passwordField.getText();
    	}
    	return null;
    }
}
