/*
 * Runnable that closes the editor held by editors on each page of that editor's workbench window,
 * but only if the editor's file lies in the project that the change event reports as its resource.
 */
package com.lormebex.ui.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Closes the editor on every page if its file belongs to the resource of the change event.
 * 
 */
class ProjectClosedEditorCloser implements Runnable {

    final ThoughtEditors editors;
    private final IResourceChangeEvent changeEvent;

    ProjectClosedEditorCloser(ThoughtEditors editors, IResourceChangeEvent changeEvent) {
        this.editors = editors;
        this.changeEvent = changeEvent;
    }

    @Override
    public void run() {
        IWorkbenchPage[] pages = editors.getSite().getWorkbenchWindow().getPages();
        for (int pagenumber = 0; pagenumber < pages.length; pagenumber++) {
            IEditorInput editorInput = editors.getEditorInput();
            IFile file = ((FileEditorInput) editorInput).getFile();

            // Matches only when the event resource is the project itself, such as the
            // project-level resource of a close or delete event.
            if (file.getProject().equals(changeEvent.getResource())) {
                IEditorPart editorPart = pages[pagenumber].findEditor(editorInput);
                // Passing true saves unsaved changes before the editor closes.
                pages[pagenumber].closeEditor(editorPart, true);
            }
        }
    }
}
