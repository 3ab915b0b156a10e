package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.icons.ImageRegistry;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog displaying a warning message.
 */
public class WarningAttachmentDialog extends BaseDialog {

  /** Dialog message. */
  private final String message;
  /** To display Yes/No instead of just OK button? */
  private final boolean yesNo;
  
  /**
   * Constructor.
   * 
   * @param parentShell parent Shell
   * @param message dialog message
   */
  public WarningAttachmentDialog( Shell parentShell, String message ) {
    super( parentShell, 400, 150, Messages.WarningAttachmentDialog_0 );
    this.message = message;
    this.yesNo = false;
  }
  
  /**
   * Constructor with yes/no option.
   * 
   * @param parentShell parent Shell
   * @param message dialog message
   * @param yesNo to display Yes/No instead of just OK button?
   */
  public WarningAttachmentDialog( Shell parentShell, String message, boolean yesNo ) {
    super( parentShell, 400, 150, Messages.WarningAttachmentDialog_0 );
    this.message = message;
    this.yesNo = yesNo;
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
    
    FormData image1Data = new FormData();
    image1Data.left = new FormAttachment( composite, 15 );
    Label image1Label = new Label( composite, SWT.NONE );
    image1Label.setText( "" ); //$NON-NLS-1$
    image1Label.setImage( ImageRegistry.getInstance().getImage( "icons/apps/exclamation.png" ) ); //$NON-NLS-1$
    image1Label.setLayoutData( image1Data );
    
    FormData messageData = new FormData();
    messageData.left = new FormAttachment( image1Label, 15 );
    messageData.width = 330;
    messageData.height = 100;
    Label messageLabel = new Label( composite, SWT.WRAP );
    messageLabel.setText( message );
    messageLabel.setLayoutData( messageData );
    messageLabel.setFont(parent.getFont());
    return composite;
  }
  
  /**
   * Determine button configuration based on yes/no option.
   * @param parent parent composite
   */
  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    if (yesNo) {
      createButton( parent, Window.CANCEL, IDialogConstants.NO_LABEL, true );
      createButton( parent, Window.OK, IDialogConstants.YES_LABEL, false );
    } else {
      createButton( parent, Window.OK, IDialogConstants.OK_LABEL, true );
    }

  }

}
