/*
 * Preference page for automatic database backup. Each constructor records the license state, the
 * current thought safe from the H2 connector and the resolved backup path. init then fetches the
 * preference accessor that later reads and writes go through. createContents builds the enable
 * checkbox, a read-only path field with a button handled by BackupPathListener, and an info group
 * that describes the backup file at the initially resolved path. performDefaults writes defaults
 * to the preferences at once, while performOk stores the checkbox state and the path shown.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.actions.DateFormatUtils;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Backup preferences page.
 * 
 */
public class BackupPage extends PreferencePage implements IWorkbenchPreferencePage {

	private Label autoBackupLabel;
	private Label backupPathLabel;
	private Label lastBackupDateLabel;
	
	/**
	 * Package-private, like pathText, so same-package listeners given this page can reach it;
	 * performOk reads its selection.
	 */
	Button enableCheckbox;
	private Group infoGroup;


	/**
	 * Set only in init, so isBackupEnabled, performDefaults and performOk rely on init having run
	 * first.
	 */
	private PreferenceAccessor preferenceAccessor;

	
	/**
	 * License result taken once at construction; when false the checkbox starts cleared, the info
	 * group stays hidden and defaults switch auto backup off.
	 */
	final boolean backupSupported;
	
	Text pathText;
	/**
	 * Resolved at construction; it seeds the path field and picks the file the info group
	 * describes, and it is final, so it is never re-resolved on this page.
	 */
	final String backupPath;
	
	private final ThoughtSafe thoughtSafe;
	
	public BackupPage() {
		backupSupported = LicenseChecker.isLicensed();
		thoughtSafe = H2Connector.getInstance().getThoughtSafe();
		this.backupPath = getBackupPath(thoughtSafe);
	}

	public BackupPage(String title) {
		super(title);
		backupSupported = LicenseChecker.isLicensed();
		thoughtSafe = H2Connector.getInstance().getThoughtSafe();		
		this.backupPath = getBackupPath(thoughtSafe);
	}

	public BackupPage(String title, ImageDescriptor image) {
		super(title, image);
		backupSupported = LicenseChecker.isLicensed();
		thoughtSafe = H2Connector.getInstance().getThoughtSafe();		
		this.backupPath = getBackupPath(thoughtSafe);
	}

	public void init(IWorkbench workbench) {
		this.preferenceAccessor = PreferenceAccessor.getInstance();
	}
	
	/**
	 * Uses a local accessor because the field is still null during construction; a null or empty
	 * stored path falls back to the thought safe's own path.
	 */
	private String getBackupPath(ThoughtSafe thoughtSafe) {
		PreferenceAccessor preferenceAccessor = PreferenceAccessor.getInstance();
		String backupPath = preferenceAccessor.getBackupPath();
		if(backupPath == null || backupPath.length() == 0) {
			backupPath = thoughtSafe.getPath();
		}
		return backupPath;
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
	
		autoBackupLabel = new Label(prefsComposite, SWT.NONE);
		autoBackupLabel.setText(Messages.BackupPrefs_AUTO_BACKUP);
		GridData data1 = new GridData();
		data1.verticalAlignment = GridData.FILL;
		data1.horizontalAlignment = GridData.FILL;
		autoBackupLabel.setLayoutData(data1);
		autoBackupLabel.setFont(font);
		
		enableCheckbox = new Button(prefsComposite, SWT.CHECK);
		enableCheckbox.setText(Messages.BackupPrefs_ENABLE_BACKUP);
		enableCheckbox.setFont(font);
		boolean isEnabled = isBackupEnabled();
		enableCheckbox.setSelection(isEnabled);
		enableCheckbox.addSelectionListener(new BackupPageSelectionListener(this));
		
		Composite pathContainer = new Composite(prefsComposite, SWT.NONE);
		GridLayout layoutPath = new GridLayout(3, false);
		layout.marginWidth = 3;
		layout.marginHeight = 10;
		pathContainer.setLayout(layoutPath);
		
		Label pathLabel = new Label(pathContainer, SWT.NONE);
		pathLabel.setText(Messages.BackupPage_0);
	
		// backup path
		GridData textGridData = new GridData();
		textGridData.horizontalAlignment = GridData.BEGINNING;
		textGridData.grabExcessHorizontalSpace = true;
		textGridData.horizontalSpan = 1;
		textGridData.horizontalIndent = 2;
		textGridData.widthHint = 200;
		pathText = new Text(pathContainer, SWT.BORDER | SWT.SINGLE
				| SWT.LEFT | SWT.READ_ONLY);
		pathText.setLayoutData(textGridData);
		pathText.setText(backupPath);
		pathText.setToolTipText(backupPath);
		
		Button pathButton = new Button(pathContainer, SWT.PUSH);
		pathButton.setText(Messages.NewThoughtSafeWizardPage_3);
		pathButton.addSelectionListener(new BackupPathListener(this));
		
		// The file is looked up once here; nothing in this class refreshes the info labels
		// afterwards, even when performDefaults resets the path field.
		File backupFile = DatabaseHelper.getBackupFile(backupPath);
		String backupFileTitle = this.getBackupFilePath(backupFile);
		String lastBackupDate = this.getLastBackupDate(backupFile);
		
		infoGroup = new Group(prefsComposite, SWT.NONE);
		infoGroup.setLayout(new GridLayout(2, false));
		infoGroup.setText(Messages.BackupPrefs_LAST_SUCCESSFULL_INFO);
		// Hidden when unlicensed or when no backup file exists; in the missing-file case the
		// tooltip carries the no-file message.
		boolean hasBackupFile = hasBackupFile(backupFile);
		infoGroup.setVisible(hasBackupFile);
		infoGroup.setToolTipText(backupFileTitle);
		
		Label pathLeftLabel = new Label(infoGroup, SWT.NONE);
		pathLeftLabel.setText(Messages.BackupPrefs_BACKUP_PATH);	
		pathLeftLabel.setToolTipText(backupFileTitle);
		backupPathLabel = new Label(infoGroup, SWT.NONE);
		// Long paths are shortened in the middle to a width computed by truncateToFit against the
		// composite; the full path stays in the tooltips.
		String abbreviatedPath = UiHelper.abbreviateMiddle(
			backupFileTitle, UiHelper.truncateToFit(backupFileTitle, prefsComposite, 60));
		backupPathLabel.setText(abbreviatedPath);
		backupPathLabel.setToolTipText(backupFileTitle);
		
		Label dateLeftLabel = new Label(infoGroup, SWT.NONE);
		dateLeftLabel.setText(Messages.BackupPrefs_LAST_BACKUP_DATE);
		lastBackupDateLabel = new Label(infoGroup, SWT.NONE);
		lastBackupDateLabel.setText(lastBackupDate);

		return prefsComposite;
	}
	
	private boolean isBackupEnabled() {
		if(!backupSupported) {
			return false;
		}
		return preferenceAccessor.isAutoBackupEnabled();
	}
	
	private String getBackupFilePath(File backupFile) {
		// Starts as the no-file message and is replaced by the absolute path only for a non-null,
		// existing file.
		String infoLabel = Messages.BackupPrefs_NO_FILE_EXIST;
		if(backupFile != null && backupFile.exists()) {
			infoLabel = backupFile.getAbsolutePath();
		}
		return infoLabel;
	}
	
	private String getLastBackupDate(File backupFile) {
		// Placeholder kept when the file is missing or formatting throws.
		String infoLabel = "---"; //$NON-NLS-1$
		if(backupFile != null && backupFile.exists()) {
			try {
				// lastModified gives epoch milliseconds, wrapped so the shared short date-time
				// formatter can take them; any exception is logged and the placeholder is
				// returned.
				Timestamp timestamp = new Timestamp(backupFile.lastModified());
				infoLabel = DateFormatUtils.formatDateTimeShort(timestamp);
			} catch (Exception e) {
				LogHelper.logError("Can't retrieve last backup date!", e); //$NON-NLS-1$
			}
		}
		return infoLabel;
	}
	
	private boolean hasBackupFile(File backupFile) {
		if(!backupSupported) {
			return false;
		}
		boolean hasFile = false;
		if(backupFile != null && backupFile.exists()) {
			hasFile = true;
		}
		return hasFile;
	}
	

	/**
	 * Writes to the preference accessor at once as well as resetting the widgets. Unlicensed: auto
	 * backup off and the info group hidden. Licensed: auto backup on and the path reset to the
	 * thought safe's path, with the info group left as it was.
	 */
	protected void performDefaults() {
		if(!backupSupported) {
			preferenceAccessor.setAutoBackupEnabled(false);		
			enableCheckbox.setSelection(false);
			infoGroup.setVisible(false);
		} else {
			preferenceAccessor.setAutoBackupEnabled(true);	
			preferenceAccessor.setBackupPath(this.thoughtSafe.getPath());
			enableCheckbox.setSelection(true);
			pathText.setText(this.thoughtSafe.getPath());
		}
		super.performDefaults();
	}

	public boolean performOk() {
		// Saves whatever the widgets show, including a path reset by performDefaults; returning
		// true lets the page accept OK.
		this.preferenceAccessor.setAutoBackupEnabled(enableCheckbox.getSelection());
		this.preferenceAccessor.setBackupPath(this.pathText.getText());
		return true;
	}	
	
}
