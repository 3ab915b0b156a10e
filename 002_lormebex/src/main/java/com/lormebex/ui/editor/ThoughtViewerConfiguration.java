/*
 * Configures a rich text source viewer with three things. Content assist proposals come from
 * ThoughtContentAssistProcessor. Hyperlinks are detected both from plain URLs in the text and from
 * link styles. Hyperlinks are presented by HyperlinkCursorPresenter.
 */
package com.lormebex.ui.editor;

import com.lormebex.ui.editor.assist.ThoughtContentAssistProcessor;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.hyperlink.IHyperlinkPresenter;
import org.eclipse.jface.text.hyperlink.URLHyperlinkDetector;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

/**
 * Thought rich text viewer configuration.
 *
 */
public class ThoughtViewerConfiguration extends SourceViewerConfiguration {

	@Override
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		ContentAssistant assistant = new ContentAssistant();
		// Proposals are registered only for the default content type, so partitions of any other
		// type get none.
		assistant.setContentAssistProcessor(new ThoughtContentAssistProcessor(),
				IDocument.DEFAULT_CONTENT_TYPE);
		assistant.install(sourceViewer);

		return assistant;
	}

    @Override
    public IHyperlinkDetector[] getHyperlinkDetectors(ISourceViewer sourceViewer) {
        // Without a viewer there is nothing to detect in, so no detectors are returned.
        if (sourceViewer == null)
            return null;

        // Both detectors are offered to the viewer. The URL detector finds addresses typed as
        // text, and RichHyperlinkDetector finds links carried by rich style partitions.
        return new IHyperlinkDetector[] {
                new URLHyperlinkDetector(),
                new RichHyperlinkDetector()
            };
    }

    @Override
    public IHyperlinkPresenter getHyperlinkPresenter(ISourceViewer sourceViewer) {
        return new HyperlinkCursorPresenter(sourceViewer);
    }

}
