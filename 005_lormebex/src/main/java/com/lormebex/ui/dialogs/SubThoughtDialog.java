/*
 * Reuses ThoughtDialog to create a child item, passing its two localized strings as the title and
 * OK label. Initial text, type handling and license checks all come from the parent class.
 */
package com.lormebex.ui.dialogs;

import com.lormebex.Messages;
import com.lormebex.data.model.ThoughtType;

import org.eclipse.swt.widgets.Shell;

public class SubThoughtDialog extends ThoughtDialog {

	private static final String				LABEL_TEXT		= Messages.CreateSubThoughtDialog_0;
	private static final String				BUTTON_TEXT		= Messages.CreateSubThoughtDialog_1;
	
	public SubThoughtDialog(Shell parentShell, String initialText, ThoughtType type) {
		super(parentShell, initialText, type, LABEL_TEXT, BUTTON_TEXT);
	}

}
