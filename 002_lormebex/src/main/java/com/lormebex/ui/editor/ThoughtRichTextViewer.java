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
import com.lormebex.cache.ColorRegistry;
import com.lormebex.images.ImageCache;
import com.lormebex.resources.ColorKeys;
import com.lormebex.ui.editor.html.ThoughtHtmlLoaderFactory;
import com.lormebex.ui.editor.html.ThoughtHtmlSerializerFactory;
import com.lormebex.ui.actions.DaoProvider;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IEditorInput;

/**
 * The viewer for Thoughts.
 */
public class ThoughtRichTextViewer extends RichTextViewer {

    /**
     * View counter of the thought when it was loaded.
     */
    private long viewCounter;

    /**
     * The thought shown in the viewer.
     *
     * NULL if no thought could be loaded for the editor input.
     */
    private Thought thought;

    /**
     * The input of the editors, so we know which thought the editor has displayed
     */
    private ThoughtEditorInput editorInput;

    /**
     * The factory for loading HTML
     */
    private IHTMLLoaderFactory loaderFactory;
    /**
     * The factory for writing out HTML
     */
    private IHTMLSerializerFactory serializerFactory;

    /**
     * The editors this viewer is embedded into.
     * (needed to set dirty status...)
     */
    private final ThoughtEditors editors;
    
    /**
     * The ID of the loaded thought, -1 if none was loaded.
     */
    private long thoughtId = -1;

    public ThoughtRichTextViewer(Composite parent, ThoughtEditors editors) throws CoreException {
        super(parent, null, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP);

        // Remove unwanted space between layout areas
        layoutMarginWidth = 0;
        layoutMarginHeight = 0;
        toolbarSeparatorLine = false;

        // Assigned before loading, because loadThought reads the input from
        // editors.getEditorInput().
        this.editors = editors;

        configure(new ThoughtViewerConfiguration());
        
        try {
            // loadThought also sets the editorInput field, so the check further down depends on
            // this call coming first.
            this.thought = loadThought(editors.getEditorInput());
            // With no thought, the viewer stays empty, thoughtId stays -1 and viewCounter stays 0.
            if (thought != null) {
                // Snapshot taken at load time, so it reflects the counter before this viewing.
                viewCounter = thought.getViewCounter();
                thoughtId = thought.getId();
                String thoughtContent = thought.getContent();
                // Stored HTML goes in at offset 0 of the freshly configured document.
                getLayerManager().pasteHTML(thoughtContent, 0);
            }
        } catch (ThoughtDataException e) {
            // Any data-layer failure while loading aborts construction as a CoreException.
            throw new CoreException(LogHelper.createErrorStatus("DB Error", e));
        }
        
        RichTextViewerControlConfiguration configuration = getConfiguration();
        configuration.setPreferenceStore(Activator.getDefault().getPreferenceStore());
        configuration.setCreateToolbar(true);

        // Null when the editors' input was not a ThoughtEditorInput, and then the input is not
        // linked to this viewer.
        if (editorInput != null) {
            editorInput.setStyledText(getTextWidget());
            editorInput.setViewer(this);
        }

        this.addRichDocumentListener(new ThoughtDocumentListener(this, editors));
        // No undo manager is installed on this viewer.
        setUndoManager(null);
        
        // Scrolls back to the start after the content was pasted in.
        this.setTopIndex(0);
        
        getTextWidget().addKeyListener(new ViewerKeyAdapter(this));
    }

	/**
	 * Updates the titles of the editor pages.
	 * 
	 * @param title for new title
	 */
	public void updateTitle(String title) {
        // Only update, if we are inside an editor.
    	if (editors != null && editors.getEditorPage() != null) {
    	    editors.getEditorPage().setFormTitle(title);
    		editors.getDetailsPage().setFormTitle(title);
    		// The history page is optional; the editor page and details page are expected once the
    		// editor page exists.
    		if (editors.getHistoryPage() != null) {
    		    editors.getHistoryPage().setFormTitle(title);
    		}
    	}
    }

    /**
     * Same as {@link #updateTitle(String)}.
     * 
     * @param title for new title
     */
    public void setTitle(String title) {
        updateTitle(title);
    }

    /**
     * Load the thought.
     * 
     * @param editorInput
     * @return loaded Thought, or NULL, in case of issues (ID not set or not found)
     */
    private Thought loadThought(IEditorInput editorInput) throws ThoughtDataException {
        long thoughtId = -1;
        if (editorInput instanceof ThoughtEditorInput) {
            this.editorInput = (ThoughtEditorInput) editorInput;
            if (this.editorInput != null) {
                thoughtId = this.editorInput.getThoughtId();
            }
        } else {
            return null;
        }

        // -1 marks "no ID set", so no data lookup is made and null is returned.
        if (thoughtId != -1) {
            return DaoProvider.getInstance().getThought(thoughtId);
        }

        return null;
    }

    /**
     * @return the thoughtId
     */
    public long getThoughtId() {
        return thoughtId;
    }

    /**
     * @return the viewCounter
     */
    public long getViewCounter() {
        return viewCounter;
    }

    /**
     * @return the editorInput
     */
    public IEditorInput getEditorInput() {
        return editorInput;
    }

    @Override
    protected IContributionManager createToolbarManager() {
        // The toolbar is a child of the viewer's own control, which must be a Composite.
        ToolBar bar = new ToolBar((Composite) getControl(), SWT.FLAT | SWT.HORIZONTAL);
        {
            GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
            layoutData.verticalIndent = 0;
            layoutData.grabExcessHorizontalSpace = true;

            bar.setLayoutData(layoutData);
            bar.setBackground(ColorRegistry.getInstance().getColor(ColorKeys.TOOLBAR_BACKGROUND)); 
            bar.setBackgroundImage(ImageCache.getInstance().getImage("icons/apps/toolbar-background-inverse.png"));
        }
        
        return new ToolBarManager(bar);
    }
    
    @Override
    protected void fillPopupMenu(IMenuManager manager) {
        // instanceof is also false for a null factory, so both cases throw here.
        if (!(factory instanceof EditorActionFactory)) {
            throw new IllegalArgumentException("Action factory is null or not a RichTextActionFactory!");
        }

        // The context menu offers the same items as the toolbar.
        List<IContributionItem> contributionItems =
                ((EditorActionFactory) factory).createToolbarItems();

        for (IContributionItem contributionItem : contributionItems) {
            manager.add(contributionItem);
        }
        
    }

    @Override
    protected ActionFactory createActionFactory() {
        return new EditorActionFactory(getLayerManager(), this);
    }
    
    @Override
    protected LayerManager createLayerManager(StyledText widget, IDocument document) {
        ThoughtLayerManager manager = new ThoughtLayerManager(widget, new DocumentWrapper(document));
        manager.setLoaderFactory(getLoaderFactory());
        manager.setSerializerFactory(getSerializerFactory());
        return manager;
    }

    private IHTMLLoaderFactory getLoaderFactory() {
        // Created on first use and then reused, so every layer manager this viewer creates shares
        // one loader factory.
        if (loaderFactory == null) {
            loaderFactory = new ThoughtHtmlLoaderFactory();
        }
        return loaderFactory;
    }

    private IHTMLSerializerFactory getSerializerFactory() {
        // Created on first use and then reused, like the loader factory.
        if (serializerFactory == null) {
            serializerFactory = new ThoughtHtmlSerializerFactory();
        }
        return serializerFactory;
    }

    /**
     * @return the thought
     */
    public Thought getThought() {
        return thought;
    }

    /**
     * @return the editors
     */
    public ThoughtEditors getEditors() {
        return editors;
    }

    /**
     * Focuses this viewer's widget.
     */
    public void focusEditor() {
        StyledText widget = getTextWidget();
        // The text widget can be null, so focusing is skipped then.
        if (widget != null) {
            widget.setFocus();
        }
    }

    /**
     * Readies the viewer after it was placed in its section: focuses its widget.
     */
    public void initialize() {
        focusEditor();
    }

}
