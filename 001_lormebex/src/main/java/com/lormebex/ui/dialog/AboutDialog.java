package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.icons.ImageRegistry;
import com.lormebex.ui.save.UiUtils;

import java.util.Calendar;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class AboutDialog extends BaseDialog {

	public AboutDialog(Shell parentShell) {
		super(parentShell, 480, 220, Messages.AboutDialog_0);
	}

	// ///////////////////
	// UI Composition //
	// ///////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea (org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		// create composite
		Composite composite = (Composite) super.createDialogArea(parent);
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		composite.setLayout(layout);

		// create icon
		FormData data = new FormData();
		// The icon is attached only on its left, 15 pixels in from the composite; the text column
		// is then placed relative to the icon rather than to the composite.
		data.left = new FormAttachment(composite, 15);
		Label imageLabel = new Label(composite, SWT.NONE);
		imageLabel.setLayoutData(data);
		imageLabel.setImage(ImageRegistry.getInstance().getImage("icons/icon.png"));

		// create product label
		data = new FormData();
		// Every text control is attached 20 pixels right of the icon and takes the inherited
		// contentWidth, so together they form one aligned column.
		data.left = new FormAttachment(imageLabel, 20);
		data.width = contentWidth;
		Label productLabel = new Label(composite, SWT.NONE);
		productLabel.setLayoutData(data);
		productLabel.setText(Messages.AboutDialog_1);
		productLabel.setFont(UiUtils.createFont(productLabel, 18));

		// create version label
		data = new FormData();
		data.left = new FormAttachment(imageLabel, 20);
		data.top = new FormAttachment(productLabel, 10);
		data.width = contentWidth;
		Label versionLabel = new Label(composite, SWT.NONE);
		versionLabel.setLayoutData(data);
		versionLabel.setText(Messages.AboutDialog_2
				+ "1.4.0"
				+ NLS.bind(Messages.AboutDialog_3,
						getCopyrightYear()));

		// create link label
		data = new FormData();
		data.left = new FormAttachment(imageLabel, 20);
		data.top = new FormAttachment(versionLabel, 5);
		data.width = contentWidth;
		Link link = new Link(composite, SWT.NONE);
		link.setLayoutData(data);
		link.setText(Messages.AboutDialog_4);
		link.setToolTipText(Messages.AboutDialog_5);
		link.addListener(SWT.Selection, new AboutLinkListener(this));

		return composite;
	}

	/**
	 * Returns the copyright year.
	 * 
	 * @return String Current year or release year (if current year is smaller).
	 */
	private String getCopyrightYear() {
		// Returns the later of the clock year and the fixed release year. A machine clock set
		// before the release still shows the release year, so a clock year one below the release
		// yields the release year.
		String copyrightYear = "";

		// get release year
		int releaseYear = 2011;

		// get current year
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);

		// current year smaller than release year?
		if (currentYear < releaseYear) {
			copyrightYear = String.valueOf(releaseYear);
		} else {
			copyrightYear = String.valueOf(currentYear);
		}
		return copyrightYear;
	}

	// /////////////////////
	// UI event handling //
	// /////////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar (org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// The ids 13 and 17 are custom and are matched again in buttonPressed. Passing false keeps
		// OK as the only default button.
		createButton(parent, 13, Messages.AboutDialog_6, false);
		createButton(parent, 17, Messages.AboutDialog_7, false);
		// ok button
		Button okButton = createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);
		// OK is created last, so it follows the two custom buttons in the bar, and it takes
		// keyboard focus when the dialog opens.
		okButton.setFocus();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	protected void buttonPressed(int buttonId) {
		// Each custom id opens its message text with the system's associated program. Every id,
		// custom or not, is then still passed on to the superclass handler.
		if (buttonId == 13) {
			Program.launch(Messages.AboutDialog_8);
		}
		if (buttonId == 17) {
			Program.launch(Messages.AboutDialog_9);
		}
		super.buttonPressed(buttonId);
	}
}
