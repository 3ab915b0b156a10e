/*
 * Restores and saves the editing session around the workbench lifecycle and runs the shutdown
 * work. After startup it hooks a selection listener on the navigator view. It then reopens, inside
 * a progress dialog, the thoughts whose ids were stored as a comma-separated setting. Before
 * shutdown it asks which open attachments to save and writes the open and active thought ids and
 * the sorting orders back to the settings. It then saves attachments, cleans up and optionally
 * backs up inside a progress dialog whose outcome decides whether the workbench may close, and
 * after shutdown it disposes the shared image, font and color caches.
 */
package com.lormebex;

import com.lormebex.license.LicenseChecker;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.LogHelper;
import com.lormebex.util.StringUtils;
import com.lormebex.data.BackupException;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.SettingDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.cache.AttachmentCache;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.cache.ImageCache;
import com.lormebex.cache.FontCache;
import com.lormebex.ui.dialog.WarningAttachmentDialog;
import com.lormebex.ui.dialog.attachment.UpdateAttachmentDialog;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.viewers.TaggedViewerTab;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.UiHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * This workbench advisor creates the window advisor, and specifies 
 * the perspective id for the initial window.
 */
@SuppressWarnings("restriction")
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {
	//========================================================================
    // Constants
    //========================================================================
	private static final String separator = ",";
	
	//========================================================================
    // Attributes
    //========================================================================
	private CommandHandlerSelectionListener selectionListener;

	//========================================================================
	// Public Methods
	//========================================================================
	/**
	 * (non-Javadoc)
	 * @see org.eclipse.ui.application.WorkbenchAdvisor#createWorkbenchWindowAdvisor(org.eclipse.ui.application.IWorkbenchWindowConfigurer)
	 */
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	/**
	 * (non-Javadoc)
	 * @see org.eclipse.ui.application.WorkbenchAdvisor#getInitialWindowPerspectiveId()
	 */
	public String getInitialWindowPerspectiveId() {
		return "com.lormebex.ui.EditPerspective";
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.eclipse.ui.application.WorkbenchAdvisor#initialize(org.eclipse.ui.application.IWorkbenchConfigurer)
	 */
	public void initialize(IWorkbenchConfigurer configurer) {
		// Lets the workbench persist window and perspective layout on exit and restore it on the
		// next start.
		configurer.setSaveAndRestore(true);
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.eclipse.ui.application.WorkbenchAdvisor#postStartup()
	 */
	@Override
	public void postStartup() {
		super.postStartup();
		
		// Kept in a field so preShutdown can detach it; hookOnViewer retries from a UI job if the
		// workbench is still starting at this point.
		selectionListener = new CommandHandlerSelectionListener();
		selectionListener.hookOnViewer("com.lormebex.view.navigator.ThoughtsNavigator");

		try {
			SettingDao settingDao = DaoProvider.getSettingDao();
			ThoughtDao thoughtDao = DaoProvider.getThoughtDao();

			// Written by preShutdown through getOpenThoughtIds, e.g. "3,7,12"; a missing or empty
			// value means nothing is reopened.
			String ids = settingDao.getValue("open-thought-ids");

			if (ids != null && !StringUtils.isEmpty(ids)) {
				// A non-numeric stored id makes Long.valueOf throw NumberFormatException, which
				// the outer catch logs, so startup continues without reopening anything.
				long lastOpenId = readLastOpenThoughtId(settingDao);

				String[] idList = ids.split(separator);

				if (idList.length > 0) {
					ProgressMonitorDialog dialog = new ProgressMonitorDialog(UiHelper.getShell());
					try {
						// With fork false and cancelable false the work runs in the UI thread
						// without a cancel button; the closure gets the split ids, the DAO and the
						// id read above (-1 when none).
						dialog.run(false, false, new ApplicationWorkbenchAdvisorClosure(
								this, idList, thoughtDao, lastOpenId));
					} catch (InvocationTargetException e) {
						LogHelper.logError("Error", e);
					} catch (InterruptedException e) {
						LogHelper.logError("Error", e);
					}
				}
			}
		} catch (ThoughtDataException e) {
			LogHelper.logError("DB Error: Can't open last thoughts", e);
		} catch (NumberFormatException e) {
			LogHelper.logError("NumberFormatException: Can't open last thoughts", e);
		}
	}
	
	/**
	 * Returns the id stored under last-open-thought-id, or -1 when the setting is missing or
	 * empty; e.g. "42" gives 42, while "" (what getActiveThoughtId saves when no thought editor
	 * was active) gives -1.
	 */
	private long readLastOpenThoughtId(SettingDao settingDao) {
		long lastOpenId = -1;
		String lastOpenIdStr = settingDao.getValue("last-open-thought-id");
		if(lastOpenIdStr != null && !StringUtils.isEmpty(lastOpenIdStr)) {
			lastOpenId = Long.valueOf(lastOpenIdStr);
		}
		return lastOpenId;
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.eclipse.ui.application.WorkbenchAdvisor#preShutdown()
	 */
	public boolean preShutdown() {
		// Detached first so selection changes during shutdown no longer trigger evaluation
		// requests.
		if (selectionListener != null) {
			selectionListener.dispose();
		}
		boolean canStop = true;
		
		final AttachmentCache thoughtStore = AttachmentCache.getInstance();
		
		// Stays empty when no attachments are open, so saveAttachments then receives an empty
		// list.
		List<String> thoughtIdList = Collections.emptyList();

		try {
			List list = thoughtStore.getOpenAttachments();

			if (list != null && list.size() > 0) {
				// The user picks which open attachments to save; OK yields that selection, any
				// other result vetoes the shutdown, although the settings below are still written.
				UpdateAttachmentDialog dialog = new UpdateAttachmentDialog(
						UiHelper.getShell(), list, true);
				int result = dialog.open();
				if (result == IDialogConstants.OK_ID) {
					thoughtIdList = dialog.getSelectedItems();
				} else {
					canStop = false;
				}
			}
			
			SettingDao settingDao = DaoProvider.getSettingDao();
			// Uses the same separator that postStartup splits on, so the saved list round-trips
			// into the next session.
			settingDao.setValue("open-thought-ids", getOpenThoughtIds());
			settingDao.setValue("last-open-thought-id", getActiveThoughtId());
			
			String sortOrder = UiHelper.getThoughtSortingOrder();
			// An empty thought order is not stored, so the previously saved one is kept; the tag
			// order is skipped only when null.
			if (sortOrder != null && !sortOrder.equals("")) {
				settingDao.setValue("last-thought-sorting-order", sortOrder);
			}
			sortOrder = getTagSortingOrder();
			if (sortOrder != null) {
				settingDao.setValue("last-tag-sorting-order", sortOrder);
			}
			
		} catch (ThoughtDataException e) {
			LogHelper.logError("DB Error: Can't save internal settings!", e);
		}
		
		final List<String> fThoughtIdList = thoughtIdList;
		
		// Backup needs both the preference and a passing license check; when on, it adds one unit
		// to the progress total (5 instead of 4).
		final boolean backup = PreferenceAccessor.getInstance().isBackupEnabled()
									&& LicenseChecker.isLicensed();
		
		// Skipped entirely when the attachment dialog was not confirmed, so false is returned.
		if (canStop) {
			// A mutable holder is needed because the anonymous runnable can only capture final
			// locals; it starts true and becomes false only when the backup fails while a monitor
			// is present.
			final RunResult result = new RunResult(canStop);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(UiHelper.getShell());
			try {
				// Running in the UI thread (fork false) lets the warning dialogs below be opened
				// directly from inside the runnable.
				dialog.run(false, false, new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor) {
						int unit = 4;
				    	if (backup) {
				    		unit++;
				    	}
						if (monitor != null) {
							monitor.beginTask("Progress information",
									unit);
				    	}

						if (monitor != null) {
							monitor.setTaskName(Messages.ApplicationWorkbenchAdvisor_0);
						}
						
						// A failure while saving attachments is shown to the user but does not
						// stop the shutdown.
						try {
							thoughtStore.saveAttachments(fThoughtIdList);
						} catch (ThoughtDataException e) {
				    		new WarningAttachmentDialog(UiHelper.getShell(),
									e.getMessage()).open();
				    	} catch (IOException e) {
				    		new WarningAttachmentDialog(UiHelper.getShell(),
									e.getMessage()).open();
				    	} catch (Exception e) {
				    		new WarningAttachmentDialog(UiHelper.getShell(),
									e.getMessage()).open();
				    	}
						
						if (monitor != null) {
							monitor.worked(1);
						}
						
						if (monitor != null) {
							monitor.setTaskName(Messages.ApplicationWorkbenchAdvisor_1);
						}
						
						H2Connector connector = H2Connector.getInstance();
						
						if (monitor != null) {
							monitor.worked(2);
						}

						if (monitor != null) {
							monitor.setTaskName(Messages.ApplicationWorkbenchAdvisor_2);
						}
						
						// Cleanup errors are only logged and do not affect the result.
						try {
							thoughtStore.cleanUp();
						} catch (IOException e) {
							LogHelper.logError(e.getMessage(), e);
						}
						
						if (monitor != null) {
							monitor.worked(3);
						}
						
						if (backup) {
					    	if (monitor != null) {
					    		monitor.setTaskName(Messages.ApplicationWorkbenchAdvisor_3);
					    	}
					    	
					    	ThoughtSafe thoughtSafe = connector .getThoughtSafe();
				    		
							DatabaseHelper.prepareBackup(thoughtSafe);
							
							// SQL errors are logged and shutdown proceeds; a BackupException
							// cancels the monitor and records false, which vetoes the shutdown
							// after the warning is shown.
							try {
								DatabaseHelper.backup(thoughtSafe, connector .getDatabaseLocation());
							} catch (SQLException e) {
								LogHelper.logError("Backup Error", e);
							} catch (BackupException e) {
								if (monitor != null) {
									monitor.setCanceled(true);
									// communicate, that cancel was not ok
									result.setRunResult(false);
								}
								
								new WarningAttachmentDialog(
										UiHelper.getShell(),
										Messages.ApplicationWorkbenchAdvisor_4)
										.open();
								
							}
							if (monitor != null && !monitor.isCanceled()) {
					    		monitor.worked(3);
					    	}
						}
						
						// the safe stays open (and is backed up open) until the workbench has closed its editors:
						// Application closes it when the workbench has ended
						if (monitor != null && !monitor.isCanceled()) {
				    		// Only reached with an uncancelled monitor; with a null monitor the
				    		// result simply keeps its initial true.
				    		monitor.done();
				    		// communicate everything is done
				    		result.setRunResult(true);
				    	}
					}
				});
			} catch (InvocationTargetException e) {
				// When the runnable fails or is interrupted, the result keeps its initial true, so
				// the workbench still closes.
				LogHelper.logError("Error", e);
			} catch (InterruptedException e) {
				LogHelper.logError("Error", e);
			}
			// canStop will be true, if the advisor will exit
			canStop = result.getRunResult();
		}
		return canStop;
	}

	/**
	 * Walks navigator, tagged pane and tree viewer, returning null as soon as any of them is
	 * missing; otherwise UiHelper converts the viewer's sorter to text.
	 */
	private String getTagSortingOrder() {
		// Find TaggedViewer for tags
		String sortOrder = null;
		ThoughtsNavigator navigator = Activator.getDefault()
				.getThoughtsNavigator();

		if (navigator != null) {
			TaggedViewerTab tagged = navigator.getTaggedPane();
			if (tagged != null) {
				TreeViewer tagsViewer = tagged.getViewer();
				if (tagsViewer != null) {
					sortOrder = UiHelper.getSortingOrder(tagsViewer.getSorter());
				}
			}
		}
		return sortOrder;
	}

	/**
	 * Returns the thought id of the active editor as text, or "" when there is no active editor or
	 * it does not edit a thought.
	 */
	private String getActiveThoughtId() {
		String lastId = "";
		IEditorPart activeEditor = UiHelper.getActiveEditor();
		if (activeEditor != null) {
			IEditorInput editorInput = activeEditor.getEditorInput();
			if (editorInput instanceof ThoughtEditorInput) {
				ThoughtEditorInput input = (ThoughtEditorInput) editorInput;
				lastId = String.valueOf(input.getThoughtId());
			}
		}
		return lastId;
	}

	/**
	 * Joins the thought ids of the open thought editors with the separator, e.g. editors for
	 * thoughts 3 and 7 give "3,7" and no editors give "".
	 */
	private String getOpenThoughtIds() {
		List<String> idList = new ArrayList<String>();
		List<ThoughtEditorInput> editorInputList = ThoughtViewSync.getOpenEditorInputs();
		for (ThoughtEditorInput editorInput : editorInputList) {
			idList.add(String.valueOf(editorInput.getThoughtId()));
		}
		
		StringBuilder builder = new StringBuilder();

		Iterator<String> it = idList.iterator();
        while (it.hasNext()) {
            builder.append(it.next());
            // The separator goes only between items, so there is no trailing comma to produce an
            // empty id on split.
            if (it.hasNext()) {
                builder.append(separator);
            }
        }
		return builder.toString();
	}

	/**
	 * (non-Javadoc)
	 * @see org.eclipse.ui.application.WorkbenchAdvisor#postShutdown()
	 */
	@Override
	public void postShutdown() {
		// The caches are disposed only after super.postShutdown, once the workbench itself has
		// shut down.
		super.postShutdown();

		// dispose Resources
		ImageCache.getInstance().dispose();
		FontCache.getInstance().dispose();
		
		ColorRegistry.getInstance().dispose();
	}
	
	/**
	 * Result of the shut-down work, set from inside the progress runnable.
	 */
	private class RunResult {
		private boolean runResult;

		RunResult(boolean runResult) {
			this.runResult = runResult;
		}

		boolean getRunResult() {
			return runResult;
		}

		void setRunResult(boolean runResult) {
			this.runResult = runResult;
		}
	}
	
}
