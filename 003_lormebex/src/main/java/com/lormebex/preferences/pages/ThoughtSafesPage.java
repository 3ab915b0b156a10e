package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.ThoughtException;
import com.lormebex.core.ThoughtCoreException;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.resources.ColorCache;
import com.lormebex.resources.ColorKeys;
import com.lormebex.ui.dialog.AutoLoginForThoughtSafeDialog;
import com.lormebex.ui.dialog.EditThoughtSafeDialog;
import com.lormebex.ui.dialog.RemoveThoughtSafeDialog;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preferences page for the user generated thought safes.
 */
public class ThoughtSafesPage extends PreferencePage implements IWorkbenchPreferencePage {

    // Text appended to the name of the marked thought safe
    private static final String copySuffix = Messages.SAFE_PERFS_0;

    private static final int tableWidthHint = 400;

    // The page's shell
    private Shell shell;

    // Instructional messages
    private Label hintLabel;

    private Label tableLabel;

    // Table listing the user thought safes
    private Table safesTable;

    // Buttons beside the table
    private Button renameButton;

    private Button editButton;

    private Button removeButton;

    private Button defaultCheckbox;

    private PreferenceAccessor accessor;

    // Row of the marked thought safe
    private int copyRowIndex;

    public ThoughtSafesPage() {
        super();
    }

    public ThoughtSafesPage(String title) {
        super(title);
    }

    public ThoughtSafesPage(String title, ImageDescriptor image) {
        super(title, image);
    }

    @Override
    public void init(IWorkbench workbench) {
        this.accessor = PreferenceAccessor.getInstance();
    }

    @Override
    protected Control createContents(Composite parent) {
        Font font = parent.getFont();
        this.shell = parent.getShell();

        // Outermost holder for the controls on this page
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        composite.setLayout(gridLayout);
        GridData compositeGridData = new GridData();
        compositeGridData.verticalAlignment = GridData.FILL;
        compositeGridData.horizontalAlignment = GridData.FILL;
        composite.setLayoutData(compositeGridData);
        composite.setFont(font);

        this.defaultCheckbox = new Button(composite, SWT.CHECK);
        this.defaultCheckbox.setText(Messages.SAFE_PERFS_1);
        this.defaultCheckbox.setFont(font);
        this.defaultCheckbox.setSelection(this.accessor.isUseDefaultSafe());

        createSpacerLabel(composite);

        // Instructional text
        this.hintLabel = new Label(composite, SWT.NONE);
        this.hintLabel.setText(Messages.SAFE_PERFS_3);
        GridData hintLabelGridData = new GridData();
        hintLabelGridData.verticalAlignment = GridData.FILL;
        hintLabelGridData.horizontalAlignment = GridData.FILL;
        this.hintLabel.setLayoutData(hintLabelGridData);
        this.hintLabel.setFont(font);

        createTable(composite);

        return composite;
    }

    // Sets up and populates the table of thought safes
    private void createTable(Composite parent) {

        Font font = parent.getFont();

        // Must run before setButtonLayoutData in createButtonBar, which converts dialog units
        // using the font metrics measured here.
        initializeDialogUnits(parent);

        // Composite to hold the label & table
        Composite tableComposite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        tableComposite.setLayout(layout);
        GridData tableLayoutData = new GridData(GridData.FILL_BOTH);
        tableLayoutData.widthHint = tableWidthHint;
        tableComposite.setLayoutData(tableLayoutData);
        tableComposite.setFont(font);

        this.tableLabel = new Label(tableComposite, SWT.LEFT);
        this.tableLabel.setText(Messages.SAFE_PERFS_4);
        GridData labelLayoutData = new GridData();
        labelLayoutData.horizontalAlignment = GridData.FILL;
        labelLayoutData.horizontalSpan = 2;
        this.tableLabel.setLayoutData(labelLayoutData);
        this.tableLabel.setFont(font);

        this.safesTable = new Table(tableComposite, SWT.BORDER | SWT.FULL_SELECTION);
        this.safesTable.addSelectionListener(new TableSelectionListener(this));
        this.safesTable.addMouseListener(new TableMouseListener(this));

        GridData listLayoutData = new GridData(GridData.FILL_BOTH);
        // Tall enough for about seven rows.
        listLayoutData.heightHint = this.safesTable.getItemHeight() * 7;

        this.safesTable.setLayoutData(listLayoutData);
        this.safesTable.setHeaderVisible(true);
        this.safesTable.setFont(font);
        this.safesTable.setFocus();

        // The table is filled before the buttons are built, because their initial enabled state
        // reads the table's selection.
        populateTable();

        createButtonBar(tableComposite);
    }

    // Enable/disable for rename and edit buttons (disabled if the thought safe
    // is highlighted)
    final void updateButtonStates() {
        if (isHighlighted()) {
            // Rename and edit stay disabled for rows shown as missing.
            this.renameButton.setEnabled(false);
            this.editButton.setEnabled(false);
        } else {
            this.renameButton.setEnabled(true);
            this.editButton.setEnabled(true);
        }
    }

    // Enable/disable for remove button (disabled if the database of the selected
    // safe is missing)
    final void updateRemoveButtonState() {
        if (isSelectedMissing()) {
            this.removeButton.setEnabled(false);
        } else {
            this.removeButton.setEnabled(true);
        }
    }

    // Returns true if the selected table item is a missing thought safe
    final boolean isHighlighted() {
        boolean isHighlighted = false;
        // SWT's getItem throws IllegalArgumentException for an index outside the table, including
        // -1 when nothing is selected. Callers need a selection first.
        TableItem i = this.safesTable.getItem(this.safesTable.getSelectionIndex());
        // A missing safe is recognized only by the background that populateTable gives it, so that
        // color and this check must stay in step.
        if (i != null && i.getBackground().equals(ColorCache.getInstance().getColorByName(ColorKeys.MISSING_SAFE_BACKGROUND))) {
            isHighlighted = true;
        }
        return isHighlighted;
    }

    // True if the selected thought safe does not exist at the given location
    private boolean isSelectedMissing() {
        boolean selectedMissing = false;
        SafeEditData data = getSelectedEditData();
        if (data != null && !H2Connector.getInstance().databaseExists(data.getName(), data.getLocation())) {
            selectedMissing = true;
        }
        return selectedMissing;
    }

    // Reads the thought safe preferences and populates the table
    private void populateTable() {
        List<ThoughtSafe> safes = Collections.emptyList();

        // If the preferences can't be read, the error is shown and the table is left with its
        // columns but no rows.
        try {
            safes = PreferenceAccessor.getInstance().getThoughtSafes();
        } catch (ThoughtCoreException e) {
            ErrorDialogs.showError("Error", "Cant' read thought safe preferences", e, true);
        }

        // Configure column headings
        TableColumn nameColumn = new TableColumn(this.safesTable, SWT.LEFT);
        TableColumn locationColumn = new TableColumn(this.safesTable, SWT.LEFT);
        nameColumn.setText(Messages.SAFE_PERFS_5);
        locationColumn.setText(Messages.SAFE_PERFS_6);
        nameColumn.setWidth(250);
        locationColumn.setWidth(350);

        String selectedSafe = PreferenceAccessor.getInstance().getSelectedSafeId();
        int index = 0;
        for (ThoughtSafe safe : safes) {

            // Create SafeEditData for this table row
            SafeEditData editData = createEditData(safe);
            // Format safe display name (adds the suffix if marked)
            String displayName = formatDisplayName(editData);

            // If this safe is marked remember its position in the table (used to
            // clear it later)
            updateCopyIndex(editData, index);

            TableItem item = new TableItem(this.safesTable, SWT.NONE);
            item.setText(new String[] { displayName, safe.getLocation() });
            item.setData(editData);
            if (!DatabaseHelper.isDatabasePresent(safe)) {
                // if the database is missing highlight it
                item.setBackground(ColorCache.getInstance().getColorByName(ColorKeys.MISSING_SAFE_BACKGROUND));
            }

            // Highlight the selected safe
            selectMatchingRow(index, editData.getId(), selectedSafe);

            index++;
        }
    }

    // Set the selection in the table via the selected safe preference. If
    // missing just
    // set the selection to the first entry.
    private void selectMatchingRow(int row, String key, String selected) {
        // Runs once per row. A matching row always takes the selection, while row 0 is selected
        // only while nothing else is. The preferred safe therefore wins, and otherwise the first
        // row is selected.
        if (selected != null && key.equals(selected)) {
            this.safesTable.setSelection(row);
        } else if (this.safesTable.getSelectionIndex() < 0) {
            this.safesTable.setSelection(0);
        }
    }

    // Encapsulates a thought safe preference in a SafeEditData
    private SafeEditData createEditData(ThoughtSafe safe) {
        SafeEditData editData = new SafeEditData();
        // The mark (suffix and auto login flag) is set only when the safe has auto login
        // preferences and its database is present.
        editData.setAutoLogin(isSafeEditable(safe));
        editData.setId(safe.getId());
        editData.setLocation(safe.getLocation());
        editData.setName(safe.getName());
        return editData;
    }

    // True if the safe has auto login preferences and its database is present
    private boolean isSafeEditable(ThoughtSafe safe) {
        boolean isEditable = false;
        if (PreferenceAccessor.getInstance().hasAutoLogin(safe) && DatabaseHelper.isDatabasePresent(safe)) {
            isEditable = true;
        }
        return isEditable;
    }

    // Remembers the row of the marked thought safe
    private void updateCopyIndex(SafeEditData data, int index) {
        if (data.isAutoLogin()) {
            // When several safes arrive marked, the last one's row wins, because rows are visited
            // in order.
            this.copyRowIndex = index;
        }
    }

    // Builds the button bar for the thought safe table
    private void createButtonBar(Composite parent) {
        Font font = parent.getFont();
        Composite buttonBar = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        buttonBar.setLayout(layout);
        GridData data = new GridData();
        data.verticalAlignment = GridData.FILL;
        data.horizontalAlignment = GridData.FILL;
        buttonBar.setLayoutData(data);
        buttonBar.setFont(font);

        createRenameButton(font, buttonBar);
        createEditButton(font, buttonBar);
        // The default grid layout has one column, so the buttons stack in this order: rename,
        // edit, remove.
        createRemoveButton(font, buttonBar);
    }

    private void createEditButton(Font font, Composite buttonBar) {
        this.editButton = new Button(buttonBar, SWT.PUSH);
        this.editButton.setText(Messages.SAFE_PERFS_7);
        this.editButton.addSelectionListener(new ThoughtSafesPageSelectionListener(this));
        this.editButton.setFont(font);
        this.editButton.setEnabled(hasSelection());
        setButtonLayoutData(this.editButton);
    }

    private void createRenameButton(Font font, Composite buttonBar) {
        this.renameButton = new Button(buttonBar, SWT.PUSH);
        this.renameButton.setText(Messages.SAFE_PERFS_8);
        this.renameButton.addSelectionListener(new FirstButtonListener(this));
        this.renameButton.setFont(font);
        this.renameButton.setEnabled(hasSelection());
        setButtonLayoutData(this.renameButton);
    }

    private void createRemoveButton(Font font, Composite buttonBar) {
        this.removeButton = new Button(buttonBar, SWT.PUSH);
        this.removeButton.setText(Messages.SAFE_PERFS_9);
        this.removeButton.addSelectionListener(new ThirdButtonListener(this));
        this.removeButton.setFont(font);
        // Remove is enabled only when the selected safe's database exists at its location.
        this.removeButton.setEnabled(isSelectedPresent());
        setButtonLayoutData(this.removeButton);
    }

    private boolean hasSelection() {
        if (this.safesTable != null && this.safesTable.getSelectionIndex() > -1) {
            return true;
        }
        return false;
    }

    // Returns true if there is a selection and it is in a present location
    private boolean isSelectedPresent() {
        if (this.safesTable != null && this.safesTable.getSelectionIndex() > -1) {
            SafeEditData data = getSelectedEditData();
            return H2Connector.getInstance().databaseExists(data.getName(), data.getLocation());
        }
        return false;
    }

    // Replaces the currently selected table item with passed value in SafeEditData
    private void replaceSelectedItem(SafeEditData data) {
        TableItem item = this.safesTable.getItem(this.safesTable.getSelectionIndex());
        if (data.isAutoLogin()) {
            // Only one item is marked, so clear the previous mark and append
            // the suffix to this label
            clearCopyMark();
            // The old mark is cleared before the index moves. Reversing these two steps would
            // clear the new row instead of the old one.
            updateCopyIndex(data, this.safesTable.getSelectionIndex());
            item.setText(0, data.getName() + copySuffix);
        } else {
            item.setText(0, data.getName());
        }
        item.setData(data);
    }

    // Updates the selected table item with the passed in SafeEditData
    private void updateSelectedItem(SafeEditData data) {
        TableItem item = this.safesTable.getItem(this.safesTable.getSelectionIndex());
        item.setData(data);
        item.setText(0, formatDisplayName(data));
    }

    // Formats thought safe display name
    private String formatDisplayName(SafeEditData data) {
        String displayName = data.getName();
        if (data.isAutoLogin()) {
            // Marked item, so the suffix is appended to the label
            displayName = displayName + copySuffix;
        }
        return displayName;
    }

    // Returns the previously saved thought safe data in the TableItem; throws
    // if there is no data
    @SneakyThrows
    private SafeEditData getEditData(TableItem item) {
        if (item != null && item.getData() instanceof SafeEditData) {
            return (SafeEditData) item.getData();
        }

        throw new ThoughtException("Table item has no SafeEditData!");
    }

    // Clears the suffix of the previously marked item
    private void clearCopyMark() {
        // Uses the old copyRowIndex, so this must run before updateCopyIndex moves it. If that row
        // is not marked (for example the default row 0), nothing changes.
        TableItem oldCopy = this.safesTable.getItem(this.copyRowIndex);
        SafeEditData data = getEditData(oldCopy);
        // If marked clear it
        if (data.isAutoLogin()) {
            oldCopy.setText(0, stripCopySuffix(oldCopy.getText(0)));
            data.setAutoLogin(false);
            oldCopy.setData(data);
        }
    }

    // Strips off the suffix
    private String stripCopySuffix(String originalText) {
        String modifiedText = originalText;
        if (originalText.endsWith(copySuffix)) {
            // Only text that ends with the suffix is changed. The cut is made at the suffix's
            // first occurrence in the text, not necessarily at its final position.
            modifiedText = originalText.substring(0, originalText.indexOf(copySuffix));
        }
        return modifiedText;
    }

    // Retrieve the SafeEditData for the currently selected thought safe
    private SafeEditData getSelectedEditData() {
        // With no selection, getItem fails before the data check is reached.
        TableItem i = this.safesTable.getItem(this.safesTable.getSelectionIndex());
        if (i.getData() instanceof SafeEditData) {
            return (SafeEditData) i.getData();
        }

        throw new IllegalArgumentException("No thought safe date set!");
    }

    // Create an empty label instance and set up the layout data
    private static void createSpacerLabel(Composite parent) {
        Label spacer = new Label(parent, SWT.LEFT);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = false;
        gd.verticalAlignment = GridData.CENTER;
        gd.grabExcessVerticalSpace = false;
        spacer.setLayoutData(gd);
    }

    @Override
    protected void performDefaults() {
        // Restores the default-safe choice to true and clears the changed flag. Safe names, auto
        // login settings and removals made on this page are not touched.
        accessor.setChanged(false);
        accessor.setUseDefaultSafe(true);
        this.defaultCheckbox.setSelection(true);
        super.performDefaults();
    }

    @Override
    public boolean performOk() {

        // Save default preference
        accessor.setUseDefaultSafe(this.defaultCheckbox.getSelection());

        accessor.setChanged(false);
        return true;
    }

    // Launches the auto login dialog for a selected safe
    final void editSafe() {
        try {
            SafeEditData data = getSelectedEditData();
            AutoLoginForThoughtSafeDialog editDialog = new AutoLoginForThoughtSafeDialog(this.shell, data);

            // The preferences are written before the row is redrawn, so both reflect the dialog's
            // result. On cancel, nothing changes.
            if (editDialog.open() == Window.OK) {
                data = editDialog.getResult();
                persistSafePreferences(data);
                replaceSelectedItem(data);
            }
        } catch (ThoughtException e) {
            LogHelper.logError("Can't open dialog!", e);
        }
    }

    // Edits the selected safe (auto login), same as editSafe()
    final void edit() {
        // Same action as editSafe, which opens the auto login dialog.
        editSafe();
    }

    // Updates the auto login preferences of the passed thought safe
    private void persistSafePreferences(SafeEditData data) {
        // A null dialog result is ignored. A marked safe gets both auto login and default-safe
        // settings, while an unmarked one has both removed.
        if (data != null) {
            if (data.isAutoLogin()) {
                accessor.setAutoLogin(data.getId(), data.getUser(), data.getPassword());
                accessor.setDefaultSafe(data.getId(), data.getName(), data.getLocation());
            } else {
                accessor.removeAutoLogin(data.getId());
                accessor.clearDefaultSafe(data.getId());
            }
        }
    }

    final void renameSafe() {
        try {
            SafeEditData data = getSelectedEditData();
            EditThoughtSafeDialog editDialog = new EditThoughtSafeDialog(this.shell, data);

            if (editDialog.open() == Window.OK) {
                SafeEditData editedData = editDialog.getResult();
                // The rename is keyed by the original id, and only the name is taken from the
                // dialog result.
                accessor.setSafeName(data.getId(), editedData.getName());

                updateSelectedItem(editedData);
            }
        } catch (ThoughtCoreException e) {
            LogHelper.logError("Can't open dialog!", e);
        }
    }

    final void removeSafe() {
        SafeEditData data = getSelectedEditData();
        RemoveThoughtSafeDialog deleteDialog = new RemoveThoughtSafeDialog(this.shell, data);

        if (deleteDialog.open() == Window.OK) {
            SafeEditData editedData = deleteDialog.getRemovalResult();
            // Files are deleted first, then the preference, then the row. A failed file deletion
            // is reported, but the preference and row are still removed.
            deleteDatabaseFiles(editedData);
            removePreference(editedData);
            // Delete this item from the UI list view
            removeTableItem(editedData);
        }
    }

    private void removeTableItem(SafeEditData data) {
        if (data != null && data.shouldRemove()) {
            // Uses the current selection as the removed row, so the selection must not change
            // between the dialog and this call.
            int selection = this.safesTable.getSelectionIndex();
            this.safesTable.remove(selection, selection);
            // Keeps copyRowIndex pointing at the marked row after the removal. For example, with
            // the mark on row 3, removing row 1 moves it to row 2. Removing the marked row itself
            // falls back to row 0.
            if (selection < this.copyRowIndex) {
                this.copyRowIndex--;
            } else if (selection == this.copyRowIndex) {
                this.copyRowIndex = 0;
            }
            // All three buttons stay disabled until the user selects another row.
            this.renameButton.setEnabled(false);
            this.editButton.setEnabled(false);
            this.removeButton.setEnabled(false);
        }
    }

    // Deletes the associated database files for the safe
    private void deleteDatabaseFiles(SafeEditData data) {
        if (data != null && data.shouldDeleteFiles()) {
            ThoughtSafe safe = new ThoughtSafe();
            safe.setId(data.getId());
            safe.setLocation(data.getLocation());
            safe.setName(data.getName());

            try {
                H2Connector.getInstance().deleteDatabase(safe, true);
            } catch (SQLException e) {
                ErrorDialogs.showError("Error", "Can't delete database files!", e, true);
            }
        }
    }

    // Remove the namesake thought safe preference setting
    private void removePreference(SafeEditData data) {
        if (data != null && data.shouldRemove()) {
            ThoughtSafe safe = new ThoughtSafe();
            safe.setId(data.getId());
            safe.setName(data.getName());
            safe.setLocation(data.getLocation());
            // Deletes the namesake preference
            this.accessor.removeThoughtSafe(safe);
        }
    }
}
