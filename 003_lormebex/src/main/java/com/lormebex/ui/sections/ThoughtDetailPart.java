/*
 * Shows a thought's metadata in an Eclipse Forms view. A general metadata section is always built.
 * A task section is added for task thoughts and a project section for project thoughts, chosen by
 * comparing the thought's type code with the ThoughtType values. refresh updates whichever
 * sections exist.
 */
package com.lormebex.ui.sections;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.forms.task.MetaDataSection;
import com.lormebex.ui.forms.task.ProjectMetaDataSection;
import com.lormebex.ui.forms.task.TaskMetaDataSection;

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

public class ThoughtDetailPart extends ViewPart implements ThoughtPart {

	private Thought thought;
	private FormToolkit toolkit;
	private Form form;
	private Composite composite;
	private MetaDataSection metaDataSection;
	/**
	 * The task and project sections stay null unless the thought's type matches; refresh checks
	 * each one for null.
	 */
	private TaskMetaDataSection taskMetaDataSection;

	private ProjectMetaDataSection projectMetaDataSection;

	public ThoughtDetailPart(Composite parent, Thought _thought) {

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

		toolkit.setBorderStyle(SWT.NULL);

		// One column with 2-pixel margins and spacing stacks the sections in creation order.
		GridLayout formLayout = new GridLayout();
		formLayout.numColumns = 1;
		formLayout.marginHeight = 2;
		formLayout.marginWidth = 2;
		formLayout.verticalSpacing = 2;
		form.getBody().setLayout(formLayout);

		metaDataSection = new MetaDataSection(thought, toolkit);
		metaDataSection.buildContent(form);

		// getType returns a code that is compared with ThoughtType.getValue. For example, a task
		// thought gets the general section followed by the task section. A thought matching
		// neither type shows only the general section.
		if (thought.getType() == ThoughtType.TASK.getValue()) {
			taskMetaDataSection = new TaskMetaDataSection(thought, toolkit);
			taskMetaDataSection.buildContent(form);
		}

		if (thought.getType() == ThoughtType.PROJECT.getValue()) {
			projectMetaDataSection = new ProjectMetaDataSection(thought, toolkit);
			projectMetaDataSection.buildContent(form);
		}
	}

	public void setImage(Image image) {

		if (image != null && form != null) {
			form.setImage(image);
		}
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

	/**
	 * Only the general section has a getter; it exists for every thought type.
	 */
	public MetaDataSection getMetaDataSection() {
		return metaDataSection;
	}

	public void refresh() {
		
		// Sections refresh in the same order they were built.
		if (metaDataSection != null)
			metaDataSection.refresh();
		if (taskMetaDataSection != null)
			taskMetaDataSection.refresh();
		if (projectMetaDataSection != null)
			projectMetaDataSection.refresh();
	}

	public void setFormTitle(String title) {

		// A null title, or a missing form, leaves the heading unchanged.
		if (title != null && form != null) {
			form.setText(title);
		}
	}
}
