package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.ThoughtException;
import com.lormebex.core.ThoughtCoreException;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.error.ErrorLogger;
import com.lormebex.icons.ColorFactory;
import com.lormebex.icons.ColorKeys;
import com.lormebex.ui.dialog.EditSafeDialog;
import com.lormebex.ui.dialog.EditThoughtSafeDialog;
import com.lormebex.ui.dialog.RemoveThoughtSafeDialog;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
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
 * preference page for configuring thought safes
 *
 */
public class ThoughtSafesPage extends PreferencePage implements IWorkbenchPreferencePage {

  private final static String defaultSuffix = Messages.SAFE_PERFS_0;
  private final static int tableWidthHint = 400;
  // thought safe preferences
  private Shell shell;
  private Label infoLabel;
  private Label tableLabel;
  private Table safesTable;
  private Button renameButton;
  private Button editButton;
  private Button deleteButton;
  private Button defaultCheckbox;
  // stores
  private PreferenceAccessor preferences;
  // other fields
  private int defaultIndex;

  /*
   * (non Javadoc)
   * Create the preference page.
   */
  public ThoughtSafesPage() {
    super();
  }

  /*
   * (non Javadoc) Creates a preference page not in "flat" layout.
   * 
   * @param title
   *          the title of this preference page
   */
  public ThoughtSafesPage(String title) {
    super(title);
  }

  /*
   * (non Javadoc)
   * Creates a preference page not in "flat" layout.
   * 
   * @param title
   *          the title of this preference page
   * @param image
   *          the image of this preference page
   */
  public ThoughtSafesPage(String title, ImageDescriptor image) {
    super(title, image);
  }

  /*
   * (non Javadoc)
   * Initializes this preference page for the given workbench.
   * <p>
   * This method is called automatically as the preference page is being
   * created and initialized. Clients must not call this method.
   * </p>
   * 
   * @param workbench
   *          the workbench
   */
  @Override
  public void init(IWorkbench workbench) {
    this.preferences = PreferenceAccessor.getInstance();
  }

  /*
   * (non Javadoc)
   * Create the preference page contents.
   * 
   * @param parent the parent composite
   */
  @Override
  protected Control createContents(Composite parent) {
    Font font = parent.getFont();
    shell = parent.getShell();
    Composite twistiesComposite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    twistiesComposite.setLayout(layout);
    GridData data = new GridData();
    data.verticalAlignment = GridData.FILL;
    data.horizontalAlignment = GridData.FILL;
    twistiesComposite.setLayoutData(data);
    twistiesComposite.setFont(font);
    defaultCheckbox = new Button(twistiesComposite, SWT.CHECK);
    defaultCheckbox.setText(Messages.SAFE_PERFS_1);
    defaultCheckbox.setFont(font);
    // The checkbox starts from the stored preference. Changes are kept only through performOk.
    defaultCheckbox.setSelection(preferences.isUseDefaultSafe());
    createFiller(twistiesComposite);
    infoLabel = new Label(twistiesComposite, SWT.NONE);
    infoLabel.setText(Messages.SAFE_PERFS_3);
    data = new GridData();
    data.verticalAlignment = GridData.FILL;
    data.horizontalAlignment = GridData.FILL;
    infoLabel.setLayoutData(data);
    infoLabel.setFont(font);
    createSafesTable(twistiesComposite);
    return twistiesComposite;
  }

  /**
   * Creates the safes table.
   * 
   * @param parent
   *          parent <code>Composite</code> of the safes table.
   */
  private void createSafesTable(Composite parent) {
    Font font = parent.getFont();
    // Initialize sizing variables in preparation for widget creation.
    initializeDialogUnits(parent);
    // Top level composite for everything.
    Composite container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    container.setLayout(layout);
    GridData data = new GridData(GridData.FILL_BOTH);
    data.widthHint = tableWidthHint;
    container.setLayoutData(data);
    container.setFont(font);
    // Safes table label.
    tableLabel = new Label(container, SWT.LEFT);
    tableLabel.setText(Messages.SAFE_PERFS_4);
    data = new GridData();
    data.horizontalAlignment = GridData.FILL;
    data.horizontalSpan = 2;
    tableLabel.setLayoutData(data);
    tableLabel.setFont(font);
    // Create the table.
    safesTable = new Table(container, SWT.BORDER | SWT.FULL_SELECTION);
    safesTable.addSelectionListener(new TableSelectionListener(this));
    safesTable.addMouseListener(new TableMouseListener(this));
    data = new GridData(GridData.FILL_BOTH);
    // The table is sized to show about seven rows.
    data.heightHint = safesTable.getItemHeight() * 7;
    safesTable.setLayoutData(data);
    safesTable.setHeaderVisible(true);
    safesTable.setFont(font);
    safesTable.setFocus();
    // Loading must precede createButtons. The buttons' initial enablement reads the selection that
    // loading sets.
    loadSafes();
    // Create the buttons.
    createButtons(container);
  }

  /**
   * Adjusts enablement on edit buttons.
   */
  final void updateEditButtons() {
    // Rows marked unavailable can be neither renamed nor edited.
    if (isDefaultSelected()) {
      renameButton.setEnabled(false);
      editButton.setEnabled(false);
    }
    else {
      renameButton.setEnabled(true);
      editButton.setEnabled(true);
    }
  }

  /**
   * Adjusts enablement on delete button.
   */
  final void updateDeleteButton() {
    // Delete stays enabled only while H2Connector finds the selected safe's database.
    if (isDatabaseMissing()) {
      deleteButton.setEnabled(false);
    }
    else {
      deleteButton.setEnabled(true);
    }
  }

  /**
   * Returns true if the currently selected row is marked
   * with the unavailable safe color.
   * 
   * @return true or false
   */
  final boolean isDefaultSelected() {
    boolean selected = false;
    // A row must be selected. An index of -1 makes SWT's getItem throw.
    TableItem item = safesTable.getItem(safesTable.getSelectionIndex());
    // The row background is the only marker used here. loadSafes gives the UNAVAILABLE color only
    // to safes whose database DatabaseHelper reports as not available.
    if (item != null && item.getBackground().equals(ColorFactory.getInstance().getColor(ColorKeys.UNAVAILABLE))) {
      selected = true;
    }
    return selected;
  }

  /**
   * Returns true if the database of the selected safe does not exist.
   * 
   * @return true or false
   */
  private boolean isDatabaseMissing() {
    boolean missing = false;
    ThoughtSafeEditData editData = getSelectedEditData();
    if (editData != null) {
      H2Connector helper = H2Connector.getInstance();
      if (!helper.databaseExists(editData.getName(), editData.getPath())) {
        missing = true;
      }
    }
    return missing;
  }

  /**
   * Loads safe preferences into the table.
   */
  private void loadSafes() {
    List<ThoughtSafe> safes = Collections.emptyList();
    // On a read error the list stays empty. The columns are still created and the table shows no
    // rows.
    try {
      safes = PreferenceAccessor.getInstance().getThoughtSafes();
    }
    catch (ThoughtCoreException e) {
      ErrorLogger.report("Error", "Cant' read thought safe preferences", e, true);
    }
    TableColumn safeColumn = new TableColumn(safesTable, SWT.LEFT);
    TableColumn storeColumn = new TableColumn(safesTable, SWT.LEFT);
    safeColumn.setText(Messages.SAFE_PERFS_5);
    storeColumn.setText(Messages.SAFE_PERFS_6);
    safeColumn.setWidth(250);
    storeColumn.setWidth(350);
    // add any existing store configurations
    String defaultSafeName = PreferenceAccessor.getInstance().getDefaultSafeName();
    // Each TableItem is appended at the end, so this count is the index the new row gets.
    // markDefault and selectMatching use it before and after the item is created.
    int rowsAdded = 0;
    for (ThoughtSafe s : safes) {
      ThoughtSafeEditData editData = toEditData(s);
      String name = labelText(editData);
      markDefault(editData, rowsAdded);
      TableItem item = new TableItem(safesTable, SWT.NONE);
      item.setText(new String[] { name, s.getPath() });
      item.setData(editData);
      if (!DatabaseHelper.isAvailable(s)) {
        item.setBackground(ColorFactory.getInstance().getColor(ColorKeys.UNAVAILABLE));
      }
      // Setting the selection from code fires no selection event, so the listeners added earlier
      // do not run. Button enablement is instead set when the buttons are created.
      selectMatching(rowsAdded, editData.getId(), defaultSafeName);
      rowsAdded++;
    }
  }

  /**
   * Sets table selection on the row that matches current default safe.
   * 
   * @param row
   * @param safeName
   * @param defaultSafeName
   */
  private void selectMatching(int row, String safeName, String defaultSafeName) {
    // The row whose id equals the default safe name gets selected. If several rows match, the last
    // one wins, because each setSelection replaces the selection.
    if (defaultSafeName != null && safeName.equals(defaultSafeName)) {
      safesTable.setSelection(row);
    }
  }

  /**
   * Converts safe preferences to edit data.
   * 
   * @param safe
   * @return
   */
  private ThoughtSafeEditData toEditData(ThoughtSafe safe) {
    ThoughtSafeEditData data = new ThoughtSafeEditData();
    data.setDefault(isDefaultSafe(safe));
    data.setId(safe.getId());
    data.setPath(safe.getPath());
    data.setName(safe.getName());
    return data;
  }

  /**
   * Returns true if the given safe is the default safe and its
   * database is available.
   * 
   * @param safe
   * @return
   */
  private boolean isDefaultSafe(ThoughtSafe safe) {
    boolean isDefault = false;
    // A default safe whose database is not available is not treated as default. It gets no suffix
    // and does not move defaultIndex.
    if (PreferenceAccessor.getInstance().isDefaultSafe(safe) && DatabaseHelper.isAvailable(safe)) {
      isDefault = true;
    }
    return isDefault;
  }

  /**
   * Remembers the row of the default safe.
   * 
   * @param editData
   */
  private void markDefault(ThoughtSafeEditData editData, int row) {
    if (editData.isDefault()) {
      defaultIndex = row;
    }
  }

  /**
   * Creates buttons for the preference page.
   * 
   * @param parent
   *          Parent <code>Composite</code> of the buttons.
   */
  private void createButtons(Composite parent) {
    Font font = parent.getFont();
    // Composite which will contain the buttons and will be
    // located to the right of the safes table.
    Composite buttonParent = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    buttonParent.setLayout(layout);
    GridData data = new GridData();
    data.verticalAlignment = GridData.FILL;
    data.horizontalAlignment = GridData.FILL;
    buttonParent.setLayoutData(data);
    buttonParent.setFont(font);
    createRenameButton(font, buttonParent);
    createEditButton(font, buttonParent);
    createDeleteButton(font, buttonParent);

  }

  /**
   * Creates the edit button.
   */
  private void createEditButton(Font font, Composite parent) {
    editButton = new Button(parent, SWT.PUSH);
    editButton.setText(Messages.SAFE_PERFS_7);
    editButton.addSelectionListener(new ThoughtSafesEditListener(this));
    editButton.setFont(font);
    editButton.setEnabled(hasSelection());
    setButtonLayoutData(editButton);
  }

  /**
   * Creates the rename button.
   */
  private void createRenameButton(Font font, Composite parent) {
    renameButton = new Button(parent, SWT.PUSH);
    renameButton.setText(Messages.SAFE_PERFS_8);
    renameButton.addSelectionListener(new RenameSafeListener(this));
    renameButton.setFont(font);
    renameButton.setEnabled(hasSelection());
    setButtonLayoutData(renameButton);
  }

  /**
   * Creates the delete button.
   */
  private void createDeleteButton(Font font, Composite parent) {
    deleteButton = new Button(parent, SWT.PUSH);
    deleteButton.setText(Messages.SAFE_PERFS_9);
    deleteButton.addSelectionListener(new DeleteSafeListener(this));
    deleteButton.setFont(font);
    deleteButton.setEnabled(isSelectedInDatabase());
    setButtonLayoutData(deleteButton);
  }

  /**
   * Is there a selection that can be acted upon?
   * 
   * @return boolean <code>true</code> if there is a selection.
   */
  private boolean hasSelection() {
    // This is false before the table exists and when no row is selected.
    if (safesTable != null && safesTable.getSelectionIndex() > -1) {
      return true;
    }
    return false;
  }

  /**
   * Does the database of the currently selected safe exist?
   * 
   * @return
   */
  private boolean isSelectedInDatabase() {
    // getSelectedEditData is only called once a selection exists, since it would throw without
    // one.
    if (safesTable != null && safesTable.getSelectionIndex() > -1) {
      ThoughtSafeEditData data = getSelectedEditData();
      H2Connector helper = H2Connector.getInstance();
      return helper.databaseExists(data.getName(), data.getPath());
    }
    return false;
  }

  /**
   * Updates selected safe with given edit data.
   * 
   * @param editData
   */
  private void updateItem(ThoughtSafeEditData editData) {
    TableItem item = safesTable.getItem(safesTable.getSelectionIndex());
    // Only a default result changes defaultIndex. A non-default result leaves the old index in
    // place, which clearDefault tolerates by checking isDefault.
    if (editData.isDefault()) {
      // Must run before markDefault. clearDefault uses the previous defaultIndex to strip the old
      // row's suffix.
      clearDefault();
      markDefault(editData, safesTable.getSelectionIndex());
      item.setText(0, editData.getName() + defaultSuffix);
    }
    else {
      item.setText(0, editData.getName());
    }
    item.setData(editData);
  }

  /*
   * Refreshes only the item's table row.
   */
  private void refreshItem(ThoughtSafeEditData editData) {
    TableItem item = safesTable.getItem(safesTable.getSelectionIndex());
    item.setData(editData);
    item.setText(0, labelText(editData));
  }

  /**
   * Returns the safe label value depending on default status.
   * 
   * @param editData
   * @return
   */
  private String labelText(ThoughtSafeEditData editData) {
    String label = editData.getName();
    if (editData.isDefault()) {
      // The same suffix is stripped again by stripSuffix, so both must use defaultSuffix.
      label = label + defaultSuffix;
    }
    return label;
  }

  /**
   * Returns <code>ThoughtSafeEditData</code> instance for to supplied
   * table item row.
   * 
   * @param item
   * @return edit data
   */
  private ThoughtSafeEditData getEditData(TableItem item) {
    try {
      if (item != null && item.getData() instanceof ThoughtSafeEditData) {
        return (ThoughtSafeEditData) item.getData();
      }
      // This ThoughtException is caught just below and rethrown undeclared, so callers get it
      // unchecked and this method never returns null.
      throw new ThoughtException("Table item has no ThoughtSafeEditData!");
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Clears old default store status.
   */
  private void clearDefault() {
    // defaultIndex stays 0 when no row was marked default, so row 0 is read here. The isDefault
    // check below keeps a non-default row from being changed.
    TableItem item = safesTable.getItem(defaultIndex);
    ThoughtSafeEditData editData = getEditData(item);
    if (editData.isDefault()) {
      item.setText(0, stripSuffix(item.getText(0)));
      editData.setDefault(false);
      item.setData(editData);
    }
  }

  /**
   * Strips non-name information from text, in this case
   * the "default" value, which could change.
   * 
   * @param text
   * @return
   */
  private String stripSuffix(String text) {
    String out = text;
    if (text.endsWith(defaultSuffix)) {
      // This cuts at the first occurrence of the suffix, not at the trailing one.
      out = text.substring(0, text.indexOf(defaultSuffix));
    }
    return out;
  }

  /**
   * Returns <code>ThoughtSafeEditData</code> instance with data 
   * set from selected safes table row.
   * 
   * @return
   */
  private ThoughtSafeEditData getSelectedEditData() {
    TableItem item = safesTable.getItem(safesTable.getSelectionIndex());
    if (item.getData() instanceof ThoughtSafeEditData) {
      return (ThoughtSafeEditData) item.getData();
    }
    // Every row gets its edit data in loadSafes. A row without it is treated as an invalid
    // argument.
    throw new IllegalArgumentException("No thought safe date set!");
  }

  /**
   * Creates filler for twistie composite layout.
   * 
   * @param parent
   *          Parent <code>Composite</code>
   */
  private static void createFiller(Composite parent) {
    Label filler = new Label(parent, SWT.LEFT);
    GridData data = new GridData();
    data.horizontalAlignment = GridData.BEGINNING;
    data.grabExcessHorizontalSpace = false;
    data.verticalAlignment = GridData.CENTER;
    data.grabExcessVerticalSpace = false;
    filler.setLayoutData(data);
  }

  /**
   * Handles preference page defaults.
   */
  @Override
  protected void performDefaults() {
    // Only the checkbox and the flags are reset. The table rows and stored safes are left as they
    // are.
    preferences.setSafesChanged(false);
    preferences.setUseDefaultSafe(true);
    defaultCheckbox.setSelection(true);
    super.performDefaults();
  }

  /**
   * Saves the twistie preferences when the OK button is pressed.
   * 
   * @see org.eclipse.jface.preference.IPreferencePage#performOk()
   */
  @Override
  public boolean performOk() {
    // The checkbox value is stored only here on OK. Edits, renames and deletes were already
    // written when their dialogs closed.
    preferences.setUseDefaultSafe(defaultCheckbox.getSelection());
    preferences.setSafesChanged(false);
    return true;
  }

  /**
   * Opens dialog to edit the name and default status of a
   * thought safe.
   */
  final void edit() {
    try {
      ThoughtSafeEditData editData = getSelectedEditData();
      EditSafeDialog dialog = new EditSafeDialog(shell, editData);
      if (dialog.open() == IDialogConstants.OK_ID) {
        ThoughtSafeEditData result = dialog.getResult();
        saveSafe(result);
        updateItem(result);
      }
    }
    catch (ThoughtException e) {
      LogHelper.logError("Can't open dialog!", e);
    }
  }

  /**
   * Saves any changes made in the editor. Edit data is only set if a
   * thought safe was selected / edited, null otherwise.
   * 
   * @param data
   */
  private void saveSafe(ThoughtSafeEditData data) {
    if (data != null) {
      if (data.isDefault()) {
        // The preference store is updated before the row, and only for a non-null result.
        preferences.setDefaultSafe(data.getId(), data.getDisplayName(), data.getLocation());
      }
      else {
        preferences.clearDefaultSafe(data.getId());
      }
    }
  }

  /**
   * Opens dialog to rename a thought safe.
   */
  final void rename() {
    try {
      ThoughtSafeEditData editData = getSelectedEditData();
      EditThoughtSafeDialog dlg = new EditThoughtSafeDialog(shell, editData);
      if (dlg.open() == IDialogConstants.OK_ID) {
        ThoughtSafeEditData result = dlg.getResult();
        // The safe is renamed by the id of the data the dialog was opened with. The label is then
        // rebuilt from the result, so a default safe keeps its suffix.
        preferences.renameSafe(editData.getId(), result.getName());
        refreshItem(result);
      }
    }
    catch (ThoughtCoreException e) {
      LogHelper.logError("Can't open dialog!", e);
    }
  }

  /**
   * Opens dialog to delete a thought safe;
   */
  final void delete() {
    ThoughtSafeEditData editData = getSelectedEditData();
    RemoveThoughtSafeDialog dlg = new RemoveThoughtSafeDialog(shell, editData);
    if (dlg.open() == IDialogConstants.OK_ID) {
      ThoughtSafeEditData result = dlg.getRemovalResult();
      // The preference is removed first, then the database is deleted, then the row. removeItem
      // reads the current selection index, so it must run while the selection still points at this
      // row. A failed database delete is only reported, and the row is still removed.
      deleteSafePreference(result);
      deleteDatabase(result);
      removeItem(result);
    }
  }

  /**
   * Removes safes table row.
   * 
   * @param result
   */
  private void removeItem(ThoughtSafeEditData result) {
    if (result != null && result.isRemoveSafe()) {
      int index = safesTable.getSelectionIndex();
      safesTable.remove(index, index);
      // Rows below the removed one move up by one. For example, with the default at row 3,
      // removing row 1 makes it row 2. If the default row itself is removed, the index falls back
      // to 0. clearDefault then only acts if that row is really marked default.
      if (index < defaultIndex) {
        defaultIndex--;
      }
      else if (index == defaultIndex) {
        defaultIndex = 0;
      }
      // The selected row is gone, so nothing is left to rename, edit or delete until a new
      // selection is made.
      renameButton.setEnabled(false);
      editButton.setEnabled(false);
      deleteButton.setEnabled(false);
    }
  }

  /**
   * Deletes database contents.
   * 
   * @param editData
   */
  private void deleteDatabase(ThoughtSafeEditData editData) {
    if (editData != null && editData.isDeleteDatabase()) {
      ThoughtSafe safe = new ThoughtSafe();
      safe.setId(editData.getId());
      safe.setPath(editData.getPath());
      safe.setName(editData.getName());
      try {
        H2Connector.getInstance().deleteDatabase(safe, true);
      }
      catch (SQLException e) {
        ErrorLogger.report("Error", "Can't delete database files!", e, true);
      }
    }
  }

  /**
   * Removes thought safe preference.
   * 
   * @param editData
   */
  private void deleteSafePreference(ThoughtSafeEditData editData) {
    if (editData != null && editData.isRemoveSafe()) {
      ThoughtSafe safe = new ThoughtSafe();
      safe.setId(editData.getId());
      safe.setName(editData.getName());
      safe.setPath(editData.getPath());
      preferences.removeSafe(safe);
    }
  }

  /**
   * Rethrows the given throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to the type parameter T is unchecked and erased at runtime, so any Throwable,
    // checked ones included, leaves here unchanged without a throws clause. The RuntimeException
    // return type only lets callers write "throw sneakyThrow(t)" so the compiler sees the path
    // end.
    throw (T) thrown;
  }
}
