package com.lormebex;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * Status line item showing a text with an image (the info of the selected thought).
 */
public class StatusLineContribution extends ContributionItem {

	/** Id under which the thought info item is found in the status line. */
	public static final String THOUGHT_INFO_ID = "thoughtInfoStatusLine";

	private static final int WIDTH_IN_CHARS = 60;

	private CLabel label;
	private String text = "";
	private Image image;

	public StatusLineContribution(String id) {
		super(id);
	}

	@Override
	public void fill(Composite parent) {
		label = new CLabel(parent, SWT.SHADOW_NONE);
		StatusLineLayoutData data = new StatusLineLayoutData();
		data.widthHint = label.getFont().getFontData()[0].getHeight() * WIDTH_IN_CHARS;
		label.setLayoutData(data);
		label.setText(text);
		label.setImage(image);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		if (label != null && !label.isDisposed()) {
			label.setText(this.text);
		}
	}

	public void setImage(Image image) {
		this.image = image;
		if (label != null && !label.isDisposed()) {
			label.setImage(image);
		}
	}
}
