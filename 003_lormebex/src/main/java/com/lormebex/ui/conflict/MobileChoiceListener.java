/*
 * Listener attached to the mobile radio and every control in the mobile group of a
 * ChangeConflictPage. A click or a radio selection makes the pair's first thought the page's
 * choice, and a double-click opens the comparison of both versions.
 */
package com.lormebex.ui.conflict;

import com.lormebex.Messages;
import com.lormebex.ui.dialog.mobilesync.SyncCompareDialog;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

final class MobileChoiceListener implements MouseListener, SelectionListener {

	final ChangeConflictPage page;
	
	MobileChoiceListener(ChangeConflictPage page) {
		this.page = page;
	}
	
	public void mouseUp(MouseEvent arg0) {
	}

	public void mouseDown(MouseEvent arg0) {
		select();
	}

	/**
	 * Passes the desktop thought before the mobile one, the same order DesktopChoiceListener uses.
	 */
	public void mouseDoubleClick(MouseEvent arg0) {
		SyncCompareDialog compare = new SyncCompareDialog(page.getShell(),
				Messages.SyncChangeConflictResolvingWizardPage_10,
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
		page.mobileButton.setSelection(true);
		page.desktopButton.setSelection(false);
		page.choice = page.conflict.getFirst();
		page.setPageComplete(page.isPageComplete());
	}
}
