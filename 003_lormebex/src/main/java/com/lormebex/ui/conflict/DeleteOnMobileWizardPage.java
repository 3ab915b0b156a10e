/*
 * Builds the mirror-image wizard page for a thought deleted on the mobile client but changed on
 * the desktop. Here the keep radio sits beside the desktop group, which shows the thought's title,
 * and the delete radio sits beside the mobile group, which shows the deletion reason. Every widget
 * in a group shares its radio's listener type. KeepOnMobileListener fills in selectedThought and
 * keep, and getResolution turns them into a ConflictChoice. Until a thought is selected,
 * isPageComplete returns false and the wizard cannot move on.
 */
package com.lormebex.ui.conflict;

import com.lormebex.Messages;
import com.lormebex.data.model.Thought;
import com.lormebex.cache.ImageCache;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Conflict wizard page for the conflict which occurs if a {@link Thought} was deleted 
 * on the mobile client but was changed on the desktop (KEEP or DELETE).
 *
 */
public class DeleteOnMobileWizardPage extends WizardPage {

	/**
	 * The wizard resolves a page by the name its constructor received; this constant only
	 * identifies the page if it is passed as pageName.
	 */
	public static final String PAGE_NAME = "delete-on-mobile-wizard-page";
	
	/**
	 * Both labels serve twice: as icon tooltips and as the prefix of the matching group caption.
	 */
	private static final String MOBILE_LABEL = Messages.SyncDeleteOnMobileConflictResolvingWizardPage_1;
	private static final String DESKTOP_LABEL = Messages.SyncDeleteOnMobileConflictResolvingWizardPage_2;	
	private static final int MARGIN = 10;
	private static final int GROUP_WIDTH = 430;
	private static final int GAP = 10;
	
	/**
	 * The thought in conflict. It supplies the title in the desktop group, the keep choice copies
	 * it into selectedThought, and the compare dialog receives it.
	 */
	final Thought thought;	
	
	private Group desktopGroup;
	private Group mobileGroup;	
	
	/**
	 * Package-visible so KeepOnMobileListener can set both radios itself. A programmatic
	 * setSelection does not uncheck the other radio.
	 */
	Button deleteButton;
	Button keepButton;
	/**
	 * selectedThought being null marks the page incomplete. keep defaults to false, so the result
	 * is DELETE unless keep was chosen.
	 */
	Thought selectedThought;
	boolean keep;

	/**
	 * selectedThought is reset to null, so no page starts with a choice already made.
	 */
	protected DeleteOnMobileWizardPage(String pageName, String title, ImageDescriptor titleImage, Thought thought) {
		super(pageName, title, titleImage);
		this.thought = thought;
		this.selectedThought = null;
	}

	@Override
	public void createControl(Composite parent) {		

		// Create the root layout of the container
		Composite container = new Composite(parent, SWT.NONE);
		// Only a top margin is set, so horizontal spacing comes from the MARGIN offsets on each
		// attachment.
		FormLayout layout = new FormLayout();
		layout.marginTop = MARGIN;
		container.setLayout(layout);	
		
		// The message label
		FormData messageLabelLayoutData = new FormData();		                                     
		messageLabelLayoutData.left = new FormAttachment(container, MARGIN);
		messageLabelLayoutData.width = 395;
		// The fixed 25-pixel height with SWT.WRAP keeps the message within a 395-pixel-wide box.
		messageLabelLayoutData.height = 25;
		
		Label messageLabel = new Label(container, SWT.LEFT | SWT.WRAP);
		messageLabel.setText(Messages.SyncDeleteOnMobileConflictResolvingWizardPage_3);
		messageLabel.setLayoutData(messageLabelLayoutData);
		messageLabel.setFont(parent.getFont());	
		
		// ------------------------------------------
		// setup the desktop group part
		// ------------------------------------------
		
		// element before is the message label
		FormData keepButtonLayoutData = new FormData();
		keepButtonLayoutData.left = new FormAttachment(container, MARGIN);
		// The radio is 33 pixels below the message while the desktop group is 10 below, which
		// lowers the button by 23 pixels to line up with the group's contents.
		keepButtonLayoutData.top = new FormAttachment(messageLabel, 33);
		keepButtonLayoutData.width = 20;		
		keepButton = new Button(container, SWT.RADIO);
		keepButton.setLayoutData(keepButtonLayoutData);
		keepButton.setSelection(false);
		// The keep radio and every widget in the desktop group share KeepOnMobileListener, so
		// pressing anywhere on the desktop side selects keep.
		keepButton.addSelectionListener(new KeepOnMobileListener(this));
			
		FormData desktopGroupFormData = new FormData();
		desktopGroupFormData.left = new FormAttachment(keepButton, MARGIN);
		desktopGroupFormData.top = new FormAttachment(messageLabel, MARGIN);
		desktopGroupFormData.width = GROUP_WIDTH;

		desktopGroup = new Group(container, SWT.NONE);
		desktopGroup.setLayoutData(desktopGroupFormData);
		// Three columns: the icon fills column one for two rows, and the title and the keep reason
		// each span columns two and three on their own row.
		desktopGroup.setLayout(new GridLayout(3, false));
		desktopGroup.setText(DESKTOP_LABEL + Messages.SyncDeleteOnMobileConflictResolvingWizardPage_4);
		desktopGroup.addMouseListener(new KeepOnMobileListener(this));
		
		// Icon of the monitor
		GridData monitorLayoutData = new GridData(SWT.FILL, GridData.CENTER, false, false);
		// verticalSpan 2 lets the 25-pixel-wide icon stand beside both text rows.
		monitorLayoutData.verticalSpan = 2;
		monitorLayoutData.widthHint = 25;
		
		Label monitorImageLabel = new Label(desktopGroup, SWT.NONE);
		monitorImageLabel.setImage(ImageCache.getInstance().getImage("icons/apps/monitor.png")); //$NON-NLS-1$
		monitorImageLabel.setLayoutData(monitorLayoutData);
		monitorImageLabel.addMouseListener(new KeepOnMobileListener(this));
		monitorImageLabel.setToolTipText(DESKTOP_LABEL);		
		
		// The name of the thought
		GridData desktopThoughtLabelLayoutData = new GridData(SWT.FILL, GridData.CENTER, false, false);
		desktopThoughtLabelLayoutData.horizontalSpan = 2;
		
		Label desktopThoughtLabel = new Label(desktopGroup, SWT.NONE);
		// The thought's title is the only data shown from the model; the reason below it is fixed
		// message text.
		desktopThoughtLabel.setText(thought.getTitle());		
		desktopThoughtLabel.addMouseListener(new KeepOnMobileListener(this));
		desktopThoughtLabel.setLayoutData(desktopThoughtLabelLayoutData);
		
		// The keep reason label
		Label keepReasonLabel = new Label(desktopGroup, SWT.NONE);
	    GridData reasonLableLayout = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
	    reasonLableLayout.horizontalSpan = 2;
		keepReasonLabel.setLayoutData(reasonLableLayout);
		keepReasonLabel.setText(Messages.SyncDeleteOnMobileConflictResolvingWizardPage_6);
		keepReasonLabel.addMouseListener(new KeepOnMobileListener(this));

		// ------------------------------------------
		// setup the mobile group part
		// ------------------------------------------
		
		// element before is the desktop
		FormData deleteButtonLayoutData = new FormData();
		deleteButtonLayoutData.left = new FormAttachment(container, MARGIN);
		// The delete radio drops 77 pixels below the keep radio while the mobile group starts 50
		// below, leaving the button 27 pixels under that group's top edge.
		deleteButtonLayoutData.top = new FormAttachment(keepButton, 77);
		deleteButtonLayoutData.width = 20;		
		deleteButton = new Button(container, SWT.RADIO);
		deleteButton.setLayoutData(deleteButtonLayoutData);
		deleteButton.setSelection(false);
		// The delete radio and each mobile group widget get a DeleteOnMobileListener, so clicks
		// there go to the delete choice.
		deleteButton.addSelectionListener(new DeleteOnMobileListener(this));
		
		FormData mobileGroupFormData = new FormData();
		mobileGroupFormData.left = new FormAttachment(deleteButton, MARGIN);
		mobileGroupFormData.top = new FormAttachment(keepButton, 50);
		mobileGroupFormData.width = GROUP_WIDTH;						
		mobileGroup = new Group(container, SWT.NONE);
		mobileGroup.setLayoutData(mobileGroupFormData);
		// Two columns: the icon spans both rows of column one, while the two reason labels stack
		// in column two.
		mobileGroup.setLayout(new GridLayout(2, false));
		mobileGroup.setText(MOBILE_LABEL + Messages.SyncDeleteOnMobileConflictResolvingWizardPage_7);
		mobileGroup.addMouseListener(new DeleteOnMobileListener(this));

		// The image
		GridData mobileLayoutData = new GridData(SWT.FILL, GridData.CENTER, false, false);
		mobileLayoutData.verticalSpan = 2;
		mobileLayoutData.widthHint = 25;
		
		Label mobileImageLabel = new Label(mobileGroup, SWT.NONE);
		// The deleted-phone icon marks the mobile side as the place of deletion.
		mobileImageLabel.setImage(ImageCache.getInstance().getImage("icons/apps/mobile-phone-deleted.png")); //$NON-NLS-1$
		mobileImageLabel.setLayoutData(mobileLayoutData);
		mobileImageLabel.addMouseListener(new DeleteOnMobileListener(this));
		mobileImageLabel.setToolTipText(MOBILE_LABEL);			
		
		// The reason label
		Label deleteReasonPart1 = new Label(mobileGroup, SWT.NONE);
		deleteReasonPart1.setText(Messages.SyncDeleteOnMobileConflictResolvingWizardPage_8);
		deleteReasonPart1.addMouseListener(new DeleteOnMobileListener(this));
		
		Label deleteReasonPart2 = new Label(mobileGroup, SWT.NONE);
		deleteReasonPart2.setText(Messages.SyncDeleteOnMobileConflictResolvingWizardPage_9);
		deleteReasonPart2.addMouseListener(new DeleteOnMobileListener(this));
				
		// Without setControl the wizard would have no control to show for this page.
		setControl(container);
	}
	
	/**
	 * Returns DELETE unless keep is set, with selectedThought, which is null if nothing was
	 * chosen. The third argument is true here and false on the desktop-deletion page.
	 */
	public ConflictChoice getResolution() {
		ResolutionAction action = ResolutionAction.DELETE;
		
		if(keep) {
			action = ResolutionAction.KEEP;
		}
		
		return new ConflictChoice(selectedThought, action, true);
	}
	
	/**
	 * Reports complete only once a listener has stored a thought in selectedThought.
	 * KeepOnMobileListener passes this result to setPageComplete after each choice.
	 */
	@Override
	public boolean isPageComplete() {
		if(selectedThought != null) {
			return true;
		}
		
		return false;
	}
}
