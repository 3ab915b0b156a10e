/*
 * Presents nine single-line text fields, one per thought marker, each showing the marker's stored
 * text over a fixed background color. init must run before createContents, because every field
 * reads its text from the PreferenceAccessor that init fetches. createContents first lets
 * ThoughtUiHelper restore marker defaults when it reports they are needed. It then stacks a
 * description label and the nine fields with FormLayout, each attached below the one before.
 * Fields are editable only in developer mode. Defaults restores through ThoughtUiHelper and
 * reloads all nine texts, and OK writes all nine texts back; colors are never stored here.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.icons.ColorConstants;
import com.lormebex.icons.ColorRegistry;
import com.lormebex.mode.DevMode;
import com.lormebex.ui.util.ThoughtUiHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Allows configure thought marker colors.
 */
public class ThoughtMarkerColorPage extends PreferencePage implements IWorkbenchPreferencePage {

    /** UI metrics. */
    private static final int rowHeight = 15;

    /** Spacing between fields. */
    protected static final int spacing = 10;

    /** Height of the text. */
    protected static final int defaultRowHeight = 15;

    /** Width of the field. */
    protected int fieldWidth = 320;

    /** Preference session storage. */
    private PreferenceAccessor preferences;

    /** Developer mode. */
    private final boolean editable = DevMode.isEnabled();

    /** Text fields with different colors. */
    private Text firstColorField;
    /**
     * Each field must exist before the next create method runs, because that method attaches its
     * top edge to it.
     */
    private Text secondColorField;
    private Text thirdColorField;
    private Text fourthColorField;
    private Text fifthColorField;
    private Text sixthColorField;
    private Text seventhColorField;
    private Text eighthColorField;
    private Text ninthColorField;

    /**
     * Default constructor.
     */
    public ThoughtMarkerColorPage() {
        super();
    }

    /**
     * Constructor with title.
     * @param title title
     */
    public ThoughtMarkerColorPage(final String title) {
        super(title);
    }

    /**
     * Constructor with title and image.
     * @param title title
     * @param image image
     */
    public ThoughtMarkerColorPage(final String title, final ImageDescriptor image) {
        super(title, image);
    }

    /**
     * Initialization.
     */
    @Override
    public void init(final IWorkbench workbench) {
        // The accessor is cached here and read by every create method, by performDefaults and by
        // performOk, so using the page without init leads to a NullPointerException.
        preferences = PreferenceAccessor.getInstance();
    }

    /**
     * Create contents.
     */
    @Override
    protected Control createContents(final Composite parent) {
        // Processing
        if (ThoughtUiHelper.isMarkerDefaultsNeeded()) {
            // Runs before any field is built, so the texts read below already reflect the restored
            // defaults.
            ThoughtUiHelper.restoreMarkerDefaults();
        }

        // Create parent
        Composite content = new Composite(parent, SWT.NONE);
        // The top margin equals rowHeight, 15 pixels, and sits above the description label.
        FormLayout layout = new FormLayout();
        layout.marginTop = rowHeight;
        content.setLayout(layout);
        // The description label must be the composite's first child, because createFirstColorField
        // anchors to getChildren()[0].
        this.createDescriptionLabel(content);

        // Marker colors
        List<Color> colors = getMarkerColors();

        // Add fields
        this.createFirstColorField(content, colors.get(1));
        // With the call above, the fields take list entries 1 to 9: 1 blue, 2 red, 3 orange, 4
        // yellow, 5 grey, 6 magenta, 7 teal, 8 black, 9 white. The call order also fixes the
        // top-to-bottom order.
        this.createSecondColorField(content, colors.get(2));
        this.createThirdColorField(content, colors.get(3));
        this.createFourthColorField(content, colors.get(4));
        this.createFifthColorField(content, colors.get(5));
        this.createSixthColorField(content, colors.get(6));
        this.createSeventhColorField(content, colors.get(7));
        this.createEighthColorField(content, colors.get(8));
        this.createNinthColorField(content, colors.get(9));

        return content;
    }

    /**
     * The description of the mode.
     * @param parent parent composite
     */
    private void createDescriptionLabel(final Composite parent) {
        Label descriptionLabel = new Label(parent, SWT.NONE);
        FormData params = new FormData();
        // No top attachment is set, so the label sits at the form's top margin, offset by spacing,
        // 10 pixels, on the left.
        params.left = new FormAttachment(parent, spacing);
        // Every row in the page shares this 320-pixel width and the 15-pixel rowHeight.
        params.width = fieldWidth;
        params.height = rowHeight;
        descriptionLabel.setLayoutData(params);
        descriptionLabel.setText(Messages.COLOR_PERFS_0);
    }

    /**
     * Creates first marker color field.
     * @param parent parent
     * @param color color
     */
    private void createFirstColorField(final Composite parent, final Color color) {

        // General info
        FormData editorParams = new FormData();
        editorParams.left = new FormAttachment(parent, spacing);
        // Attaches below child 0, the description label, with a 10-pixel gap; any control created
        // earlier in the composite would change this anchor.
        editorParams.top = new FormAttachment(parent.getChildren()[0], spacing);
        editorParams.width = fieldWidth;
        editorParams.height = rowHeight;

        // Field
        firstColorField = new Text(parent, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
        firstColorField.setLayoutData(editorParams);
        // The text comes from the stored marker text; the background color is only for display and
        // performOk never reads it back.
        firstColorField.setText(preferences.getFirstMarkerText());
        firstColorField.setBackground(color);
        // Read-only unless developer mode was on when the page object was built.
        firstColorField.setEditable(editable);
    }

    /**
     * Creates second marker color field.
     * @param parent parent
     * @param color color
     */
    private void createSecondColorField(final Composite parent, final Color color) {

        // General info
        FormData editorParams = new FormData();
        editorParams.left = new FormAttachment(parent, spacing);
        // Hangs below firstColorField, so createFirstColorField must already have run or the
        // attachment has no control.
        editorParams.top = new FormAttachment(firstColorField, spacing);
        editorParams.width = fieldWidth;
        editorParams.height = rowHeight;

        // Field
        secondColorField = new Text(parent, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
        secondColorField.setLayoutData(editorParams);
        // Same pattern as the first field: stored text, display-only background, editable only in
        // developer mode.
        secondColorField.setText(preferences.getSecondMarkerText());
        secondColorField.setBackground(color);
        secondColorField.setEditable(editable);
    }

    /**
     * Creates third marker color field.
     * @param parent parent
     * @param color color
     */
    private void createThirdColorField(final Composite parent, final Color color) {

        // General info
        FormData editorParams = new FormData();
        editorParams.left = new FormAttachment(parent, spacing);
        // Depends on secondColorField already existing.
        editorParams.top = new FormAttachment(secondColorField, spacing);
        editorParams.width = fieldWidth;
        editorParams.height = rowHeight;

        // Field
        thirdColorField = new Text(parent, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
        thirdColorField.setLayoutData(editorParams);
        thirdColorField.setText(preferences.getThirdMarkerText());
        thirdColorField.setBackground(color);
        thirdColorField.setEditable(editable);
    }

    /**
     * Creates fourth marker color field.
     * @param parent parent
     * @param color color
     */
    private void createFourthColorField(final Composite parent, final Color color) {

        // General info
        FormData editorParams = new FormData();
        editorParams.left = new FormAttachment(parent, spacing);
        // Depends on thirdColorField already existing.
        editorParams.top = new FormAttachment(thirdColorField, spacing);
        editorParams.width = fieldWidth;
        editorParams.height = rowHeight;

        // Field
        fourthColorField = new Text(parent, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
        fourthColorField.setLayoutData(editorParams);
        fourthColorField.setText(preferences.getFourthMarkerText());
        fourthColorField.setBackground(color);
        fourthColorField.setEditable(editable);
    }

    /**
     * Creates fifth marker color field.
     * @param parent parent
     * @param color color
     */
    private void createFifthColorField(final Composite parent, final Color color) {

        // General info
        FormData editorParams = new FormData();
        editorParams.left = new FormAttachment(parent, spacing);
        // Depends on fourthColorField already existing.
        editorParams.top = new FormAttachment(fourthColorField, spacing);
        editorParams.width = fieldWidth;
        editorParams.height = rowHeight;

        // Field
        fifthColorField = new Text(parent, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
        fifthColorField.setLayoutData(editorParams);
        fifthColorField.setText(preferences.getFifthMarkerText());
        fifthColorField.setBackground(color);
        fifthColorField.setEditable(editable);
    }

    /**
     * Creates sixth marker color field.
     * @param parent parent
     * @param color color
     */
    private void createSixthColorField(final Composite parent, final Color color) {

        // General info
        FormData editorParams = new FormData();
        editorParams.left = new FormAttachment(parent, spacing);
        // Depends on fifthColorField already existing.
        editorParams.top = new FormAttachment(fifthColorField, spacing);
        editorParams.width = fieldWidth;
        editorParams.height = rowHeight;

        // Field
        sixthColorField = new Text(parent, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
        sixthColorField.setLayoutData(editorParams);
        sixthColorField.setText(preferences.getSixthMarkerText());
        sixthColorField.setBackground(color);
        sixthColorField.setEditable(editable);
    }

    /**
     * Creates seventh marker color field.
     * @param parent parent
     * @param color color
     */
    private void createSeventhColorField(final Composite parent, final Color color) {

        // General info
        FormData editorParams = new FormData();
        editorParams.left = new FormAttachment(parent, spacing);
        // Depends on sixthColorField already existing.
        editorParams.top = new FormAttachment(sixthColorField, spacing);
        editorParams.width = fieldWidth;
        editorParams.height = rowHeight;

        // Field
        seventhColorField = new Text(parent, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
        seventhColorField.setLayoutData(editorParams);
        seventhColorField.setText(preferences.getSeventhMarkerText());
        seventhColorField.setBackground(color);
        seventhColorField.setEditable(editable);
    }

    /**
     * Creates eighth marker color field.
     * @param parent parent
     * @param color color
     */
    private void createEighthColorField(final Composite parent, final Color color) {

        // General info
        FormData editorParams = new FormData();
        editorParams.left = new FormAttachment(parent, spacing);
        // Depends on seventhColorField already existing.
        editorParams.top = new FormAttachment(seventhColorField, spacing);
        editorParams.width = fieldWidth;
        editorParams.height = rowHeight;

        // Field
        eighthColorField = new Text(parent, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
        eighthColorField.setLayoutData(editorParams);
        eighthColorField.setText(preferences.getEighthMarkerText());
        eighthColorField.setBackground(color);
        eighthColorField.setEditable(editable);
    }

    /**
     * Creates ninth marker color field.
     * @param parent parent
     * @param color color
     */
    private void createNinthColorField(final Composite parent, final Color color) {

        // General info
        FormData editorParams = new FormData();
        editorParams.left = new FormAttachment(parent, spacing);
        // The last field in the chain; it depends on eighthColorField, and nothing attaches below
        // it.
        editorParams.top = new FormAttachment(eighthColorField, spacing);
        editorParams.width = fieldWidth;
        editorParams.height = rowHeight;

        // Field
        ninthColorField = new Text(parent, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
        ninthColorField.setLayoutData(editorParams);
        ninthColorField.setText(preferences.getNinthMarkerText());
        ninthColorField.setBackground(color);
        ninthColorField.setEditable(editable);
    }

    /**
     * Restore default settings.
     */
    @Override
    protected void performDefaults() {
        // Processing
        ThoughtUiHelper.restoreMarkerDefaults();
        // Each field is refilled from the preferences right after the restore, so the shown texts
        // match the restored values; backgrounds and editability stay as they were built.
        firstColorField.setText(preferences.getFirstMarkerText());
        secondColorField.setText(preferences.getSecondMarkerText());
        thirdColorField.setText(preferences.getThirdMarkerText());
        fourthColorField.setText(preferences.getFourthMarkerText());
        fifthColorField.setText(preferences.getFifthMarkerText());
        sixthColorField.setText(preferences.getSixthMarkerText());
        seventhColorField.setText(preferences.getSeventhMarkerText());
        eighthColorField.setText(preferences.getEighthMarkerText());
        ninthColorField.setText(preferences.getNinthMarkerText());
        // The superclass call runs after the fields are refilled, so the page's own reset finishes
        // last.
        super.performDefaults();
    }

    /**
     * Update settings.
     */
    @Override
    public boolean performOk() {
        // All nine texts are stored, the first three and then the ninth down to the fourth, and
        // each field's text is passed on exactly as it stands.
        preferences.setFirstMarkerText(firstColorField.getText());
        preferences.setSecondMarkerText(secondColorField.getText());
        preferences.setThirdMarkerText(thirdColorField.getText());
        preferences.setNinthMarkerText(ninthColorField.getText());
        preferences.setEighthMarkerText(eighthColorField.getText());
        preferences.setSeventhMarkerText(seventhColorField.getText());
        preferences.setSixthMarkerText(sixthColorField.getText());
        preferences.setFifthMarkerText(fifthColorField.getText());
        preferences.setFourthMarkerText(fourthColorField.getText());
        // Always returns true, so the dialog can close.
        return true;
    }

    // ////////////////////////////////////////////////////////////
    // Utility methods
    // ////////////////////////////////////////////////////////////

    /**
     * @return Returns marker color set.
     */
    private List<Color> getMarkerColors() {
        // Builds ten colors from the shared registry, indexed 0 to 9; createContents reads indices
        // 1 to 9 only.
        List<Color> colors = new ArrayList<Color>();
        ColorRegistry registry = ColorRegistry.getInstance();
        Color green = registry.getColor(ColorConstants.GREEN);
        Color blue = registry.getColor(ColorConstants.BLUE);
        Color red = registry.getColor(ColorConstants.RED);
        Color orange = registry.getColor(ColorConstants.ORANGE);
        Color yellow = registry.getColor(ColorConstants.YELLOW);
        Color grey = registry.getColor(ColorConstants.GREY);
        Color maggenta = registry.getColor(ColorConstants.MAGENTA);
        Color teal = registry.getColor(ColorConstants.TEAL);
        Color white = registry.getColor(ColorConstants.WHITE);
        Color black = registry.getColor(ColorConstants.BLACK);
        // Green sits at index 0, so no field receives it.
        colors.add(green);
        colors.add(blue);
        colors.add(red);
        colors.add(orange);
        colors.add(yellow);
        colors.add(grey);
        colors.add(maggenta);
        colors.add(teal);
        // Black is added before white, so index 8 is black and index 9 is white, the reverse of
        // their lookup order above.
        colors.add(black);
        colors.add(white);
        return colors;
    }
}
