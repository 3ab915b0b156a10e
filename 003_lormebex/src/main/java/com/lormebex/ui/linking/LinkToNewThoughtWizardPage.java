/*
 * Wizard page whose control is an empty composite with a one-column grid layout and margins. It
 * reports itself as never complete and never allows moving to a next page.
 */
package com.lormebex.ui.linking;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class LinkToNewThoughtWizardPage extends WizardPage {

	public static final String PAGE_NAME = "link-to-new-thought-wizard-page";

	protected LinkToNewThoughtWizardPage(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginRight = 30;
		layout.marginLeft = 30;
		layout.marginTop = 60;
		layout.verticalSpacing = 20;

		composite.setLayout(layout);

		setControl(composite);
	}

	/**
	 * Fixed false regardless of input, since the page has no fields to check.
	 */
	@Override
	public boolean isPageComplete() {
		return false;
	}

	public boolean canFlipToNextPage() {
		return false;
	}

}
