/*
 * Builds the wizard page for a sync conflict where a thought was deleted on the desktop but
 * changed on the mobile client, and the user picks DELETE or KEEP. createControl lays out a
 * message, then a delete radio beside the desktop group and a keep radio beside the mobile group.
 * Each radio and every widget inside its group get a listener for that one choice.
 * KeepOnDesktopListener writes the package-visible fields selectedThought and keep. The wizard
 * reads the outcome through getResolution once isPageComplete reports that a thought was selected.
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
 * Wizard page for the conflict which occurs if a {@link Thought} was deleted 
 * on the desktop but was changed on the mobile client (KEEP or DELETE).
 *
 */
public class DeleteOnDesktopWizardPage extends WizardPage {

	/**
	 * JFace wizards look pages up by the name given to the constructor, so a lookup by this
	 * constant works only when callers pass it as pageName.
	 */
	public static final String PAGE_NAME = "delete-on-desktop-wizard-page";
	
	/**
	 * Each label is both an icon tooltip and the start of a group caption, which gets more message
	 * text appended.
	 */
	private static final String MOBILE_LABEL = Messages.SyncDeleteOnDesktopConflictResolvingWizardPage_0;
	private static final String DESKTOP_LABEL = Messages.SyncDeleteOnDesktopConflictResolvingWizardPage_1;	
	private static final int MARGIN = 10;
	private static final int GROUP_WIDTH = 430;
	private static final int GAP = 10;
	
	/**
	 * The conflicting thought. Its title is shown in the mobile group, and the keep listener
	 * copies it into selectedThought.
	 */
	final Thought thought;		
	private Group desktopGroup;
	private Group mobileGroup;
	/**
	 * These are package-visible so the listeners can set both radios directly. Setting one radio
	 * in code does not clear the other, so each listener sets both.
	 */
	Button keepButton;
	Button deleteButton;
	/**
	 * Stays null until a choice is made, which keeps isPageComplete false. keep starts false, so
	 * getResolution yields DELETE unless the keep side was chosen.
	 */
	Thought selectedThought;
	boolean keep;

	/**
	 * Setting selectedThought to null here means every new page starts incomplete.
	 */
	protected DeleteOnDesktopWizardPage(String pageName, String title, ImageDescriptor titleImage, Thought thought) {
		super(pageName, title, titleImage);
		this.thought = thought;
		this.selectedThought = null;
	}

	@Override
	public void createControl(Composite parent) {

		// FormLayout places each child relative to the container or to another widget; each
		// attachment below points at a widget created before it.
		Composite container = new Composite(parent, SWT.NONE);
		FormLayout containerLayout = new FormLayout();
		containerLayout.marginTop = MARGIN;
		container.setLayout(containerLayout);
		
		// A fixed 395 by 25 pixel box with SWT.WRAP, so a long message wraps within that width.
		FormData messageLabelLayoutData = new FormData();		                                     
		messageLabelLayoutData.left = new FormAttachment(container, MARGIN);
		messageLabelLayoutData.width = 395;
		messageLabelLayoutData.height = 25;
		Label messageLabel = new Label(container, SWT.LEFT | SWT.WRAP);
		messageLabel.setText(Messages.SyncDeleteOnDesktopConflictResolvingWizardPage_2);
		messageLabel.setLayoutData(messageLabelLayoutData);
		messageLabel.setFont(parent.getFont());
		
		FormData deleteButtonLayoutData = new FormData();
		deleteButtonLayoutData.left = new FormAttachment(container, MARGIN);
		// The radio starts 33 pixels below the message label while the desktop group starts 10
		// below it, so the button sits about 23 pixels under the group's top edge, level with its
		// contents rather than its caption.
		deleteButtonLayoutData.top = new FormAttachment(messageLabel, 33);
		deleteButtonLayoutData.width = 20;		
		deleteButton = new Button(container, SWT.RADIO);
		deleteButton.setLayoutData(deleteButtonLayoutData);
		deleteButton.setSelection(false);
		// The delete radio gets a DeleteOnDesktopListener, the same type attached to every widget
		// of the desktop group below, so clicks anywhere in that group go to the delete choice.
		deleteButton.addSelectionListener(new DeleteOnDesktopListener(this));
		
		
		FormData desktopGroupFormData = new FormData();
		desktopGroupFormData.left = new FormAttachment(deleteButton, MARGIN);
		desktopGroupFormData.top = new FormAttachment(messageLabel, MARGIN);
		desktopGroupFormData.width = GROUP_WIDTH;
		desktopGroup = new Group(container, SWT.NONE);
		desktopGroup.setLayoutData(desktopGroupFormData);
		// Two columns: the icon spans both rows of column one, while reasonPart1 and reasonPart2
		// fill column two of rows one and two.
		desktopGroup.setLayout(new GridLayout(2, false));
		desktopGroup.setText(DESKTOP_LABEL + Messages.SyncDeleteOnDesktopConflictResolvingWizardPage_3);
		desktopGroup.addMouseListener(new DeleteOnDesktopListener(this));
		
		GridData monitorLayoutData = new GridData(SWT.FILL, GridData.CENTER, false, false);
		monitorLayoutData.verticalSpan = 2;
		monitorLayoutData.widthHint = 25;
		
		Label monitorDeletedImageLabel = new Label(desktopGroup, SWT.NONE);
		monitorDeletedImageLabel.setImage(ImageCache.getInstance().getImage("icons/apps/monitor-deleted.png")); //$NON-NLS-1$
		monitorDeletedImageLabel.setLayoutData(monitorLayoutData);
		monitorDeletedImageLabel.addMouseListener(new DeleteOnDesktopListener(this));
		monitorDeletedImageLabel.setToolTipText(DESKTOP_LABEL);
				
		Label reasonPart1 = new Label(desktopGroup, SWT.NONE);
		reasonPart1.setText(Messages.SyncDeleteOnDesktopConflictResolvingWizardPage_4);
		reasonPart1.addMouseListener(new DeleteOnDesktopListener(this));
		
		Label reasonPart2 = new Label(desktopGroup, SWT.NONE);
		reasonPart2.setText(Messages.SyncDeleteOnDesktopConflictResolvingWizardPage_5);
		reasonPart2.addMouseListener(new DeleteOnDesktopListener(this));		
		
		FormData keepButtonLayoutData = new FormData();
		keepButtonLayoutData.left = new FormAttachment(container, MARGIN);
		// Measured from the delete radio: the keep radio drops 77 pixels while the mobile group
		// starts 50 below it, leaving the button 27 pixels under the group's top edge.
		keepButtonLayoutData.top = new FormAttachment(deleteButton, 77);
		keepButtonLayoutData.width = 20;		
		keepButton = new Button(container, SWT.RADIO);
		keepButton.setLayoutData(keepButtonLayoutData);
		keepButton.setSelection(false);
		// The keep radio and every mobile group widget below get a KeepOnDesktopListener, so a
		// press anywhere on that side selects keep.
		keepButton.addSelectionListener(new KeepOnDesktopListener(this));
		
		FormData mobileGroupFormData = new FormData();
		mobileGroupFormData.left = new FormAttachment(keepButton, MARGIN);
		mobileGroupFormData.top = new FormAttachment(deleteButton, 50);
		mobileGroupFormData.width = GROUP_WIDTH;						
		mobileGroup = new Group(container, SWT.NONE);
		mobileGroup.setLayoutData(mobileGroupFormData);
		// Three columns: the icon takes column one across two rows, while the title label and the
		// date message each span columns two and three, one per row.
		mobileGroup.setLayout(new GridLayout(3, false));
		mobileGroup.setText(MOBILE_LABEL + Messages.SyncDeleteOnDesktopConflictResolvingWizardPage_6);
		mobileGroup.addMouseListener(new KeepOnDesktopListener(this));
		
		GridData mobileLayoutData = new GridData(SWT.FILL, GridData.CENTER, false, false);
		mobileLayoutData.verticalSpan = 2;
		mobileLayoutData.widthHint = 25;
		
		Label mobileImageLabel = new Label(mobileGroup, SWT.NONE);
		mobileImageLabel.setImage(ImageCache.getInstance().getImage("icons/apps/mobile-phone.png")); //$NON-NLS-1$
		mobileImageLabel.setLayoutData(mobileLayoutData);
		mobileImageLabel.addMouseListener(new KeepOnDesktopListener(this));
		mobileImageLabel.setToolTipText(MOBILE_LABEL);		
		
		GridData mobileThoughtLabelLayoutData = new GridData(SWT.FILL, GridData.CENTER, false, false);
		mobileThoughtLabelLayoutData.horizontalSpan = 2;
		
		Label mobileThoughtLabel = new Label(mobileGroup, SWT.NONE);
		// Only the title is read from the thought; the line under it is a fixed message.
		mobileThoughtLabel.setText(thought.getTitle());		
		mobileThoughtLabel.addMouseListener(new KeepOnDesktopListener(this));
		mobileThoughtLabel.setLayoutData(mobileThoughtLabelLayoutData);
		
		Label dateLabel = new Label(mobileGroup, SWT.NONE);
		GridData dateLabelLayoutData = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
		dateLabelLayoutData.horizontalSpan = 2;
		dateLabel.setText(Messages.SyncDeleteOnDesktopConflictResolvingWizardPage_8);
		dateLabel.addMouseListener(new KeepOnDesktopListener(this));
		dateLabel.setLayoutData(dateLabelLayoutData);
		
		// Hands the container to the wizard as this page's control.
		setControl(container);
	}

	/**
	 * Pairs selectedThought, which is null if nothing was chosen, with DELETE unless keep is true.
	 * This page passes false as the third argument, where the mobile-deletion page passes true.
	 */
	public ConflictChoice getResolution() {
		ResolutionAction action = ResolutionAction.DELETE;
		
		if(keep) {
			action = ResolutionAction.KEEP;
		}
		
		return new ConflictChoice(selectedThought, action, false);
	}
	
	/**
	 * Completeness is derived from selectedThought alone rather than from a stored flag.
	 * KeepOnDesktopListener passes this result to setPageComplete so the wizard refreshes its
	 * buttons.
	 */
	@Override
	public boolean isPageComplete() {
		if(selectedThought != null) {
			return true;
		}
		
		return false;
	}	

}
