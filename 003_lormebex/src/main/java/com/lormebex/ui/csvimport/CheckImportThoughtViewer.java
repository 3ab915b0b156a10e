/*
 * Shows the thoughts of a loaded export as a checkbox tree so the user can choose which ones to
 * import. setExportContent turns the flat list of XmlExportThought entries into ThoughtNode trees
 * under an empty virtual root, expands the whole tree and checks every item. setCheckedByIds can
 * gray out given ids, and hasChecked and getCheckedIds report the user's choice. The double-click
 * listener and the context-menu action change check states directly on checkViewer, and the action
 * reports back through dialog.
 */
package com.lormebex.ui.csvimport;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.export.ExportContent;
import com.lormebex.export.version1.ExportThought;
import com.lormebex.export.version1.XmlExportThought;
import com.lormebex.resources.ColorCache;
import com.lormebex.resources.ColorKeys;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.navigator.sorter.TagNameSorter;
import com.lormebex.ui.navigator.viewers.AbstractNavigatorViewer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;

public class CheckImportThoughtViewer extends AbstractNavigatorViewer {
	private final Composite parentComposite;
	/**
	 * Owning wizard page; the context-menu action calls its updatePageComplete after each toggle.
	 */
	final ImportContentOverviewWizardPage dialog;
	/**
	 * Stays null until createViewer runs, which is why the public methods other than getViewer
	 * check it first.
	 */
	CheckboxTreeViewer checkViewer;
	Action checkAction;

	public CheckImportThoughtViewer(Composite parent, ImportContentOverviewWizardPage importContentOverviewWizardPage) {
		parentComposite = parent;
		dialog = importContentOverviewWizardPage;
	}

	/**
	 * Creates the tree with only an empty placeholder root, so it shows nothing until
	 * setExportContent supplies content. The context menu is emptied before each showing and
	 * refilled by CheckImportMenuListener.
	 */
	@Override public TreeViewer createViewer() {
		checkViewer = new CheckboxTreeViewer(parentComposite, SWT.NONE);
		GridData gd = createGridData();
		checkViewer.getTree().setLayoutData(gd);
		checkViewer.setUseHashlookup(true);
		checkViewer.setContentProvider(new TreeContentProvider());
		checkViewer.setLabelProvider(new ThoughtLabelProvider());
		checkViewer.setSorter(new TagNameSorter());
		checkViewer.setInput(buildRootNode());
		checkViewer.expandAll();
		checkViewer.addDoubleClickListener(new CheckImportDoubleClickListener(this));

		MenuManager mgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new CheckImportMenuListener(this));
		Menu menu1 = mgr.createContextMenu(checkViewer.getTree());
		menu1.setData(checkAction);
		checkViewer.getTree().setMenu(menu1);

		return checkViewer;
	}

	/**
	 * Placeholder root built the same way as the root in setExportContent.
	 */
	private Object buildRootNode() {
		ThoughtNode virtualRoot = new ThoughtNode("", ThoughtType.THOUGHT, Thought.NO_PARENT_ID.longValue(), ThoughtState.VISIBLE); //$NON-NLS-1$
		return virtualRoot;
	}

	@Override public void refresh() {
		if (checkViewer != null) {
			checkViewer.refresh();
		}
	}

	public TreeViewer getViewer() {
		return checkViewer;
	}

	/**
	 * Checks every item in the tree, not only selected ones, by walking all created TreeItems
	 * recursively.
	 */
	public void checkAllSelected() {
		if (checkViewer != null) {
			setItemsChecked(checkViewer.getTree().getItems(), true);
		}
	}

	public void setCheckedByIds(List ids, boolean nChecked) {
		if (checkViewer != null) {
			applyCheckedIds(checkViewer.getTree().getItems(), ids, nChecked);
		}
	}

	/**
	 * Only created TreeItems are visited; setExportContent expands the whole tree beforehand. An
	 * item whose ThoughtNode id is in ids, matched with equals through List.contains, is checked,
	 * grayed when nChecked is true, and drawn in the disabled color. When nChecked is false, every
	 * ThoughtNode item, listed or not, is then checked, ungrayed and drawn in the default color.
	 * Example: ids [7] with true grays only item 7, while any ids with false reset the whole tree.
	 */
	private void applyCheckedIds(TreeItem[] items, List ids, boolean nChecked) {
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				if (items[i].getData() instanceof ThoughtNode) {
					if (ids.contains(((ThoughtNode) items[i].getData()).getId())) {
						items[i].setGrayed(nChecked);
						items[i].setChecked(true);
						items[i].setForeground(ColorCache.getInstance().getColorByName(ColorKeys.DISABLED_TEXT));
					}
					if (!nChecked) {
						items[i].setGrayed(nChecked);
						items[i].setChecked(true);
						items[i].setForeground(ColorCache.getInstance().getColorByName(ColorKeys.DEFAULT_TEXT));
					}
				}
				if (items[i].getItems() != null && items[i].getItems().length > 0) {
					applyCheckedIds(items[i].getItems(), ids, nChecked);
				}
			}
		}
	}

	/**
	 * Sets only the check mark, recursively; grayed state and colors stay as they are.
	 */
	private void setItemsChecked(TreeItem[] items, boolean nChecked) {
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				items[i].setChecked(nChecked);
				if (items[i].getItems() != null && items[i].getItems().length > 0) {
					setItemsChecked(items[i].getItems(), nChecked);
				}
			}
		}
	}

	public void uncheckAll() {
		if (checkViewer != null) {
			setItemsChecked(checkViewer.getTree().getItems(), false);
		}
	}

	public boolean hasChecked() {
		if (checkViewer != null) {
			return anyItemChecked(checkViewer.getTree().getItems());
		}
		return false;
	}

	/**
	 * Depth-first search that stops at the first item that is both checked and not grayed. Items
	 * grayed by setCheckedByIds never count, but their children are still searched. Example: a
	 * grayed, checked parent with one plain checked child gives true.
	 */
	private boolean anyItemChecked(TreeItem[] items) {
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				if (items[i].getChecked() && !items[i].getGrayed()) {
					return true;
				}
				if (items[i].getItems() != null && items[i].getItems().length > 0) {
					boolean anyChecked = anyItemChecked(items[i].getItems());
					if (anyChecked) {
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Reads check state from the viewer's model elements rather than from TreeItems and returns
	 * each checked ThoughtNode's id boxed as Long. The list is empty when the viewer has not been
	 * created.
	 */
	public List getCheckedIds() {
		List resultList = new ArrayList();
		if (checkViewer != null) {
			Object[] checked = checkViewer.getCheckedElements();
			for (int i = 0; i < checked.length; i++) {
				if (checked[i] instanceof ThoughtNode) {
					resultList.add(Long.valueOf(((ThoughtNode) checked[i]).getId()));
				}
			}
			return resultList;
		} else {
			return resultList;
		}
	}

	/**
	 * A null content or a missing viewer leaves the tree unchanged. Each root subtree is built
	 * separately, so a ThoughtDataException is logged and drops only that root while the others
	 * still load. Checking after expandAll relies on the TreeItems that the expansion creates.
	 */
	public void setExportContent(ExportContent content) {
		if (checkViewer != null && content != null) {
			ThoughtNode v = new ThoughtNode("", ThoughtType.THOUGHT, Thought.NO_PARENT_ID.longValue(), ThoughtState.VISIBLE); //$NON-NLS-1$
			List<XmlExportThought> allThoughts = content.getExportThoughts();
			Iterator<XmlExportThought> iter = allThoughts.iterator();

			while (iter.hasNext()) {
				XmlExportThought we = (XmlExportThought) iter.next();
				// A thought is a root when it is flagged as top parent or when no thought lists it
				// as a child. Example: if A lists B and B lists C, only A starts a subtree, and B
				// and C are reached by recursion. A flagged thought that is also listed as a child
				// appears both as a root and under its parent.
				if (we.isTopParentThought() || isNotChildOfAny(we, allThoughts)) {
					try {
						v.addChild((ThoughtNode) buildThoughtNode(we, allThoughts));
					} catch (ThoughtDataException e1) {
						LogHelper.logError("Import problem...", e1); //$NON-NLS-1$
					}
				}
			}
			checkViewer.setInput(v);
			checkViewer.expandAll();
			checkAllSelected();
		}
	}

	/**
	 * Gathers the child ids referenced by every thought in the list, then reports whether this
	 * thought's own id is absent from that set. The set is rebuilt on every call.
	 */
	private boolean isNotChildOfAny(XmlExportThought we, List allThoughts) {
		boolean notChild = false;
		Set directChildren = new HashSet();
		Iterator iter1 = allThoughts.iterator();
		while (iter1.hasNext()) {
			XmlExportThought aWe = (XmlExportThought) iter1.next();
			Iterator iter = aWe.getExportedChildren().iterator();
			while (iter.hasNext()) {
				ThoughtChild child = (ThoughtChild) iter.next();
				directChildren.add(child.getChildId());

			}
		}
		if (!directChildren.contains(we.getExportThought().getId())) {
			notChild = true;
		}
		return notChild;
	}

	/**
	 * Copies the exported fields into a ThoughtNode: the title plus an attachment suffix, the type
	 * from its code, the marker color from its RGB parts, and the priority, project state and end
	 * date through UiHelper. Children are resolved by id against the full list and built by
	 * recursion, so the result holds the whole subtree.
	 */
	private ThoughtNode buildThoughtNode(XmlExportThought we, List allThoughts) {
		ExportThought thought = we.getExportThought();
		String title = thought.getTitle();
		title = title + getAttachmentSuffix(we);
		ThoughtType type = ThoughtType.getThoughtType(thought.getType());

		Color markerColor = ColorCache.getInstance().getColor(thought.getMarkerRedColor(), thought.getMarkerGreenColor(),
				thought.getMarkerBlueColor());

		ProjectPriority priority = UiHelper.getPriorityOfExport(thought);
		ProjectState projectState = UiHelper.getProjectStateOfExport(thought);
		Date projectCompleteDate = UiHelper.getEndDateOfExport(thought);
		// All three timestamps share one Date for the moment of import.
		Date createdDate = new Date();
		Date lastUpdated = createdDate;
		Date lastNavigatedTo = createdDate;

		ThoughtNode node = new ThoughtNode(title, type, thought.getId(), createdDate, lastUpdated, lastNavigatedTo,
				markerColor, thought.getSortIndex(), ThoughtState.VISIBLE, priority, projectState, projectCompleteDate);

		List children = findExportedChildren(we.getExportedChildren(), allThoughts);
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			XmlExportThought weChild = (XmlExportThought) iter.next();
			ThoughtNode nodeChild = buildThoughtNode(weChild, allThoughts);
			node.addChild((ThoughtNode) nodeChild);
		}
		return node;
	}

	/**
	 * Returns an empty string when there are no attachments. Otherwise it binds the count into one
	 * message for a single attachment and another for several; for example, 3 attachments use
	 * CheckImportThoughtViewer_1 with "3".
	 */
	private String getAttachmentSuffix(XmlExportThought we) {
		String attText = ""; //$NON-NLS-1$
		if (we.getAttachments() != null && we.getAttachments().size() > 0) {
			int amountAtt = we.getAttachments().size();
			if (amountAtt > 1) {
				attText = NLS.bind(Messages.CheckImportThoughtViewer_1, String.valueOf(amountAtt));
			} else {
				attText = NLS.bind(Messages.CheckImportThoughtViewer_2, String.valueOf(amountAtt));
			}
		}
		return attText;
	}

	/**
	 * Maps ThoughtChild references to their XmlExportThought entries. Results follow the order of
	 * allThoughts, not of children, and ids with no matching entry are dropped.
	 */
	private List findExportedChildren(List children, List allThoughts) {
		List weChildren = new ArrayList();

		if (children == null || children.size() == 0) {
			return weChildren;
		}

		List childIds = new ArrayList();
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			ThoughtChild child = (ThoughtChild) iter.next();
			childIds.add(child.getChildId());
		}

		iter = allThoughts.iterator();
		while (iter.hasNext()) {
			XmlExportThought we = (XmlExportThought) iter.next();
			if (childIds.contains(we.getExportThought().getId())) {
				weChildren.add(we);
			}
		}
		return weChildren;
	}
}
