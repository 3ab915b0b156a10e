/*
 * Handles the keep choice on DeleteOnDesktopWizardPage for both the radio button and mouse presses
 * on the mobile group. Each press or selection marks keep on the page, while a double click opens
 * a comparison dialog.
 */
package com.lormebex.ui.conflict;

import com.lormebex.Messages;
import com.lormebex.ui.dialog.mobilesync.SyncCompareDialog;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

final class KeepOnDesktopListener implements MouseListener, SelectionListener {
	
	final DeleteOnDesktopWizardPage page;
	
	KeepOnDesktopListener(DeleteOnDesktopWizardPage page) {
		this.page = page;
	}	

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		// Passes null in the third slot and the thought in the fourth; KeepOnMobileListener uses
		// the reverse order.
		new SyncCompareDialog(page.getShell(), 
				Messages.SyncDeleteOnDesktopConflictResolvingWizardPage_10, null, page.thought).open();
	}

	@Override
	public void mouseDown(MouseEvent e) {
		updateSelection();		
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// nothing to do
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {	
		// Unchecks both radios but leaves selectedThought and keep as they were.
		page.keepButton.setSelection(false);
		page.deleteButton.setSelection(false);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		updateSelection();
	}
	
	private void updateSelection() {
		// Both radios are set explicitly because a press on a label does not toggle a radio, and
		// setSelection does not clear the other one.
		page.keepButton.setSelection(true);
		page.deleteButton.setSelection(false);
		page.selectedThought = page.thought;
		page.keep = true;

		// Pushes the recomputed state to the wizard; after this assignment it is always true.
		page.setPageComplete(page.isPageComplete());	
	}

}
