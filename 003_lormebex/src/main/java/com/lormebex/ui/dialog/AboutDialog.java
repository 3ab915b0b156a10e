package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.UiHelper;

import java.util.Calendar;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/**
 * This class builds the About dialog.
 */
public class AboutDialog extends AbstractStandardDialog {

    /**
     * Default constructor.
     * 
     * @param parent
     */
    public AboutDialog(Shell parent) {
        // Passes the fixed numbers 480 and 220 and the title message to the base dialog.
        super(parent, 480, 220, Messages.AboutDialog_0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
     * .Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        
        // The base dialog area is reused and switched to a FormLayout, so every child below must
        // be placed through its FormData attachments.
        Composite area = (Composite) super.createDialogArea(parent);        
        FormLayout layout = new FormLayout();
        layout.marginTop = 15;
        area.setLayout(layout);
        
        // Create anchor for image        
        FormData data = new FormData();
        // The image is attached 15 pixels from the area's left edge and has no top attachment, so
        // it sits at the 15 pixel top margin.
        data.left = new FormAttachment(area, 15);
        Label imageLabel = new Label(area, SWT.NONE);
        imageLabel.setLayoutData(data);
        // Display image in label
        imageLabel.setImage(ImageCache.getInstance().getImage("icons/icon.png"));

        // Create anchor for title label
        data = new FormData();
        // Each text control starts 20 pixels right of the image and takes the inherited
        // labelWidth, which keeps the title, information line and link the same width.
        data.left = new FormAttachment(imageLabel, 20);
        data.width = labelWidth;                
        Label title = new Label(area, SWT.NONE);
        title.setLayoutData(data);
        title.setText(Messages.AboutDialog_1);
        title.setFont(UiHelper.getSizedFont(title, 18));

        // Create anchor for version information
        data = new FormData();
        data.left = new FormAttachment(imageLabel, 20);
        // The vertical chain runs title, then information 10 pixels below it, then the link 5
        // pixels below that; moving one control moves those beneath it.
        data.top = new FormAttachment(title, 10);
        data.width = labelWidth;        
        
        Label information = new Label(area, SWT.NONE);
        information.setLayoutData(data);
        // The version text is a literal joined between two messages, and the year fills the
        // placeholder in the second message through NLS.bind.
        information.setText(Messages.AboutDialog_2 + "1.3.0" + NLS.bind(Messages.AboutDialog_3, getCopyrightYear()));

        // Anchor for the link to homepage
        data = new FormData();
        data.left = new FormAttachment(imageLabel, 20);
        data.top = new FormAttachment(information, 5);
        data.width = labelWidth; 
        
        Link homepageLink = new Link(area, SWT.NONE);
        homepageLink.setLayoutData(data);
        homepageLink.setText(Messages.AboutDialog_4);
        homepageLink.setToolTipText(Messages.AboutDialog_5);

        // Add a listener for the link to open the url on click
        homepageLink.addListener(SWT.Selection, new HomepageLinkListener(this));

        return area;
    }

    /**
     * Reads the year from the default Calendar; a clock year of 2009 gives "2011", a year of 2015
     * gives "2015".
     */
    private String getCopyrightYear() {

        // Returns the current year, at least 2011
        String currentYear = "";

        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);

        if (year < 2011) {
            currentYear = "2011";
        } else {
            currentYear = String.valueOf(year);
        }

        return currentYear;
    }

    /*
     * (non-Javadoc)
     * 
     * @seeorg.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse
     * .swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        
        // Create the first additional button
        createButton(parent, IDialogConstants.DETAILS_ID, Messages.AboutDialog_6, false);

        // Create the second additional button
        createButton(parent, IDialogConstants.HELP_ID, Messages.AboutDialog_7, false);

        // Create OK button
        Button okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
                true);
        // Focus starts on OK, which was also created as the default button.
        okButton.setFocus();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
     */
    @Override
    protected void buttonPressed(int buttonId) {

        // The two checks are separate and neither returns, so after a launch the id still reaches
        // super.buttonPressed, which in JFace acts only for OK and Cancel.
        if (buttonId == IDialogConstants.DETAILS_ID) {

            Program.launch(Messages.AboutDialog_8);
        }

        if (buttonId == IDialogConstants.HELP_ID) {

            Program.launch(Messages.AboutDialog_9);
        }

        super.buttonPressed(buttonId);
    }

}
