/*
 * Offers ten colors, each as a radio button beside a read-only text label, and keeps the picked
 * color in selectedColor. createColorButtons builds the radio buttons in a fixed order, and the
 * label listeners rely on that order by index. createDialogArea lays the buttons and labels out as
 * ten rows. The radio selection listeners and the label mouse listeners both write straight into
 * selectedColor. The constructor must set selectedColor before the dialog area is built, because
 * the initial radio state is read from it; getSelectedColor hands the value back afterwards.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.resources.ColorKeys;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.ui.actions.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 *
 * Pop up dialog for user to select the color to mark with
 *
 */
public class MarkWithColorDialog extends AbstractStandardDialog {
  
  /**
   * Texts for the OK button and the dialog title, read from Messages once when the class loads.
   */
  private static final String okLabel = Messages.MARK_WITH_COLOR_DIALOG_0;
  private static final String title = Messages.MARK_WITH_COLOR_DIALOG_1;

  /**
   * Pixels above the first row in the form layout.
   */
  private static final int topMargin = 15;
  /**
   * Vertical gap in pixels between radio buttons; largeSpacing replaces it when
   * UiHelper.needsLargeSpacing() returns true.
   */
  private static final int smallSpacing = 7;
  private static final int largeSpacing = 9;
  
  /**
   * Package-private so the label and selection listeners in this package can assign it directly.
   * Nothing resets it on cancel, so it keeps the last click however the dialog closes.
   */
  Color selectedColor;
  /**
   * Supplies the label texts for rows 1 to 9; row 0 uses the fixed default label constant instead.
   */
  private PreferenceAccessor preferences = PreferenceAccessor.getInstance();
  
  /**
   *
   * @param shell parent shell for this dialog
   */
  public MarkWithColorDialog( final Shell shell, Color initialColor ) {
    super( shell, 310, 335, title );
    
    // A null initial color falls back to the registry's default color, which is also the data of
    // button 0, so that button starts selected.
    if (initialColor == null) {
      selectedColor = ColorRegistry.getInstance().getColor( ColorKeys.DEFAULT_COLOR);
    } else {
      selectedColor = initialColor;
    }
  }
  
  /**
   * Returns 7, or 9 when larger spacing is needed. It is asked again for every row, not cached.
   */
  private int getRowSpacing(){
    int rowSpacing = smallSpacing;
    if(UiHelper.needsLargeSpacing()){
      rowSpacing = largeSpacing;
    }
    return rowSpacing;
  }

  @Override
  protected Control createDialogArea( final Composite parent ) {
    // The area from the superclass becomes the parent of every row. Its layout is replaced by a
    // FormLayout so each control can be attached to its neighbour.
    Composite dialogArea = (Composite) super.createDialogArea( parent );
    FormLayout layout = new FormLayout();
    layout.marginTop = topMargin;
    dialogArea.setLayout( layout );
    
    // Ten radio buttons whose order is fixed: indices 0 to 7 hold the eight mark colors, 8 the
    // white font color and 9 the black font color.
    List colorButtons = createColorButtons( dialogArea );
    FormData formData;
    
    // Row 0's button has only a left attachment, so it sits directly under the top margin.
    Button button = ( Button )colorButtons.get( 0 );
    formData = new FormData();
    formData.left = new FormAttachment( dialogArea, 15 );
    button.setLayoutData( formData );
    
    Text text;
    
    // Each label sits 10 px right of its button, takes the inherited labelWidth and is 15 px high.
    // It is read-only and filled with its button's color, so it works as a clickable swatch.
    formData = new FormData(); 
    formData.left = new FormAttachment( button, 10 );
    formData.width = labelWidth;
    formData.height = 15;
    text = new Text( dialogArea, SWT.CENTER | SWT.SINGLE );
    text.setLayoutData( formData );
    text.setText( ColorKeys.DEFAULT_COLOR_LABEL );
    text.setBackground( ( Color )button.getData() );
    text.setEditable( false );
    // A Text is not part of the radio group, so a mouse listener has to select button 0 when its
    // label is pressed.
    text.addMouseListener( new FirstColorLabelMouseListener( this, colorButtons ) );

    // This FormData is built while button still points at the row above, so the top attachment
    // places the new button getRowSpacing() below the previous one. The reassignment of button
    // must stay after that attachment.
    formData = new FormData();
    formData.left = new FormAttachment( dialogArea, 15 );
    formData.top = new FormAttachment( button, getRowSpacing() );
    button = ( Button )colorButtons.get( 1 );
    button.setLayoutData( formData );
    
    formData = new FormData(); 
    formData.left = new FormAttachment( button, 10 );
    // Labels are chained to the label above with a fixed 10 px gap, separately from the buttons'
    // row spacing.
    formData.top = new FormAttachment( text, 10 );
    formData.width = labelWidth;
    formData.height = 15;
    text = new Text( dialogArea, SWT.CENTER | SWT.SINGLE );
    text.setLayoutData( formData );
    text.setText( preferences.getSecondColorLabel() );
    text.setEditable( false );
    text.setBackground( ( Color )button.getData() );
    text.addMouseListener( new SecondColorLabelMouseListener ( this, colorButtons ) );

    formData = new FormData();
    formData.left = new FormAttachment( dialogArea, 15 );
    formData.top = new FormAttachment( button, getRowSpacing() );
    button = ( Button )colorButtons.get( 2 );
    button.setLayoutData( formData );
    
    formData = new FormData(); 
    formData.left = new FormAttachment( button, 10 );
    formData.top = new FormAttachment( text, 10 );
    formData.width = labelWidth;
    formData.height = 15;
    text = new Text( dialogArea, SWT.CENTER | SWT.SINGLE );
    text.setLayoutData( formData );
    text.setText( preferences.getThirdColorLabel() );
    text.setEditable( false );
    text.setBackground( ( Color )button.getData() );
    text.addMouseListener( new SwatchMouseListener2 ( this, colorButtons ) );

    formData = new FormData();
    formData.left = new FormAttachment( dialogArea, 15 );
    formData.top = new FormAttachment( button, getRowSpacing() );
    button = ( Button )colorButtons.get( 3 );
    button.setLayoutData( formData );  
    
    formData = new FormData(); 
    formData.left = new FormAttachment( button, 10 );
    formData.top = new FormAttachment( text, 10 );
    formData.width = labelWidth;
    formData.height = 15;
    text = new Text( dialogArea, SWT.CENTER | SWT.SINGLE );
    text.setLayoutData( formData );
    text.setText( preferences.getFourthColorLabel() );
    text.setEditable( false );
    text.setBackground( ( Color )button.getData() );
    text.addMouseListener( new SwatchMouseListener3 ( this, colorButtons ) );

    formData = new FormData();
    formData.left = new FormAttachment( dialogArea, 15 );
    formData.top = new FormAttachment( button, getRowSpacing() );
    button = ( Button )colorButtons.get( 4 );
    button.setLayoutData( formData );  
    
    formData = new FormData(); 
    formData.left = new FormAttachment( button, 10 );
    formData.top = new FormAttachment( text, 10 );
    formData.width = labelWidth;
    formData.height = 15;
    text = new Text( dialogArea, SWT.CENTER | SWT.SINGLE );
    text.setLayoutData( formData );
    text.setText( preferences.getFifthColorLabel() );
    text.setEditable( false );
    text.setBackground( ( Color )button.getData() );
    text.addMouseListener( new SwatchMouseListener4 ( this, colorButtons ) );

    formData = new FormData();
    formData.left = new FormAttachment( dialogArea, 15 );
    formData.top = new FormAttachment( button,  getRowSpacing() );
    button = ( Button )colorButtons.get( 5 );
    button.setLayoutData( formData );  
    
    formData = new FormData(); 
    formData.left = new FormAttachment( button, 10 );
    formData.top = new FormAttachment( text, 10 );
    formData.width = labelWidth;
    formData.height = 15;
    text = new Text( dialogArea, SWT.CENTER | SWT.SINGLE );
    text.setLayoutData( formData );
    text.setText( preferences.getSixthColorLabel() );
    text.setEditable( false );
    text.setBackground( ( Color )button.getData() );
    text.addMouseListener( new SwatchMouseListener5 ( this, colorButtons ) );

    formData = new FormData();
    formData.left = new FormAttachment( dialogArea, 15 );
    formData.top = new FormAttachment( button, getRowSpacing() );
    button = ( Button )colorButtons.get( 6 );
    button.setLayoutData( formData );  
    
    formData = new FormData(); 
    formData.left = new FormAttachment( button, 10 );
    formData.top = new FormAttachment( text, 10 );
    formData.width = labelWidth;
    formData.height = 15;
    text = new Text( dialogArea, SWT.CENTER | SWT.SINGLE );
    text.setLayoutData( formData );
    text.setText( preferences.getSeventhColorLabel() );
    text.setEditable( false );
    text.setBackground( ( Color )button.getData() );
    text.addMouseListener( new SwatchMouseListener6 ( this, colorButtons ) );

    formData = new FormData();
    formData.left = new FormAttachment( dialogArea, 15 );
    formData.top = new FormAttachment( button, getRowSpacing() );
    button = ( Button )colorButtons.get( 7 );
    button.setLayoutData( formData );

    formData = new FormData(); 
    formData.left = new FormAttachment( button, 10 );
    formData.top = new FormAttachment( text, 10 );
    formData.width = labelWidth;
    formData.height = 15;
    text = new Text( dialogArea, SWT.CENTER | SWT.SINGLE );
    text.setLayoutData( formData );
    text.setText( preferences.getEighthColorLabel() );
    text.setEditable( false );
    text.setBackground( ( Color )button.getData() );
    text.addMouseListener( new SwatchMouseListener7 ( this, colorButtons ) );

    formData = new FormData();
    formData.left = new FormAttachment( dialogArea, 15 );
    formData.top = new FormAttachment( button, getRowSpacing() );
    button = ( Button )colorButtons.get( 8 );
    button.setLayoutData( formData );

    formData = new FormData(); 
    formData.left = new FormAttachment( button, 10 );
    formData.top = new FormAttachment( text, 10 );
    formData.width = labelWidth;
    formData.height = 15;
    text = new Text( dialogArea, SWT.CENTER | SWT.SINGLE );
    text.setLayoutData( formData );
    text.setText( preferences.getNinthColorLabel() );
    text.setEditable( false );
    text.setBackground( ( Color )button.getData() );
    text.addMouseListener( new SwatchMouseListener8 ( this, colorButtons ) );

    formData = new FormData();
    formData.left = new FormAttachment( dialogArea, 15 );
    formData.top = new FormAttachment( button, getRowSpacing() );
    // Row 9 holds the black font color.
    button = ( Button )colorButtons.get( 9 );
    button.setLayoutData( formData );

    formData = new FormData(); 
    formData.left = new FormAttachment( button, 10 );
    formData.top = new FormAttachment( text, 10 );
    formData.width = labelWidth;
    formData.height = 15;
    text = new Text( dialogArea, SWT.CENTER | SWT.SINGLE );
    text.setLayoutData( formData );
    text.setText( preferences.getTenthColorLabel() );
    text.setEditable( false );
    // The last label differs from the others: its fill is button 0's default color and its text is
    // drawn in button 9's black font color, so that color shows as text rather than as a fill.
    text.setBackground( ( Color )( ( Button )colorButtons.get( 0 ) ).getData() );
    text.setForeground( ( Color )button.getData() );
    text.addMouseListener( new LastColorLabelMouseListener ( this, colorButtons ) );

    return dialogArea;
  }
  
  /**
   * Builds one radio button per color and stores the Color in the button's data, so layout code
   * and label listeners can read it back. It preselects any button whose color equals
   * selectedColor and attaches a listener that writes the button's own color into selectedColor.
   * The add order sets the indices used everywhere else.
   */
  private List createColorButtons( final Composite parent ) {
    List colorButtons = new ArrayList();
    // look up colors
    ColorRegistry catalogue = ColorRegistry.getInstance();
    Color defaultColor = catalogue.getColor( ColorKeys.DEFAULT_COLOR );
    Color color2 = catalogue.getColor( ColorKeys.SECOND_COLOR );
    Color color3 = catalogue.getColor( ColorKeys.THIRD_COLOR );
    Color color4 = catalogue.getColor( ColorKeys.FOURTH_COLOR );
    Color color5 = catalogue.getColor( ColorKeys.FIFTH_COLOR );
    Color color6 = catalogue.getColor( ColorKeys.SIXTH_COLOR );
    Color color7 = catalogue.getColor( ColorKeys.SEVENTH_COLOR );
    Color color8 = catalogue.getColor( ColorKeys.EIGHTH_COLOR );
    Color fontColorB = catalogue.getColor( ColorKeys.BLACK_FONT_COLOR );
    Color fontColorW = catalogue.getColor( ColorKeys.WHITE_FONT_COLOR );

    // create a radio button per color
    Button button;
    
    button = new Button( parent, SWT.RADIO );
    button.setData( defaultColor );
    // Each button is checked on its own, so if two registry colors compared equal, both would
    // start selected.
    button.setSelection( isColorSelected( defaultColor ) );
    button.addSelectionListener( new FirstColorSelectionListener ( this, defaultColor ) );
    colorButtons.add( button );
    
    button = new Button( parent, SWT.RADIO );
    button.setData( color2 );
    button.setSelection( isColorSelected( color2 ) );
    button.addSelectionListener( new SecondColorSelectionListener ( this, color2 ) );
    colorButtons.add( button );
    
    button = new Button( parent, SWT.RADIO );
    button.setData( color3 );
    button.setSelection( isColorSelected( color3 ) );
    button.addSelectionListener( new ThirdColorSelectionListener ( this, color3 ) );
    colorButtons.add( button );
    
    button = new Button( parent, SWT.RADIO );
    button.setData( color4 );
    button.setSelection( isColorSelected( color4 ) );
    button.addSelectionListener( new FourthColorSelectionListener ( this, color4 ) );
    colorButtons.add( button );
    
    button = new Button( parent, SWT.RADIO );
    button.setData( color5 );
    button.setSelection( isColorSelected( color5 ) );
    button.addSelectionListener( new FifthColorSelectionListener ( this, color5 ) );
    colorButtons.add( button );
    
    button = new Button( parent, SWT.RADIO );
    button.setData( color6 );
    button.setSelection( isColorSelected( color6 ) );
    button.addSelectionListener( new SixthColorSelectionListener ( this, color6 ) );
    colorButtons.add( button );
    
    button = new Button( parent, SWT.RADIO );
    button.setData( color7 );
    button.setSelection( isColorSelected( color7 ) );
    button.addSelectionListener( new SeventhColorSelectionListener ( this, color7 ) );
    colorButtons.add( button );
    
    button = new Button( parent, SWT.RADIO );
    button.setData( color8 );
    button.setSelection( isColorSelected( color8 ) );
    button.addSelectionListener( new EighthColorSelectionListener ( this, color8 ) );
    colorButtons.add( button );
    
    // Index 8 gets the white font color and index 9 the black one, the reverse of the lookup order
    // above.
    button = new Button( parent, SWT.RADIO );
    button.setData( fontColorW );
    button.setSelection( isColorSelected( fontColorW ) );
    button.addSelectionListener( new NinthColorSelectionListener ( this, fontColorW ) );
    colorButtons.add( button );
    
    button = new Button( parent, SWT.RADIO );
    button.setData( fontColorB );
    button.setSelection( isColorSelected( fontColorB ) );
    button.addSelectionListener( new ColorSelectionListener ( this, fontColorB ) );
    colorButtons.add( button );
    
    return colorButtons;
  }

  /**
   * Clears the selection of every button except the one at selectedIndex, which it leaves as it
   * is; the callers select that button themselves. For example, selectedIndex 9 unselects buttons
   * 0 to 8, and an index outside the list clears them all.
   */
  final void selectExclusive( List colorButtons, int selectedIndex ) {
    int actualIndex = 0;
    for( Object obj : colorButtons ) {
      Button button = ( Button )obj;
      if( actualIndex != selectedIndex ) {
        if( button.getSelection() ) {
          button.setSelection( false );
        }
      }
      actualIndex++;
    }
  }
  
  /**
   * True only when selectedColor is set and equals color; Color.equals compares color values, not
   * object identity.
   */
  private boolean isColorSelected( Color color ) {
    boolean result = false;
   
    if (selectedColor != null){
      if( color.equals( selectedColor ) ) { 
        result = true;
      }
    }
    
    return result;
  }
  
  @Override
  protected void createButtonsForButtonBar( final Composite parent ) {
    // OK is the default button, so pressing Enter confirms the current choice.
    createButton( parent, IDialogConstants.OK_ID, okLabel, true );
    createButton( parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false );
  }

  /**
   *
   * @return selected color
   */
  public Color getSelectedColor() {
    // Returns the color last set by the constructor or by any listener, whether or not the user
    // confirmed it.
    return this.selectedColor;
  }

}
