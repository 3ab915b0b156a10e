package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.icons.ImageRegistry;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.save.UiUtils;

import java.util.ArrayList;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Dialog to accept user input of a new thought.
 */
public class CreateThoughtDialog extends BaseDialog {

  /** Thought name label. */
  private static final String NAME_LABEL = Messages.CreateThoughtDialog_0;
  /** Default dialog title. */
  private static final String DEFAULT_TITLE = Messages.CreateThoughtDialog_1;
  /** Default ok button text. */
  private static final String DEFAULT_OK_TEXT = Messages.CreateThoughtDialog_2;
  /** Label for thought type selector. */
  private static final String TYPE_LABEL = Messages.CreateThoughtDialog_3;
  /** Height of the dialog on high DPI displays. */
  private static final int HEIGHT_WITH_CALENDAR = 185;
  /** normal height of the dialog. */
  private static final int HEIGHT_DEFAULT = 170;
  
  /** Standard width for labels. */
  private static final int TEXT_WIDTH = 110;

  /** Text field for user input. */
  Text nameText;
  /** Combo to select thought type. */
  Combo typeCombo;
  /** Text initially displayed in the dialog. */
  private final String initialText;
  /** Text chosen by the user in the dialog. */
  private String enteredText;
  /** Initial type. */
  private ThoughtType initialType;
  /** Thought type selected by user. */
  private ThoughtType selectedType;
  /** Text of the OK button. */
  private String okButtonText = DEFAULT_OK_TEXT;
  /** Determine if the user has a valid extended license key. */
  final boolean licensed;

    /**
   * Constructor.
   * 
   * @param parentShell The current parent shell
   * @param initialType initial thought type
   */
  public CreateThoughtDialog(final Shell parentShell, final ThoughtType initialType) {
    super(parentShell, 420, getDialogHeight(), DEFAULT_TITLE);
    this.initialText = ""; //$NON-NLS-1$
    this.initialType = initialType;
    licensed = LicenseChecker.isLicensed();
    if (!licensed && this.initialType != ThoughtType.THOUGHT) {
      this.initialType = ThoughtType.THOUGHT;
      SorryDialog dialog = new SorryDialog(getShell());
      dialog.open();
    }
  }

  /**
   * Get dialog height.
   * @return 185 on high DPI displays, 170 otherwise
   */
  private static int getDialogHeight() {
    int dialogHeight;
    if (UiUtils.isHighDpi()) {
      dialogHeight = HEIGHT_WITH_CALENDAR;
    } else {
      dialogHeight = HEIGHT_DEFAULT;
    }
    return dialogHeight;
  }

  /**
   * Constructor specifying dialog title and OK button text.
   * 
   * @param parentShell The current parent shell
   * @param initialText initial text entered
   * @param thoughtType initial thought type
   * @param title dialog title
   * @param okText OK button text
   */
  public CreateThoughtDialog(final Shell parentShell, final String initialText, 
                             final ThoughtType thoughtType, String title, String okText) {
    super(parentShell, 420, getDialogHeight(), title);
    this.initialText = initialText;
    this.okButtonText = okText;
    this.initialType = thoughtType;
    licensed = LicenseChecker.isLicensed();
    if (!licensed && this.initialType != ThoughtType.THOUGHT) {
      this.initialType = ThoughtType.THOUGHT;
      SorryDialog dialog = new SorryDialog(getShell());
      dialog.open();
    }
  }
  
  /**
   * Creates the custom dialog area.
   * <p>
   * Override to contribute a widgets to the dialog area. This implementation
   * returns a composite containing the images and main message.
   * </p>
   * 
   * @param parent
   *          the parent composite
   * @return the control
   */
  @Override
  protected Control createDialogArea( final Composite parent ) {
    Composite composite = ( Composite ) super.createDialogArea( parent );
    FormLayout dialogAreaLayout = new FormLayout();
    dialogAreaLayout.marginTop = 15;
    composite.setLayout( dialogAreaLayout );

    FormData textLabelData = new FormData();
    textLabelData.left = new FormAttachment( composite, 15 );
    textLabelData.width = TEXT_WIDTH;
    Label textLabel = new Label( composite, SWT.NONE );
    textLabel.setText( NAME_LABEL );
    textLabel.setLayoutData( textLabelData );
    
    FormData textFieldData = new FormData();
    textFieldData.left = new FormAttachment( textLabel, 10 );
    textFieldData.width = textWidth;
    nameText = new Text( composite, SWT.LEFT | SWT.BORDER | SWT.SINGLE );
    nameText.setLayoutData( textFieldData );
    nameText.setText( initialText );
    nameText.setFocus();
    if (initialText != null && initialText.length() > 0) {
      nameText.selectAll();
    }
    nameText.addListener(SWT.Modify, new ThoughtTextListener(this));
    
    FormData calendarButtonData = new FormData();
    calendarButtonData.left = new FormAttachment( nameText, 10 );

    ToolBar toolbar = new ToolBar(composite, SWT.FLAT);
    ToolItem addItem = new ToolItem( toolbar, SWT.PUSH );
    addItem.setImage( ImageRegistry.getInstance().getImage( "icons/apps/calendar-plus.png" ) ); //$NON-NLS-1$
    addItem.setToolTipText( Messages.CreateThoughtDialog_4 );
    
    toolbar.setLayoutData(calendarButtonData);
    addItem.addListener(SWT.Selection, new TimestampInsertListener(this));

    FormData typeLabelData = new FormData();
    typeLabelData.left = new FormAttachment( composite, 15 );
    typeLabelData.top = new FormAttachment( textLabel, 17 );
    typeLabelData.width = TEXT_WIDTH;
    Label typeLabel = new Label( composite, SWT.NONE );
    typeLabel.setText( TYPE_LABEL );
    typeLabel.setLayoutData( typeLabelData );
    
    FormData typeFieldData = new FormData();
    typeFieldData.left = new FormAttachment( typeLabel, getLabelGap() );
    typeFieldData.top = new FormAttachment( nameText, 10 );
    typeCombo = new Combo(composite, SWT.READ_ONLY);
    typeCombo.setItems( getTypeItems() );
    typeCombo.setLayoutData( typeFieldData );
    typeCombo.select( getTypeIndex() );
    typeCombo.addSelectionListener( new OpenInfoDialogListener( this ) );

    FormData warnIconData = new FormData();
    warnIconData.top = new FormAttachment( typeLabel, 20 );
    warnIconData.left = new FormAttachment( composite, 15 );
    warnIconData.width = 15;
    warningIcon = new Label( composite, SWT.NONE );
    warningIcon.setText( "" ); //$NON-NLS-1$
    warningIcon.setImage( ImageRegistry.getInstance().getImage( "icons/apps/bullet_error.png" ) ); //$NON-NLS-1$
    warningIcon.setLayoutData( warnIconData );

    FormData textData = new FormData();
    textData.left = new FormAttachment( warningIcon, 2 );
    textData.top = new FormAttachment( typeCombo, 15 );
    textData.width = 300;
    warningText = new Text( composite, SWT.WRAP | SWT.READ_ONLY );
    warningText.setLayoutData( textData );
    warningText.setBackground( warningIcon.getBackground() );
    setMessage( defaultMessage );

    return composite;
  }
  
  /**
   * Get width of gap between label and combo box.
   * @return gap for high DPI
   */
  private int getLabelGap() {
    int labelGap;
    if (UiUtils.isHighDpi()) {
      labelGap = 8;
    } else {
      labelGap = 6;
    }
    return labelGap;
  }

  /**
   * Get index of the selected type.
   * @return type index
   */
  private int getTypeIndex() {
    return initialType.getValue();
  }

  /**
   * Create/Get the drop-down element for the Thought type combo.
   * @return type items
   */
  private String[] getTypeItems() {
    ArrayList<String> typeItems = new ArrayList<String>();
    typeItems.add( UiUtils.getTypeLabel(ThoughtType.THOUGHT) );
    typeItems.add( UiUtils.getTypeLabel(ThoughtType.PROJECT) );
    typeItems.add( UiUtils.getTypeLabel(ThoughtType.TASK) );
    typeItems.add( UiUtils.getTypeLabel(ThoughtType.EVENT) );
    return typeItems.toArray( new String[ typeItems.size() ] );
  }
  
  @Override
  protected void buttonPressed( final int buttonId ) {
    if ( buttonId == Window.OK ) {
      if(nameText != null) {
        enteredText = nameText.getText();
      }
      if (typeCombo != null) {
        try {
          selectedType = ThoughtType.getThoughtType(typeCombo.getSelectionIndex());
        } catch (ThoughtDataException e) {
          LogHelper.logError("Can't retrieve thought type selection!", e);
        }
      }
    } else {
      enteredText = initialText;
    }
    super.buttonPressed( buttonId );
  }

  /**
   * Validate Thought name.
   */
  final void validateText() {
    Button okButton = getButton(Window.OK);
    if(okButton != null) {
      if (nameText != null && nameText.getText().length() > 0 && nameText.getText().length() <= 200) {
        okButton.setEnabled(true);
        setMessage( null );
      } else if (nameText != null && nameText.getText().length() > 200) {
        okButton.setEnabled(false);
        setMessage( Messages.CreateThoughtDialog_5 );
      } else {
        okButton.setEnabled(false);
        setMessage( invalidTextMessage );
      }
    }
  }
  
  @Override
  protected void createButtonsForButtonBar(final Composite parent) {
    createButton( parent, Window.OK, okButtonText, true );
    createButton( parent, Window.CANCEL, Messages.CANCEL, false );
    
    Button okButton = getButton(Window.OK);
    if (okButton != null && initialText.length() == 0) {
      okButton.setEnabled(false);
    }
  }

  /**
   * Get the entered text.
   * 
   * @return entered text
   */
  public String getEnteredText() {
    return enteredText;
  }

  /**
   * Get the selected thought type.
   * 
   * @return thought type
   */
  public ThoughtType getSelectedType() {
    return selectedType;
  }
  
}
