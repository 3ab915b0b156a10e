/*
 * Finds at most one link in a ThoughtRichTextViewer by asking its layer manager for the combined
 * style of the queried region. If that combined style is a link partition, its URL becomes a
 * ThoughtHyperlink covering the region. In every other case the method returns null, which the
 * hyperlink framework reads as no link found.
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

/**
 * Hyperlink detector for the rich text of a {@link ThoughtRichTextViewer}.
 * 
 * Links are not parsed from the document, but taken from the style partition
 * the layer manager computes for the region.
 *
 * @see ThoughtRichTextViewer
 */
public class RichHyperlinkDetector implements IHyperlinkDetector {
    
    @Override
    public IHyperlink[] detectHyperlinks(ITextViewer textViewer, IRegion region,
            boolean canShowMultipleHyperlinks) {
        
        IHyperlink[] detectedLink = null;
        // Other viewers have no layer manager, so they always get null.
        if (textViewer instanceof ThoughtRichTextViewer) {
            ThoughtRichTextViewer viewer = (ThoughtRichTextViewer) textViewer;
            LayerManager layerManager = viewer.getLayerManager();
            
            region.getOffset();
            
            RichSelectionState stateSnapshot;
            // The layer manager merges the styles across offset up to offset plus length into one
            // snapshot.
            stateSnapshot = layerManager.defineSumStylePartition(region.getOffset(), region.getLength());
            if (stateSnapshot.isHasLinks()) {
                BasePartition sumPartition = stateSnapshot.getSumPartition();
                // A region can report links while its combined partition is some other type, for
                // example when it spans linked and plain text; that case yields null.
                if (sumPartition instanceof LinkPartition) {
                    LinkPartition linkPartition = ((LinkPartition) sumPartition);
                    String url = linkPartition.getUrl();
                    
                    // The hyperlink covers the whole queried region, not just the link partition's
                    // own extent.
                    detectedLink= new IHyperlink[] { new ThoughtHyperlink(region, url) };
                }
            }
            
        }
        
        return detectedLink;
    }
    
}
