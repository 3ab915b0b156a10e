/*
 * Builds the editing viewer for one thought. It loads the thought named by the editor's input from
 * the data layer, pastes its HTML content into the document, and wires the input, a change
 * listener and the Ctrl+Space handler to this viewer. The layer manager it creates reads and
 * writes HTML through the thought loader and serializer factories. Its toolbar gets the registry's
 * toolbar colour and a background image.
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
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.resources.ColorKeys;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.editor.html.ThoughtHtmlLoaderFactory;
import com.lormebex.ui.editor.html.ThoughtHtmlSerializerFactory;

import java.util.Date;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IEditorInput;

public class ThoughtEditorViewer extends RichTextViewer {

    /**
     * createdDate, viewCounter and thoughtId are copied from the loaded thought in the
     * constructor; when no thought is found they keep null, 0 and -1.
     */
    private Date createdDate;
    private long viewCounter;
    private ThoughtEditorInput editorInput;
    private IHTMLLoaderFactory loaderFactory;
    private IHTMLSerializerFactory serializerFactory;
    private final ThoughtEditors editors;
    private long thoughtId = -1;


    public ThoughtEditorViewer(Composite parent, ThoughtEditors editors) throws CoreException {
        super(parent, null, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP);
        layoutMarginWidth = 0;
        layoutMarginHeight = 0;
        toolbarSeparatorLine = false;
        this.editors = editors;
        configure(new EditorViewerConfiguration());
        Thought thought = null;
        try {
            // loadThought also stores the input in editorInput, which the lines after the paste
            // rely on; a data error is rethrown as a CoreException carrying an error status.
            thought = loadThought(editors.getEditorInput());
        } catch (ThoughtDataException e) {
            throw new CoreException(LogHelper.createErrorStatus("DB Error", e));
        }
        RichTextViewerControlConfiguration configuration = getConfiguration();
        configuration.setPreferenceStore(Activator.getDefault()
                .getPreferenceStore());
        configuration.setCreateToolbar(true);
        // Only a found thought fills the fields and has its stored HTML pasted at offset 0; with
        // none, nothing is pasted.
        if (thought != null) {
            createdDate = thought.getCreatedDate();
            viewCounter = thought.getViewCounter();
            thoughtId = thought.getId();
            getLayerManager().pasteHTML(thought.getContent(), 0);
        }
        editorInput.setTextWidget(getTextWidget());
        editorInput.setViewer(this);
        // The listener is added after the paste, so loading the content cannot mark the editor
        // dirty or enable saving.
        addRichDocumentListener(new ThoughtDocumentListener(this, this.editors));
        // No undo manager is kept for this viewer, and the view is scrolled to its first line.
        setUndoManager(null);
        setTopIndex(0);

        getTextWidget().addKeyListener(new SpaceKeyAdapter(this));
    }

    /**
     * Renames the input and pushes the new name to the editor's part name and form title; without
     * editors or an input it does nothing.
     */
    public void updateInputName(String name) {
        if (editors != null && editors.getThoughtEditorInput() != null) {
            ThoughtEditorInput thoughtEditorInput = editors.getThoughtEditorInput();
            thoughtEditorInput.setName(name);
            editors.refreshPartName();
            editors.getEditorPage().setFormTitle(name);
        }
    }

    /**
     * Returns null when the input is not a thought input or its id is -1; otherwise the thought
     * comes by id from the shared DAO provider.
     */
    private Thought loadThought(IEditorInput input) throws ThoughtDataException {
        long thoughtId = -1;
        if (input instanceof ThoughtEditorInput) {
            ThoughtEditorInput thoughtEditorInput = (ThoughtEditorInput) input;
            editorInput = thoughtEditorInput;
            if (editorInput != null) {
                thoughtId = editorInput.getThoughtId();
            }

            if (thoughtId != -1) {
                DaoProvider counter = DaoProvider.getInstance();
                Thought thought = counter.getThought(thoughtId);
                return thought;
            }
        }
        return null;
    }

    public long getThoughtId() {
        return thoughtId;
    }

    public long getViewCounter() {
        return viewCounter;
    }

    public IEditorInput getEditorInput() {
        return this.editorInput;
    }

    @Override
    protected IContributionManager createToolbarManager() {
        // The toolbar is created on the viewer's control and laid out to fill its width.
        Composite parent = (Composite) getControl();
        ToolBar bar = new ToolBar(parent, SWT.FLAT | SWT.HORIZONTAL);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.verticalIndent = 0;
        gridData.grabExcessHorizontalSpace = true;
        bar.setLayoutData(gridData);
        bar.setBackground(ColorRegistry.getInstance().getColor(ColorKeys.TOOLBAR_BACKGROUND));
        bar.setBackgroundImage(ImageCache.getInstance().getImage("icons/apps/toolbar-background-inverse.png"));
        return new ToolBarManager(bar);
    }

    @Override
    protected ActionFactory createActionFactory() {
        return new EditorActionFactory(getLayerManager(),
                this);
    }

    /**
     * Plugs the thought loader and serializer factories into a thought layer manager over the
     * widget and the wrapped document.
     */
    @Override
    protected LayerManager createLayerManager(StyledText text,
                                              IDocument document) {
        ThoughtLayerManager layerManager = new ThoughtLayerManager(text,
                new DocumentWrapper(document));
        layerManager.setLoaderFactory(getLoaderFactory());
        layerManager.setSerializerFactory(getSerializerFactory());
        return layerManager;
    }

    /**
     * Created on first use and reused on later calls; the serializer getter below works the same
     * way.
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
}
