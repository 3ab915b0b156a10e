/*
 * Builds a workbench preference page with an auto-backup checkbox and a group showing the path and
 * last-modified date of a zip file named after the current safe. init must run before
 * createContents, because the accessor and safe it fetches feed every helper that reads the backup
 * file or flag. DevMode decides the starting state: outside developer mode the checkbox starts off
 * and the group is hidden, while in developer mode the stored flag and the file's existence decide
 * them. performOk stores the checkbox state, and performDefaults also writes the flag.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.database.H2Connector;
import com.lormebex.mode.DevMode;
import com.lormebex.ui.util.DateFormatter;
import com.lormebex.ui.util.ThoughtUiHelper;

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
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Backup preference page.
 */
public class BackupPage extends PreferencePage implements IWorkbenchPreferencePage {

    /** Labels and buttons. */
    private Label autoBackupLabel;
    /**
     * Package-visible, unlike the other widgets; performOk reads it and performDefaults resets it.
     */
    Button enableButton;
    private Label backupPathLabel;
    private Label lastBackupDateLabel;

    /** Group for info. */
    private Group infoGroup;

    /** Preference session storage. */
    private PreferenceAccessor preferences;

    /** Safe. */
    private ThoughtSafe thoughtSafe;

    /** Developer mode. */
    final boolean devMode = DevMode.isEnabled();

    /**
     * Default constructor.
     */
    public BackupPage() {
        super();
    }

    /**
     * Constructor.
     * @param title title
     */
    public BackupPage(final String title) {
        super(title);
    }

    /**
     * Constructor.
     * @param title title
     * @param image image
     */
    public BackupPage(final String title, final ImageDescriptor image) {
        super(title, image);
    }

    // ////////////////////////////////////////////////////////////
    // Lifecycle and event handlers
    // ////////////////////////////////////////////////////////////

    /**
     * Initialization.
     */
    @Override
    public void init(final IWorkbench workbench) {
        // Must run before createContents, since the helpers below dereference both fields.
        preferences = PreferenceAccessor.getInstance();
        // The safe supplies the location and name from which getBackupFile builds the zip path.
        thoughtSafe = H2Connector.getInstance().getThoughtSafe();
    }

    /**
     * Create contents.
     */
    @Override
    protected Control createContents(final Composite parent) {
        // Processing
        final Font font = parent.getFont();
        Composite content = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        content.setLayout(layout);
        GridData data = new GridData();
        data.verticalAlignment = SWT.FILL;
        data.horizontalAlignment = SWT.FILL;
        content.setLayoutData(data);
        content.setFont(font);

        // Load previous data
        String backupPathDet = this.getBackupPathText();
        // Both strings are computed once here, so the labels don't refresh if a backup is written
        // while the page is open.
        String lastBackupDate = this.getLastBackupDate();

        // Create components
        autoBackupLabel = new Label(content, SWT.NONE);
        autoBackupLabel.setText(Messages.BackupPrefs_AUTO_BACKUP);
        GridData gdLabel = new GridData();
        gdLabel.verticalAlignment = SWT.FILL;
        gdLabel.horizontalAlignment = SWT.FILL;
        autoBackupLabel.setLayoutData(gdLabel);
        autoBackupLabel.setFont(font);

        // Enable button
        enableButton = new Button(content, SWT.CHECK);
        enableButton.setText(Messages.BackupPrefs_ENABLE_BACKUP);
        enableButton.setFont(font);
        // Outside developer mode this is false whatever the stored preference says.
        enableButton.setSelection(this.isBackupEnabled());
        enableButton.addSelectionListener(new EnableBackupListener(this));

        infoGroup = new Group(content, SWT.NONE);
        infoGroup.setLayout(new GridLayout(2, false));
        infoGroup.setText(Messages.BackupPrefs_LAST_SUCCESSFULL_INFO);
        // Hidden unless developer mode is on and the zip exists, so outside developer mode the
        // path and date never show, even when a backup file is present.
        infoGroup.setVisible(this.hasBackupFile());
        infoGroup.setToolTipText(backupPathDet);

        // Backup path
        Label backupPathLiteralLabel = new Label(infoGroup, SWT.NONE);
        backupPathLiteralLabel.setText(Messages.BackupPrefs_BACKUP_PATH);
        backupPathLiteralLabel.setToolTipText(backupPathDet);
        backupPathLabel = new Label(infoGroup, SWT.NONE);
        // The path is measured against the content composite with 60 as the third argument and
        // then shortened, while the tooltips keep the full path.
        int sizeGr = ThoughtUiHelper.getFittingLength(backupPathDet, content, 60);
        String backupPath = ThoughtUiHelper.shortenText(backupPathDet, sizeGr);
        backupPathLabel.setText(backupPath);
        backupPathLabel.setToolTipText(backupPathDet);

        // Date
        Label backupDateLiteralLabel = new Label(infoGroup, SWT.NONE);
        backupDateLiteralLabel.setText(Messages.BackupPrefs_LAST_BACKUP_DATE);
        lastBackupDateLabel = new Label(infoGroup, SWT.NONE);
        lastBackupDateLabel.setText(lastBackupDate);

        return content;
    }

    /**
     * @return Returns the state of the backup
     */
    private boolean isBackupEnabled() {
        // Processing
        boolean result = false;
        // Returns false outside developer mode without reading the preference.
        if (!devMode) {
            return result;
        }
        result = preferences.isAutoBackupEnabled();
        return result;
    }

    /**
     * Returns the backup path, or a note that no backup file exists.
     * @return path
     */
    private String getBackupPathText() {
        // If the file is missing, this message text is shown instead and also becomes the group
        // tooltip.
        String backupPathLabel = Messages.BackupPrefs_NO_FILE_EXIST;
        File backupFile = this.getBackupFile();
        if (backupFile.exists()) {
            backupPathLabel = backupFile.getAbsolutePath();
        }
        return backupPathLabel;
    }

    /**
     * Loads the last backup date.
     * @return date
     */
    private String getLastBackupDate() {
        // Placeholder kept when the file is missing or its date can't be formatted.
        String lastBackupDate = "---"; //$NON-NLS-1$
        File backupFile = this.getBackupFile();
        if (backupFile != null && backupFile.exists()) {
            try {
                // lastModified gives milliseconds since the epoch, or 0 if the file vanished after
                // the exists check, and Timestamp accepts either.
                Timestamp stamp = new Timestamp(backupFile.lastModified());
                lastBackupDate = DateFormatter.format(stamp);
            } catch (Exception e) {
                // The failure is logged and the placeholder kept, so the page still opens.
                LogHelper.logError("Can't retrieve last backup date!", e);
            }
        }
        return lastBackupDate;
    }

    /**
     * Determines if file exists.
     * @return result
     */
    private boolean hasBackupFile() {
        // Processing
        boolean result = false;
        // Same developer-mode gate as isBackupEnabled, so the group stays hidden outside developer
        // mode.
        if (!devMode) {
            return result;
        }
        File file = this.getBackupFile();
        if (file.exists()) {
            result = true;
        }
        return result;
    }

    /**
     * Produces a backup file.
     * @return File
     */
    private File getBackupFile() {
        // Example: location /data and name notes give /data/Backup-notes.zip; java.io.File accepts
        // the forward slash on every platform.
        String backupFilePath = thoughtSafe.getLocation() + "/Backup-" + thoughtSafe.getName() + ".zip"; //$NON-NLS-1$ //$NON-NLS-2$
        File backupFile = new File(backupFilePath);
        return backupFile;
    }

    /**
     * Restore default settings.
     */
    @Override
    protected void performDefaults() {
        // Processing
        if (!devMode) {
            // Outside developer mode the default is off and the info group is hidden.
            preferences.setAutoBackupEnabled(false);
            enableButton.setSelection(false);
            infoGroup.setVisible(false);
        } else {
            // In developer mode the default turns backup on and shows the info group even if no
            // backup file exists yet.
            preferences.setAutoBackupEnabled(true);
            enableButton.setSelection(true);
            infoGroup.setVisible(true);
        }
        // super runs after the page's own reset of the flag and widgets.
        super.performDefaults();
    }

    /**
     * Update settings.
     */
    @Override
    public boolean performOk() {
        // Saves the checkbox state; returning true lets the dialog accept the change.
        preferences.setAutoBackupEnabled(enableButton.getSelection());
        return true;
    }
}
