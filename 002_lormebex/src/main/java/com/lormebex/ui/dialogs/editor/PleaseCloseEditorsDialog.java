/*
 * Lists the unsaved editors the user must close. The constructor turns the editor inputs into
 * title strings and sizes the dialog by their count. createDialogArea then stacks one
 * icon-and-title row per title under a singular or plural message. At most ten rows are drawn in
 * full, and each further title adds only a "..." label.
 */
package com.lormebex.ui.dialogs.editor;

import com.lormebex.Messages;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.dialog.AbstractStandardDialog;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.helper.UiHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class PleaseCloseEditorsDialog extends AbstractStandardDialog {

	/**
	 * Raw list of title strings, kept in input order.
	 */
	private final List editorNames;
	
	public PleaseCloseEditorsDialog(Shell parentShell, List notSavedEditorInputs) {
		// The count is read before any title is collected, so the input list must be non-null.
		super(parentShell, 400, heightFor(notSavedEditorInputs.size()), Messages.PleaseCloseEditorsDialog_0);
		
		this.editorNames = collectEditorNames(notSavedEditorInputs);
	}

	/**
	 * Every element must be a ThoughtEditorInput, or the cast throws ClassCastException.
	 */
	private List collectEditorNames(List notSavedEditorInputs) {

		List list = new ArrayList();
		Iterator it = notSavedEditorInputs.iterator();
		while (it.hasNext()) {
			ThoughtEditorInput input = (ThoughtEditorInput)it.next();
			list.add(input.getTitle());
		}
		
		return list;
	}

	private static int heightFor(int size) {
		// Adds 25 per editor to a base of 130, so three editors give 130 + 75 = 205. The value
		// keeps growing past the ten rows that are fully drawn.
		return 130 + size * 25;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		
		Composite parentCanvas = (Composite)super.createDialogArea(parent);

		FormLayout formLayout = new FormLayout();
		formLayout.marginTop = 15;
		parentCanvas.setLayout(formLayout);

		FormData aeFd = new FormData();
		aeFd.left = new FormAttachment(parentCanvas, 15);
		aeFd.width = 330;
		aeFd.height = 30;
		Label aeLb = new Label(parentCanvas, SWT.WRAP);
		final String singularText = Messages.PleaseCloseEditorsDialog_1 ;
		final String pluralText = Messages.PleaseCloseEditorsDialog_2 ;
		// The plural text is used only for two or more titles. One title, or none, uses the
		// singular text.
		if (editorNames.size() > 1) {
			aeLb.setText(pluralText);
		} else {
			aeLb.setText(singularText);
		}
		aeLb.setLayoutData(aeFd);
		aeLb.setFont(parent.getFont());

		Control lastCt = aeLb;

		Iterator it = editorNames.iterator();
		int limit = 10;
		int tix = 0;
		while (it.hasNext()) {

			String title = (String)it.next();
			// Titles 0 through 9 get an icon and a title label. From the eleventh title on, each
			// gets only a "..." label.
			if (tix < limit) {
				
				FormData imgFd = new FormData();  
				imgFd.left = new FormAttachment(parentCanvas, 15);
				imgFd.top = new FormAttachment(lastCt, 10);
				Label pic = new Label(parentCanvas, SWT.NONE);
				pic.setText(""); //$NON-NLS-1$
				pic.setImage(UiHelper.getThoughtIcon(ThoughtType.THOUGHT, ThoughtState.MOBILE));
				pic.setLayoutData(imgFd);
				pic.setToolTipText(title);
				
				FormData titleFd = new FormData();
				titleFd.left = new FormAttachment(pic, 3);
				titleFd.top = new FormAttachment(lastCt, 10);
				titleFd.height = 20;
				titleFd.width = 360;
				Label titleLb = new Label(parentCanvas, SWT.WRAP);
				titleLb.setText(title);
				titleLb.setLayoutData(titleFd);
				titleLb.setFont(UiHelper.getScaledFont(parent, 14));
				titleLb.setToolTipText(title);
				// pack sizes the label to its text, so getSize gives its natural width. Above 340,
				// the title is shortened in the middle to the width returned by fitLabelWidth.
				titleLb.pack();

				Point point = titleLb.getSize();
				if (point.x > 340) {
					int fitWidth = UiHelper.fitLabelWidth(title, parentCanvas, 60);
					titleLb.setText(UiHelper.abbreviateMiddle(title, fitWidth));
					
				}
				// The next row attaches 10 pixels under this row's icon label.
				lastCt = pic;
			} else {
				
				FormData imgFd = new FormData();  
				imgFd.left = new FormAttachment(parentCanvas, 15);
				// lastCt is not advanced in this branch, so each "..." label attaches under the
				// tenth row.
				imgFd.top = new FormAttachment(lastCt, 10);
				Label pic = new Label(parentCanvas, SWT.NONE);
				pic.setText("..."); //$NON-NLS-1$
				pic.setLayoutData(imgFd);
			}
			tix++;
		}

		return parentCanvas;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
