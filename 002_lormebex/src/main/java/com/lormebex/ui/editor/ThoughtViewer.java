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
import com.lormebex.ui.editor.html.ThoughtHtmlLoaderFactory;
import com.lormebex.ui.editor.html.ThoughtHtmlSerializerFactory;
import com.lormebex.ui.helper.ThoughtEditorUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * RichTextViewer for Thought data.
 */
public class ThoughtViewer extends RichTextViewer {
    private IHTMLLoaderFactory loaderFactory;
    private IHTMLSerializerFactory serializerFactory;

    /**
     * The margins and the toolbar separator are set before configure, and toolbar creation is
     * switched off in the configuration.
     */
    public ThoughtViewer(final Composite parent, final Thought thought) throws CoreException {
        super(parent, null, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP);
        layoutMarginWidth = 0;
        layoutMarginHeight = 0;
        toolbarSeparatorLine = false;
        configure(new ThoughtViewerConfiguration());
        final RichTextViewerControlConfiguration configuration = getConfiguration();
        configuration.setPreferenceStore(Activator.getDefault().getPreferenceStore());
        configuration.setCreateToolbar(false);
        // A null thought is rejected only after the superclass constructor and configure have
        // already run.
        if (thought != null) {
            // The stored content has its entities unescaped first. It is then inserted as HTML at
            // offset 0, the start of the document.
            final String description = ThoughtEditorUtils.unescapeEntities(thought.getContent(), true);
            getLayerManager().pasteHTML(description, 0);
        } else {
            throw new IllegalArgumentException("Thought is null!");
        }
    }

    @Override
    protected IContributionManager createToolbarManager() {
        // The toolbar is created hidden and fills the width of the control. Actions placed in this
        // manager do not appear until the toolbar is made visible.
        final ToolBar bar = new ToolBar((Composite) getControl(), SWT.FLAT | SWT.HORIZONTAL);
        final GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.verticalIndent = 0;
        data.grabExcessHorizontalSpace = true;
        bar.setLayoutData(data);
        bar.setVisible(false);
        return new ToolBarManager(bar);
    }

    @Override
    protected ActionFactory createActionFactory() {
        return new EditorActionFactory(getLayerManager(), this);
    }

    @Override
    protected LayerManager createLayerManager(final StyledText styledText, final IDocument document) {
        // DocumentWrapper adapts the JFace IDocument to the ITextDocument that ThoughtLayerManager
        // expects. The manager is then given this viewer's HTML loader and serializer factories.
        final LayerManager manager =
                new ThoughtLayerManager(styledText, new DocumentWrapper(document));
        manager.setLoaderFactory(getLoaderFactory());
        manager.setSerializerFactory(getSerializerFactory());
        return manager;
    }

    /**
     * Both factories are created the first time they are requested. Every layer manager this
     * viewer creates then gets the same instances.
     */
    private IHTMLLoaderFactory getLoaderFactory() {
        if (loaderFactory == null) {
            loaderFactory = new ThoughtHtmlLoaderFactory();
        }
        return loaderFactory;
    }

    private IHTMLSerializerFactory getSerializerFactory() {
        if (serializerFactory == null) {
            serializerFactory = new ThoughtHtmlSerializerFactory();
        }
        return serializerFactory;
    }

    /**
     * Sets the layout data of the text widget.
     */
    public void setTextLayoutData(final GridData data) {
        final StyledText textWidget = getTextWidget();
        textWidget.setLayoutData(data);
    }

    /**
     * Sets the layout data of the text widget (= setTextLayoutData(GridData)).
     */
    public void setLayoutHint(final GridData data) {
        setTextLayoutData(data);
    }
}
