/*
 * Preference page for turning mobile sync on or off, starting a sync, and showing where and when
 * the last sync happened. Each constructor looks up the session state provider and reads the
 * licence flag. createContents builds a checkbox, a push button and an info group, and fills the
 * group through getSyncPath and getLastSyncDate. Both listeners receive the page itself. The
 * controls are also copied into a second set of fields under other names. performOk saves the
 * checkbox state to PalmSyncSettings and the session state, then shows or hides the navigator's
 * mobile viewer; disabling also clears the stored path and date.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.SessionStateProvider;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.dialogs.StringHelper;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.ui.actions.PalmSyncSettings;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.navigator.ThoughtsNavigator;

import java.sql.Timestamp;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * Preferences page for Palm sync.
 * 
 */
public class PalmSyncPage extends PreferencePage implements IWorkbenchPreferencePage {
	
	/**
	 * Its selection is what performOk saves; createContents also stores the same control in
	 * enableSyncButton.
	 */
	Button syncEnableCheckbox;
	
	Button syncNowButton;
	
	private Label infoLabel;
	
	Label syncPathLabel;
	
	Label lastSyncDateLabel;
	
	Group syncGroup;
	
	private final SessionStateProvider sessionState;
	private final ISourceProviderService sourceProviderService;
	
	/**
	 * Taken from LicenseChecker when the page is built; while false, hasSyncInfo returns false, so
	 * the info group stays hidden.
	 */
	final boolean syncSupported;
	
	/** The same controls and flag under the names of the sync page's toggle and sync listeners. */
	Button enableSyncButton;
	
	Button syncFolderButton;
	
	Group syncInfoGroup;
	
	Label lastSyncLabel;
	
	/**
	 * Always holds the same value as syncSupported.
	 */
	final boolean mobileSyncAvailable;
	
	/**
	 * getSyncPath cuts the stored sync path at the first of these four markers it finds.
	 */
	private static final String APP_STORAGE_DIR_UNIX = "/.app-storage"; //$NON-NLS-1$
	
	private static final String APP_STORAGE_DIR_WINDOWS = "\\.app-storage"; //$NON-NLS-1$
	
	private static final String ANDROID_DIR_UNIX = "/Android"; //$NON-NLS-1$
	
	private static final String ANDROID_DIR_WINDOWS = "\\Android"; //$NON-NLS-1$
	
	/**
	 * The three constructors do the same work: fetch the source provider registered under the
	 * mobile-sync id, cast it to SessionStateProvider for performOk, and read the licence state
	 * once.
	 */
	public PalmSyncPage() {
		sourceProviderService = (ISourceProviderService) Activator.getDefault()
		.getWorkbench().getService(ISourceProviderService.class);
		this.sessionState = (SessionStateProvider) sourceProviderService
				.getSourceProvider("com.lormebex.mobileSyncEnabled"); //$NON-NLS-1$
		syncSupported = LicenseChecker.isLicensed();
		mobileSyncAvailable = syncSupported;
	}

	public PalmSyncPage(String title) {
		super(title);
		sourceProviderService = (ISourceProviderService) Activator.getDefault()
		.getWorkbench().getService(ISourceProviderService.class);
		this.sessionState = (SessionStateProvider) sourceProviderService
				.getSourceProvider("com.lormebex.mobileSyncEnabled"); //$NON-NLS-1$
		syncSupported = LicenseChecker.isLicensed();
		mobileSyncAvailable = syncSupported;
	}

	public PalmSyncPage(String title, ImageDescriptor image) {
		super(title, image);
		sourceProviderService = (ISourceProviderService) Activator.getDefault()
		.getWorkbench().getService(ISourceProviderService.class);
		this.sessionState = (SessionStateProvider) sourceProviderService
				.getSourceProvider("com.lormebex.mobileSyncEnabled"); //$NON-NLS-1$
		syncSupported = LicenseChecker.isLicensed();
		mobileSyncAvailable = syncSupported;
	}

	public void init(IWorkbench workbench) {

	}

	protected Control createContents(Composite parent) {
		
		Font font = parent.getFont();

		Composite prefsComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		prefsComposite.setLayout(layout);
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		prefsComposite.setLayoutData(data);

		prefsComposite.setFont(font);	
		
		infoLabel = new Label(prefsComposite, SWT.NONE);
		infoLabel.setText(Messages.PALM_SYNC_PERFS_0);	
		GridData data1 = new GridData();
		data1.verticalAlignment = GridData.FILL;
		data1.horizontalAlignment = GridData.FILL;
		infoLabel.setLayoutData(data1);
		infoLabel.setFont(font);
		
		syncEnableCheckbox = new Button(prefsComposite, SWT.CHECK);
		syncEnableCheckbox.setText(Messages.PALM_SYNC_PERFS_1);
		syncEnableCheckbox.setFont(font);
		// The checkbox starts from the stored setting, not from the page defaults.
		boolean isSyncEnabled = PalmSyncSettings.isPalmSyncEnabled();
		syncEnableCheckbox.setSelection(isSyncEnabled);
		
		syncEnableCheckbox.addSelectionListener(new PalmSyncPageSelectionListener(this));
		syncNowButton = new Button(prefsComposite, SWT.PUSH);
		syncNowButton.addSelectionListener(new PalmSyncImportListener(this));
		syncNowButton.setText(Messages.PALM_SYNC_PERFS_2);
		syncNowButton.setFont(font);
		// The sync button is enabled only if the checkbox starts selected.
		syncNowButton.setEnabled(syncEnableCheckbox.getSelection());
		enableSyncButton = syncEnableCheckbox;
		syncFolderButton = syncNowButton;
		
		String lastSyncPath = this.getSyncPath();
		String lastSyncDate = this.getLastSyncDate();
		
		// The group is always created so its labels exist. It is visible only when hasSyncInfo
		// holds: licensed, with both a path and a date stored.
		syncGroup = new Group(prefsComposite, SWT.NONE);
		syncInfoGroup = syncGroup;
		syncGroup.setLayout(new GridLayout(2, false));
		syncGroup.setText(Messages.PALM_SYNC_PERFS_3);
		boolean hasInfoToShow = hasSyncInfo();
		syncGroup.setVisible(hasInfoToShow);
		
		Label pathLabel = new Label(syncGroup, SWT.NONE);
		pathLabel.setText(Messages.PALM_SYNC_PERFS_4);
		syncPathLabel = new Label(syncGroup, SWT.NONE);
		syncPathLabel.setText(lastSyncPath);
		Label dateLabel = new Label(syncGroup, SWT.NONE);
		dateLabel.setText(Messages.PALM_SYNC_PERFS_5);
		lastSyncDateLabel = new Label(syncGroup, SWT.NONE);
		lastSyncLabel = lastSyncDateLabel;
		lastSyncDateLabel.setText(lastSyncDate);

		return prefsComposite;
	}
	
	/**
	 * The stored date is a string of epoch milliseconds. A missing or empty value gives "---". A
	 * non-numeric value makes Long.valueOf throw NumberFormatException, which is logged, and "---"
	 * is returned.
	 */
	final String getLastSyncDate() {
		String lastSyncDateValue = "---"; //$NON-NLS-1$
		String lastSyncDate = PalmSyncSettings.getLastSuccessfulSyncDate();
		// The null test is needed because StringHelper.isEmpty returns false for null.
		if(lastSyncDate != null && !StringHelper.isEmpty(lastSyncDate)) {
			try {
				Timestamp lastModifiedDate = new Timestamp(Long.valueOf(lastSyncDate));
				lastSyncDateValue = DateFormatUtils.formatDateTimeShort(lastModifiedDate);
			} catch (Exception e) {
				LogHelper.logError("Can't retrieve last sync date!", e); //$NON-NLS-1$
			}
		}
		return lastSyncDateValue;
	}
	
	final boolean shouldShowSyncInfo() {
		return hasSyncInfo();
	}

	/**
	 * Both settings must be non-null and non-empty; one of them alone is not enough.
	 */
	final boolean hasSyncInfo() {
		boolean result = false;
		if(!syncSupported) {
			return result;
		}
		String lastSyncPath = PalmSyncSettings.getLastPalmSyncPath();
		String lastSyncDate = PalmSyncSettings.getLastSuccessfulSyncDate();
		if(lastSyncPath != null && !StringHelper.isEmpty(lastSyncPath)
				&& lastSyncDate != null && !StringHelper.isEmpty(lastSyncDate)) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns the part of the stored path before the first marker, tested in the order app-storage
	 * Unix, app-storage Windows, Android Unix, Android Windows. For example,
	 * "/media/card/.app-storage/x" gives "/media/card". A stored path with none of the markers
	 * gives "", not the path itself.
	 */
	final String getSyncPath() {
		String resultSyncPath = ""; //$NON-NLS-1$
		try {
			String lastSyncPath = PalmSyncSettings.getLastPalmSyncPath();
			if(lastSyncPath != null && !StringHelper.isEmpty(lastSyncPath)) {
				if(lastSyncPath.contains(APP_STORAGE_DIR_UNIX)) {
					int index = lastSyncPath.indexOf(APP_STORAGE_DIR_UNIX);
					resultSyncPath = lastSyncPath.substring(0, index);
				} else if(lastSyncPath.contains(APP_STORAGE_DIR_WINDOWS)) {
					int index = lastSyncPath.indexOf(APP_STORAGE_DIR_WINDOWS);
					resultSyncPath = lastSyncPath.substring(0, index);
				} else if(lastSyncPath.contains(ANDROID_DIR_UNIX)) {
					int index = lastSyncPath.indexOf(ANDROID_DIR_UNIX);
					resultSyncPath = lastSyncPath.substring(0, index);
				} else if(lastSyncPath.contains(ANDROID_DIR_WINDOWS)) {
					int index = lastSyncPath.indexOf(ANDROID_DIR_WINDOWS);
					resultSyncPath = lastSyncPath.substring(0, index);
				}
				// On Windows a trailing backslash is added, so "E:\.app-storage\x" becomes "E:\".
				// An empty result is left empty.
				if(UiHelper.isWindows() && resultSyncPath.length() > 0) {
					resultSyncPath = resultSyncPath + "\\"; //$NON-NLS-1$
				}
			}
		} catch (Exception e) {
			LogHelper.logError("PrefPage: Can't retrieve last sync path!", e); //$NON-NLS-1$
		}
		return resultSyncPath;	
	}
	
	/**
	 * Only the controls are reset; the stored settings change only when performOk runs. The sync
	 * button's enabled state is not touched here.
	 */
	protected void performDefaults() {
		syncEnableCheckbox.setSelection(false);
		syncGroup.setVisible(false);
		super.performDefaults();
	}
	
	public boolean performOk() {
		PalmSyncSettings.setPalmSyncEnabled(syncEnableCheckbox.getSelection());
		// This fixed minimum version is written on every OK, whether sync is on or off.
		PalmSyncSettings.setMinimumWebosVersion("1.2.0"); //$NON-NLS-1$
		this.sessionState.setMobileSyncEnabled(syncEnableCheckbox.getSelection());
		ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();
		boolean isPalmSyncEnabled = syncEnableCheckbox.getSelection();
		if (!isPalmSyncEnabled) {
			thoughtsNavigator.hideMobileViewer();
			// Clearing the path and date makes hasSyncInfo return false the next time the page
			// opens.
			PalmSyncSettings.setLastPalmSyncPath(""); //$NON-NLS-1$
			PalmSyncSettings.setLastSuccessfulSyncDate(""); //$NON-NLS-1$
			syncGroup.setVisible(false);
		} else {
			// A failure to add the mobile viewer is only logged; performOk still returns true, so
			// the settings already written are kept.
			try {
				thoughtsNavigator.showMobileViewer();
			} catch (ThoughtDataException e) {
				LogHelper.logError("Can't add mobile thought viewer!", e); //$NON-NLS-1$
			}
		}
		return true;
	}

}
