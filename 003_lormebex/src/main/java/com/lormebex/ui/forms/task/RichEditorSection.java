/*
 * Builds the form section that holds a thought's rich text editor and lets that editor accept
 * dropped files. buildContent creates an expanded, untitled section and fills its client composite
 * with a ThoughtRichTextViewer. It then attaches a file drop target whose handler receives the
 * thought and the attachment section given to the constructor.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.ui.attach.AttachmentSection;
import com.lormebex.data.model.Thought;
import com.lormebex.resources.ColorCache;
import com.lormebex.resources.ColorKeys;
import com.lormebex.ui.editor.ThoughtEditors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

import com.lormebex.ui.editor.ThoughtRichTextViewer;
import com.lormebex.dialogs.ErrorDialogs;

public class RichEditorSection extends AbstractSection {

	private ThoughtEditors editors;

	private FormToolkit toolkit;

	private Thought thought;

	/**
	 * Attachment section handed to the drop handler together with the thought.
	 */
	private AttachmentSection dropContext;

	public RichEditorSection(ThoughtEditors editors, FormToolkit toolkit, Thought thought, AttachmentSection dropContext) {
		this.editors = editors;
		this.toolkit = toolkit;
		this.thought = thought;
		this.dropContext = dropContext;
	}

	@Override
	public void buildContent(Form form) {
		Section section = new Section(form.getBody(),
				ExpandableComposite.NO_TITLE | ExpandableComposite.EXPANDED);
		section.setLayoutData(createFillAllLayoutData());
		section.setBackground(ColorCache.getInstance().getColorByName(ColorKeys.BACKGROUND));
		Composite composite = toolkit.createComposite(section, SWT.WRAP);
		composite.setBackground(ColorCache.getInstance().getColorByName(ColorKeys.BACKGROUND));
		// A vertical FillLayout with no margins or spacing lets the single viewer control take up
		// the whole composite.
		final FillLayout fillLayout = new FillLayout(SWT.VERTICAL);
		fillLayout.marginHeight = 0;
		fillLayout.marginWidth = 0;
		fillLayout.spacing = 0;
		composite.setLayout(fillLayout);
		try {
			ThoughtRichTextViewer editorContent = new ThoughtRichTextViewer(composite, editors);
			editorContent.initialize();
			createDropTarget(editorContent);
		}
		catch (CoreException e) {
			ErrorDialogs.showErrorWithLog("Error", "Can't create rich editor!", e, true);
		}
		section.setClient(composite);
	}

	private DropTarget createDropTarget(ThoughtRichTextViewer editorContent) {
		// Drops are accepted only as copy operations and only as file lists.
		DropTarget target = new DropTarget(editorContent.getControl(), DND.DROP_COPY);
		final FileTransfer fileTransfer = FileTransfer.getInstance();
		@SuppressWarnings("rawtypes")
		Transfer[] transfers = new Transfer[] { fileTransfer };
		target.setTransfer(transfers);
		target.addDropListener(new FileDropHandler(thought, dropContext));
		return target;
	}

}
