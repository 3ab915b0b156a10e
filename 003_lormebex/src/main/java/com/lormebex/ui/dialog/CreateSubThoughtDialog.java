package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.data.model.ThoughtType;

import org.eclipse.swt.widgets.Shell;

/** Dialog for creating a new project/task/event. */
public class CreateSubThoughtDialog extends CreateThoughtDialog {
	/** Text for title of dialog. */
	private static final String title = Messages.CreateSubThoughtDialog_0;

	/** Text for the primary button. */
	private static final String message4 = Messages.CreateSubThoughtDialog_1;

	public CreateSubThoughtDialog(Shell shell, String oldName, ThoughtType thoughtType) {
		super(shell, oldName, thoughtType, title, message4);
	}
}
