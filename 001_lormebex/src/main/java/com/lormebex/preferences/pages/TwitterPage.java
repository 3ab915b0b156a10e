package com.lormebex.preferences.pages;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.error.ErrorLogger;
import com.lormebex.ui.save.DaoProvider;
import com.lormebex.ui.save.EditorLookup;
import com.lormebex.ui.save.ThoughtIndex;
import com.lormebex.ui.dialog.DeleteAllTweetsDialog;
import com.lormebex.ui.dialog.TweetImportDialog;
import com.lormebex.ui.dialog.TwitterAccountDialog;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.view.NavigatorTreeView;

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
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * preference page for configuring twitter
 *
 */
public class TwitterPage extends PreferencePage implements IWorkbenchPreferencePage {

  private Shell shell;
  private Button ignoreRepliesButton;
  private Button hashtagsButton;
  private Label infoLabel;
  private Button tweetButton;
  private Button configureButton;
  private Button importButton;
  private Button deleteTweetsButton;

  /**
   * Create the preference page.
   */
  public TwitterPage() {
    super();
  }

  /**
   * Creates the twitter preference page not in "flat" layout.
   * 
   * @param title
   *          the title of this preference page
   */
  public TwitterPage(String title) {
    super(title);
  }

  /**
   * Creates a twitter preference page not in "flat" layout.
   * 
   * @param title
   *          the title of this preference page
   * @param image
   *          the image of this preference page
   */
  public TwitterPage(String title, ImageDescriptor image) {
    super(title, image);
  }

  /**
   * Initializes this preference page for the given workbench.
   * <p>
   * This method is called automatically as the preference page is being created
   * and initialized. Clients must not call this method.
   * </p>
   * 
   * @param workbench
   *          the workbench
   */
  @Override
  public void init(IWorkbench workbench) {}

  /**
   * Create the preference page contents.
   * 
   * @param parent
   *          the parent composite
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
    infoLabel = new Label(twistiesComposite, SWT.NONE);
    infoLabel.setText("Configure your Twitter account to import tweets:"); //$NON-NLS-1$
    data = new GridData();
    data.verticalAlignment = GridData.FILL;
    data.horizontalAlignment = GridData.FILL;
    infoLabel.setLayoutData(data);
    infoLabel.setFont(font);
    configureButton = new Button(twistiesComposite, SWT.PUSH);
    configureButton.addSelectionListener(new ConfigureTwitterListener(this));
    configureButton.setText("Configure your Twitter Account"); //$NON-NLS-1$
    configureButton.setFont(font);
    ignoreRepliesButton = new Button(twistiesComposite, SWT.CHECK);
    ignoreRepliesButton.setText("Ignore @replies"); //$NON-NLS-1$
    ignoreRepliesButton.setFont(font);
    ignoreRepliesButton.setSelection(ThoughtIndex.isIgnoreReplies());
    hashtagsButton = new Button(twistiesComposite, SWT.CHECK);
    hashtagsButton.setText("Import #hashtags as tags"); //$NON-NLS-1$
    hashtagsButton.setFont(font);
    hashtagsButton.setSelection(ThoughtIndex.isImportHashtags());
    createFiller(twistiesComposite);
    importButton = new Button(twistiesComposite, SWT.PUSH);
    importButton.addSelectionListener(new ImportTweetsListener(this));
    importButton.setText("Import your tweets"); //$NON-NLS-1$
    importButton.setFont(font);
    deleteTweetsButton = new Button(twistiesComposite, SWT.PUSH);
    deleteTweetsButton.addSelectionListener(new DeleteTweetsListener(this));
    deleteTweetsButton.setText("Delete all imported tweets"); //$NON-NLS-1$
    deleteTweetsButton.setFont(font);
    deleteTweetsButton.setEnabled(hasTweets());
    if (!ThoughtIndex.isTwitterEnabled()) {
      disableTweetOptions();
    }
    return twistiesComposite;
  }

  /**
   * Returns true if any tweets have been imported.
   * 
   * @return
   */
  private boolean hasTweets() {
    boolean has = false;
    ThoughtDao dao = DaoProvider.getThoughtDao();
    try {
      if (dao.countThoughts(ThoughtType.TWEETS) > 0) {
        has = true;
      }
    }
    catch (ThoughtDataException e) {
      ErrorLogger.report("Error", "Can't count tweets!", e, true);
    }
    return has;
  }

  /**
   * Enables tweet import options. Buttons that are null are skipped.
   */
  private void enableTweetOptions() {
    if (this.ignoreRepliesButton != null) {
      this.ignoreRepliesButton.setEnabled(true);
    }
    if (this.tweetButton != null) {
      this.tweetButton.setEnabled(true);
    }
    if (this.hashtagsButton != null) {
      this.hashtagsButton.setEnabled(true);
    }
    if (this.importButton != null) {
      this.importButton.setEnabled(true);
    }
  }

  /**
   * Disables tweet import options. Buttons that are null are skipped.
   */
  private void disableTweetOptions() {
    if (this.ignoreRepliesButton != null) {
      this.ignoreRepliesButton.setEnabled(false);
    }
    if (this.tweetButton != null) {
      this.tweetButton.setEnabled(false);
    }
    if (this.hashtagsButton != null) {
      this.hashtagsButton.setEnabled(false);
    }
    if (this.importButton != null) {
      this.importButton.setEnabled(false);
    }
  }

  /**
   * Creates filler for Twitter composite layout.
   * 
   * @param parent
   *          Parent <code>Composite</code>
   */
  private static void createFiller(Composite parent) {
    Label filler = new Label(parent, SWT.LEFT);
    GridData data = new GridData();
    data = new GridData();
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
    ThoughtIndex.setIgnoreReplies(true);
    ThoughtIndex.setImportHashtags(true);
    ThoughtIndex.setTweetOption(false);
    ignoreRepliesButton.setSelection(true);
    hashtagsButton.setSelection(true);
    super.performDefaults();
  }

  /**
   * Saves the Twitter preferences when the OK button is pressed.
   * 
   * @see org.eclipse.jface.preference.IPreferencePage#performOk()
   */
  @Override
  public boolean performOk() {
    ThoughtIndex.setIgnoreReplies(ignoreRepliesButton.getSelection());
    ThoughtIndex.setImportHashtags(hashtagsButton.getSelection());
    return true;
  }

  /**
   * Opens Twitter account preferences dialog.
   */
  final void configureTwitter() {
    TwitterAccountPreferences defaults = new TwitterAccountPreferences();
    defaults.setPassword(ThoughtIndex.getPassword());
    defaults.setUserName(ThoughtIndex.getUserName());
    defaults.setEnabled(ThoughtIndex.isTwitterEnabled());
    defaults.setAccountSetting(ThoughtIndex.getAccountSetting());
    NavigatorTreeView navigatorTree = Activator.getDefault()
      .getThoughtsNavigator().getNavigatorTree();
    TwitterAccountDialog dlg = new TwitterAccountDialog(shell, defaults);
    if (dlg.open() == IDialogConstants.OK_ID) {
      TwitterAccountPreferences prefs = dlg.getResult();
      if (prefs.isEnabled()) {
        // On - enable buttons
        ThoughtIndex.setPassword(prefs.getPassword());
        ThoughtIndex.setUserName(prefs.getUserName());
        ThoughtIndex.setAccountSetting(prefs.getAccountSetting());
        if (navigatorTree != null) {
          navigatorTree.showTweets();
        }
        enableTweetOptions();
      }
      else {
        // Off - disable buttons
        if (navigatorTree != null) {
          navigatorTree.hideTweets();
        }
        disableTweetOptions();
      }
      ThoughtIndex.setTwitterEnabled(prefs.isEnabled());
    }
  }

  /**
   * Deletes all imported tweets.
   */
  protected void deleteAllTweets() {
    DeleteAllTweetsDialog dlg = new DeleteAllTweetsDialog(this.shell);
    if (dlg.open() == IDialogConstants.OK_ID) {
      try {
        DaoProvider.getThoughtDao().deleteThoughts(ThoughtType.TWEETS);
        // Trigger a global refresh of the navigation tree
        ThoughtsNavigator navigator = Activator.getDefault()
          .getThoughtsNavigator();
        navigator.getNavigatorTree().refresh();
        navigator.getTagsTree().refresh();
        // Close any tweet editors
        closeTweetEditors();
        navigator.refreshAll();
      }
      catch (ThoughtDataException e) {
        ErrorLogger.report("DB Error", "Can't refresh navigation tree!", e, true);
      }
    }
  }

  /**
   * Gets all open tweet editors and closes them.
   */
  private void closeTweetEditors() {
    List<ThoughtEditors> editors = EditorLookup.getTweetEditors();
    IWorkbenchWindow workbenchWindow = Activator.getDefault().getWorkbench()
      .getActiveWorkbenchWindow();
    for (ThoughtEditors e : editors) {
      workbenchWindow.getActivePage().closeEditor(e, false);
    }
  }

  /**
   * Imports tweets into Sorting Thoughts.
   */
  final void importTweets() {
    TweetImportDialog dlg = new TweetImportDialog(this.shell);
    if (dlg.open() == IDialogConstants.OK_ID) {
      // update delete button based on results
      boolean has = hasTweets();
      deleteTweetsButton.setEnabled(has);
      try {
        // refresh the tree
        if (has) {
          NavigatorTreeView navigator;
          ThoughtsNavigator thoughtsNavigator = Activator.getDefault()
            .getThoughtsNavigator();
          thoughtsNavigator.reloadThoughts();
          navigator = thoughtsNavigator.getNavigatorTree();
          navigator.refresh();
          if (ThoughtIndex.isImportHashtags()) {
            thoughtsNavigator.getTagsTree().refresh();
          }
        }
      }
      catch (ThoughtDataException e) {
        ErrorLogger.report("DB Error", "Can't refresh navigation tree!", e, true);
      }
    }
  }
}
