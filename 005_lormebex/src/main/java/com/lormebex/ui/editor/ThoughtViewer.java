/*
 * Shows a thought's stored HTML in a bordered, scrolling, wrapping rich text viewer without a
 * visible toolbar. It shares the editor viewer's configuration and action factory, but reads and
 * writes HTML through the plain HTML layer manager and factories. It keeps no link to an editor,
 * an input or a document listener, so edits in it mark nothing dirty.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtexteditor.actions.ActionFactory;
import com.onpositive.richtexteditor.io.html.IHTMLLoaderFactory;
import com.onpositive.richtexteditor.io.html.IHTMLSerializerFactory;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.onpositive.richtexteditor.util.DocumentWrapper;
import com.onpositive.richtexteditor.viewer.RichTextViewer;
import com.onpositive.richtexteditor.viewer.RichTextViewerControlConfiguration;
import com.lormebex.Activator;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.editor.html.HtmlLoaderFactory;
import com.lormebex.ui.editor.html.HtmlSerializerFactory;

import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class ThoughtViewer extends RichTextViewer {

    private IHTMLLoaderFactory loaderFactory;
    private IHTMLSerializerFactory serializerFactory;

    public ThoughtViewer(Composite parent, Thought thought) {
        super(parent, null, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP);
        layoutMarginWidth = 0;
        layoutMarginHeight = 0;
        toolbarSeparatorLine = false;
        configure(new EditorViewerConfiguration());
        RichTextViewerControlConfiguration configuration = getConfiguration();
        configuration.setPreferenceStore(Activator.getDefault().getPreferenceStore());
        // Toolbar creation is turned off in the configuration, and the bar made in
        // createToolbarManager is hidden as well.
        configuration.setCreateToolbar(false);
        if (thought != null) {
            getLayerManager().pasteHTML(thought.getContent(), 0);
        } else {
            // A null thought is rejected with IllegalArgumentException after configuration, so
            // callers must pass a loaded thought.
            throw new IllegalArgumentException("Thought is null!");
        }
    }

    @Override
    protected IContributionManager createToolbarManager() {
        Composite parent = (Composite) getControl();
        ToolBar bar = new ToolBar(parent, SWT.FLAT | SWT.HORIZONTAL);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.verticalIndent = 0;
        gridData.grabExcessHorizontalSpace = true;
        bar.setLayoutData(gridData);
        // The bar is laid out to fill the width but kept invisible.
        bar.setVisible(false);
        return new ToolBarManager(bar);
    }

    @Override
    protected ActionFactory createActionFactory() {
        return new EditorActionFactory(getLayerManager(),
                this);
    }

    @Override
    protected LayerManager createLayerManager(StyledText text,
                                              IDocument document) {
        // Uses the plain HTML layer manager and factories, where the editor viewer uses the
        // thought ones.
        HtmlLayerManager layerManager = new HtmlLayerManager(text,
                new DocumentWrapper(document));
        layerManager.setLoaderFactory(getLoaderFactory());
        layerManager.setSerializerFactory(getSerializerFactory());
        return layerManager;
    }

    /**
     * Created on first use and reused afterwards; the serializer getter works the same way.
     */
    private IHTMLLoaderFactory getLoaderFactory() {
        if (loaderFactory == null) {
            loaderFactory = new HtmlLoaderFactory();
        }
        return loaderFactory;
    }

    private IHTMLSerializerFactory getSerializerFactory() {
        if (serializerFactory == null) {
            serializerFactory = new HtmlSerializerFactory();
        }
        return serializerFactory;
    }

    /**
     * Lets the parent place the text widget itself by replacing the widget's layout data.
     */
    public void setTextLayoutData(GridData data) {
        getTextWidget().setLayoutData(data);
    }
}
