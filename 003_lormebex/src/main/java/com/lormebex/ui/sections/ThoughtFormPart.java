/*
 * Base edit form for a thought. It builds a titled Eclipse Forms heading with the thought's icon,
 * then a rich text editor section, an attachment drop area and a tag section. Subclasses override
 * createPartControl to put their own section between createForm and createSections. The
 * constructor calls createPartControl, so overrides run before subclass field initializers and
 * constructor bodies. createBody, createControls, layoutForm and updateLayout only forward to
 * createForm or createSections.
 */
package com.lormebex.ui.sections;

import com.lormebex.data.model.Thought;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.attach.AttachmentSection;
import com.lormebex.ui.forms.task.RichEditorSection;
import com.lormebex.ui.forms.task.TagSection;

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

public class ThoughtFormPart extends ViewPart implements ThoughtPart {

	/**
	 * Final and assigned before createPartControl, so overrides called from the constructor can
	 * already use them.
	 */
	protected final ThoughtEditors editors;
	protected final Thought thought;
	protected FormToolkit toolkit;
	protected Form form;
	private Composite composite;
	/**
	 * Attachment section shared with the rich editor; created in createSections and disposed with
	 * the part.
	 */
	private AttachmentSection dropContext;

	private TagSection tagSection;

	public ThoughtFormPart(Composite parent, Thought _thought,
			ThoughtEditors _editors) {

		this.editors = _editors;
		this.thought = _thought;

		// Runs inside the constructor. Subclass fields with initializers are set again after this
		// returns, and subclass constructor bodies have not run yet.
		createPartControl(parent);
	}

	public void createPartControl(Composite parent) {

		createForm(parent);
		createSections();
	}

	protected void createSections() {

		// The attachment section is created first because the rich editor section takes it as a
		// constructor argument. Each call builds a fresh set of sections and replaces the stored
		// attachment and tag sections.
		dropContext = new AttachmentSection(thought, toolkit);

		RichEditorSection richEditorSection = new RichEditorSection(editors,
				toolkit, thought, dropContext);

		richEditorSection.buildContent(form);

		// Attached only after the editor section has been built into the form.
		dropContext.attachTo(form);

		tagSection = new TagSection(thought, toolkit);
		tagSection.buildContent(form);
	}

	/**
	 * Creates the form (same as {@link #createForm(Composite)}).
	 */
	protected void createBody(Composite parent) {
		createForm(parent);
	}

	/**
	 * Creates the form (same as {@link #createForm(Composite)}).
	 */
	protected void createControls(Composite parent) {
		createForm(parent);
	}

	/**
	 * Adds the default sections below the page's own fields (same as {@link #createSections()}).
	 */
	protected void layoutForm() {
		createSections();
	}

	/**
	 * Adds the default sections below the page's own fields (same as {@link #createSections()}).
	 */
	protected void updateLayout() {
		createSections();
	}

	protected void createForm(Composite parent) {

		composite = new Composite(parent, SWT.NONE);
		FillLayout layout = new FillLayout();
		composite.setLayout(layout);

		toolkit = new FormToolkit(composite.getDisplay());

		form = toolkit.createForm(composite);
		form.setText(thought.getTitle());
		GridData formData = new GridData(GridData.FILL_BOTH);
		form.setLayoutData(formData);
		form.setImage(UiHelper.getThoughtImage(thought));

		form.setSeparatorVisible(false);
		toolkit.decorateFormHeading(form);

		// The border style is set after the heading is decorated, so it applies to the sections
		// built afterwards.
		toolkit.setBorderStyle(SWT.NULL);

		GridLayout formLayout = new GridLayout();
		formLayout.numColumns = 1;
		formLayout.marginHeight = 2;
		formLayout.marginWidth = 2;
		formLayout.verticalSpacing = 2;
		form.getBody().setLayout(formLayout);
	}

	public void setImage(Image image) {

		if (image != null && form != null) {
			form.setImage(image);
		}
	}

	public Control createFillAllLayoutData() {
		return composite;
	}

	/**
	 * Each part is null-checked, so a part whose construction stopped early can still be disposed.
	 */
	public void dispose() {
		if (toolkit != null) {
			toolkit.dispose();
		}
		if (dropContext != null) {
			dropContext.dispose();
		}
		super.dispose();
	}

	public void setFocus() {
		composite.setFocus();
	}

	public AttachmentSection getDropContext() {
		return this.dropContext;
	}

	public TagSection getTagSection() {
		return this.tagSection;
	}

	public void setFormTitle(String title) {

		if (title != null && form != null) {
			form.setText(title);
		}
	}
}
