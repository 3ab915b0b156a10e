/*
 * Builds a borderless section that hosts a rich text viewer for the thought editors and gives it
 * keyboard focus. The section is created expanded and laid out to fill the available space.
 */
package com.lormebex.ui.project.sections;

import com.lormebex.ui.forms.task.AbstractSection;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.resources.ColorKeys;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editor.ThoughtRichTextViewer;
import com.lormebex.dialogs.ErrorDialogs;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This is the section used to display the rich text viewer/editor...
 */
public class RichEditorSection extends AbstractSection {
	private ThoughtEditors editors;
	private FormToolkit toolkit;

	public RichEditorSection(ThoughtEditors editors, FormToolkit toolkit) {
		this.editors = editors;
		this.toolkit = toolkit;
	}

	@Override
	public void buildContent(Form form) {
		// The section...
		Section section = new Section(form.getBody(), Section.NO_TITLE
				| Section.EXPANDED);

		section.setLayoutData(createFillLayoutData());
		section.setBackground(ColorRegistry.getInstance().getColor(ColorKeys.BACKGROUND));

		// The container...
		Composite composite = toolkit.createComposite(section, SWT.WRAP);
		composite.setBackground(ColorRegistry.getInstance().getColor(ColorKeys.BACKGROUND));
		// A vertical FillLayout with no margins or spacing lets the single viewer take the whole
		// composite.
		FillLayout layout = new FillLayout(SWT.VERTICAL);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.spacing = 0;
		composite.setLayout(layout);

		// The rich editor viewer...
		try {
			// The viewer is not kept in a field; it lives on as a child of the composite.
			new ThoughtRichTextViewer(composite, editors).focusEditor();
		} catch (CoreException e) {
			// If the viewer cannot be created an error dialog is shown and the section is still
			// attached, holding an empty composite.
			ErrorDialogs.showError("Error", "Can't create rich editor!", e, true);
		}

		// Add the container to the section...
		section.setClient(composite);
	}
}
