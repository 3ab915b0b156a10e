/*
 * Confirmation for deleting one thought. createDialogArea shows a header and the thought's
 * type/state icon beside its text, which is shortened when too wide. When count is positive it
 * also shows a checkbox whose label includes the count. buttonPressed copies the checkbox state
 * into a plain field before the base class handles the button, so isChecked() can still be read
 * after the dialog has closed. Any button other than OK, or a checkbox that was never created,
 * leaves the result false.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
   Prompts user to delete thought.
**/
public class DeleteConfirmDialog extends AbstractStandardDialog {
	/**
	 * Decides whether the checkbox is created at all; zero or a negative value leaves it out.
	 */
	private final int count;
	private ThoughtType type;
	private ThoughtState state;
	private final String text;
	/**
	 * Null unless count was positive when the dialog area was built.
	 */
	private Button checkbox;
	private boolean checked;

	public DeleteConfirmDialog(Shell parentShell, String name, int count, ThoughtType type, ThoughtState state) {
		super(parentShell, 400, 165, Messages.DeleteDialog_0);
		this.count = count;
		this.text = name;
		this.type = type;
		this.state = state;
	}
	
	@Override
	protected void buttonPressed(int index) {
		// The selection must be read before super.buttonPressed. In the standard JFace flow, OK
		// and Cancel close the dialog, which disposes the checkbox widget.
		if (index == IDialogConstants.OK_ID) {
			if (checkbox != null) {
				checked = checkbox.getSelection();
			}
			else {
				checked = false;
			}
		}
		else {
			checked = false;
		}
		super.buttonPressed(index);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite content = (Composite) super.createDialogArea(parent);
			
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		content.setLayout(layout);

		//header row
		FormData formData = new FormData();
		formData.left = new FormAttachment(content, 15);
		Label label = new Label(content, SWT.WRAP);
		label.setText(Messages.DeleteDialog_1);
		label.setLayoutData(formData);
		label.setFont(parent.getFont());
		
		//icon for deleting thought
		FormData nameData = new FormData();
		nameData.left = new FormAttachment(content, 15);
		nameData.top = new FormAttachment(label, 10);
		Label iconLabel = new Label(content, SWT.NONE);
		iconLabel.setText("");
		// UiHelper picks the icon from the thought's type and state; the tooltip gives the full
		// thought text.
		Image icon = UiHelper.getThoughtImage(type, state);
		iconLabel.setImage(icon);
		iconLabel.setLayoutData(nameData);
		iconLabel.setToolTipText(text);
		
		//text of thought to delete
		FormData data = new FormData();
		// Sits right of the icon on the same row; both are attached 10 pixels below the header.
		data.left = new FormAttachment(iconLabel, 3);
		data.top = new FormAttachment(label, 10);
		data.height = 20;
		data.width = 360;
		Label name = new Label(content, SWT.WRAP);
		name.setText(text);
		name.setLayoutData(data);
		Font labelFont = UiHelper.getFont(parent, 14);
		name.setFont(labelFont);
		name.setToolTipText(text);
		// pack() sizes the label to its text in the 14-point font, so the width check below
		// measures the real rendered width.
		name.pack();
		// When the packed text is wider than 340 pixels, UiHelper.truncate computes a cut position
		// using the 60 limit and ellipsize shortens the text there. The tooltip still holds the
		// full name.
		if (name.getSize().x > 340) {
			int escapeAt = UiHelper.truncate(text, content, 60);
			String nameText = UiHelper.ellipsize(text, escapeAt);
			name.setText(nameText);
		}
		
		//checkbox, only shown when count is positive
		if (count > 0) {
			FormData checkData = new FormData();
			checkData.left = new FormAttachment(content, 15);
			// Placed 10 pixels under the thought text row, starting at the left margin.
			checkData.top = new FormAttachment(name, 10);
			checkbox = new Button(content, SWT.CHECK);
			checkbox.setLayoutData(checkData);
			// Fills the count into the checkbox message, e.g. 3 becomes "3" in the placeholder.
			String checkboxText = NLS.bind(Messages.DeleteDialog_2, String.valueOf(count));
			checkbox.setText(checkboxText);
			checkbox.setSelection(false);
			checkbox.setEnabled(count > 0);
		}

		return content;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		
		createButton(parent, IDialogConstants.OK_ID, Messages.DeleteDialog_4, true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}
	
	/**
	 * Meaningful after the dialog closes: true only when OK was pressed with the checkbox ticked.
	 */
	public boolean isChecked() {
		return checked;
	}
}
