/*
 * Removes link styling from the links under the selection and keeps the stored links in step. run
 * replaces each collected partition with a plain BasePartition that has the same offset, length
 * and text. It also gathers the ids taken from the link URLs. After that, removeLinks runs through
 * asyncExec against the editor's updated contents. updateEnabledState enables the action only when
 * the selected partition is a LinkPartition.
 */
package com.lormebex.ui.editor.actions;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.IPartition;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtext.model.meta.Point;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.errors.ErrorDialogs;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.widgets.Display;

/**
 * Removes user selected link from editor and triggers links update.
 */
public class RemoveLinkAction extends TextSelectionAction {

	public RemoveLinkAction(String name, ImageDescriptor imageDescriptor, LayerManager layerManager, ITextViewer viewer) {
		super(name, imageDescriptor, layerManager, false, viewer);
	}

	public void run() {

		Set<IPartition> partitionsToChange = collectSelectedLinks();
		final Set<String> linkIds = new HashSet<>();
		
		// Plain partitions that sit between two links are also collected and rewritten here, but
		// only LinkPartitions add ids.
		for (IPartition partition : partitionsToChange) {
			
			BasePartition basePartition = new BasePartition(layerManager.getLayer().getDoc(), 
					partition.getOffset(), partition.getLength());
			layerManager.getLayer().replacePartition(partition.getOffset(),
					partition.getLength(), partition.getText(), basePartition);
			
			if (partition instanceof LinkPartition) {
				LinkPartition lp = (LinkPartition) partition;
				String id = UiHelper.extractLinkId(lp.getUrl());
				if (id != null) {
					linkIds.add(id);
				}
			}
		}

		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				removeLinks(linkIds);
			}
		});
	}
	
	/**
	 * An id is deleted only if no link still left in the editor uses it. If a thought was linked
	 * twice and one link is removed, the stored link stays. A bad id shows a dialog and the loop
	 * moves on. A ThoughtDataException stops the loop and skips updateLinks and refreshEditor.
	 */
	private void removeLinks(Set<String> linkIds) {
		try {
			ThoughtLinkDao linkDao = DaoProvider.getLinkDao();
			Set<String> linksInEditor = ThoughtViewSync.getLinkIds(layerManager);
			long parentThoughtId = getThoughtId();
			for (String linkId : linkIds) {
				try {
					if (!linksInEditor.contains(linkId)) {
						linkDao.removeLink(parentThoughtId,	Long.valueOf(linkId));
					}
				} catch (NumberFormatException e) {
					ErrorDialogs.showErrorWithLog("Linking Error",
							"Can't remove link, ID is not correct!", e, true);
				}
			}
			ThoughtViewSync.updateLinks(linksInEditor, parentThoughtId);
			ThoughtViewSync.refreshEditor();
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithLog("DB Error",
					"Can't remove link!", e, true);
		}
	}
	
	public void updateEnabledState() {
		IPartition selectedPartition = getSelectedPartition();
		if (selectedPartition instanceof LinkPartition) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}
	
	/**
	 * Selection range might contain more than one partition.
	 * @return collected selected partitions
	 */
	private Set<IPartition> collectSelectedLinks() {
		
		Set<IPartition> result = new HashSet<>();
		// This selection Point holds start and end offsets, not offset and length, so y - x is the
		// selection length.
		Point selectedRange = layerManager.getTextWidget().getSelection();

		if (selectedRange.y - selectedRange.x > 0) {
			result.addAll(collectLinksInRange(selectedRange));
		} else {
			getSelectedText(); // extend selection range to word range
			// The fallback word range also passes start and end as x and y.
			result.addAll(collectLinksInRange(new Point(startOffset, endOffset)));
		}
		
		return result;
	}
	
	private Set<IPartition> collectLinksInRange(Point offsets) {
		
		Set<IPartition> result = new HashSet<>();
		
		// The loop includes offsets.y, so the partition at the first character after the range is
		// checked too. A link touching the end of the selection is therefore included.
		for (int offset = offsets.x; offset <= offsets.y; offset++) {
			IPartition partition = layerManager.getLayer().getPartitionAtOffset(offset);
			if (partition instanceof LinkPartition) {
				result.add(partition);
			}
			if (isBetweenLinks(partition, offsets.y)) {
				result.add(partition);
			}
		}
		
		return result;
	}
	
	/**
	 * Looks one character before the partition and at offset+length+1: a partition at 20 with
	 * length 5 checks 19 and 26. Both must be at or below the range end, and both must be
	 * LinkPartitions. A null partition gives false.
	 */
	private boolean isBetweenLinks(IPartition partition, int offset) {
		
		boolean result = false;
		
		if (partition != null) {
			int beforeLinkOffset = partition.getOffset() - 1;
			int afterLinkOffset = partition.getOffset() + partition.getLength() + 1;
			
			if (beforeLinkOffset <= offset && afterLinkOffset <= offset) {
				
				IPartition before = layerManager.getLayer().getPartitionAtOffset(beforeLinkOffset);
				IPartition after = layerManager.getLayer().getPartitionAtOffset(afterLinkOffset);
				
				if ((before instanceof LinkPartition) && (after instanceof LinkPartition)) {
					result = true;
				}
			}
		}
		
		return result;
	}
}
