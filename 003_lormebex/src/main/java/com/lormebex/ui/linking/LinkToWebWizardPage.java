/*
 * Wizard page for a web link with a URL field and a title field, both prefilled from the
 * constructor values. UrlTextListener handles changes to urlText and PageCompletionListener
 * handles changes to titleText, and both recompute completion. Completion needs non-empty URL text
 * and a title that itself passes UrlValidator. getUrl and getLinkTitle expose the field values.
 */
package com.lormebex.ui.linking;

import com.lormebex.Messages;
import com.lormebex.ui.actions.UiHelper;

import org.apache.commons.validator.UrlValidator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LinkToWebWizardPage extends WizardPage {

	public static final String PAGE_NAME = "link-to-web-wizard-page";

	Text urlText;
	Text titleText;

	private String initialUrl;
	private String initialTitle;

	/**
	 * A default commons-validator UrlValidator, used both to choose the default title and to judge
	 * the title field.
	 */
	private UrlValidator urlValidator;

	protected LinkToWebWizardPage(String pageName, String title,
			ImageDescriptor titleImage, String initialUrl, String initialTitle) {
		super(pageName, title, titleImage);
		this.initialUrl = initialUrl;
		this.initialTitle = initialTitle;
		urlValidator = new UrlValidator();
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);

		// label
		Label urlLabel = new Label(composite, SWT.NONE);
		urlLabel.setText(Messages.LinkToWebWizardPage_0);
		urlLabel.setLayoutData(new GridData());

		urlText = new Text(composite, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
		urlText.addListener(SWT.Modify, new UrlTextListener(this));
		GridData urlGridData = new GridData();
		urlGridData.horizontalAlignment = GridData.FILL;
		urlGridData.grabExcessHorizontalSpace = true;
		urlGridData.horizontalSpan = 1;
		urlGridData.horizontalIndent = 2;
		urlText.setLayoutData(urlGridData);
		urlText.setFont(UiHelper.getSizedFont(parent, 10));

		// UrlTextListener is already attached, so this setText runs a completion check while
		// titleText is still null, which makes isTitleValid return false.
		urlText.setText(getInitialUrl());

		// label
		Label titleLabel = new Label(composite, SWT.NONE);
		titleLabel.setText(Messages.LinkToWebWizardPage_1);
		titleLabel.setLayoutData(new GridData());

		titleText = new Text(composite, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
		titleText.addListener(SWT.Modify, new PageCompletionListener(this));
		GridData titleGridData = new GridData();
		titleGridData.horizontalAlignment = GridData.FILL;
		titleGridData.grabExcessHorizontalSpace = true;
		titleGridData.horizontalSpan = 1;
		titleGridData.horizontalIndent = 2;
		titleText.setLayoutData(titleGridData);
		titleText.setFont(UiHelper.getSizedFont(parent, 10));

		titleText.setText(getDefaultTitle());

		setControl(composite);

		// Must follow the creation of both fields, since it focuses one of them.
		focusEmptyField();
	}

	public boolean canFlipToNextPage() {
		return false;
	}

	/**
	 * Decided by the initial URL, not the current text: with an initial URL the title gets focus,
	 * otherwise the URL field. The two checks are complements, so exactly one branch runs.
	 */
	public void focusEmptyField() {
		if (hasUrl()) {
			titleText.setFocus();
		} else if (isUrlEmpty()) {
			urlText.setFocus();
		}
	}

	private boolean isUrlEmpty() {
		if (getInitialUrl().length() == 0) {
			return true;
		}
		return false;
	}

	private boolean hasUrl() {
		if (getInitialUrl().length() > 0) {
			return true;
		}
		return false;
	}

	private String getInitialUrl() {
		String url;
		if (initialUrl != null) {
			url = initialUrl;
		} else {
			url = "";
		}
		return url;
	}

	private String getDefaultTitle() {
		String defaultTitle = null;
		if (initialTitle != null
				&& !initialTitle.startsWith("http://notes.example/open?id=")) {
			defaultTitle = initialTitle;
		} else if (initialUrl != null && urlValidator.isValid(initialUrl)) {
			defaultTitle = initialUrl;
		} else {
			defaultTitle = "http://";
		}
		return defaultTitle;
	}

	/**
	 * hasUrlText runs first and short-circuits, so its message takes priority; isTitleValid runs
	 * only once URL text is present, and then sets or clears its own message.
	 */
	@Override
	public boolean isPageComplete() {
		if (hasUrlText() && isTitleValid()) {
			return true;
		}
		return false;
	}

	private boolean hasUrlText() {
		boolean result = false;
		if (urlText != null && urlText.getText().length() > 0) {
			result = true;
			setErrorMessage(null);
		} else {
			setErrorMessage(Messages.LinkToWebWizardPage_2);
		}
		return result;
	}

	/**
	 * The title text itself must pass UrlValidator; with titleText still null the result is false
	 * and no message is set.
	 */
	private boolean isTitleValid() {
		boolean result = false;
		if (titleText != null) {
			String text = titleText.getText();
			if (urlValidator.isValid(text)) {
				result = true;
				setErrorMessage(null);
			} else {
				setErrorMessage(Messages.LinkToWebWizardPage_3);
			}
		}
		return result;
	}

	/**
	 * Null before createControl has built the field.
	 */
	public String getUrl() {
		if (urlText != null) {
			return urlText.getText();
		}
		return null;
	}

	public String getLinkTitle() {
		if (titleText != null) {
			return titleText.getText();
		}
		return null;
	}
}
