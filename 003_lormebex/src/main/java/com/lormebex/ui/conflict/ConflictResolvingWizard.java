/*
 * Builds one wizard page per entry of a SyncChangeSet: a ChangeConflictPage for each pair in
 * getMergeLocal, a DeleteOnMobileWizardPage for each thought in getMergeBoth and a
 * DeleteOnDesktopWizardPage for each in getMergeRemote. Each page is titled with its running
 * position and the total. The three page lists are kept apart so canFinish can require every page
 * to be complete and getResolvedThoughts can collect each page's resolution afterwards.
 * performFinish and performCancel only record whether the user finished, which callers read
 * through isFinished once the dialog closes.
 */
package com.lormebex.ui.conflict;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.dialog.mobilesync.SyncChangeSet;
import com.lormebex.ui.dialog.mobilesync.ThoughtPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;

/**
 * The wizard to bring up the conflict resolving pages
 */
public class ConflictResolvingWizard extends Wizard {

	private final static String PROGRESS_FORMAT =
		Messages.SyncConflictResolvingWizard_0;
	
	/**
	 * False until performFinish runs; performCancel sets it back to false.
	 */
	private boolean finished = false;
	
	/**
	 * Raw lists, each holding pages of one type only, in the order they were added.
	 */
	private List conflictPages;
	private List mobileDeletePages;
	private List desktopDeletePages;
	
	private final SyncChangeSet conflicts;
	
	public ConflictResolvingWizard(final SyncChangeSet conflicts) {
		this.conflicts = conflicts;
		conflictPages = new ArrayList();
		mobileDeletePages = new ArrayList();
		desktopDeletePages = new ArrayList();
	}
	
	public void addPages() {
		ImageDescriptor titleImage = Activator.getImageDescriptor("icons/wizard/conflict-banner.png"); //$NON-NLS-1$
		ChangeConflictPage page;
		DeleteOnDesktopWizardPage desktopDeletePage;
		DeleteOnMobileWizardPage mobileDeletePage;

		int counter = 0;
		int conflictSize = conflicts.getMergeLocal().size();
		// Total across all three sets; e.g. 2 local pairs, 1 both and 1 remote give total 4, and
		// the pages get positions 1 to 4 in that order.
		int total = conflictSize + conflicts.getMergeBoth().size() + conflicts.getMergeRemote().size();
		
		String conflictLabel = Messages.SyncConflictResolvingWizard_2;
		String mobileDeleteLabel = Messages.SyncConflictResolvingWizard_3;
		String desktopDeleteLabel = Messages.SyncConflictResolvingWizard_4;
		
		String title = ""; //$NON-NLS-1$
		
		for (Iterator i = conflicts.getMergeLocal().iterator(); i.hasNext();) {
			ThoughtPair pair = (ThoughtPair)i.next();
			// conflictSize is above zero whenever this body runs, so every change page gets a
			// progress title.
			if (conflictSize > 0) {
				title = NLS.bind(PROGRESS_FORMAT, String.valueOf(counter + 1), String.valueOf(total));
			}
			
			page = new ChangeConflictPage(ChangeConflictPage.PAGE_NAME, title, titleImage, pair);
			page.setDescription(conflictLabel);
			
			conflictPages.add(page);
			addPage(page);
			
			counter++;
		}
		
		for (Iterator i = conflicts.getMergeBoth().iterator(); i.hasNext();) {
			Thought localThought = (Thought)i.next();
			// Only the very first page overall (counter 0, which happens when getMergeLocal is
			// empty) skips binding and keeps the title set before the loops.
			if (counter > 0) {
				title = NLS.bind(PROGRESS_FORMAT, String.valueOf(counter + 1), String.valueOf(total));
			}
			mobileDeletePage = new DeleteOnMobileWizardPage(
					"delete-on-mobile-wizard-page", title, titleImage, localThought); //$NON-NLS-1$
			mobileDeletePage.setDescription(mobileDeleteLabel);
			
			mobileDeletePages.add(mobileDeletePage);
			addPage(mobileDeletePage);
			
			counter++;
		}
		for (Iterator i = conflicts.getMergeRemote().iterator(); i.hasNext();) {
			Thought remoteThought = (Thought)i.next();
			if (counter > 0) {
				title = NLS.bind(PROGRESS_FORMAT, String.valueOf(counter + 1), String.valueOf(total));
			}
			desktopDeletePage = new DeleteOnDesktopWizardPage(
					"delete-on-desktop-wizard-page", title, titleImage, remoteThought); //$NON-NLS-1$
			desktopDeletePage.setDescription(desktopDeleteLabel);
			
			desktopDeletePages.add(desktopDeletePage);
			addPage(desktopDeletePage);
			
			counter++;
		}	
	}
	
	/**
	 * True only when every page in all three lists reports complete; with no pages at all it
	 * returns true.
	 */
	public boolean canFinish() {
		boolean finishable = false;
		
		boolean desktopDeletesFinished = true;
		for (Iterator i = desktopDeletePages.iterator(); i.hasNext();) {
			DeleteOnDesktopWizardPage page = (DeleteOnDesktopWizardPage)i.next();
			if (!page.isPageComplete()) desktopDeletesFinished = false; 
		}
		
		boolean mobileDeletesFinished = true;
		for (Iterator i = mobileDeletePages.iterator(); i.hasNext();) {
			DeleteOnMobileWizardPage page = (DeleteOnMobileWizardPage)i.next();
			if (!page.isPageComplete()) mobileDeletesFinished = false; 
		}
		
		boolean conflictsFinished = true;
		for (Iterator i = conflictPages.iterator(); i.hasNext();) {
			ChangeConflictPage page = (ChangeConflictPage)i.next();
			if (!page.isPageComplete()) conflictsFinished = false; 
		}
		
		if (conflictsFinished && mobileDeletesFinished && desktopDeletesFinished) {
			finishable = true;
		}
		
		return finishable;
	}
	
	/**
	 * Gathers resolutions in list order: desktop-delete pages first, then mobile-delete pages,
	 * then change pages, which differs from the order the pages were shown. A change page without
	 * a choice contributes a ConflictChoice with a null thought.
	 */
	public List getResolvedThoughts() {
		List mergedThoughts = new ArrayList();
		
		for (Iterator i = desktopDeletePages.iterator(); i.hasNext();) {
			DeleteOnDesktopWizardPage page = (DeleteOnDesktopWizardPage)i.next();
			mergedThoughts.add(page.getResolution());
		}
		for (Iterator i = mobileDeletePages.iterator(); i.hasNext();) {
			DeleteOnMobileWizardPage page = (DeleteOnMobileWizardPage)i.next();
			mergedThoughts.add(page.getResolution());
		}
		for (Iterator i = conflictPages.iterator(); i.hasNext();) {
			ChangeConflictPage page = (ChangeConflictPage)i.next();
			mergedThoughts.add(page.getResult());
		}
		
		return mergedThoughts;
	}
	
	/**
	 * Called when the user finishes the wizard.
	 */
	@Override
	public boolean performFinish() {
		// Returning true lets the dialog close; finished keeps the outcome for isFinished.
		finished = true;
		return finished;
	}
	
	/**
	 * Called when the user cancels the wizard.
	 */
	@Override
	public boolean performCancel() {
		// Returning true accepts the cancel and lets the dialog close, with finished left false.
		finished = false;
		return true;
	}
	
	public boolean isFinished() {
		return finished;
	}
}
