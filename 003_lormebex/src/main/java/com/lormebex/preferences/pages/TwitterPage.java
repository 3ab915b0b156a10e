/*
 * Builds the Twitter preferences page: an account button, two import-option checkboxes, and
 * buttons that import tweets or delete every tweet thought. The checkbox states live in
 * TwitterSettings. They are read when the page is built and written back only by performOk or
 * performDefaults. The account, import and delete buttons get selection listeners built with this
 * page. configureTwitter, importTweets and deleteAllTweets each open a dialog, update settings or
 * the thought store, then refresh the navigator panes and button states. createContents must run
 * first, because these methods use the shell and buttons it stores.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.EditorUtils;
import com.lormebex.ui.actions.TwitterSettings;
import com.lormebex.ui.dialog.DeleteAllTweetsDialog;
import com.lormebex.ui.dialog.ImportTweetsDialog;
import com.lormebex.ui.dialog.TwitterAccountDialog;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.viewers.TwitterViewer;

import java.util.List;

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
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchWindow;

public class TwitterPage extends PreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * Set by createContents and used as the parent of every dialog this page opens.
	 */
	private Shell shell;

	private Button ignoreRepliesButton;

	private Button importHashtagsButton;

	private Label infoLabel;

	private Button accountButton;

	private Button configureAccountButton;

	private Button importTweetsButton;

	private Button deleteTweetsButton;

	public TwitterPage() {
		super();
	}

	public TwitterPage(String title) {
		super(title);
	}

	public TwitterPage(String title, ImageDescriptor image) {
		super(title, image);
	}

	/**
	 * Nothing to prepare here; all state is read from TwitterSettings when the contents are built.
	 */
	public void init(IWorkbench workbench) {
	}

	protected Control createContents(Composite parent) {

		Font font = parent.getFont();
		shell = parent.getShell();

		Composite container = new Composite(parent, SWT.NONE);

		// Zero margins keep the controls flush with the page area.
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		container.setLayout(layout);

		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalAlignment = GridData.FILL;

		container.setLayoutData(gridData);

		container.setFont(font);

		infoLabel = new Label(container, SWT.NONE);
		infoLabel.setText("Configure your Twitter account to import tweets:");
		GridData labelData = new GridData();
		labelData.verticalAlignment = GridData.FILL;
		labelData.horizontalAlignment = GridData.FILL;
		infoLabel.setLayoutData(labelData);
		infoLabel.setFont(font);

		configureAccountButton = new Button(container, SWT.PUSH);
		configureAccountButton
				.addSelectionListener(new ConfigureAccountListener(this));
		configureAccountButton.setText("Configure your Twitter Account");
		configureAccountButton.setFont(font);

		ignoreRepliesButton = new Button(container, SWT.CHECK);
		ignoreRepliesButton.setText("Ignore @replies");
		ignoreRepliesButton.setFont(font);
		// Shows the stored value; a change is saved only when performOk runs.
		ignoreRepliesButton.setSelection(TwitterSettings.isIgnoreReplies());

		importHashtagsButton = new Button(container, SWT.CHECK);
		importHashtagsButton.setText("Import #hashtags as tags");
		importHashtagsButton.setFont(font);
		importHashtagsButton
				.setSelection(TwitterSettings.isImportHashtags());

		addSpacer(container);

		importTweetsButton = new Button(container, SWT.PUSH);
		importTweetsButton.addSelectionListener(new ImportTweetsListener(this));
		importTweetsButton.setText("Import your tweets");
		importTweetsButton.setFont(font);

		deleteTweetsButton = new Button(container, SWT.PUSH);
		deleteTweetsButton.addSelectionListener(new DeleteTweetsListener(this));
		deleteTweetsButton.setText("Delete all imported tweets");
		deleteTweetsButton.setFont(font);
		// Delete starts enabled only if at least one tweet thought exists; hasTweets queries the
		// store on each call.
		deleteTweetsButton.setEnabled(hasTweets());

		// Without an enabled account, the checkboxes and the import button are greyed. The
		// configure and delete buttons stay usable, so the account can be switched on and existing
		// tweets can still be removed.
		if (!TwitterSettings.isAccountEnabled()) {
			disableButtons();
		}

		return container;
	}

	/**
	 * True when the count of TWEETS thoughts is above zero. On a data error the error dialog is
	 * shown and false is returned, so callers disable the delete button.
	 */
	private boolean hasTweets() {

		boolean hasTweets = false;
		ThoughtDao dao = DaoProvider.getThoughtDao();

		try {
			if (dao.countByType(ThoughtType.TWEETS) > 0) {
				hasTweets = true;
			}
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithLog("Error",
					"Can't count tweets!", e, true);
		}
		return hasTweets;
	}

	/**
	 * Enables the checkboxes and the import button only. Each button is null-checked, so the call
	 * is harmless for any control that was not built.
	 */
	private void enableButtons() {

		if (ignoreRepliesButton != null) {
			ignoreRepliesButton.setEnabled(true);
		}
		if (accountButton != null) {
			accountButton.setEnabled(true);
		}
		if (importHashtagsButton != null) {
			importHashtagsButton.setEnabled(true);
		}
		if (importTweetsButton != null) {
			importTweetsButton.setEnabled(true);
		}
	}

	private void disableButtons() {

		if (ignoreRepliesButton != null) {
			ignoreRepliesButton.setEnabled(false);
		}
		if (accountButton != null) {
			accountButton.setEnabled(false);
		}
		if (importHashtagsButton != null) {
			importHashtagsButton.setEnabled(false);
		}
		if (importTweetsButton != null) {
			importTweetsButton.setEnabled(false);
		}
	}

	/**
	 * Add a spacer label
	 */
	private static void addSpacer(Composite container) {

		// An empty label fills one grid cell, leaving a blank row between the option checkboxes
		// and the import and delete buttons.
		Label spacer = new Label(container, SWT.LEFT);
		GridData spacerData = new GridData();
		spacerData = new GridData();
		spacerData.horizontalAlignment = GridData.BEGINNING;
		spacerData.grabExcessHorizontalSpace = false;
		spacerData.verticalAlignment = GridData.CENTER;
		spacerData.grabExcessVerticalSpace = false;
		spacer.setLayoutData(spacerData);
	}

	/**
	 * Writes the defaults straight into TwitterSettings without waiting for OK, and also switches
	 * off auto-import, which has no control on this page. Then it syncs the two checkboxes.
	 */
	protected void performDefaults() {
		TwitterSettings.setIgnoreReplies(true);
		TwitterSettings.setImportHashtags(true);
		TwitterSettings.setAutoImportEnabled(false);
		ignoreRepliesButton.setSelection(true);
		importHashtagsButton.setSelection(true);
		super.performDefaults();
	}

	/**
	 * Only the two checkbox values are saved here. Account settings are saved by configureTwitter
	 * as soon as its dialog closes with OK. Returning true always lets the page close.
	 */
	public boolean performOk() {

		TwitterSettings.setIgnoreReplies(ignoreRepliesButton.getSelection());
		TwitterSettings.setImportHashtags(importHashtagsButton.getSelection());

		return true;
	}

	final void configureTwitter() {

		// The dialog edits a model filled from the stored settings, so Cancel leaves
		// TwitterSettings untouched.
		TwitterAccountPreferences model = new TwitterAccountPreferences();
		model.setPassword(TwitterSettings.getPassword());
		model.setUsername(TwitterSettings.getUsername());
		model.setAccountEnabled(TwitterSettings.isAccountEnabled());
		model.setOldUsername(TwitterSettings.getOldUsername());

		// Looked up before the dialog opens; it may be null, so both branches check it.
		TwitterViewer twitterViewer = Activator.getDefault()
				.getThoughtsNavigator().getTwitterPane();
		TwitterAccountDialog dialog = new TwitterAccountDialog(shell, model);
		if (dialog.open() == Window.OK) {

			TwitterAccountPreferences newModel = dialog.getSettings();

			// Username and password are stored only when the account is enabled. Disabling stops
			// viewer refresh and greys the buttons, but the stored credentials stay in place.
			if (newModel.isAccountEnabled()) {

				TwitterSettings.setOldUsername(newModel.getOldUsername());
				TwitterSettings.setUsername(newModel.getUsername());
				TwitterSettings.setPassword(newModel.getPassword());

				if (twitterViewer != null) {
					twitterViewer.enableRefresh();
				}

				enableButtons();

			} else {

				if (twitterViewer != null) {
					twitterViewer.disableRefresh();
				}
				disableButtons();
			}

			// The enabled flag is saved in both branches, after the viewer and buttons have been
			// updated.
			TwitterSettings.setAccountEnabled(newModel.isAccountEnabled());
		}
	}

	/**
	 * After confirmation, removes every TWEETS thought, refreshes the Twitter and tagged panes,
	 * closes orphaned editors and hides the Twitter viewer. A data error at any step shows an
	 * error and skips the steps after it.
	 */
	protected void deleteAllTweets() {

		DeleteAllTweetsDialog dialog = new DeleteAllTweetsDialog(
				shell);

		if (dialog.open() == Window.OK) {

			try {
				DaoProvider.getThoughtDao().deleteByType(ThoughtType.TWEETS);
				ThoughtsNavigator navigator = Activator.getDefault()
						.getThoughtsNavigator();
				navigator.getTwitterPane().refresh();
				navigator.getTaggedPane().refresh();
				closeTweetEditors();
				navigator.hideTwitterViewer();

			} catch (ThoughtDataException e) {
				ErrorDialogs.showErrorWithLog("DB Error",
						"Can't refresh navigation tree!", e, true);
			}
		}
	}

	/**
	 * Closes, on the active page of the active workbench window, each editor that EditorUtils
	 * reports as orphaned.
	 */
	private void closeTweetEditors() {

		List<ThoughtEditors> editors = EditorUtils.getOrphanEditors();

		IWorkbench bench = Activator.getDefault().getWorkbench();
		IWorkbenchWindow ww = bench.getActiveWorkbenchWindow();

		for (ThoughtEditors thoughtEditors : editors) {

			// Passing false closes without saving, so unsaved edits in these editors are
			// discarded.
			ww.getActivePage().closeEditor(thoughtEditors, false);
		}
	}

	/**
	 * Opens the import dialog. On OK, it counts the tweets again to set the delete button. If any
	 * exist, it shows and refreshes the Twitter pane, and also the tagged pane when hashtags are
	 * imported as tags.
	 */
	final void importTweets() {

		ImportTweetsDialog dialog = new ImportTweetsDialog(shell);

		if (dialog.open() == Window.OK) {

			// Counting after the dialog means an import that added nothing leaves the delete
			// button disabled.
			boolean hasTweets = hasTweets();
			deleteTweetsButton.setEnabled(hasTweets);

			try {
				if (hasTweets) {

					ThoughtsNavigator navigator = Activator.getDefault()
							.getThoughtsNavigator();
					navigator.showTwitterViewer();
					navigator.getTwitterPane().refresh();

					// Reads the stored setting, not the checkbox, so an unsaved checkbox change on
					// this page has no effect on this refresh.
					if (TwitterSettings.isImportHashtags()) {
						navigator.getTaggedPane().refresh();
					}
				}

			} catch (ThoughtDataException e) {
				ErrorDialogs.showErrorWithLog("DB Error",
						"Can't refresh navigation tree!", e, true);
			}
		}
	}

}
