/*
 * Finds a link in a region of a thought editor viewer. The viewer's layer manager sums the styles
 * over that region, and if the summed partition is a link partition, its address becomes one
 * hyperlink over the region. Any other viewer, a region without links, or a summed partition of
 * another kind yields null, which tells the hyperlink framework there is nothing to show.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtexteditor.model.RichSelectionState;
import com.onpositive.richtexteditor.model.resources.LayerManager;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;

public class LinkHyperlinkDetector implements IHyperlinkDetector {

    public LinkHyperlinkDetector() {
        super();
    }

    @Override
    public IHyperlink[] detectHyperlinks(ITextViewer textViewer, IRegion region,
                                         boolean canShowMultipleHyperlinks) {

        if (textViewer instanceof ThoughtEditorViewer) {
            ThoughtEditorViewer viewer = (ThoughtEditorViewer) textViewer;
            LayerManager layerManager = viewer.getLayerManager();
            region.getOffset();
            RichSelectionState selection = layerManager.defineSumStylePartition(
                    region.getOffset(), region.getLength());
            if (selection.isHasLinks()) {
                BasePartition sumPartition = selection.getSumPartition();
                if ((Object) sumPartition instanceof LinkPartition) {
                    LinkPartition partition = (LinkPartition) (Object) sumPartition;
                    String url = partition.getUrl();
                    // The hyperlink reuses the requested region as is, so it covers what was asked
                    // for, not the link's full extent.
                    return new IHyperlink[]{new ThoughtHyperlink(region, url)};
                }
            }
        }
        return null;
    }
}
