/*
 * Builds the navigator view as a PShelf whose panes are tree viewers: one for all thoughts, plus
 * optional ones for trash, tweets, tags, projects, tasks, events and mobile thoughts.
 * createPartControl registers the view with the Activator, reads counts from the data layer and
 * creates only the panes that have content. The show and hide methods later add or remove the
 * trash, tagged, twitter and mobile panes; the refresher, for example, toggles trash. Shelf
 * selection events update activeViewer, which defaults to the all-thoughts viewer.
 */
package com.lormebex.ui.navigator;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.data.model.util.ThoughtOccurrence;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.resources.ColorCache;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.PalmSyncSettings;
import com.lormebex.ui.navigator.dnd.EventsViewer;
import com.lormebex.ui.navigator.dnd.ProjectViewer;
import com.lormebex.ui.navigator.dnd.TaskViewer;
import com.lormebex.ui.navigator.dnd.TrashViewer;
import com.lormebex.ui.navigator.viewers.MobileNavigatorViewer;
import com.lormebex.ui.navigator.viewers.TaggedViewerTab;
import com.lormebex.ui.navigator.viewers.ThoughtViewerTab;
import com.lormebex.ui.navigator.viewers.TwitterViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * The pShelf-navigator of LormeBex.
 * 
 */
public class ThoughtsNavigator extends ViewPart {

	public static final String VIEW_ID = "com.lormebex.view.navigator.ThoughtsNavigator";
	/**
	 * Container for all panes; it is null until createPartControl runs, which the show and hide
	 * methods check for.
	 */
	private PShelf shelf;
	/**
	 * Package-visible so classes in this package, such as the refresher, can reach the viewers
	 * directly. Each stays null while its pane does not exist.
	 */
	TreeViewer allViewer;
	TreeViewer mobileViewer;
	TreeViewer taggedViewer;
	TreeViewer trashViewer;
	ThoughtViewerTab allPane;
	private TaggedViewerTab taggedPane;
	/**
	 * Viewer of the selected shelf pane. While it is null, getActiveViewer substitutes allViewer.
	 */
	TreeViewer activeViewer;
	TreeViewer twitterViewer;
	private TwitterViewer twitterPane;
	private TrashViewer trashPane;
	private MobileNavigatorViewer mobilePane;

	public void createPartControl(Composite parent) {

		// save this navigator for later
		Activator.getDefault().setThoughtsNavigator(this);

		ThoughtOccurrence thoughtOccurrence;
		// If the read fails, an error dialog is shown and a default-constructed ThoughtOccurrence
		// is used, so the view still builds.
		try {
			thoughtOccurrence = ModelHelper.getThoughtOccurrence();
		} catch (ThoughtDataException e1) {
			ErrorDialogs.showErrorWithLog("DB Error",
			        "Can't retrieve thought occurrence!", e1, true);
			thoughtOccurrence = new ThoughtOccurrence();
		}

		shelf = new PShelf(parent, SWT.SIMPLE);

		ColorCache colorCache = ColorCache.getInstance();
		// Renderer colours: light-blue header gradients, a blue-to-grey gradient for the selected
		// header, orange gradients on hover, black text and a grey separator line.
		RedmondShelfRenderer po = new RedmondShelfRenderer();
		shelf.setRenderer(po);
		po.setGradient1(colorCache.getColor(226, 238, 255));
		po.setGradient2(colorCache.getColor(192, 216, 255));
		po.setSelectedGradient1(colorCache.getColor(192, 216, 255));
		po.setSelectedGradient2(colorCache.getColor(232, 232, 232));
		po.setHoverGradient1(colorCache.getColor(255, 162, 0));
		po.setHoverGradient2(colorCache.getColor(255, 215, 139));
		po.setForeground(colorCache.getColor(0, 0, 0));
		po.setSelectedForeground(colorCache.getColor(0, 0, 0));
		po.setLineColor(colorCache.getColor(159, 159, 159));

		// Shelf selections are routed back to onShelfSelection to track the active viewer.
		shelf.addSelectionListener(new ShelfSelectionListener(this));

		try {
			// The all-thoughts pane is always created first. Each later pane is created only when
			// its source reports content; the tagged pane, for example, needs getTagCount above 0.
			createAllViewer();

			if (thoughtOccurrence.hasTrashedThoughts()) {
				createTrashViewer();
			}
			if (thoughtOccurrence.hasTweets()) {
				createTwitterViewer();
			}
			if (DaoProvider.getTagDao().getTagCount() > 0) {
				createTaggedViewer();
			}
			if (DaoProvider.getThoughtDao().countByType(ThoughtType.PROJECT) > 0) {
				// Project, task and event panes are not stored in fields, so the show, hide and
				// getter methods do not manage them.
				new ProjectViewer(shelf, getSite(), getViewSite()).createViewer();
			}
			if (DaoProvider.getThoughtDao().countByType(ThoughtType.TASK) > 0) {
				new TaskViewer(shelf, getSite(), getViewSite()).createViewer();
			}
			if (DaoProvider.getThoughtDao().countByType(ThoughtType.EVENT) > 0) {
				new EventsViewer(shelf, getSite(), getViewSite()).createViewer();
			}

			// The mobile pane also needs palm sync enabled and at least one thought in the MOBILE
			// state.
			if (PalmSyncSettings.isPalmSyncEnabled()) {
				int mobileThoughtsCount = DaoProvider.getThoughtDao().countThoughts(
				        ThoughtState.MOBILE);
				if (mobileThoughtsCount > 0) {
					createMobileViewer();
				}
			}
		} catch (ThoughtDataException e) {
			// A database failure stops pane creation at that point, and panes already added remain
			// on the shelf.
			ErrorDialogs.showErrorWithLog("DB Error",
			        "Can't retrieve thoughts!", e, true);
		}
	}

	/**
	 * Builds the mobile pane, stores both pane and viewer, and registers its context menu under
	 * the MobileViewer id.
	 */
	private void createMobileViewer() {
		mobilePane = new MobileNavigatorViewer(shelf, getSite(), getViewSite());
		mobileViewer = mobilePane.createViewer();
		mobilePane.registerContextMenu(mobileViewer,
		        "com.lormebex.ui.navigator.MobileViewer");
	}

	/**
	 * Unlike the other stored panes, the twitter pane gets no context menu registration here.
	 */
	private void createTwitterViewer() {
		twitterPane = new TwitterViewer(shelf, getSite(), getViewSite());
		twitterViewer = twitterPane.createViewer();
	}

	/**
	 * The only pane also registered with the Activator's context service.
	 */
	private void createAllViewer() {
		allPane = new ThoughtViewerTab(shelf, getSite(), getViewSite());
		allViewer = allPane.createViewer();
		allPane.registerContextMenu(allViewer,
		        "com.lormebex.ui.navigator.AllViewer");

		// register key-bindings for this viewer
		Activator.getDefault().getContextService()
		        .registerControl(allViewer);
	}

	private void createTaggedViewer() {
		taggedPane = new TaggedViewerTab(shelf, getSite(), getViewSite());
		taggedViewer = taggedPane.createViewer();
		taggedPane.registerContextMenu(taggedViewer,
		        "com.lormebex.ui.navigator.TaggedViewer");
	}

	private void createTrashViewer() {
		trashPane = new TrashViewer(shelf, getSite(), getViewSite());
		trashViewer = trashPane.createViewer();
		trashPane.registerContextMenu(trashViewer,
		        "com.lormebex.ui.navigator.TrashViewer");
	}

	/**
	 * Maps the selected shelf item's ItemName data to the matching viewer. Unknown names, null
	 * data, or a pane that no longer exists leave activeViewer unchanged.
	 */
	final void onShelfSelection(SelectionEvent event) {
		if (event != null) {
			if (event.getSource() instanceof PShelf) {
				String data = (String) ((PShelf) event.getSource())
				        .getSelection().getData("ItemName");
				if (taggedViewer != null && data != null
				        && data.equals("TaggedViewer")) {
					activeViewer = taggedViewer;
				}
				if (allViewer != null && data != null
				        && data.equals("ThoughtViewer")) {
					activeViewer = allViewer;
				}
				if (twitterViewer != null && data != null
				        && data.equals("TwitterViewer")) {
					activeViewer = twitterViewer;
				}
				if (trashViewer != null && data != null
				        && data.equals("TrashViewer")) {
					activeViewer = trashViewer;
				}
				if (mobileViewer != null && data != null
				        && data.equals("MobileViewer")) {
					activeViewer = mobileViewer;
				}
			}
		}
	}

	/**
	 * Hide methods dispose the pane and null both fields so the matching show method can rebuild
	 * it later. They do nothing when the pane is absent or the shelf was never created.
	 */
	public void hideTwitterViewer() {
		if (twitterPane != null && shelf != null) {
			twitterPane.dispose();
			twitterPane = null;
			twitterViewer = null;
		}
	}

	public void showTwitterViewer() {
		if (twitterPane == null && shelf != null) {
			createTwitterViewer();
			shelf.redraw();
		}
	}

	/**
	 * Creates the trash pane if it is absent; otherwise refreshes the existing one.
	 */
	public void showTrashViewer() {
		if (trashPane == null && shelf != null) {
			createTrashViewer();
			shelf.redraw();
		} else {
			trashPane.refresh();
		}
	}

	public void hideTrashViewer() {
		if (trashPane != null && shelf != null) {
			trashPane.dispose();
			trashPane = null;
			trashViewer = null;
			shelf.redraw();
		}
	}

	public void hideTaggedViewer() {
		if (taggedPane != null && shelf != null) {
			taggedPane.dispose();
			taggedPane = null;
			taggedViewer = null;
			shelf.redraw();
		}
	}

	public void showMobileViewer() {
		if (mobilePane == null && shelf != null) {
			createMobileViewer();
			shelf.redraw();
		}
	}

	public void hideMobileViewer() {
		if (mobilePane != null && shelf != null) {
			mobilePane.dispose();
			mobilePane = null;
			mobileViewer = null;
			shelf.redraw();
		}
	}

	public void showTaggedViewer() {
		if (taggedPane == null && shelf != null) {
			createTaggedViewer();
			shelf.redraw();
		}
	}

	/**
	 * Queues ThoughtsNavigatorRefresher on the display thread with asyncExec, so this returns
	 * before the refresh happens.
	 */
	public void refreshViewers() {
		this.getSite().getShell().getDisplay()
		        .asyncExec(new ThoughtsNavigatorRefresher(this));
	}

	public void setFocus() {
		// Requires createPartControl to have run so that allViewer exists.
		allViewer.getControl().setFocus();
	}

	/**
	 * Lists the existing all, tagged, trash and mobile viewers in that order; the twitter viewer
	 * is not included.
	 */
	public List getViewers() {
		final List<TreeViewer> viewerList = new ArrayList<TreeViewer>();
		if (allViewer != null)
			viewerList.add(allViewer);
		if (taggedViewer != null)
			viewerList.add(taggedViewer);
		if (trashViewer != null)
			viewerList.add(trashViewer);
		if (mobileViewer != null)
			viewerList.add(mobileViewer);
		return viewerList;
	}

	/**
	 * These viewer getters create a missing pane on demand, so calling one can add a pane to the
	 * shelf.
	 */
	public TreeViewer getMobileViewer() {
		if (mobileViewer == null)
			createMobileViewer();
		return mobileViewer;
	}

	public TreeViewer getTaggedViewer() {
		if (taggedViewer == null)
			createTaggedViewer();
		return taggedViewer;
	}

	public TreeViewer getAllViewer() {
		if (allViewer == null)
			createAllViewer();
		return allViewer;
	}

	public TreeViewer getTwitterViewer() {
		if (twitterViewer == null)
			createTwitterViewer();
		return twitterViewer;
	}

	public TreeViewer getTrashViewer() {
		if (trashViewer == null)
			createTrashViewer();
		return trashViewer;
	}

	/**
	 * Apart from getTaggedPane, the pane getters return the field as it is, possibly null.
	 */
	public ThoughtViewerTab getAllPane() {
		return allPane;
	}

	public TaggedViewerTab getTaggedPane() {
		if (taggedPane == null)
			createTaggedViewer();
		return taggedPane;
	}

	public MobileNavigatorViewer getMobilePane() {
		return mobilePane;
	}

	public TwitterViewer getTwitterPane() {
		return twitterPane;
	}

	public TrashViewer getTrashPane() {
		return trashPane;
	}

	public TreeViewer getActiveViewer() {
		// Caches allViewer as the active viewer when no shelf selection has set one yet.
		if (activeViewer == null)
			activeViewer = allViewer;
		return activeViewer;
	}

	public boolean hasMobileViewer() {
		if (mobileViewer != null)
			return true;
		return false;
	}
	// Names under which the other parts ask the navigator for its viewers.

	public List getAllViewers() {
		return getViewers();
	}

	public List getOpenViewers() {
		return getViewers();
	}

	public TreeViewer getDefaultViewer() {
		return getAllViewer();
	}

	public ThoughtViewerTab getNavigatorTree() {
		return getAllPane();
	}

	public TreeViewer getNavigatorViewer() {
		return getAllViewer();
	}

	public TreeViewer getThoughtViewer() {
		return getAllViewer();
	}

	public TreeViewer getThoughtsViewer() {
		return getAllViewer();
	}

	public TreeViewer getTreeViewer() {
		return getAllViewer();
	}

	public TreeViewer getMobileTreeViewer() {
		return getMobileViewer();
	}

	public TreeViewer getTableViewer() {
		return getMobileViewer();
	}

	public TreeViewer getTagViewer() {
		return getTaggedViewer();
	}

	public boolean hasSecondaryTree() {
		return taggedViewer != null;
	}

	public TaggedViewerTab getSecondaryTree() {
		return getTaggedPane();
	}

	public TreeViewer getTweetViewer() {
		return getTwitterViewer();
	}

	public ThoughtViewerTab getNavigatorModel() {
		return getAllPane();
	}

	public ThoughtViewerTab getThoughtViewerTab() {
		return getAllPane();
	}

	public ThoughtViewerTab getThoughtViewerRefresher() {
		return getAllPane();
	}

	public TaggedViewerTab getTaggedViewerTab() {
		return getTaggedPane();
	}

	public TaggedViewerTab getTaggedViewerRefresher() {
		return getTaggedPane();
	}

	public TwitterViewer getTweetPane() {
		return getTwitterPane();
	}

	/**
	 * Each refresh alias defers to the asynchronous refreshViewers.
	 */
	public void refresh() {
		refreshViewers();
	}

	public void refreshNavigator() {
		refreshViewers();
	}

	public void refreshView() {
		refreshViewers();
	}

	public void reloadThoughts() {
		refreshViewers();
	}

	/**
	 * Refreshes only the mobile pane, synchronously on the calling thread, and only if it exists.
	 */
	public void reloadMobileThoughts() {
		if (mobilePane != null) {
			mobilePane.refresh();
		}
	}
}
