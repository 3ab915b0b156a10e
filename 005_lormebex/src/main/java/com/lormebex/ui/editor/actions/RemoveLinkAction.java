/*
 * Editor action that turns link partitions under the selection back into plain text, then removes
 * the matching stored thought links. run first rewrites the partitions in the layer and collects
 * the thought ids parsed from the removed links' URLs. It then queues removeLinks on the display
 * thread. When that runs, it deletes from storage only the ids that no longer appear anywhere in
 * the text, then resyncs the tracked links and refreshes link queries. With an empty selection,
 * the word around the caret, as found by the base class, decides which partitions are affected.
 */
package com.lormebex.ui.editor.actions;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.IPartition;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtext.model.meta.Point;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.ui.support.LinkQueries;
import com.lormebex.ui.support.LinkTracker;
import com.lormebex.ui.support.ThoughtCounter;
import com.lormebex.ui.support.ThoughtUiHelper;
import com.lormebex.util.ErrorDialogs;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.widgets.Display;

public class RemoveLinkAction extends BaseEditorAction
{
	public RemoveLinkAction(String text, ImageDescriptor imageDescriptor, LayerManager layerManager, ITextViewer textViewer)
	{
		super(text, imageDescriptor, layerManager, false, textViewer);
	}

	@Override
	public void run()
	{
        Set<IPartition> linkPartitions = getLinkPartitionsInSelection();
        final Set<String> linkIds = new HashSet<String>();
        // Every partition found is replaced, including a plain partition picked up because it lies
        // between two links.
        for (IPartition p : linkPartitions)
		{
			// The replacement keeps the same offset, length and text, so only the link styling is
			// dropped.
			BasePartition newBasePartition = new BasePartition(layerManager
					.getLayer().getDoc(), p.getOffset(), p.getLength());
			layerManager.getLayer().replacePartition(p.getOffset(),
					p.getLength(), p.getText(), newBasePartition);
            if (p instanceof LinkPartition)
            {
                String strLinkId = ThoughtUiHelper.extractThoughtId(((LinkPartition) p).getUrl());
                if (strLinkId != null)
                {
                    linkIds.add(strLinkId);
                }
            }
		}
		// The storage update is deferred to a later turn of the display event loop, so it reads
		// the text after the replacements above.
		Display.getDefault().asyncExec(new Runnable()
		{
			public void run()
			{
				removeLinks(linkIds);
			}
		});

	}

    private void removeLinks(Set<String> linkIds)
    {
        try
        {
            ThoughtLinkDao dao = ThoughtCounter.getLinkDao();
            // Link ids still present in the text after the edit; an id that occurs elsewhere in
            // the document is kept in storage.
            Set linksInText = LinkTracker.collectLinkIds(layerManager);
            long docId = getDocumentId();
            for (String linkId : linkIds)
            {
                try
                {
                    // Only drop stored links that no longer occur in the text
                    if (!linksInText.contains(linkId))
                    {
                        dao.removeLink(docId, Long.valueOf(linkId));
                    }
                }
                catch (NumberFormatException e1)
                {
                    ErrorDialogs.showErrorWithException("Linking Error", "Can't remove link, ID is not correct!", e1,
                                                        true);
                }
            }
            // Runs after the removals so the tracked set matches what is left in the text.
            LinkTracker.updateLinks(linksInText, docId);
            LinkQueries.refreshLinks();
        }
        catch (ThoughtDataException e)
        {
            ErrorDialogs.showErrorWithException("DB Error", "Can't remove link!", e, true);
        }
    }

	/**
	 * Enabled only when the partition at the selection start is a link.
	 */
	public void updateEnabledState()
	{
		BasePartition selectedPartition = getSelectedPartition();
		if (selectedPartition instanceof LinkPartition)
		{
			setEnabled(true);
		}
		else
		{
			setEnabled(false);
		}
	}

    private Set<IPartition> getLinkPartitionsInSelection()
    {
        Set<IPartition> linkPartitions = new HashSet<IPartition>();
        Point sel = layerManager.getTextWidget().getSelection();
        // A real selection is used as is; otherwise getSelectedText is called only for its side
        // effect of setting selectionStart and selectionEnd around the caret.
        if (sel.y - sel.x > 0)
        {
            linkPartitions.addAll(collectLinkPartitions(sel));
        }
        else
        {
            getSelectedText();
            linkPartitions.addAll(collectLinkPartitions(new Point(selectionStart, selectionEnd)));
        }
        return linkPartitions;
    }

    private Set<IPartition> collectLinkPartitions(Point sel)
    {
        Set<IPartition> linkPartitions = new HashSet<IPartition>();
        // Both ends are inclusive, so the partition at the end offset is checked too; the set
        // collapses the repeated hits from the many offsets of one partition.
        for (int i = sel.x; i <= sel.y; i++)
        {
            IPartition partitionAtOffset = layerManager.getLayer().getPartitionAtOffset(i);
            if (partitionAtOffset instanceof LinkPartition)
            {
                linkPartitions.add(partitionAtOffset);
            }
            if (isBetweenLinks(partitionAtOffset, sel.y))
            {
                linkPartitions.add(partitionAtOffset);
            }
        }
        return linkPartitions;
    }

    private boolean isBetweenLinks(IPartition partition, int selY)
    {
        boolean isBetweenLinks = false;
        if (partition != null)
        {
            int before = partition.getOffset() - 1;
            // Looks one character past each edge. For offset 10 and length 3, it checks offsets 9
            // and 14, and only when both are no greater than the selection end.
            int after = partition.getOffset() + partition.getLength() + 1;
            if (before <= selY && after <= selY)
            {
                IPartition beforePartition = layerManager.getLayer().getPartitionAtOffset(before);
                IPartition afterPartition = layerManager.getLayer().getPartitionAtOffset(after);
                if (beforePartition instanceof LinkPartition && afterPartition instanceof LinkPartition)
                {
                    isBetweenLinks = true;
                }
            }
        }
        return isBetweenLinks;
    }
}
