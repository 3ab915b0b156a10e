/*
 * Builds a preference page with nine single-line text fields. Each field holds a marker label read
 * from the PreferenceAccessor and is painted with that marker's color from the ColorCache. init
 * fetches the accessor, and createContents stacks the fields vertically under a description label
 * and fills them. performDefaults resets the stored preferences and reloads every field, while
 * performOk writes each field's text back through the accessor's setters. The fields accept typing
 * only when the license check made at construction returned true.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.resources.ColorCache;
import com.lormebex.resources.ColorKeys;
import com.lormebex.ui.actions.UiHelper;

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
 * Preferences page for marker colors.
 */
public class ThoughtMarkerColorPage extends PreferencePage implements IWorkbenchPreferencePage {

    /**
     * Used as the layout's top margin and as the fixed pixel height of the description label and
     * of every text field.
     */
    private static final int defaultHeight = 15;

    /**
     * Pixel offset from the container's left edge, and the vertical gap between each control and
     * the one above it.
     */
    protected static final int fieldGap = 10;

    protected static final int fieldHeight = 15;

    /**
     * Fixed pixel width shared by the description label and all nine text fields.
     */
    protected int fieldWidth = 320;

    /**
     * Set only in init. createContents, performDefaults and performOk all dereference it, so init
     * must run before any of them.
     */
    private PreferenceAccessor accessor;

    /**
     * Evaluated once when the page object is constructed, so a change in license state only shows
     * on a newly built page. Passed to setEditable on every field.
     */
    private final boolean editable = LicenseChecker.isLicensed();

    /**
     * The nine text fields are created in createContents, and performDefaults and performOk assume
     * they already exist.
     */
    private Text firstColorText;

    private Text secondColorText;

    private Text thirdColorText;

    private Text fourthColorText;

    private Text fifthColorText;

    private Text sixthColorText;

    private Text seventhColorText;

    private Text eighthColorText;

    private Text ninthColorText;

    public ThoughtMarkerColorPage() {
        super();
    }

    public ThoughtMarkerColorPage(String title) {
        super(title);
    }

    public ThoughtMarkerColorPage(String title, ImageDescriptor image) {
        super(title, image);

    }

    @Override
    public void init(IWorkbench workbench) {
        this.accessor = PreferenceAccessor.getInstance();
    }

    @Override
    protected Control createContents(Composite parent) {
        // reset blank color preferences
        if (UiHelper.isPreferenceUnset()) {
            // Runs before any field is built, so each getter below reads the reset values rather
            // than unset ones.
            UiHelper.resetPreferences();
        }

        Composite container = new Composite(parent, SWT.NONE);
        FormLayout formLayout = new FormLayout();
        // Pushes only the first row down by defaultHeight pixels. Every later row is placed
        // relative to the control above it, not to this margin.
        formLayout.marginTop = defaultHeight;
        container.setLayout(formLayout);

        FormData labelData = new FormData();
        // The same left attachment with offset fieldGap is repeated for every text field, so all
        // rows share one left edge.
        labelData.left = new FormAttachment(container, fieldGap);
        labelData.width = fieldWidth;
        labelData.height = defaultHeight;

        Label descriptionLabel = new Label(container, SWT.NONE);
        descriptionLabel.setLayoutData(labelData);
        descriptionLabel.setText(Messages.COLOR_PERFS_0);

        // buildColorList always returns exactly ten entries. Indices 0 to 8 are the backgrounds of
        // the nine fields in display order, and index 9 is the marker foreground.
        List<Color> colorList = buildColorList();

        FormData firstData = new FormData();
        firstData.left = new FormAttachment(container, fieldGap);
        // Places this row fieldGap pixels under the description label. Each following row attaches
        // to the text field above it, so inserting a field means re-pointing the next row's top
        // attachment.
        firstData.top = new FormAttachment(descriptionLabel, fieldGap);
        firstData.width = fieldWidth;
        firstData.height = defaultHeight;

        // SINGLE keeps the field to one line, CENTER centers the label text, and BORDER draws a
        // frame around it.
        this.firstColorText = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        this.firstColorText.setLayoutData(firstData);
        this.firstColorText.setText(this.accessor.getFirstColorLabel());
        this.firstColorText.setBackground(colorList.get(0));
        // When false the field is read-only, yet performOk still writes its unchanged content back
        // to the accessor.
        this.firstColorText.setEditable(this.editable);

        FormData secondData = new FormData();
        secondData.left = new FormAttachment(container, fieldGap);
        secondData.top = new FormAttachment(this.firstColorText, fieldGap);
        secondData.width = fieldWidth;
        secondData.height = defaultHeight;

        this.secondColorText = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        this.secondColorText.setLayoutData(secondData);
        this.secondColorText.setText(this.accessor.getSecondColorLabel());
        this.secondColorText.setBackground(colorList.get(1));
        this.secondColorText.setEditable(this.editable);

        FormData thirdData = new FormData();
        thirdData.left = new FormAttachment(container, fieldGap);
        thirdData.top = new FormAttachment(this.secondColorText, fieldGap);
        thirdData.width = fieldWidth;
        thirdData.height = defaultHeight;

        this.thirdColorText = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        this.thirdColorText.setLayoutData(thirdData);
        this.thirdColorText.setText(this.accessor.getThirdColorLabel());
        this.thirdColorText.setBackground(colorList.get(2));
        this.thirdColorText.setEditable(this.editable);

        FormData fourthData = new FormData();
        fourthData.left = new FormAttachment(container, fieldGap);
        fourthData.top = new FormAttachment(this.thirdColorText, fieldGap);
        fourthData.width = fieldWidth;
        fourthData.height = defaultHeight;

        this.fourthColorText = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        this.fourthColorText.setLayoutData(fourthData);
        this.fourthColorText.setText(this.accessor.getFourthColorLabel());
        this.fourthColorText.setBackground(colorList.get(3));
        this.fourthColorText.setEditable(this.editable);

        FormData fifthData = new FormData();
        fifthData.left = new FormAttachment(container, fieldGap);
        fifthData.top = new FormAttachment(this.fourthColorText, fieldGap);
        fifthData.width = fieldWidth;
        fifthData.height = defaultHeight;

        this.fifthColorText = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        this.fifthColorText.setLayoutData(fifthData);
        this.fifthColorText.setText(this.accessor.getFifthColorLabel());
        this.fifthColorText.setBackground(colorList.get(4));
        this.fifthColorText.setEditable(this.editable);

        FormData sixthData = new FormData();
        sixthData.left = new FormAttachment(container, fieldGap);
        sixthData.top = new FormAttachment(this.fifthColorText, fieldGap);
        sixthData.width = fieldWidth;
        sixthData.height = defaultHeight;

        this.sixthColorText = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        this.sixthColorText.setLayoutData(sixthData);
        this.sixthColorText.setText(this.accessor.getSixthColorLabel());
        this.sixthColorText.setBackground(colorList.get(5));
        this.sixthColorText.setEditable(this.editable);

        FormData seventhData = new FormData();
        seventhData.left = new FormAttachment(container, fieldGap);
        seventhData.top = new FormAttachment(this.sixthColorText, fieldGap);
        seventhData.width = fieldWidth;
        seventhData.height = defaultHeight;

        this.seventhColorText = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        this.seventhColorText.setLayoutData(seventhData);
        this.seventhColorText.setText(this.accessor.getSeventhColorLabel());
        this.seventhColorText.setBackground(colorList.get(6));
        this.seventhColorText.setEditable(this.editable);

        FormData eighthData = new FormData();
        eighthData.left = new FormAttachment(container, fieldGap);
        eighthData.top = new FormAttachment(this.seventhColorText, fieldGap);
        eighthData.width = fieldWidth;
        eighthData.height = defaultHeight;

        this.eighthColorText = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        this.eighthColorText.setLayoutData(eighthData);
        this.eighthColorText.setText(this.accessor.getEighthColorLabel());
        this.eighthColorText.setBackground(colorList.get(7));
        this.eighthColorText.setEditable(this.editable);

        FormData ninthData = new FormData();
        ninthData.left = new FormAttachment(container, fieldGap);
        ninthData.top = new FormAttachment(this.eighthColorText, fieldGap);
        ninthData.width = fieldWidth;
        ninthData.height = defaultHeight;

        this.ninthColorText = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        this.ninthColorText.setLayoutData(ninthData);
        this.ninthColorText.setText(this.accessor.getNinthColorLabel());
        this.ninthColorText.setBackground(colorList.get(8));
        // Only the ninth field gets an explicit foreground, taken from index 9. The other fields
        // keep the default text color.
        this.ninthColorText.setForeground(colorList.get(9));
        this.ninthColorText.setEditable(this.editable);

        return container;
    }

    @Override
    protected void performDefaults() {

        // Reset and reload defaults
        UiHelper.resetPreferences();

        // Reloads each field from the accessor after the reset so the page shows the restored
        // labels. Backgrounds are not reapplied here and stay as set in createContents.
        this.firstColorText.setText(this.accessor.getFirstColorLabel());
        this.secondColorText.setText(this.accessor.getSecondColorLabel());
        this.thirdColorText.setText(this.accessor.getThirdColorLabel());
        this.fourthColorText.setText(this.accessor.getFourthColorLabel());
        this.fifthColorText.setText(this.accessor.getFifthColorLabel());
        this.sixthColorText.setText(this.accessor.getSixthColorLabel());
        this.seventhColorText.setText(this.accessor.getSeventhColorLabel());
        this.eighthColorText.setText(this.accessor.getEighthColorLabel());
        this.ninthColorText.setText(this.accessor.getNinthColorLabel());

        // The base class runs its own default handling only after the fields have been refreshed.
        super.performDefaults();
    }

    @Override
    public boolean performOk() {

        // save changes
        this.accessor.setFirstColorLabel(this.firstColorText.getText());
        this.accessor.setSecondColorLabel(this.secondColorText.getText());
        this.accessor.setThirdColorLabel(this.thirdColorText.getText());
        // The remaining fields are written from ninth down to fourth. All nine fields are stored;
        // only the write order differs from the display order.
        this.accessor.setNinthColorLabel(this.ninthColorText.getText());
        this.accessor.setEighthColorLabel(this.eighthColorText.getText());
        this.accessor.setSeventhColorLabel(this.seventhColorText.getText());
        this.accessor.setSixthColorLabel(this.sixthColorText.getText());
        this.accessor.setFifthColorLabel(this.fifthColorText.getText());
        this.accessor.setFourthColorLabel(this.fourthColorText.getText());

        // Always accepts the page. Each field's text is passed to its setter as is, with no
        // validation, even when empty.
        return true;
    }

    /**
     * Looks up each marker color by key from the ColorCache. The foreground is fetched before the
     * ninth color but appended after it.
     */
    private List<Color> buildColorList() {

        List<Color> colorList = new ArrayList<Color>();

        ColorCache cache = ColorCache.getInstance();
        Color first = cache.getColorByName(ColorKeys.FIRST_MARKER);
        Color second = cache.getColorByName(ColorKeys.SECOND_MARKER);
        Color third = cache.getColorByName(ColorKeys.THIRD_MARKER);
        Color fourth = cache.getColorByName(ColorKeys.FOURTH_MARKER);
        Color fifth = cache.getColorByName(ColorKeys.FIFTH_MARKER);
        Color sixth = cache.getColorByName(ColorKeys.SIXTH_MARKER);
        Color seventh = cache.getColorByName(ColorKeys.SEVENTH_MARKER);
        Color eighth = cache.getColorByName(ColorKeys.EIGHTH_MARKER);
        Color forground = cache.getColorByName(ColorKeys.MARKER_FOREGROUND);
        Color ninth = cache.getColorByName(ColorKeys.NINTH_MARKER);

        // Insertion order, not lookup order, sets the indices that createContents reads: first at
        // 0 through eighth at 7, ninth at 8 and the foreground at 9.
        colorList.add(first);
        colorList.add(second);
        colorList.add(third);
        colorList.add(fourth);
        colorList.add(fifth);
        colorList.add(sixth);
        colorList.add(seventh);
        colorList.add(eighth);
        colorList.add(ninth);
        colorList.add(forground);

        return colorList;
    }

}
