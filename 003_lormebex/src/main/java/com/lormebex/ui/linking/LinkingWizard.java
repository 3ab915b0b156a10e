/*
 * Collects a link target and title for a rich-text partition through a JFace wizard: a choice page
 * leads either to an existing-thought page or to a web page. addPages builds these three pages and
 * seeds the two detail pages with the initial title and, when the partition is a LinkPartition,
 * its current URL. getNextPage routes away from the choice page, canFinish allows finishing only
 * on a complete detail page, and performFinish copies that page's values into fields. Callers read
 * isFinished, getLinkTarget and getLinkTitle once the dialog has closed.
 */
package com.lormebex.ui.linking;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.LinkPartition;
import com.lormebex.Activator;
import com.lormebex.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class LinkingWizard extends Wizard {
	
	private ImageDescriptor imageDescriptor;
	
	private LinkingWizardPage linkingPage;
	private LinkToExistThoughtWizardPage linkToExistingPage;
	private LinkToWebWizardPage linkToWebPage;
	
	/**
	 * Set true only by performFinish on a detail page and reset by performCancel, so callers can
	 * tell a completed link from a cancelled dialog.
	 */
	private boolean finished;
	
	private BasePartition partition;
	
	private String initialTitle;
	
	/**
	 * On the existing-thought page this holds the search text, while linkTitle holds the selected
	 * link.
	 */
	private String linkTarget;
	private String linkTitle;
	
	public LinkingWizard(BasePartition partition, String title)
	{
		this.partition = partition;
		this.initialTitle = title;
	}
	
	/**
	 * Reads the page showing at finish time; any other page leaves the fields and finished
	 * unchanged, and that unchanged flag is returned.
	 */
	@Override
	public boolean performFinish() 
	{
		IWizardPage page = getContainer().getCurrentPage();
		
		if (page instanceof LinkToExistThoughtWizardPage)
		{
			LinkToExistThoughtWizardPage thoughtPage = (LinkToExistThoughtWizardPage)page;
						
			linkTarget = thoughtPage.getSearchText();
			linkTitle = thoughtPage.getSelectedLink();
			
			finished = true;
		}
		else if (page instanceof LinkToNewThoughtWizardPage)
		{
			// nothing is taken over from this page
		}
		else if (page instanceof LinkToWebWizardPage)
		{
			LinkToWebWizardPage webPage = (LinkToWebWizardPage)page;
						
			linkTarget = webPage.getUrl();
			linkTitle = webPage.getLinkTitle();
			
			finished = true;
		}
		
		return finished;
	}

	@Override
	public void addPages() 
	{		
		imageDescriptor = Activator.getImageDescriptor("icons/apps/wiz-logo.png"); //$NON-NLS-1$
		
		linkingPage = new LinkingWizardPage("linking-wizard-page", Messages.LinkingWizard_0, imageDescriptor); //$NON-NLS-1$
		linkingPage.setDescription(Messages.LinkingWizard_1);
		addPage(linkingPage);
		
		linkToExistingPage = new LinkToExistThoughtWizardPage("link-to-exist-thought-wizard-page", Messages.LinkingWizard_2, imageDescriptor, getInitialTitle(), getPartitionUrl()); //$NON-NLS-1$
		linkToExistingPage.setDescription(Messages.LinkingWizard_3);
		addPage(linkToExistingPage);
		
		linkToWebPage = new LinkToWebWizardPage("link-to-web-wizard-page", Messages.LinkingWizard_6, imageDescriptor, getInitialTitle(), getPartitionUrl()); //$NON-NLS-1$
		linkToWebPage.setDescription(Messages.LinkingWizard_7);
		addPage(linkToWebPage);
	}
	
	/**
	 * Gives null unless the partition is a LinkPartition, so the detail pages receive a URL only
	 * when an existing link is being edited.
	 */
	private String getPartitionUrl()
	{
		String url = null;
		
		if (partition instanceof LinkPartition)
		{
			LinkPartition linkPartition = (LinkPartition)partition;
			url = linkPartition.getUrl();
		}
		
		return url;
	}
	
	private String getInitialTitle()
	{
		return initialTitle;
	}
	
	/**
	 * The choice page's selection picks the branch, so the page not chosen is skipped from there.
	 */
	@Override
	public IWizardPage getNextPage(final IWizardPage page)
	{		
	    if (page instanceof LinkingWizardPage) 
	    {
	    	if(((LinkingWizardPage)page).isLinkToExistingSelected())
	    	{
	    		return linkToExistingPage;
	    	}
	    	else
	    	{
	    		return linkToWebPage;
	    	}	        
	    }
	      
	    // Other pages fall back to the wizard's page order, in which the existing-thought page is
	    // followed by the web page.
	    return super.getNextPage(page);
	 }

	/**
	 * Returning true lets the dialog close, and clearing finished makes isFinished report the
	 * cancel.
	 */
	@Override
	public boolean performCancel() 
	{
		finished = false;
		
		return true;
	}

	/**
	 * Finishing is blocked on the choice page, because only the detail pages supply a target and
	 * title.
	 */
	@Override
	public boolean canFinish() 
	{
		boolean canFinish = false;
		
		IWizardPage page = getContainer().getCurrentPage();
		if((page == linkToExistingPage || page == linkToWebPage) && page.isPageComplete())
		{
			canFinish = true;
		}
		
		return canFinish;
	}
	
	public boolean isFinished()
	{
		return finished;
	}
	
	public String getLinkTarget()
	{
		return linkTarget;
	}
	
	public String getLinkTitle()
	{
		return linkTitle;
	}
}
