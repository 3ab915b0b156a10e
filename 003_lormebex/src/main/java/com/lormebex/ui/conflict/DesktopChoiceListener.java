/*
 * Listener attached to the desktop radio and to every control in the desktop group of a
 * ChangeConflictPage. A click or a radio selection makes the pair's second thought the page's
 * choice, and a double-click opens a comparison of both versions. It works through the page's
 * package-visible buttons, conflict and choice fields.
 */
package com.lormebex.ui.conflict;

import com.lormebex.Messages;
import com.lormebex.ui.dialog.mobilesync.SyncCompareDialog;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

final class DesktopChoiceListener implements MouseListener, SelectionListener {

	final ChangeConflictPage page;
	
	DesktopChoiceListener(ChangeConflictPage page) {
		this.page = page;
	}
	
	public void mouseUp(MouseEvent arg0) {
	}

	/**
	 * mouseDown also fires before a double-click, so opening the comparison selects this side too.
	 */
	public void mouseDown(MouseEvent arg0) {
		select();
	}

	public void mouseDoubleClick(MouseEvent arg0) {
		SyncCompareDialog compare = new SyncCompareDialog(page.getShell(),
				Messages.SyncChangeConflictResolvingWizardPage_9,
				page.conflict.getSecond(), page.conflict.getFirst());
		compare.open();
	}

	public void widgetDefaultSelected(SelectionEvent arg0) {
		page.mobileButton.setSelection(false);
		page.desktopButton.setSelection(false);
	}

	public void widgetSelected(SelectionEvent arg0) {
		select();
	}

	private void select() {
		page.mobileButton.setSelection(false);
		page.desktopButton.setSelection(true);
		page.choice = page.conflict.getSecond();
		page.setPageComplete(page.isPageComplete());
	}
}
