/*
 * Shows one thought in a multi-page workbench editor, with a rich-text editing page, a details
 * page and a history page. Each page is built from the thought that the editor input resolves to.
 * init accepts only ThoughtEditorInput; it then puts the thought's info in the status line and
 * sets a title icon chosen from the thought's type and state. createPages adds the pages and then
 * replaces the part name with the input's name. Switching to the details page first syncs the
 * viewer's layers to the thought. Saving goes through SaveHandler, and the dirty state is a flag
 * that other code sets through setDirty.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.errors.ErrorReporter;
import com.lormebex.images.ImageCache;
import com.lormebex.ui.handlers.thought.SaveHandler;
import com.lormebex.ui.helper.DaoProvider;
import com.lormebex.ui.helper.ThoughtEditorUtils;
import com.lormebex.ui.helper.ThoughtUiSync;
import com.lormebex.ui.helper.UiHelper;
import com.lormebex.ui.project.DetailsPage;
import com.lormebex.ui.project.EditorPageException;
import com.lormebex.ui.project.EditorPageFactory;
import com.lormebex.ui.project.HistoryPage;
import com.lormebex.ui.project.ThoughtEditorPage;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * Editors for thought types.
 */
public class ThoughtEditors extends MultiPageEditorPart implements IResourceChangeListener {
    /**
     * Editor ID.
     */
    public static final String EDITOR_ID = "com.lormebex.editor.ThoughtEditor";

    /**
     * Rich text editor page.
     */
    private ThoughtEditorPage editorPage;

    /**
     * Details page.
     */
    private DetailsPage detailsPage;

    /**
     * History page.
     */
    private HistoryPage historyPage;

    private StyledText thoughtText;

    /**
     * These hold the indexes that addPage returned. An index stays 0 if its page could not be
     * created, and 0 is also the editor page's index. For that reason pageChange checks the page
     * objects for null as well as comparing indexes.
     */
    private int detailsPageIndex;

    private int historyPageIndex;

    /**
     * Not derived from the pages. After construction, only setDirty changes it.
     */
    private boolean dirty;

    /**
     * Constructor.
     */
    public ThoughtEditors() {
        super();
        // The listener stays registered for the life of the part. dispose removes it.
        ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
        dirty = false;
    }

    private void addEditorPage() throws ThoughtDataException {
        try {
            // Create page, add it to the editor and set its title
            editorPage = EditorPageFactory.getInstance().createEditorPage(getContainer(), this);
            final int index = addPage(editorPage.getPage());
            setPageText(index, Messages.ThoughtEditors_0);
        } catch (final EditorPageException e) {
            // The error is reported to the user instead of being thrown. createPages then goes on
            // to add the details and history pages, and editorPage stays null if the factory
            // itself threw.
            ErrorReporter.showError("Error", "Can't create thought editor!", e, true);
        }
    }

    /**
     * Creates the page with original text of the thought.
     */
    private void addTextPage() throws ThoughtDataException {
        final Composite composite = new Composite(getContainer(), SWT.NONE);
        final FillLayout layout = new FillLayout();
        final Thought thought = ThoughtEditorUtils.getThoughtFromInput(getEditorInput());
        composite.setLayout(layout);

        thoughtText = new StyledText(composite, SWT.H_SCROLL | SWT.V_SCROLL);
        thoughtText.setEditable(false);
        thoughtText.setText(thought.toString());
        final int index = addPage(composite);
        setPageText(index, Messages.ThoughtEditors_1);
    }

    private void addHistoryPage() {
        // Create page and add it to the editor
        try {
            // Each page builder looks up the thought from the input separately. If one lookup
            // fails, only that page is skipped, after the error is shown.
            final Thought thought = ThoughtEditorUtils.getThoughtFromInput(getEditorInput());
            historyPage = new HistoryPage(getContainer(), thought);
            historyPageIndex = addPage(historyPage.getPage());
            setPageText(historyPageIndex, Messages.ThoughtEditors_2);
        } catch (final ThoughtDataException e) {
            ErrorReporter.showError("Error", "Can't retrieve thought from DB!", e, true);
        }
    }

    private void addDetailsPage() {
        // Create page and add it to the editor
        try {
            final Thought thought = ThoughtEditorUtils.getThoughtFromInput(getEditorInput());
            detailsPage = new DetailsPage(getContainer(), thought);
            detailsPageIndex = addPage(detailsPage.getPage());
            setPageText(detailsPageIndex, Messages.ThoughtEditors_3);
        } catch (final ThoughtDataException e) {
            ErrorReporter.showError("Error", "Can't retrieve thought from DB!", e, true);
        }
    }

    @Override
    protected void createPages() {
        // The call order sets the tab order: editor page 0, details page 1, history page 2, when
        // all three succeed.
        try {
            addEditorPage(); // page 0.
            addDetailsPage();
            addHistoryPage();
        } catch (final ThoughtDataException e) {
            // This catch is reached only when addEditorPage throws ThoughtDataException. In that
            // case the details and history pages are not added.
            ErrorReporter.showError("DB Error", "Can't create page!", e, true);
        }
        // Runs even when page creation failed. It overrides the name that init set from getTitle,
        // using the input's name and tooltip instead.
        updatePartName();
    }

    /**
     * Removes the resource listener and disposes the pages.
     */
    @Override
    public void dispose() {
        // Removing the listener first means that no later PRE_CLOSE event posts work for a part
        // that is being disposed.
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
        if (thoughtText != null && !thoughtText.isDisposed()) {
            thoughtText.dispose();
        }
        if (editorPage != null) {
            editorPage.dispose();
        }
        if (detailsPage != null) {
            detailsPage.dispose();
        }
        super.dispose();
    }

    /**
     * Checks that the input is an instance of <code>ThoughtEditorInput</code>.
     */
    @Override
    public void init(final IEditorSite site, final IEditorInput editorInput) throws PartInitException {
        if (editorInput instanceof ThoughtEditorInput) {
            final ThoughtEditorInput thoughtEI = (ThoughtEditorInput) editorInput;

            setPartName(thoughtEI.getTitle());

            // Site and input must be set before the next two calls. updateStatusLine reads
            // getSite(), and createTitleImage reads getEditorInput().
            setSite(site);
            setInput(editorInput);

            updateStatusLine(thoughtEI.getThoughtId());
            final Image titleImage = createTitleImage();
            setTitleImage(titleImage);
        } else {
            // Rejecting other input types makes opening the editor fail, instead of creating pages
            // that have no thought behind them.
            throw new PartInitException("Invalid Input: Must be ThoughtEditorInput");
        }

    }

    /**
     * Creates the title image from the thought's type and state.
     *
     * @return the title image
     */
    private Image createTitleImage() {
        Image img;
        try {
            final Thought thought = ThoughtEditorUtils.getThoughtFromInput(getEditorInput());
            // The stored type and state values are converted to their enums, and the pair selects
            // the icon.
            img = UiHelper
                    .getThoughtIcon(ThoughtType.getThoughtType(thought.getType()), ThoughtState.getThoughtState(thought.getState()));
        } catch (final ThoughtDataException e) {
            ErrorReporter.showError("Error", "Can't retrieve thought type.", e, true);
            // Falls back to a generic page icon so the title still has an image when the lookup
            // fails.
            img = ImageCache.getInstance().getImage("icons/items/page.png");
        }

        return img;
    }

    /**
     * Updates the status line.
     */
    private void updateStatusLine(final long id) {
        try {
            final DaoProvider daoProvider = DaoProvider.getInstance();
            // Loads the thought again by id through the DAO on every call, instead of using the
            // editor input, so the status line shows current data.
            final Thought thought = daoProvider.findThought(id);
            final String adapterText = UiHelper.getThoughtInfo(thought);

            final IWorkbenchPartSite site = getSite();
            // getSite returns the general part site type. Only an editor site gives access to the
            // action bars and their status line manager.
            if (site instanceof IEditorSite) {
                final IEditorSite editorSite = (IEditorSite) site;
                UiHelper.setStatusLineText(editorSite.getActionBars().getStatusLineManager(), adapterText, "icons/apps/information.png");
            }
        } catch (final ThoughtDataException e) {
            ErrorReporter.showError("DB Error", "Can't retrieve thought!", e, true);
        }
    }

    @Override
    public void setFocus() {
        super.setFocus();
        final IEditorInput editorInput = getEditorInput();
        if (editorInput instanceof ThoughtEditorInput) {
            final ThoughtEditorInput thoughtEI = (ThoughtEditorInput) editorInput;
            // Refreshes the status line each time the editor gets focus, so it shows this
            // thought's info again.
            updateStatusLine(thoughtEI.getThoughtId());
        }
    }

    /**
     * Save As Action.
     *
     * @see org.eclipse.ui.part.EditorPart#isSaveAsAllowed()
     */
    @Override
    public boolean isSaveAsAllowed() {
        // Save As is switched off, which is why doSaveAs is left empty.
        return false;
    }

    @Override
    public void resourceChanged(final IResourceChangeEvent event) {
        // PRE_CLOSE is sent before a project closes.
        if (event.getType() == IResourceChangeEvent.PRE_CLOSE) {
            final Display display = Display.getDefault();
            // The closer is posted with asyncExec to run on the display thread. Resource change
            // notifications are not guaranteed to arrive on the UI thread.
            display.asyncExec(new ProjectClosedEditorCloser(this, event));
        }
    }

    /** Updates the part name based on the current editor input. */
    public void updatePartName() {
        final IEditorInput input = getEditorInput();
        // Relies on getEditorInput being set, which init does before the pages are created.
        setPartName(input.getName());
        setTitleToolTip(input.getToolTipText());
    }

    /**
     * Returns the viewer of the thought editor input.
     *
     * @return the viewer, or null if the input is not a thought editor input
     */
    public ThoughtRichTextViewer getThoughtDocument() {
        // The viewer is taken from the editor input, not from the editor page.
        ThoughtRichTextViewer doc = null;
        final IEditorInput input = getEditorInput();
        if (input instanceof ThoughtEditorInput) {
            doc = ((ThoughtEditorInput) input).getViewer();
        }
        return doc;
    }

    @Override
    public void doSave(final IProgressMonitor monitor) {
        try {
            final SaveHandler saveHandler = new SaveHandler(this);
            // The handler is given this editor and a null execution event.
            saveHandler.execute(null);
        } catch (final ExecutionException e) {
            ErrorReporter.showError("Error", "Can't save thought!", e, true);
        }
    }

    @Override
    public void doSaveAs() {
        // nothing.
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    public ThoughtEditorPage getEditorPage() {
        return editorPage;
    }

    public DetailsPage getDetailsPage() {
        return detailsPage;
    }

    public HistoryPage getHistoryPage() {
        return historyPage;
    }

    @Override
    protected void pageChange(final int newPageIndex) {
        final ThoughtRichTextViewer thoughtDocument = getThoughtDocument();
        // The layers are synced before the refresh so that the details page reflects the current
        // content of the editor.
        if (newPageIndex == detailsPageIndex && detailsPage != null && thoughtDocument != null) {
            // syncs the editor layers with the thought before refreshing the details
            final LayerManager layerManager = thoughtDocument.getLayerManager();
            final long thoughtId = thoughtDocument.getThoughtId();
            ThoughtUiSync.syncLayers(layerManager, thoughtId);
            detailsPage.refresh();
        } else if (newPageIndex == historyPageIndex && historyPage != null && thoughtDocument != null) {
            historyPage.refresh();
        }
        // The refresh happens before the superclass switches pages, so the page is already up to
        // date when it is shown.
        super.pageChange(newPageIndex);
    }

    public void setDirty(final boolean value) {
        dirty = value;
        // Tells the workbench to call isDirty again. The event fires even when the value has not
        // changed.
        firePropertyChange(IEditorPart.PROP_DIRTY);
    }
}
