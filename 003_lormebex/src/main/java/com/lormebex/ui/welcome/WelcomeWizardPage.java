/*
 * Welcome wizard page offering two radio choices in a single-column grid, with the first
 * preselected. isNewSafeSelected reports whether the first choice is on, and every selection
 * change asks the wizard container to refresh its buttons, so the wizard can recompute its Next
 * and Finish states from the new choice.
 */
package com.lormebex.ui.welcome;

import com.lormebex.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This class displays the two buttons on the welcome wizard page.
 */
public class WelcomeWizardPage extends WizardPage implements Listener {

    public static final String PAGE_ID = "welcome-wizard-page";

    /**
     * Holds the two radio buttons once createControl has run; the entries stay null before that.
     */
    private Button[] buttons = new Button[2];

    protected WelcomeWizardPage(String pageName, String title, ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets
     * .Composite)
     */
    public void createControl(Composite parent) {

        Composite composite = new Composite(parent, SWT.NONE);

        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginRight = 30;
        gridLayout.marginLeft = 30;
        gridLayout.marginTop = 60;
        gridLayout.verticalSpacing = 20;

        composite.setLayout(gridLayout);

        // The same GridData instance is set on both buttons, so a change to it affects both.
        GridData gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = 1;
        gd.horizontalIndent = 2;

        // The first button on the welcome wizard page
        buttons[0] = new Button(composite, SWT.RADIO);
        // Preselecting the first button makes isNewSafeSelected return true until the user picks
        // the second.
        buttons[0].setSelection(true);
        buttons[0].setText(Messages.WelcomeWizardPage_0);
        buttons[0].setBounds(10, 5, 75, 30);
        buttons[0].setLayoutData(gd);

        // An SWT radio change fires Selection on both the newly selected and the deselected
        // button, so the page is notified on every change.
        buttons[0].addListener(SWT.Selection, this);

        // The second button on the welcome wizard page
        buttons[1] = new Button(composite, SWT.RADIO);
        buttons[1].setText(Messages.WelcomeWizardPage_1);
        buttons[1].setBounds(10, 30, 75, 30);
        buttons[1].setLayoutData(gd);

        buttons[1].addListener(SWT.Selection, this);

        setControl(composite);
    }

    /**
     * Before createControl the first entry is null, so this returns false rather than throwing.
     */
    public boolean isNewSafeSelected() {

        if (buttons[0] != null && buttons[0].getSelection()) {
            return true;
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets
     * .Event)
     */
    public void handleEvent(Event event) {
        // updateButtons makes the container ask the wizard and the current page again whether
        // Back, Next and Finish are allowed.
        getWizard().getContainer().updateButtons();
    }

}
