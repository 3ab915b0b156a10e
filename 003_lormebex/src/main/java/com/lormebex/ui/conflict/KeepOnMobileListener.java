/*
 * Handles the keep choice on DeleteOnMobileWizardPage for the keep radio and for presses on any
 * desktop group widget. A single press or selection records keep, while a double click opens a
 * comparison dialog.
 */
package com.lormebex.ui.conflict;

import com.lormebex.Messages;
import com.lormebex.ui.dialog.mobilesync.SyncCompareDialog;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

final class KeepOnMobileListener implements MouseListener, SelectionListener {
	
	final DeleteOnMobileWizardPage page;
	
	KeepOnMobileListener(DeleteOnMobileWizardPage page) {
		this.page = page;
	}
	
	@Override
	public void mouseDoubleClick(MouseEvent e) {
		// The thought goes in the third slot with null in the fourth, the reverse of
		// KeepOnDesktopListener.
		new SyncCompareDialog(page.getShell(), Messages.SyncDeleteOnMobileConflictResolvingWizardPage_10,
				page.thought, null).open();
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
		// Clears both radios without resetting selectedThought or keep, so the page stays
		// complete.
		page.deleteButton.setSelection(false);
		page.keepButton.setSelection(false);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		updateSelection();
	}
	
	private void updateSelection() {
		// Sets both radios by hand, because label presses do not toggle radios and setSelection
		// does not uncheck the other one.
		page.deleteButton.setSelection(false);
		page.keepButton.setSelection(true);		
		page.selectedThought = page.thought;
		page.keep = true;
		
		page.setPageComplete(page.isPageComplete());
	}

}
