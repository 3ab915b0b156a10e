/*
 * Shows a thought's links in an Eclipse Forms view: a heading with the thought's title and icon,
 * then one section for outgoing links and one for incoming links. The constructor builds the whole
 * control tree at once. refresh, setFormTitle and setImage then act on the widgets it stored.
 */
package com.lormebex.ui.sections;

import com.lormebex.Messages;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.util.LinkType;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.forms.task.LinkSection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

public class LinkFormPart extends ViewPart implements ThoughtPart {

	private Thought thought;
	private FormToolkit toolkit;
	private Form form;
	private Composite composite;
	private LinkSection secondLinkSection;
	private LinkSection firstLinkSection;

	/**
	 * The thought must be assigned before createPartControl runs, since building the heading reads
	 * its title and image.
	 */
	public LinkFormPart(Composite parent, Thought _thought) {

		this.thought = _thought;
		createPartControl(parent);
	}

	public void createPartControl(Composite parent) {

		composite = new Composite(parent, SWT.NONE);
		FillLayout layout = new FillLayout();
		composite.setLayout(layout);

		// The toolkit belongs to this part and is released in dispose.
		toolkit = new FormToolkit(composite.getDisplay());

		form = toolkit.createForm(composite);
		form.setText(thought.getTitle());
		GridData formData = new GridData(GridData.FILL_BOTH);
		form.setLayoutData(formData);
		form.setImage(UiHelper.getThoughtImage(thought));

		form.setSeparatorVisible(false);
		toolkit.decorateFormHeading(form);

		// The border style is set after the heading is decorated, so it applies to the sections
		// built below.
		toolkit.setBorderStyle(SWT.NULL);

		// One column with 2-pixel margins and spacing stacks the sections in creation order:
		// outgoing first, then incoming.
		GridLayout formLayout = new GridLayout();
		formLayout.numColumns = 1;
		formLayout.marginHeight = 2;
		formLayout.marginWidth = 2;
		formLayout.verticalSpacing = 2;
		form.getBody().setLayout(formLayout);

		firstLinkSection = new LinkSection(thought, toolkit,
				Messages.LinkForm_0, LinkType.OUTGOING);
		firstLinkSection.buildContent(form);

		secondLinkSection = new LinkSection(thought, toolkit,
				Messages.LinkForm_1, LinkType.INCOMING);
		secondLinkSection.buildContent(form);
	}

	public void setImage(Image image) {

		// A null image, or a form that does not exist yet, is ignored.
		if (image != null && form != null) {
			form.setImage(image);
		}
	}

	public void refresh() {

		// Each section is refreshed only if it was built.
		if (secondLinkSection != null)
			secondLinkSection.refresh();
		if (firstLinkSection != null)
			firstLinkSection.refresh();
	}

	/**
	 * Returns the outer composite, so the caller can lay out the whole part as one control.
	 */
	public Control createFillAllLayoutData() {
		return composite;
	}

	public void dispose() {
		toolkit.dispose();
		super.dispose();
	}

	public void setFocus() {
		composite.setFocus();
	}

	public void setFormTitle(String title) {

		if (title != null && form != null) {
			form.setText(title);
		}
	}
}
