/*
 * Wizard dialog for the welcome wizard that fixes the shell at 470 pixels wide with a
 * platform-dependent height, centres it on the primary monitor and relabels Cancel. When the
 * wizard reports a new safe, Cancel also closes the dialog and stops the bundle through
 * ExitSelectionAdapter.
 */
package com.lormebex.ui.welcome;

import com.lormebex.Messages;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * This class represents the welcome wizard dialog.
 */
public class WelcomeWizardDialog extends WizardDialog {

    /**
     * Default constructor.
     * 
     * @param parentShell
     * @param newWizard
     */
    public WelcomeWizardDialog(Shell parentShell, IWizard newWizard) {
        super(parentShell, newWizard);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.window.Window#constrainShellSize()
     */
    @Override
    protected void constrainShellSize() {

        // Replaces the JFace size constraint entirely: the shell's current bounds are read only to
        // be overwritten.
        Rectangle bounds = getShell().getBounds();
        bounds.width = 470;
        bounds.height = getDialogHeight();

        Rectangle display = getShell().getDisplay().getPrimaryMonitor().getBounds();

        // A primary monitor at x 0 that is 1920 wide gives xPos = 0 + (1920 - 470) / 2 = 725;
        // adding the monitor origin keeps the centring right when the monitor does not start at
        // 0,0.
        int xPos = display.x + (display.width - bounds.width) / 2;
        int yPos = display.y + (display.height - bounds.height) / 2;

        bounds.x = xPos;
        bounds.y = yPos;

        getShell().setBounds(bounds);
    }

    /** 
     * Returns the initial height.
     */
    private int getDialogHeight() {
        // Windows gets 410 pixels, every other platform 375.
        return (UiHelper.isWindows()) ? 410 : 375;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.WizardDialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {

        // The standard buttons must exist first, because getButton below looks up the Cancel
        // button the superclass creates.
        super.createButtonsForButtonBar(parent);

        IWizard wizard = getWizard();
        
        // Add exit - listener if a new safe was chosen 
        if (wizard instanceof WelcomeWizard) {
            
            boolean newSafe = ((WelcomeWizard)wizard).getNewSafe();
            // The listener is added next to the normal Cancel handling, so Cancel still cancels
            // the wizard and in addition stops the bundle.
            if (newSafe == true) {
                
                getButton(IDialogConstants.CANCEL_ID).addSelectionListener(
                    new ExitSelectionAdapter(this));
            }                
        }
        
        getButton(IDialogConstants.CANCEL_ID).setText(Messages.WelcomeWizardDialog_0);
    }

}
