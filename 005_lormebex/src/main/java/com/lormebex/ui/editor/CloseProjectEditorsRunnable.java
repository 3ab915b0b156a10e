/*
 * Runs as a plain Runnable built from one editor and one resource change event. Each call to run
 * walks the pages of the editor's window and reads the editor input as a file input. On a match it
 * finds that input's editor on the page and closes it.
 */
package com.lormebex.ui.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Closes the editor of this input in all workbench pages when the input's
 * project is the resource of the change event.
 */
class CloseProjectEditorsRunnable implements Runnable {

	final ThoughtEditors editors;
	private final IResourceChangeEvent event;

	CloseProjectEditorsRunnable(ThoughtEditors editors,
			IResourceChangeEvent event) {
		this.editors = editors;
		this.event = event;
	}

	public void run() {
		IWorkbenchPage[] pages = editors.getSite().getWorkbenchWindow()
				.getPages();
		for (int i = 0; i < pages.length; i++) {
			IEditorInput editorInput = editors.getEditorInput();
			FileEditorInput input = (FileEditorInput) editorInput;
			IFile file = input.getFile();
			IProject project = file.getProject();
			// Only an event whose resource is the project itself matches; an event reported on a
			// file or folder inside the project leaves the editors open.
			if (project.equals(event.getResource())) {
				IEditorPart editorPart = pages[i].findEditor(editorInput);
				// Passing true asks the page to save dirty contents as part of closing rather than
				// discard them.
				pages[i].closeEditor(editorPart, true);
			}
		}
	}
}
