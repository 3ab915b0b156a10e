/*
 * Shows a preference page that turns mobile synchronization on or off and, in developer mode,
 * shows where and when the last sync happened. The constructors fetch the session state provider.
 * createContents reads MobileFeatures to set the checkbox, the action button's enabled state and
 * the info labels, using getLastSyncDate to format the stored millisecond time and getSyncPath to
 * trim the stored path. Nothing is stored until performOk. It writes the checkbox into
 * MobileFeatures and the session state, then either shows the navigator's mobile viewer or
 * disposes it and clears the stored path and time.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.SessionStateProvider;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.mode.DevMode;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.util.DateFormatter;
import com.lormebex.ui.util.MobileFeatures;
import com.lormebex.util.StringUtils;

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
 * Palm synchronization preference page.
 */
public class PalmSyncPage extends PreferencePage implements IWorkbenchPreferencePage {


    /** Labels and buttons. */
    private Label descriptionLabel;
    /**
     * These widgets are package-private, so other classes in this package can reach them; all of
     * them stay null until createContents runs.
     */
    Button enableButton;
    Button actionButton;
    Label syncPathLabel;
    Label lastSyncDateLabel;

    /** Group for info. */
    Group infoGroup;

    /** Service providing the session source providers. */
    private final ISourceProviderService sourceProviderService;

    /** Session state provider for the mobile synchronization flag. */
    private final SessionStateProvider sessionState;

    /**
     * Read once when the page object is built; isSyncConfigured checks it, so outside developer
     * mode the info group is never shown.
     */
    final boolean devMode = DevMode.isEnabled();

    /**
     * Default constructor.
     */
    public PalmSyncPage() {
        super();
        // Every constructor repeats this lookup, so both final fields are set whichever
        // constructor the workbench uses.
        sourceProviderService = (ISourceProviderService) Activator.getDefault()
                .getWorkbench().getService(ISourceProviderService.class);
        // The cast requires the provider registered under this key to be a SessionStateProvider,
        // otherwise construction ends with a ClassCastException; performOk depends on this field.
        sessionState = (SessionStateProvider) sourceProviderService
                .getSourceProvider("com.lormebex.mobileSyncEnabled"); //$NON-NLS-1$
    }

    /**
     * Constructor.
     * @param title title
     */
    public PalmSyncPage(final String title) {
        super(title);
        sourceProviderService = (ISourceProviderService) Activator.getDefault()
                .getWorkbench().getService(ISourceProviderService.class);
        sessionState = (SessionStateProvider) sourceProviderService
                .getSourceProvider("com.lormebex.mobileSyncEnabled"); //$NON-NLS-1$
    }

    /**
     * Constructor.
     * @param title title
     * @param image image
     */
    public PalmSyncPage(final String title, final ImageDescriptor image) {
        super(title, image);
        sourceProviderService = (ISourceProviderService) Activator.getDefault()
                .getWorkbench().getService(ISourceProviderService.class);
        sessionState = (SessionStateProvider) sourceProviderService
                .getSourceProvider("com.lormebex.mobileSyncEnabled"); //$NON-NLS-1$
    }

    // ////////////////////////////////////////////////////////////
    // Lifecycle and event handlers
    // ////////////////////////////////////////////////////////////

    /**
     * Initialization.
     */
    @Override
    public void init(final IWorkbench workbench) {
    }

    /**
     * Create contents.
     */
    @Override
    protected Control createContents(final Composite parent) {
        // Processing
        final Font font = parent.getFont();
        // The content composite fills its parent and has zero margins, so no extra border is added
        // around the page's controls.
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
        String lastSyncDate = getLastSyncDate();
        // Both values are computed before any widget exists; with no stored path the path label is
        // blank, and with no stored time the date label shows "---".
        String syncPathStr = getSyncPath();

        // Create components
        descriptionLabel = new Label(content, SWT.NONE);
        descriptionLabel.setText(Messages.PALM_SYNC_PERFS_0);
        GridData gdLabel = new GridData();
        gdLabel.verticalAlignment = SWT.FILL;
        gdLabel.horizontalAlignment = SWT.FILL;
        descriptionLabel.setLayoutData(gdLabel);
        descriptionLabel.setFont(font);

        // Enable button
        enableButton = new Button(content, SWT.CHECK);
        enableButton.setText(Messages.PALM_SYNC_PERFS_1);
        enableButton.setFont(font);
        // The initial tick comes from the stored flag in MobileFeatures, not from the session
        // state provider.
        enableButton.setSelection(MobileFeatures.isSyncEnabled());
        enableButton.addSelectionListener(new EnableSyncListener(this));

        // Action button
        actionButton = new Button(content, SWT.PUSH);
        actionButton.addSelectionListener(new ActionButtonListener(this));
        actionButton.setText(Messages.PALM_SYNC_PERFS_2);
        actionButton.setFont(font);
        // The action button is enabled only if the checkbox starts ticked; here it is set just
        // once, from that initial state.
        actionButton.setEnabled(enableButton.getSelection());

        // Info group
        infoGroup = new Group(content, SWT.NONE);
        // Two columns pair each caption label with its value label.
        infoGroup.setLayout(new GridLayout(2, false));
        infoGroup.setText(Messages.PALM_SYNC_PERFS_3);
        // Visible only when isSyncConfigured holds, which needs developer mode plus a stored path
        // and a stored time.
        infoGroup.setVisible(this.isSyncConfigured());

        // Synchronization path
        Label syncPathLabelLiteral = new Label(infoGroup, SWT.NONE);
        syncPathLabelLiteral.setText(Messages.PALM_SYNC_PERFS_4);
        syncPathLabel = new Label(infoGroup, SWT.NONE);
        syncPathLabel.setText(syncPathStr);

        // Date
        Label lastSyncDateLabelLiteral = new Label(infoGroup, SWT.NONE);
        lastSyncDateLabelLiteral.setText(Messages.PALM_SYNC_PERFS_5);
        lastSyncDateLabel = new Label(infoGroup, SWT.NONE);
        lastSyncDateLabel.setText(lastSyncDate);

        return content;
    }

    /**
     * Loads the last synchronization date.
     * @return date
     */
    final String getLastSyncDate() {
        // Processing
        String lastSyncDate = "---"; //$NON-NLS-1$
        // The stored time is a decimal string of epoch milliseconds. For input "abc", Long.valueOf
        // throws, the error is logged and "---" is returned, the same result as null or empty
        // input.
        String ts = MobileFeatures.getLastSyncTime();
        if (ts != null && !StringUtils.isEmpty(ts)) {
            try {
                Long lt = Long.valueOf(ts);
                Timestamp stamp = new Timestamp(lt);
                lastSyncDate = DateFormatter.format(stamp);
            } catch (Exception e) {
                LogHelper.logError("Can't retrieve last sync date!", e);
            }
        }
        return lastSyncDate;
    }

    /**
     * Determines if synchronization method has been configured.
     * @return result
     */
    final boolean isSyncConfigured() {
        // Processing
        boolean result = false;
        // Outside developer mode this returns false at once, without reading MobileFeatures.
        if (!devMode) {
            return result;
        }
        String path = MobileFeatures.getSyncPath();
        String syncDate = MobileFeatures.getLastSyncTime();
        // Both a non-empty path and a non-empty last sync time are required; performOk clears both
        // when sync is switched off, so afterwards this is false.
        if (path != null && !StringUtils.isEmpty(path)) {
            if (syncDate != null && !StringUtils.isEmpty(syncDate)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads the synchronization path.
     * @return Path
     */
    final String getSyncPath() {
        // Processing
        String syncPathStr = ""; //$NON-NLS-1$
        String syncPath = MobileFeatures.getSyncPath();
        if (syncPath != null && !StringUtils.isEmpty(syncPath)) {
            // Keeps only the text before "/.app-storage"; for "/media/dev/.app-storage/db" the
            // label shows "/media/dev".
            int pos = syncPath.indexOf("/.app-storage"); //$NON-NLS-1$
            syncPathStr = syncPath.substring(0, pos);
        }
        return syncPathStr;
    }

    /**
     * Restore default settings.
     */
    @Override
    protected void performDefaults() {
        // Processing
        enableButton.setSelection(false);
        // Only the widgets are reset here; MobileFeatures and the session state keep their values
        // until performOk stores the unticked box.
        infoGroup.setVisible(false);
        super.performDefaults();
    }

    /**
     * Update settings.
     */
    @Override
    public boolean performOk() {
        // The checkbox value is written both to the stored flag and to the session state provider,
        // so the two agree after OK.
        MobileFeatures.setSyncEnabled(enableButton.getSelection());
        // This version string is written on every OK, whether sync is being switched on or off.
        MobileFeatures.setSyncVersion("1.2.0"); //$NON-NLS-1$
        sessionState.setMobileSyncEnabled(enableButton.getSelection());
        // Update the mobile viewer in the navigator
        ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
        // Switching sync off removes the viewer and empties the stored path and time, so
        // isSyncConfigured then returns false and getLastSyncDate returns "---".
        if (!enableButton.getSelection()) {
            navigator.disposeMobileViewer();
            MobileFeatures.setSyncPath(""); //$NON-NLS-1$
            MobileFeatures.setLastSyncTime(""); //$NON-NLS-1$
            infoGroup.setVisible(false);
        } else {
            // A failure to add the viewer is only logged; the flag stays stored as enabled and the
            // method still returns true, so the dialog can close.
            try {
                navigator.showMobileViewer();
            } catch (ThoughtDataException e) {
                LogHelper.logError("Can't add mobile thought viewer!", e);
            }
        }
        return true;
    }
}
