package com.lormebex.ui.project.sections;

import com.lormebex.images.CacheManager;
import com.lormebex.images.ThemeColor;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editor.ThoughtRichTextViewer;
import com.lormebex.util.DialogHelper;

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
public class RichEditorSection extends FormSectionBase {
	private ThoughtEditors editors;
	private FormToolkit toolkit;

	public RichEditorSection(ThoughtEditors editors, FormToolkit toolkit) {
		this.editors = editors;
		this.toolkit = toolkit;
	}

	@Override
	public void createContent(Form form) {
		// The section...
		Section section = new Section(form.getBody(), Section.NO_TITLE
				| Section.EXPANDED);

		section.setLayoutData(createFillLayoutData());
		section.setBackground(CacheManager.getInstance().getColor(ThemeColor.BACKGROUND));

		// The container...
		Composite composite = toolkit.createComposite(section, SWT.WRAP);
		composite.setBackground(CacheManager.getInstance().getColor(ThemeColor.BACKGROUND));
		FillLayout layout = new FillLayout(SWT.VERTICAL);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.spacing = 0;
		composite.setLayout(layout);

		// The rich editor viewer...
		try {
			new ThoughtRichTextViewer(composite, editors).focusEditor();
		} catch (CoreException e) {
			DialogHelper.showError("Error", "Can't create rich editor!", e, true);
		}

		// Add the container to the section...
		section.setClient(composite);
	}
}
