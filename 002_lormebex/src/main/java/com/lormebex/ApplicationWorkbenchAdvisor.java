/*
 * Configures the workbench so window state is saved and restored and the edit perspective opens
 * first, and persists session state through SettingDao. On shutdown, preShutdown runs while
 * editors still exist and stores the open thought ids as a comma-joined list, the active thought
 * id and the numeric ids of the thought and tag sorters. On startup, postStartup reads the stored
 * ids back and hands them to ApplicationWorkbenchAdvisorClosure inside a progress dialog.
 * postShutdown then shuts down the H2 connector, empties the image, font and general caches and
 * may write a database backup.
 */
package com.lormebex;

import com.lormebex.common.StringUtil;
import com.lormebex.environment.EnvironmentCheck;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.SettingDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.images.CacheManager;
import com.lormebex.images.FontCache;
import com.lormebex.images.ImageCache;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.helper.DaoProvider;
import com.lormebex.ui.helper.ThoughtUiSync;
import com.lormebex.ui.helper.UiHelper;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.viewer.TagView;
import com.lormebex.ui.navigator.viewer.ThoughtView;
import com.lormebex.ui.navigator.sorter.ColorSorter;
import com.lormebex.ui.navigator.sorter.CreateDateSorter;
import com.lormebex.ui.navigator.sorter.FreeHandSorter;
import com.lormebex.ui.navigator.sorter.LastViewDateSorter;
import com.lormebex.ui.navigator.sorter.ModificationDateSorter;
import com.lormebex.ui.navigator.sorter.NameSorter;
import com.lormebex.ui.navigator.sorter.SorterName;
import com.lormebex.ui.navigator.sorter.TagNameSorter;
import com.lormebex.ui.navigator.sorter.TopTagSorter;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	/**
	 * Used both to join ids in getOpenThoughtIds and to split them in postStartup, so the two
	 * always agree on the format.
	 */
	private static final String LIST_SEPARATOR = ","; //$NON-NLS-1$

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor( IWorkbenchWindowConfigurer configurer ) {
		return new ApplicationWorkbenchWindowAdvisor( configurer );
	}

	public String getInitialWindowPerspectiveId() {
		return "com.lormebex.ui.EditPerspective"; //$NON-NLS-1$
	}

	@Override
	public void initialize( IWorkbenchConfigurer configurer ) {
		// Lets the workbench keep its window and editor layout between sessions.
		configurer.setSaveAndRestore( true );
	}

	@Override
	public void postStartup() {
		super.postStartup();

		try {
			SettingDao settingDao = DaoProvider.getSettingDao();
			final ThoughtDao thoughtDao = DaoProvider.getThoughtDao();

			// Holds the value written by preShutdown, for example "12,7,30".
			String ids = settingDao.getValue( "open-thought-ids" ); //$NON-NLS-1$
			if( ids != null && !StringUtil.isEmpty( ids ) ) {

				// A stored value that is not a number throws NumberFormatException, which is
				// caught below and skips the restore.
				long lastOpenThoughtId = getLastOpenThoughtId( settingDao );
				final String[] thoughtIds = ids.split( LIST_SEPARATOR );

				// Guards against a value made only of separators: "," split on "," yields an empty
				// array.
				if( thoughtIds.length > 0 ) {
					ProgressMonitorDialog dialog = new ProgressMonitorDialog( UiHelper.getActiveShell() );
					try {
						// fork=false runs the closure in the UI thread and cancelable=false hides
						// the cancel button; the closure receives the ids, the DAO and the last
						// active id.
						dialog.run( false, false, new ApplicationWorkbenchAdvisorClosure( this, thoughtIds, thoughtDao, lastOpenThoughtId ) );
					} catch( InvocationTargetException e ) {
						LogHelper.logError( "Error", e ); //$NON-NLS-1$
					} catch( InterruptedException e ) {
						LogHelper.logError( "Error", e ); //$NON-NLS-1$
					}
				}

			}
		} catch( ThoughtDataException e ) {
			LogHelper.logError( "DB Error: Can't open last thoughts", e ); //$NON-NLS-1$
		} catch( NumberFormatException e ) {
			// Raised by Long.valueOf in getLastOpenThoughtId when the stored id is not numeric.
			LogHelper.logError( "NumberFormatException: Can't open last thoughts", e ); //$NON-NLS-1$
		}
	}

	/**
	 * Returns -1 when no id was stored; a stored "42" yields 42.
	 */
	private long getLastOpenThoughtId( SettingDao settingDao ) {
		long lastOpenThoughtId = -1;

		String lastThoughtId = settingDao.getValue( "last-open-thought-id" ); //$NON-NLS-1$
		if( lastThoughtId != null && !StringUtil.isEmpty( lastThoughtId ) ) {
			lastOpenThoughtId = Long.valueOf( lastThoughtId );
		}

		return lastOpenThoughtId;
	}

	/**
	 * Stores thought ids from opened thought editors and the sorting orders as settings
	 * to restore them on application startup.
	 */
	@Override
	public boolean preShutdown() {
		// Settings are written in order, so a ThoughtDataException on one skips the ones after it;
		// shutdown is never vetoed because true is always returned.
		try {
			SettingDao dao = DaoProvider.getSettingDao();
			dao.setValue( "open-thought-ids", getOpenThoughtIds() ); //$NON-NLS-1$
			dao.setValue( "last-open-thought-id", getCurrentThoughtId() ); //$NON-NLS-1$
			dao.setValue( "last-thought-sorting-order", getThoughtSortingOrder() ); //$NON-NLS-1$
			dao.setValue( "last-tag-sorting-order", getTagSortingOrder() ); //$NON-NLS-1$
		} catch( ThoughtDataException e ) {
			LogHelper.logError( "DB Error: Can't save internal settings!", e ); //$NON-NLS-1$
		}

		return true;
	}

	/**
	 * Yields "" when the navigator, tag view or viewer is missing, otherwise the sorter id as
	 * text.
	 */
	private String getTagSortingOrder() {
		String sortingOrder = ""; //$NON-NLS-1$

		ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();
		if( thoughtsNavigator != null ) {
			TagView tagView = thoughtsNavigator.getTagView();
			if( tagView != null ) {
				TreeViewer tagViewer = tagView.getViewer();
				if( tagViewer != null ) {
					sortingOrder = getSorterId( tagViewer.getSorter() );
				}
			}
		}

		return sortingOrder;
	}

	/**
	 * Same null-checked path as getTagSortingOrder, but through the thought view.
	 */
	private String getThoughtSortingOrder() {
		String sortingOrder = ""; //$NON-NLS-1$

		ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();
		if( thoughtsNavigator != null ) {
			ThoughtView thoughtView = thoughtsNavigator.getThoughtView();
			if( thoughtView != null ) {
				TreeViewer thoughtViewer = thoughtView.getViewer();
				if( thoughtViewer != null ) {
					sortingOrder = getSorterId( thoughtViewer.getSorter() );
				}
			}
		}

		return sortingOrder;
	}

	/**
	 * Maps the sorter's class to its SorterName id through an instanceof chain; a null sorter or
	 * any sorter type not listed gives "0".
	 */
	private String getSorterId( ViewerSorter sorter ) {
		int sorterId = 0;
		if( sorter instanceof FreeHandSorter ) {
			sorterId = SorterName.FREE_HAND_SORTER.getId();
		} else if( sorter instanceof ModificationDateSorter ) {
			sorterId = SorterName.MODIFICATION_DATE_SORTER.getId();
		} else if( sorter instanceof CreateDateSorter ) {
			sorterId = SorterName.CREATE_DATE_SORTER.getId();
		} else if( sorter instanceof LastViewDateSorter ) {
			sorterId = SorterName.LAST_VIEW_DATE_SORTER.getId();
		} else if( sorter instanceof NameSorter ) {
			sorterId = SorterName.NAME_SORTER.getId();
		} else if( sorter instanceof ColorSorter ) {
			sorterId = SorterName.COLOR_SORTER.getId();
		} else if( sorter instanceof TagNameSorter ) {
			sorterId = SorterName.TAG_NAME_SORTER.getId();
		} else if( sorter instanceof TopTagSorter ) {
			sorterId = SorterName.TOP_TAG_SORTER.getId();
		}
		return String.valueOf( sorterId );
	}

	/**
	 * Yields "" when no editor is active or the active one is not a thought editor.
	 */
	private String getCurrentThoughtId() {
		String currentThoughtId = ""; //$NON-NLS-1$

		IEditorPart openEditor = UiHelper.getActiveEditor();
		if( openEditor != null ) {
			IEditorInput openEditorInput = openEditor.getEditorInput();
			if( openEditorInput instanceof ThoughtEditorInput ) {
				currentThoughtId = String.valueOf( ( (ThoughtEditorInput)openEditorInput ).getThoughtId() );
			}
		}

		return currentThoughtId;
	}

	/**
	 * Two open thought editors with ids 3 and 8 give "3,8"; no open editors give "".
	 */
	private String getOpenThoughtIds() {
		List<String> openThoughtIds = new ArrayList<String>();

		List<ThoughtEditorInput> openThoughtEditors = ThoughtUiSync.getOpenThoughtEditors();
		for( ThoughtEditorInput eInput : openThoughtEditors ) {
			openThoughtIds.add( String.valueOf( eInput.getThoughtId() ) );
		}

		StringBuilder buf = new StringBuilder();
		for( Iterator<String> iterator = openThoughtIds.iterator(); iterator.hasNext(); ) {
			buf.append( iterator.next() );
			// Puts the separator only between items, so the text has no trailing comma.
			if( iterator.hasNext() ) {
				buf.append( LIST_SEPARATOR );
			}
		}

		return buf.toString();
	}

	/**
	 * Disconnect db connection, clear caches and backup db
	 */
	@Override
	public void postShutdown() {
		super.postShutdown();

		H2Connector dbConnector = H2Connector.getInstance();
		// The connector is shut down before the backup, which works from a ThoughtSafe that the
		// connector creates afterwards.
		dbConnector.shutdown();

		ImageCache.getInstance().dispose();
		FontCache.getInstance().clear();
		CacheManager.getInstance().clear();

		// A backup runs only when the preference enables it and the environment check passes; a
		// SQLException is logged and the shutdown still completes.
		if( PreferenceAccessor.getInstance().isBackupEnabled() ) {
			if( EnvironmentCheck.isSupported() ) {
				ThoughtSafe safe = dbConnector.createSafe();
				DatabaseHelper.prepare( safe );

				try {
					String backupPath = dbConnector.getBackupPath();
					DatabaseHelper.backup( safe, backupPath );
				} catch( SQLException e ) {
					LogHelper.logError( "Backup Error", e ); //$NON-NLS-1$
				}
			}
		}
	}

}
