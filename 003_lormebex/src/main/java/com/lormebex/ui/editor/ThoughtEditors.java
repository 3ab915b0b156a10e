/*
 * Multi-page editor for a single thought. init accepts only a ThoughtEditorInput, then sets site
 * and input before filling the status line and title image. createPages adds the form page, link
 * page and details page, plus the project summary page for projects only. Switching to the link or
 * details page refreshes it, and each focus rewrites the status line. The editor listens to
 * workspace resource changes from construction until dispose and hands pre-close events to
 * CloseProjectEditorsRunnable. Dirty state is a local flag changed through setDirty, saving runs
 * SaveHandler, and Save As is off.
 */
package com.lormebex.ui.editor;

import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.EditorUtils;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.handlers.thought.SaveHandler;
import com.lormebex.ui.sections.LinkFormPart;
import com.lormebex.ui.sections.ProjectSummaryPart;
import com.lormebex.ui.sections.SectionException;
import com.lormebex.ui.sections.SectionFactory;
import com.lormebex.ui.sections.ThoughtDetailPart;
import com.lormebex.ui.sections.ThoughtPart;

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
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;

public class ThoughtEditors extends MultiPageEditorPart implements IResourceChangeListener {

  public static final String EDITOR_ID = "com.lormebex.editor.ThoughtEditor";

  private StyledText textView;
  private ThoughtPart editorPage;
  private LinkFormPart layerPage;
  private ThoughtDetailPart detailsPage;
  private ProjectSummaryPart projectPage;

  /**
   * Indices returned by addPage and compared in pageChange. An index stays 0 if its page is never
   * added, which equals the first page's index, so pageChange also checks the page field for null.
   * Example: with all four pages added, form is 0, links 1, details 2 and project 3.
   */
  private int layerPageIndex;
  private int detailsPageIndex;
  private int projectPageIndex;

  /**
   * Starts false, and isDirty reports this flag alone; change it through setDirty so the workbench
   * is notified.
   */
  private boolean dirty;

  public ThoughtEditors() {
    super();

    // Stays registered for the editor's whole life; dispose removes it again.
    ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
    dirty = false;
  }

  private void createEditorPage() {
    // If creation fails, the error is shown and logged and the page may be missing, so later pages
    // take lower indices.
    try {
      editorPage = SectionFactory.getInstance().createSection(getContainer(), this);
      int index = addPage(editorPage.createFillAllLayoutData());
      setPageText(index, Messages.ThoughtEditors_0);
    } catch (Exception e) {
      ErrorDialogs.showErrorWithLog("Error", "Can't create thought editor!", e, true);
    }
  }

  private void createTextPage() {
    Composite composite = new Composite(getContainer(), SWT.NONE);
    FillLayout layout = new FillLayout();
    Thought thought = EditorUtils.getThought(getEditorInput());

    composite.setLayout(layout);
    textView = new StyledText(composite, SWT.V_SCROLL | SWT.H_SCROLL);
    textView.setEditable(false);
    textView.setText(thought.toString());
    int index = addPage(composite);
    setPageText(index, Messages.ThoughtEditors_1);
  }

  private void createProjectPage() {
    // Added only when the thought is a ThoughtProject, so projectPage and projectPageIndex stay
    // unset for other thoughts.
    if (EditorUtils.getThought(getEditorInput()) instanceof ThoughtProject) {
      try {
        projectPage =
            new ProjectSummaryPart(getContainer(), EditorUtils.getThought(getEditorInput()));
        projectPageIndex = addPage(projectPage.createFillAllLayoutData());
        setPageText(projectPageIndex, Messages.ThoughtEditors_4);
      } catch (ThoughtDataException e) {
        ErrorDialogs.showErrorWithLog("Error", "Can't retrieve thought from DB!", e, true);
      }
    }
  }

  private void createDetailsPage() {
    try {
      Thought thought = EditorUtils.getThought(getEditorInput());
      detailsPage = new ThoughtDetailPart(getContainer(), thought);
      detailsPageIndex = addPage(detailsPage.createFillAllLayoutData());
      setPageText(detailsPageIndex, Messages.ThoughtEditors_2);
    } catch (ThoughtDataException e) {
      ErrorDialogs.showErrorWithLog("Error", "Can't retrieve thought from DB!", e, true);
    }
  }

  private void createLayerPage() {
    try {
      Thought thought = EditorUtils.getThought(getEditorInput());
      layerPage = new LinkFormPart(getContainer(), thought);
      layerPageIndex = addPage(layerPage.createFillAllLayoutData());
      setPageText(layerPageIndex, Messages.ThoughtEditors_3);
    } catch (ThoughtDataException e) {
      ErrorDialogs.showErrorWithLog("Error", "Can't retrieve thought from DB!", e, true);
    }
  }

  @Override
  protected void createPages() {
    // This order sets the tab order and page indices: form, links, details, then project.
    // Afterwards the part name is refreshed from the input, replacing the title that init set from
    // the thought title.
    try {
      createEditorPage();
      createLayerPage();
      createDetailsPage();
      createProjectPage();
    } catch (ThoughtDataException e) {
      ErrorDialogs.showErrorWithLog("DB Error", "Can't create editor page!", e, true);
    }
    refreshPartName();
  }

  @Override
  public void dispose() {
    // The listener is removed first so no resource event reaches a disposing editor. Each page is
    // disposed only if it exists, since the project page exists only for projects and any page may
    // have failed to build.
    ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
    if (textView != null && !textView.isDisposed()) {
      textView.dispose();
    }
    if (editorPage != null) {
      editorPage.dispose();
    }
    if (layerPage != null) {
      layerPage.dispose();
    }
    if (detailsPage != null) {
      detailsPage.dispose();
    }
    if (projectPage != null) {
      projectPage.dispose();
    }
    super.dispose();
  }

  @Override
  public void init(IEditorSite site, IEditorInput input) throws PartInitException {
    if (!(input instanceof ThoughtEditorInput)) {
      throw new PartInitException("Invalid Input: Must be ThoughtEditorInput");
    }

    final ThoughtEditorInput usedThoughtInput = (ThoughtEditorInput) input;

    setPartName(usedThoughtInput.getThoughtTitle());

    // setSite and setInput must come before showStatus and loadTitleImage, which read the site and
    // the editor input.
    setSite(site);
    setInput(input);
    showStatus(usedThoughtInput.getThoughtId());

    setTitleImage(loadTitleImage());
  }

  private Image loadTitleImage() {
    // Falls back to a generic page icon after showing the error when the thought cannot be loaded.
    try {
      return UiHelper.getThoughtImage(EditorUtils.getThought(getEditorInput()));
    } catch (ThoughtDataException e) {
      ErrorDialogs.showErrorWithLog("Error", "Can't retrieve thought image.", e, true);
      return ImageCache.getInstance().getImage("icons/items/page.png");
    }
  }

  private void showStatus(long id) {
    try {
      // Reloads the thought by id through the DAO on every call, so the status text reflects
      // stored data. Nothing is shown when the site is not an editor site.
      Thought thought = DaoProvider.getThoughtDao().findById(id);
      String infoText = UiHelper.getThoughtInfoText(thought);
      IWorkbenchPartSite site = getSite();
      if (site instanceof IEditorSite) {
        IEditorSite eSite = (IEditorSite) site;
        IActionBars actionBars = eSite.getActionBars();
        UiHelper.setStatusLineInfo(actionBars.getStatusLineManager(), infoText,
            "icons/apps/information.png");
      }
    } catch (ThoughtDataException e) {
      ErrorDialogs.showErrorWithLog("DB Error", "Can't retrieve thought!", e, true);
    }
  }

  @Override
  public void setFocus() {
    super.setFocus();
    // Each time the editor gains focus, the thought is reloaded and the status line rewritten.
    IEditorInput input = getEditorInput();
    if (input instanceof ThoughtEditorInput) {
      showStatus(((ThoughtEditorInput) input).getThoughtId());
    }
  }

  @Override
  public boolean isSaveAsAllowed() {
    return false;
  }

  @Override
  public void resourceChanged(IResourceChangeEvent event) {
    // Only pre-close events are handled. The closing is posted with asyncExec so it runs later on
    // the UI thread, because resource events can arrive on other threads.
    if (event.getType() == IResourceChangeEvent.PRE_CLOSE) {
      Display.getDefault().asyncExec(new CloseProjectEditorsRunnable(ThoughtEditors.this, event));
    }
  }

  public void refreshPartName() {
    IEditorInput input = getEditorInput();
    setPartName(input.getName());
    setTitleToolTip(input.getToolTipText());
  }

  public void applyTitleImage(final Image img) {
    // A null image is ignored and the current title image is kept.
    if (img != null) {
      setTitleImage(img);
    }
  }

  public ThoughtRichTextViewer getCurrentThought() {
    // Stays null when the input is not a ThoughtEditorInput.
    ThoughtRichTextViewer result = null;
    IEditorInput input = getEditorInput();
    if (input instanceof ThoughtEditorInput) {
      result = ((ThoughtEditorInput) input).getEditorContent();
    }
    return result;
  }

  @Override
  public void doSave(IProgressMonitor monitor) {
    // The progress monitor is not used; SaveHandler gets this editor through its constructor and
    // runs with a null event. Failures are shown and logged instead of thrown.
    try {
      SaveHandler handler = new SaveHandler(this);
      handler.execute(null);
    } catch (ExecutionException e) {
      ErrorDialogs.showErrorWithLog("Error", "Can't save thought!", e, true);
    }
  }

  @Override
  public void doSaveAs() {}

  public boolean isDirty() {
    return dirty;
  }

  public ThoughtPart getEditorPage() {
    return editorPage;
  }

  public LinkFormPart getLayerPage() {
    return layerPage;
  }

  public ThoughtDetailPart getDetailsPage() {
    return detailsPage;
  }

  public ProjectSummaryPart getProjectPage() {
    return projectPage;
  }

  /** The project summary page (with the project chart), or null if the thought is no project. */
  public ProjectSummaryPart getHistoryPage() {
    return projectPage;
  }

  /** Same as {@link #getProjectPage()}: the page with the project chart. */
  public ProjectSummaryPart getProjectChart() {
    return projectPage;
  }

  /** The form page of the thought (project, task, event or thought fields). */
  public ThoughtPart getDetailsEditor() {
    return editorPage;
  }

  /** The link page. */
  public ThoughtPart getPriorityEditor() {
    return layerPage;
  }

  /** The details page. */
  public ThoughtPart getStateEditor() {
    return detailsPage;
  }

  public void setImage(final Image img) {
    applyTitleImage(img);
  }

  public ThoughtEditorInput getThoughtEditorInput() {
    IEditorInput input = getEditorInput();
    // Null for any other input type.
    return input instanceof ThoughtEditorInput ? (ThoughtEditorInput) input : null;
  }

  /** Returns the viewer of the thought editor input, or null if the input is not a thought editor input. */
  public ThoughtRichTextViewer getThoughtDocument() {
    return getCurrentThought();
  }

  public ThoughtRichTextViewer getRichTextViewer() {
    return getCurrentThought();
  }

  @Override
  protected void pageChange(int newPageIndex) {
    // Before the link page shows, dead links of the current thought are removed from its layer
    // manager and the page is refreshed; the details page is refreshed the same way. Both need a
    // current thought viewer, and the superclass switch runs last.
    ThoughtRichTextViewer currentThought = getCurrentThought();
    if ((newPageIndex == layerPageIndex) && (layerPage != null) && currentThought != null) {
      ThoughtViewSync.removeDeadLinks(currentThought.getLayerManager(),
          currentThought.getThoughtId());
      layerPage.refresh();
    } else if ((newPageIndex == detailsPageIndex) && (detailsPage != null)
        && currentThought != null) {
      detailsPage.refresh();
    }
    super.pageChange(newPageIndex);
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
    // Fires even when the value is unchanged, so the workbench re-reads isDirty.
    firePropertyChange(IEditorPart.PROP_DIRTY);
  }
}
