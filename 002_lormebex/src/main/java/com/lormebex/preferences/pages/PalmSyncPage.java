package com.lormebex.preferences.pages;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.SessionStateProvider;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.platform.EnvironmentCheck;
import com.lormebex.ui.helper.DateFormatUtils;
import com.lormebex.ui.helper.SyncSettings;
import com.lormebex.ui.helper.UiHelper;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.util.StringUtil;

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
 * Preference page for enabling mobile sync and showing the last sync path and
 * date.
 */
public class PalmSyncPage extends PreferencePage implements IWorkbenchPreferencePage {

	private static final String ANDROID_WIN_PATH = "\\Android";
	private static final String ANDROID_PATH = "/Android";
	private static final String APP_STORAGE_WIN_PATH = "\\.app-storage";
	private static final String APP_STORAGE_PATH = "/.app-storage";
	Button enableSyncButton;
	private Label headerLabel;
	Button syncFolderButton;
	private final SessionStateProvider sessionState;
	private final ISourceProviderService sourceProviderService = (ISourceProviderService) Activator.getDefault()
			.getWorkbench().getService(ISourceProviderService.class);
	Label syncPathLabel;
	Label lastSyncLabel;
	Group syncInfoGroup;
	final boolean mobileSyncAvailable;

	/**
	 * Create a PreferencePage.
	 */
	public PalmSyncPage() {

		super();
		// The field initializer for sourceProviderService runs right after super(), so it is set
		// before this lookup. The provider registered under this name must be a
		// SessionStateProvider or the cast throws.
		this.sessionState = (SessionStateProvider) this.sourceProviderService
				.getSourceProvider("com.lormebex.mobileSyncEnabled");
		this.mobileSyncAvailable = EnvironmentCheck.isMobileSyncAvailable();
	}

	/**
	 * Create a PreferencePage with a title.
	 */
	public PalmSyncPage(final String title) {

		super(title);
		this.sessionState = (SessionStateProvider) this.sourceProviderService
				.getSourceProvider("com.lormebex.mobileSyncEnabled");
		this.mobileSyncAvailable = EnvironmentCheck.isMobileSyncAvailable();
	}

	/**
	 * Create a PreferencePage with a title and an image.
	 */
	public PalmSyncPage(final String title, final ImageDescriptor image) {

		super(title, image);
		this.sessionState = (SessionStateProvider) this.sourceProviderService
				.getSourceProvider("com.lormebex.mobileSyncEnabled");
		this.mobileSyncAvailable = EnvironmentCheck.isMobileSyncAvailable();
	}

	@Override
	public void init(IWorkbench workbench) {

	}

	@Override
	protected Control createContents(final Composite parentComp) {

		// copy the parent font from the parent - we need this!
		final Font font = parentComp.getFont();

		// the top level composite
		final Composite top = new Composite(parentComp, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		top.setLayout(layout);
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalAlignment = GridData.FILL;
		top.setLayoutData(gridData);
		top.setFont(font);

		// header label
		this.headerLabel = new Label(top, SWT.NONE);
		this.headerLabel.setText(Messages.PALM_SYNC_PERFS_0);
		gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalAlignment = GridData.FILL;
		this.headerLabel.setLayoutData(gridData);
		this.headerLabel.setFont(font);

		// checkbox
		this.enableSyncButton = new Button(top, SWT.CHECK);
		this.enableSyncButton.setText(Messages.PALM_SYNC_PERFS_1);
		this.enableSyncButton.setFont(font);
		this.enableSyncButton.setSelection(SyncSettings.isPalmSyncEnabled());
		this.enableSyncButton.addSelectionListener(new PalmSyncToggleListener(this));

		// sync button
		this.syncFolderButton = new Button(top, SWT.PUSH);
		this.syncFolderButton.addSelectionListener(new SyncFolderListener(this));
		this.syncFolderButton.setText(Messages.PALM_SYNC_PERFS_2);
		this.syncFolderButton.setFont(font);
		// disable if palm sync isn't enabled
		this.syncFolderButton.setEnabled(this.enableSyncButton.getSelection());

		// load the path data (will only be set if available)
		final String syncPath = this.getSyncPath();
		// get the last sync date
		final String syncDate = this.getLastSyncDate();

		// the info area contains the sync path and the last sync date, visible
		// only if both are known
		this.syncInfoGroup = new Group(top, SWT.NONE);
		// Two columns pair each caption label with its value label, so labels must be created in
		// caption-then-value order.
		this.syncInfoGroup.setLayout(new GridLayout(2, false));
		this.syncInfoGroup.setText(Messages.PALM_SYNC_PERFS_3);
		// Visibility is decided from the stored settings, not from the strings computed above.
		this.syncInfoGroup.setVisible(this.shouldShowSyncInfo());

		final Label pathName = new Label(this.syncInfoGroup, SWT.NONE);
		pathName.setText(Messages.PALM_SYNC_PERFS_4);
		// the path
		this.syncPathLabel = new Label(this.syncInfoGroup, SWT.NONE);
		this.syncPathLabel.setText(syncPath);

		// the date
		final Label dateName = new Label(this.syncInfoGroup, SWT.NONE);
		dateName.setText(Messages.PALM_SYNC_PERFS_5);
		this.lastSyncLabel = new Label(this.syncInfoGroup, SWT.NONE);
		this.lastSyncLabel.setText(syncDate);

		return top;
	}

	/**
	 * Return the last sync date from the settings. This could be null if it has
	 * not been set.
	 *
	 * @return The date of last sync or the default value if it has not been set.
	 */
	final String getLastSyncDate() {

		String syncDate = "---";
		final String dateAsLong = SyncSettings.getLastSuccessfulSyncDate();
		if (dateAsLong != null && !StringUtil.isEmpty(dateAsLong)) {
			try {
				// The setting holds epoch milliseconds as a decimal string. A non-numeric value
				// throws, is logged, and leaves the "---" placeholder.
				final Timestamp lastSyncDate = new Timestamp(Long.valueOf(dateAsLong).longValue());
				syncDate = DateFormatUtils.formatDateTime(lastSyncDate);
			} catch (final Exception e) {
				LogHelper.logError("Can't retrieve last sync date!", e);
			}
		}
		return syncDate;
	}

	/**
	 * Determine whether the sync information should be shown: only if mobile
	 * sync is available and both the last sync path and the last sync date are
	 * known.
	 *
	 * @return True if the sync information should be visible.
	 */
	final boolean shouldShowSyncInfo() {

		// never shown if mobile sync is not available
		if (!mobileSyncAvailable) {
			return false;
		}

		boolean shouldShow = false;
		final String syncPath = SyncSettings.getLastPalmSyncPath();
		final String lastSync = SyncSettings.getLastSuccessfulSyncDate();
		// only show for values that are not null and not empty
		if (syncPath != null && !StringUtil.isEmpty(syncPath) && lastSync != null && !StringUtil.isEmpty(lastSync)) {
			shouldShow = true;
		}
		return shouldShow;
	}

	/**
	 * Retrieve the last sync path as it is displayed to the user: the part
	 * before the ".app-storage" or "Android" folder.
	 *
	 * @return The user facing value of the sync path, empty if no path is set.
	 */
	final String getSyncPath() {

		String syncLink = "";
		try {

			final String lastPath = SyncSettings.getLastPalmSyncPath();
			// only do anything if this is set
			if (lastPath != null && !StringUtil.isEmpty(lastPath)) {

				// we need change the path depending on the operating system and
				// whether we have ".app-storage" or "Android" in the path
				if (lastPath.contains(APP_STORAGE_PATH)) {
					// we want the path up to ".app-storage"
					syncLink = lastPath.substring(0, lastPath.indexOf(APP_STORAGE_PATH));
				} else if (lastPath.contains(APP_STORAGE_WIN_PATH)) {
					// as above with a Windows path separator
					syncLink = lastPath.substring(0, lastPath.indexOf(APP_STORAGE_WIN_PATH));
				} else if (lastPath.contains(ANDROID_PATH)) {
					// we want the path up to "Android"
					syncLink = lastPath.substring(0, lastPath.indexOf(ANDROID_PATH));
				} else if (lastPath.contains(ANDROID_WIN_PATH)) {
					// as above with a Windows path separator
					syncLink = lastPath.substring(0, lastPath.indexOf(ANDROID_WIN_PATH));
				}

				// on Windows append a trailing backslash
				if (UiHelper.isWindows() && syncLink.length() > 0) {
					syncLink += "\\";
				}
			}

		} catch (final Exception e) {
			LogHelper.logError("PrefPage: Can't retrieve last sync path!", e);
		}
		return syncLink;
	}

	@Override
	protected void performDefaults() {

		// set the defaults
		this.enableSyncButton.setSelection(false);

		// This only resets the widgets. Nothing reaches SyncSettings until performOk runs.
		this.syncInfoGroup.setVisible(false);

		super.performDefaults();
	}

	@Override
	public boolean performOk() {

		// set all changes to the preferences
		SyncSettings.setPalmSyncEnabled(this.enableSyncButton.getSelection());
		SyncSettings.setMinimumWebosVersion("1.2.0");

		this.sessionState.setMobileSyncEnabled(this.enableSyncButton.getSelection());
		// add or remove the viewer depending on whether we enable it
		final ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();
		// Clearing the path and date makes shouldShowSyncInfo return false the next time the page
		// opens, keeping the info group hidden.
		if (!this.enableSyncButton.getSelection()) {
			// remove the mobile viewer and clear the last sync info
			thoughtsNavigator.removeMobileViewer();
			SyncSettings.setLastPalmSyncPath("");
			SyncSettings.setLastSuccessfulSyncDate("");
			this.syncInfoGroup.setVisible(false);
		} else {
			// add the mobile viewer
			try {
				thoughtsNavigator.addMobileViewer();
			} catch (final ThoughtDataException e) {
				// catch the exception instead of throwing it
				LogHelper.logError("Can't add mobile thought viewer!", e);
			}
		}

		return true;
	}
}
