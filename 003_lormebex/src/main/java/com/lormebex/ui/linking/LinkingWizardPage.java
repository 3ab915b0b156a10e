/*
 * Wizard page that offers two radio choices, with the first one preselected, and reports which one
 * is active. Each time a radio button changes, the wizard container re-evaluates its buttons.
 * Callers read the choice through isLinkToExistingSelected once createControl has built the
 * buttons.
 */
package com.lormebex.ui.linking;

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

public class LinkingWizardPage extends WizardPage implements Listener {

	final public static String PAGE_NAME = "linking-wizard-page"; //$NON-NLS-1$
	
	/**
	 * Holds the radio buttons by position; createControl fills slots 0 and 1, and slot 0 is the
	 * one queried for the choice.
	 */
	private Button[] linkOptions = new Button[3];
		
	public LinkingWizardPage(final String pageName, final String title, final ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);
	}
	
	@Override
	public void createControl(final Composite parent) 
	{
        Composite mainComposite = new Composite(parent, SWT.NONE);
        
        GridLayout layout = new GridLayout(1, false);
        layout.marginRight = 30;
        layout.marginLeft = 30;
        layout.marginTop = 60;
        layout.verticalSpacing = 20;
        mainComposite.setLayout(layout);
        
        // Both radio buttons share this one GridData instance, so each fills the width of the
        // single column.
        GridData data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;        
        data.horizontalSpan = 1;
        data.horizontalIndent = 2;
        
        linkOptions[0] = new Button(mainComposite, SWT.RADIO);
        // Preselected so that a choice exists before the user touches anything; SWT radio buttons
        // in the same composite deselect each other.
        linkOptions[0].setSelection(true);
        linkOptions[0].setText(Messages.LinkingWizardPage_0);
        linkOptions[0].setBounds(10, 5, 75, 30);
        linkOptions[0].setLayoutData(data);
        linkOptions[0].addListener(SWT.Selection, this);
        
        linkOptions[1] = new Button(mainComposite, SWT.RADIO);
        linkOptions[1].setText(Messages.LinkingWizardPage_2);
        linkOptions[1].setBounds(10, 30, 75, 30);
        linkOptions[1].setLayoutData(data);
        linkOptions[1].addListener(SWT.Selection, this);
                        
        setControl(mainComposite);
	}
	
	/**
	 * Returns false before createControl runs, because slot 0 is still null; after that it mirrors
	 * the first button's selection.
	 */
	public boolean isLinkToExistingSelected()
	{
		if (linkOptions[0] != null && linkOptions[0].getSelection()) 
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void handleEvent(final Event event) 
	{
		// Makes the container ask the page and wizard again whether Back, Next and Finish should
		// be enabled after the radio change.
		getWizard().getContainer().updateButtons();
		
	}

}
