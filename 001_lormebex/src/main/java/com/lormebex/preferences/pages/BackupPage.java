/*
 * Preference page for automatic backups of the active thought safe: a checkbox enables backup, a
 * spinner sets how many to keep, a read-only field with a chooser button shows the folder, and a
 * group describes the file DatabaseHelper reports as the last backup. The folder is resolved once
 * at construction from the stored preference, falling back to the safe's own path. The workbench
 * calls init before createContents, which relies on the accessor set there, and performOk copies
 * the widget values back into preferences. When the license check fails, backup shows as off and
 * the last-backup group stays hidden.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.license.LicenseChecker;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.ui.save.FormatterHelper;
import com.lormebex.ui.actions.UiHelper;

import java.io.File;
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
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class BackupPage extends PreferencePage implements
		IWorkbenchPreferencePage {

	private PreferenceAccessor preferences;
	/**
	 * Package-private rather than private, so other classes in this package, such as the listeners
	 * handed this page, can reach these widgets.
	 */
	Button enableBackupCheckbox;
	Button chooseFolderButton;
	Text backupFolderText;

	private Label autoBackupLabel;
	private Group lastBackupGroup;

	/**
	 * Read once when the page is created, since the field is final.
	 */
	final boolean featureEnabled = LicenseChecker.isValid();

	// Active thought safe; its folder is the default backup folder
	private final ThoughtSafe thoughtSafe = H2Connector.getInstance()
			.getActiveThoughtSafe();

	Spinner backupCountSpinner;
	/**
	 * Fixed at construction; the last-backup info is read from this value, while performOk saves
	 * the text field instead.
	 */
	final String backupFolder;
	private Label lastBackupDateLabel;

	private Label backupPathLabel;

	/**
	 * Field initialisers, including thoughtSafe, run right after super(), so thoughtSafe is ready
	 * here; every constructor must assign backupFolder because it is final.
	 */
	public BackupPage() {
		super();
		backupFolder = resolveBackupFolder(thoughtSafe);
	}

	public BackupPage(String title) {
		super(title);
		backupFolder = resolveBackupFolder(thoughtSafe);
	}

	public BackupPage(String title, ImageDescriptor image) {
		super(title, image);
		backupFolder = resolveBackupFolder(thoughtSafe);
	}

	/**
	 * createContents reads the preferences field, so it depends on this running first; while the
	 * field is null, building the page would throw a NullPointerException.
	 */
	public void init(IWorkbench workbench) {
		preferences = PreferenceAccessor.getInstance();
	}

	private String resolveBackupFolder(final ThoughtSafe activeThoughtSafe) {
		// Uses the accessor directly because the preferences field is still null during
		// construction; a missing or empty stored folder falls back to the safe's path.
		String backupFolder = PreferenceAccessor.getInstance().getBackupFolder();
		if (backupFolder == null || backupFolder.length() == 0)
			backupFolder = activeThoughtSafe.getPath();
		return backupFolder;
	}

	@Override
	protected Control createContents(Composite parent) {

		final Font font = parent.getFont();
		final Composite mainComposite = new Composite(parent, SWT.NONE);
		final GridLayout mainLayout = new GridLayout();
		mainLayout.marginWidth = 0;
		mainLayout.marginHeight = 0;

		mainComposite.setLayout(mainLayout);
		final GridData mainData = new GridData();
		mainData.verticalAlignment = GridData.FILL;
		mainData.horizontalAlignment = GridData.FILL;
		mainComposite.setLayoutData(mainData);
		mainComposite.setFont(font);

		autoBackupLabel = new Label(mainComposite, SWT.NONE);
		autoBackupLabel.setText(Messages.BackupPrefs_AUTO_BACKUP);
		final GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalAlignment = GridData.FILL;
		autoBackupLabel.setLayoutData(gridData);
		autoBackupLabel.setFont(font);

		enableBackupCheckbox = new Button(mainComposite, SWT.CHECK);
		enableBackupCheckbox.setText(Messages.BackupPrefs_ENABLE_BACKUP);
		enableBackupCheckbox.setFont(font);
		// Shows unchecked whenever the license check failed, whatever the stored flag says.
		enableBackupCheckbox.setSelection(isBackupEnabled());
		enableBackupCheckbox.addSelectionListener(new BackupToggleListener(
				this));

		// Number of backups to keep is configured with a spinner
		final Composite countComposite = new Composite(mainComposite, SWT.NONE);
		final GridLayout countLayout = new GridLayout(2, false);
		mainLayout.marginWidth = 3;
		mainLayout.marginHeight = 10;

		countComposite.setLayout(countLayout);

		final Label backupCountLabel = new Label(countComposite, SWT.NONE);
		backupCountLabel.setText(Messages.BackupPage_3);

		// READ_ONLY limits changes to the arrows within the 2 to 10 range set below; SWT moves an
		// out-of-range selection to the nearest bound, so a stored count of 15 shows as 10.
		backupCountSpinner = new Spinner(countComposite, SWT.READ_ONLY | SWT.BORDER);
		backupCountSpinner.setMaximum(10);
		backupCountSpinner.setMinimum(2);
		backupCountSpinner.setIncrement(1);

		final int backupCount = preferences.getBackupCount();
		backupCountSpinner.setSelection(backupCount); 
		backupCountSpinner.setToolTipText(Messages.BackupPage_4); 
		// The spinner and the folder button start enabled only when the checkbox does.
		backupCountSpinner.setEnabled(isBackupEnabled());
		
		final Composite folderComposite = new Composite(mainComposite, SWT.NONE);
		final GridLayout folderLayout = new GridLayout(3, false);
		mainLayout.marginWidth = 3;
		mainLayout.marginHeight = 10;

		folderComposite.setLayout(folderLayout);

		final Label backupFolderLabel = new Label(folderComposite, SWT.NONE);
		backupFolderLabel.setText(Messages.BackupPage_0);

		final GridData layoutData = new GridData();
		layoutData.horizontalAlignment = GridData.BEGINNING;
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalSpan = 1;
		layoutData.horizontalIndent = 2;
		layoutData.widthHint = 200;
		
		// Read-only: its text is set here and in performDefaults, and performOk saves whatever it
		// holds.
		backupFolderText = new Text(folderComposite, SWT.SINGLE | SWT.READ_ONLY |
				SWT.BORDER | SWT.LEFT);
		backupFolderText.setLayoutData(layoutData);
		
		backupFolderText.setText(backupFolder);
		backupFolderText.setToolTipText(backupFolder); 

		chooseFolderButton = new Button(folderComposite, SWT.PUSH);
		chooseFolderButton.setEnabled(isBackupEnabled());
		chooseFolderButton.setText(Messages.NewThoughtSafeWizardPage_3);
		chooseFolderButton
				.addSelectionListener(new BackupDirectoryListener(this));

		// The last-backup info comes from the folder resolved at construction, not from the text
		// field.
		final File lastBackupFile = DatabaseHelper
				.getLastBackupFile(backupFolder);

		final String lastBackupFilePathStr = describeBackupFile(lastBackupFile);

		final String lastBackupDateStr = formatLastBackupDate(lastBackupFile);

		lastBackupGroup = new Group(mainComposite, SWT.NONE);
		lastBackupGroup.setLayout(new GridLayout(2, false));
		lastBackupGroup.setText(Messages.BackupPrefs_LAST_SUCCESSFULL_INFO);
		// The group is always built, so performDefaults can hide it later; it shows only with a
		// valid license and an existing file.
		lastBackupGroup.setVisible(hasBackupFile(lastBackupFile));

		lastBackupGroup.setToolTipText(lastBackupFilePathStr);
		final Label backupPathLbl = new Label(lastBackupGroup, SWT.NONE);
		backupPathLbl.setText(Messages.BackupPrefs_BACKUP_PATH);
		backupPathLbl.setToolTipText(lastBackupFilePathStr);

		backupPathLabel = new Label(lastBackupGroup, SWT.NONE);
		// The label gets a shortened path fitted to the composite, while the tooltips keep the
		// full path.
		final String backupPathLabelStr = UiHelper.shortenText(
				lastBackupFilePathStr,
				UiHelper.fitLength(lastBackupFilePathStr,
						mainComposite, 60));
		
		backupPathLabel.setText(backupPathLabelStr);
		backupPathLabel.setToolTipText(lastBackupFilePathStr);

		final Label lastBackupDateLbl = new Label(lastBackupGroup, SWT.NONE);
		lastBackupDateLbl.setText(Messages.BackupPrefs_LAST_BACKUP_DATE);

		lastBackupDateLabel = new Label(lastBackupGroup, SWT.NONE);
		lastBackupDateLabel.setText(lastBackupDateStr);
		return mainComposite;
	}

	/**
	 * The license is checked first, so the stored flag is consulted only when the feature is
	 * enabled.
	 */
	private boolean isBackupEnabled() {
		if (!featureEnabled)
			return false;
		else
			return preferences.isBackupEnabled();
	}

	/**
	 * A null or missing file yields the no-file message, so callers need no null check.
	 */
	private String describeBackupFile(File lastBackupFile) {
		String lastBackupFilePathStr;
		lastBackupFilePathStr = Messages.BackupPrefs_NO_FILE_EXIST;

		if (lastBackupFile != null && lastBackupFile.exists()) {
			lastBackupFilePathStr = lastBackupFile.getAbsolutePath();
		}
		return lastBackupFilePathStr;
	}

	/**
	 * Keeps --- for a null or missing file, and also when formatting throws, in which case the
	 * error is logged instead of stopping the page from opening.
	 */
	private String formatLastBackupDate(File lastBackupFile) {
		String lastBackupDateStr;
		lastBackupDateStr = "---"; //$NON-NLS-1$
		if (lastBackupFile != null && lastBackupFile.exists()) {
			try {
				lastBackupDateStr = FormatterHelper
						.formatTimestamp(new Timestamp(lastBackupFile
								.lastModified()));
			} catch (Exception e) {
				LogHelper.logError("Can't retrieve last backup date!", e); //$NON-NLS-1$
			}
		}
		return lastBackupDateStr;
	}

	/**
	 * False without a license even when a backup file exists.
	 */
	private boolean hasBackupFile(File lastBackupFile) {
		boolean hasBackup = false;
		if (!featureEnabled)
			return hasBackup;
			
		if (lastBackupFile != null && lastBackupFile.exists()) {
			hasBackup = true;
		}
		return hasBackup;
	}

	@Override
	protected void performDefaults() {
		// Unlike the checkbox and spinner, the enabled flag here (and the folder in the licensed
		// branch) is written to preferences at once, not only on OK.
		if (!featureEnabled) {
			/* Sin licencia activa no se permite el backup */
			preferences.setBackupEnabled(false);
			enableBackupCheckbox.setSelection(false);
			lastBackupGroup.setVisible(false);
			// 0 is below the spinner minimum of 2, so the spinner shows 2, and that is the value
			// performOk stores.
			backupCountSpinner.setSelection(0);
		} else {
			preferences.setBackupEnabled(true);
			// The default folder is the active safe's path, the same value resolveBackupFolder
			// falls back to.
			preferences.setBackupFolder(thoughtSafe.getPath());
			enableBackupCheckbox.setSelection(true);
			backupFolderText.setText(thoughtSafe.getPath());
			backupCountSpinner.setSelection(0);

			backupCountSpinner.setEnabled(true);
			chooseFolderButton.setEnabled(true);
		}
		super.performDefaults();
	}

	@Override
	public boolean performOk() {
		// Saves the widget states, including the count as the spinner holds it; returning true
		// lets the dialog's OK go ahead.
		preferences.setBackupEnabled(enableBackupCheckbox.getSelection());
		preferences.setBackupFolder(backupFolderText.getText());

		preferences.setBackupCount(backupCountSpinner.getSelection());
		return true;
	}

}
