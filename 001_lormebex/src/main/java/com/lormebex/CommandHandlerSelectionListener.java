/*
 * Keeps command state in step with the navigator's selection. hookOnViewer attaches this listener
 * to the tree viewer of the ThoughtsNavigator view; while the workbench is starting or when called
 * off the UI thread, it retries from a UI job instead. Each selection change then asks the
 * evaluation service to re-evaluate two property testers. dispose detaches the listener from the
 * viewer last hooked.
 */
package com.lormebex;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.navigator.ThoughtsNavigator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.services.IEvaluationService;

/**
 * Holds at most one viewer at a time; hooking a new viewer first removes the listener from the
 * previous one.
 */
@SuppressWarnings("restriction")
public class CommandHandlerSelectionListener implements ISelectionChangedListener {

	//========================================================================
    // Attributes
    //========================================================================
	private Viewer viewer;

	//========================================================================
    // Public Methods
    //========================================================================
	public void dispose() {
		// Does nothing when no viewer was ever hooked.
		if (viewer != null) {
			viewer.removeSelectionChangedListener(this);
		}
	}
	
	public void hookOnViewer(final String id) {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		
		if (id != null && workbench != null) {
			if (workbench.getDisplay() != null) {
				final Display display = workbench.getDisplay();
				Thread workBenchThread = display.getThread();
				
				// The view is looked up only on the display thread once startup has finished;
				// otherwise the else branch reschedules.
				if (!workbench.isStarting() && Thread.currentThread().equals(workBenchThread)) {
					Viewer viewer2 = findViewer(id);
					// If the view is not found here, no retry is scheduled and the listener stays
					// on its previous viewer, if any.
					if (viewer2 != null) {
						if (viewer != null) {
							viewer.removeSelectionChangedListener(this);
						}
						// Refreshing right away makes the evaluated state match the viewer's
						// current selection before any change event arrives.
						requestRefresh();
						viewer2.addSelectionChangedListener(this);
						viewer = viewer2;
					}
				} else {
					// retry later in the UI thread
					UIJob job = new UIJob(display, "viewer hooker") {
						public IStatus runInUIThread(IProgressMonitor monitor) {
							hookOnViewer(id);
							return Status.OK_STATUS;
						}
					};
					// The job re-enters hookOnViewer 250 ms later in the UI thread and keeps
					// rescheduling itself until the workbench has finished starting.
					job.schedule(250);
				}
			}
		}
	}
	
	/**
	 * Returns null unless the active page holds an already created ThoughtsNavigator view with
	 * that id; getView(false) does not create or restore the view, and a ThoughtDataException is
	 * logged and also yields null.
	 */
	public static Viewer findViewer(String id) {
		Viewer viewer = null;
		
		IWorkbench workbench = PlatformUI.getWorkbench();
		
		if (workbench != null && id != null) {
			IWorkbenchWindow activeWorkbenchWindow = workbench
					.getActiveWorkbenchWindow();

			if (activeWorkbenchWindow != null) {
				IWorkbenchPage activePage = activeWorkbenchWindow
						.getActivePage();
				if (activePage != null) {
					IViewReference viewReference = activePage
							.findViewReference(id);
					if (viewReference != null) {
						IViewPart part = viewReference.getView(false);
						if (part instanceof ThoughtsNavigator) {
							try {
								viewer = ((ThoughtsNavigator) part).getNavigatorViewer();
							} catch (ThoughtDataException e) {
								LogHelper
										.logError("Can't find viewer in CommandHandlerSelectionListener.findViewer(String)", e);
							}
						} 
					}
				}
			}
		}
		return viewer;
	}

	/**
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		requestRefresh();
	}
	
	//========================================================================
    // Protected Methods
    //========================================================================
	protected void requestRefresh() {
		// Asks the workbench's evaluation service to evaluate again the expressions that use these
		// two property testers.
		IEvaluationService service = (IEvaluationService) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(IEvaluationService.class);
		if (service != null) {
			service.requestEvaluation("com.lormebex.ui.propertyTester.task");
			service.requestEvaluation("com.lormebex.ui.propertyTester.project");
		}
	}
	
}
