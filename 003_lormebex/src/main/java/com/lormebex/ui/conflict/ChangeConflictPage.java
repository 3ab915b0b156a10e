/*
 * Shows one conflict, where both versions of a thought changed, as a wizard page with two groups.
 * The desktop version (the pair's second thought) is above and the mobile version (the pair's
 * first) is below, each with its title and modified date, and the newer side's caption gets the
 * modified marker. Clicks on a group, its labels or its radio go to DesktopChoiceListener or
 * MobileChoiceListener. These write the picked thought into the package-visible choice field and
 * toggle both radios. The page is complete once choice is set, and getResult turns it into a
 * CHANGE ConflictChoice; createControl must run before any listener fires, since the listeners use
 * the buttons it creates.
 */
package com.lormebex.ui.conflict;

import com.lormebex.Messages;
import com.lormebex.data.model.Thought;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.ui.dialog.mobilesync.ThoughtPair;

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
 * A two-thought conflict where to versions have changed
 */
public class ChangeConflictPage extends WizardPage {

	private final static String tooltip = Messages.SyncChangeConflictResolvingWizardPage_0;
	
	public static final String PAGE_NAME = "change-conflicts-wizard-page";
	
	private final static String modifiedMarker = Messages.SyncChangeConflictResolvingWizardPage_1;
	private final static String phoneLabel = Messages.SyncChangeConflictResolvingWizardPage_2;
	private final static String monitorLabel = Messages.SyncChangeConflictResolvingWizardPage_3;
	
	private final static int MARGIN = 10;
	private final static int GROUP_WIDTH = 430;
	private final static int SPACING = 10;
	
	/**
	 * The pair in conflict; across this page and its two listeners getFirst is always the mobile
	 * side and getSecond the desktop side.
	 */
	final ThoughtPair conflict;
	private Group desktopGroup;
	private Group mobileGroup;
	
	/**
	 * Package-visible so both choice listeners can flip the two radios; they exist only after
	 * createControl has run.
	 */
	Button mobileButton;
	Button desktopButton;
	/**
	 * Either conflict.getFirst() or conflict.getSecond() once the user picks a side; null until
	 * then, which keeps the page incomplete.
	 */
	Thought choice;
	
	protected ChangeConflictPage(String pageName, String title,
			ImageDescriptor titleImage, ThoughtPair conflict) {
		super(pageName, title, titleImage);
		this.conflict = conflict;
		choice = null;
	}

	public void createControl(Composite parent) {
		
		// FormLayout places every control by attachments to the container, the header or the
		// desktop radio, so moving one of those shifts the controls below it.
		Composite container = new Composite(parent, SWT.NONE);
		
		FormLayout layout = new FormLayout();
		layout.marginTop = MARGIN;
		container.setLayout(layout);
		
		FormData headerData = new FormData();
		headerData.left = new FormAttachment(container, MARGIN);
		headerData.width = 395;
		headerData.height = 25;
		Label header = new Label(container, SWT.WRAP | SWT.LEFT);
		header.setText(Messages.SyncChangeConflictResolvingWizardPage_4);
		header.setLayoutData(headerData);
		header.setFont(parent.getFont());
		
		FormData selectionData = new FormData();
		selectionData.left = new FormAttachment(container, MARGIN);
		// The radio sits 33 pixels below the header while the desktop group starts only MARGIN
		// (10) below it, which lines the radio up beside the group's content rather than its top
		// edge.
		selectionData.top = new FormAttachment(header, 33);
		selectionData.width = 20;
		desktopButton = new Button(container,  SWT.RADIO);
		desktopButton.setLayoutData(selectionData);
		desktopButton.setSelection(false);
		desktopButton.addSelectionListener(new DesktopChoiceListener(this));
		
		FormData desktopData = new FormData();
		desktopData.left = new FormAttachment(desktopButton, MARGIN);
		desktopData.top = new FormAttachment(header, MARGIN);
		desktopData.width = GROUP_WIDTH;
		
		desktopGroup = new Group(container, SWT.NONE);
		desktopGroup.setLayoutData(desktopData);
		// Three columns: the icon in column one spans two rows, the title fills columns two and
		// three of row one, and row two holds the modified caption and the date.
		desktopGroup.setLayout(new GridLayout(3, false));
		// The marker is appended only when the desktop thought is the newer one, so the caption
		// shows which side changed last.
		desktopGroup.setText(monitorLabel + desktopMarker());
		// Each control in the group gets its own listener so a click anywhere on the desktop block
		// selects it, not only a click on the radio.
		desktopGroup.addMouseListener(new DesktopChoiceListener(this));
		desktopGroup.setToolTipText(tooltip);

		GridData monitorLabelData = new GridData(GridData.FILL, GridData.CENTER, false, false);
		monitorLabelData.verticalSpan = 2;
		monitorLabelData.widthHint = 25;
		Label monitorLabel = new Label(desktopGroup, SWT.NONE);
		monitorLabel.setImage(ImageCache.getInstance().getImage("icons/apps/monitor.png")); //$NON-NLS-1$
		monitorLabel.setLayoutData(monitorLabelData);
		monitorLabel.addMouseListener(new DesktopChoiceListener(this));
		// Qualified name is needed here because the local Label named monitorLabel shadows the
		// static caption text.
		monitorLabel.setToolTipText(ChangeConflictPage.monitorLabel);
		
		GridData restData = new GridData(GridData.FILL, GridData.CENTER, false, false);
		restData.horizontalSpan = 2;
		restData.widthHint = 390;
		
		// The desktop group always shows the pair's second thought.
		String desktopTitle = conflict.getSecond().getTitle();
		Label dLabel = new Label(desktopGroup,  SWT.NONE);
		dLabel.setText(desktopTitle);
		dLabel.addMouseListener(new DesktopChoiceListener(this));
		dLabel.setToolTipText(tooltip);
		dLabel.setLayoutData(restData);

		dLabel = new Label(desktopGroup, SWT.NONE);
		dLabel.setText(Messages.SyncChangeConflictResolvingWizardPage_6);
		dLabel.addMouseListener(new DesktopChoiceListener(this));
		dLabel.setToolTipText(tooltip);

		dLabel = new Label(desktopGroup, SWT.NONE);
		dLabel.setText(DateFormatUtils.formatDateTimeShort(conflict.getSecond().getModifiedDate()));
		dLabel.addMouseListener(new DesktopChoiceListener(this));
		dLabel.setToolTipText(tooltip);
		
		selectionData = new FormData();
		selectionData.left = new FormAttachment(container, MARGIN);
		// Both offsets are measured from the desktop radio: 10 + 10 + 57 = 77 pixels down for the
		// mobile radio and 10 + 10 + 30 = 50 for the mobile group.
		selectionData.top = new FormAttachment(desktopButton, MARGIN + SPACING + 57);
		selectionData.width = 20;
		mobileButton = new Button(container,  SWT.RADIO);
		mobileButton.setLayoutData(selectionData);
		mobileButton.setSelection(false);
		mobileButton.addSelectionListener(new MobileChoiceListener(this));

		FormData mobileData = new FormData();
		mobileData.left = new FormAttachment(mobileButton, MARGIN);
		mobileData.top = new FormAttachment(desktopButton, MARGIN + SPACING + 30);
		mobileData.width = GROUP_WIDTH;

		mobileGroup = new Group(container, SWT.NONE);
		mobileGroup.setLayoutData(mobileData);
		mobileGroup.setLayout(new GridLayout(3, false));
		mobileGroup.setText(phoneLabel + mobileMarker());
		mobileGroup.addMouseListener(new MobileChoiceListener(this));
		mobileGroup.setToolTipText(tooltip);

		GridData phoneLabelData = new GridData(GridData.FILL, GridData.CENTER, false, false);
		phoneLabelData.verticalSpan = 2;
		phoneLabelData.widthHint = 25;
		dLabel = new Label(mobileGroup, SWT.NONE);
		dLabel.setImage(ImageCache.getInstance().getImage("icons/apps/mobile-phone.png")); //$NON-NLS-1$
		dLabel.setLayoutData(phoneLabelData);
		dLabel.addMouseListener(new MobileChoiceListener(this));
		dLabel.setToolTipText(phoneLabel);

		// The mobile group always shows the pair's first thought.
		String mobileTitle = conflict.getFirst().getTitle();
		dLabel = new Label(mobileGroup, SWT.NONE);
		dLabel.setText(mobileTitle);
		dLabel.addMouseListener(new MobileChoiceListener(this));
		dLabel.setToolTipText(tooltip);
		dLabel.setLayoutData(restData);

		dLabel = new Label(mobileGroup, SWT.NONE);
		dLabel.setText(Messages.SyncChangeConflictResolvingWizardPage_8);
		dLabel.addMouseListener(new MobileChoiceListener(this));
		dLabel.setToolTipText(tooltip);

		dLabel = new Label(mobileGroup, SWT.NONE);
		dLabel.setText(DateFormatUtils.formatDateTimeShort(conflict.getFirst().getModifiedDate()));
		dLabel.addMouseListener(new MobileChoiceListener(this));
		dLabel.setToolTipText(tooltip);

		// Hands the built container to the wizard; a WizardPage must set its control in
		// createControl.
		setControl(container);
	}

	/**
	 * Returns the marker only when the desktop (second) thought was modified strictly after the
	 * mobile one. Equal dates leave both sides unmarked, so at most one group is marked. Both
	 * modified dates must be non-null, since Date.after is called on one with the other.
	 */
	private String desktopMarker() {
		String marker = ""; //$NON-NLS-1$
		if(conflict.getSecond().getModifiedDate().after(conflict.getFirst().getModifiedDate())) {
			marker = modifiedMarker;
		}
		return marker;
	}


	/**
	 * Mirror of desktopMarker: marks the mobile side only when the first thought's date is
	 * strictly later.
	 */
	private String mobileMarker() {
		String marker = ""; //$NON-NLS-1$
		if(conflict.getFirst().getModifiedDate().after(conflict.getSecond().getModifiedDate())) {
			marker = modifiedMarker;
		}
		return marker;
	}

	/**
	 * Always reports the CHANGE action, with the side taken from isDesktopSelected; before any
	 * choice it yields a null thought flagged as the mobile side.
	 */
	public ConflictChoice getResult() {
		return new ConflictChoice(choice, ResolutionAction.CHANGE, isDesktopSelected());
	}
	
	/**
	 * True only when choice equals the desktop (second) thought by that thought's equals; a null
	 * choice or the mobile thought gives false.
	 */
	private boolean isDesktopSelected() {
		if(conflict.getSecond().equals(choice)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Completeness follows choice directly instead of the stored WizardPage flag; the wizard's
	 * canFinish reads this for every change page.
	 */
	@Override
	public boolean isPageComplete() {
		if (choice != null) {
			return true;
		}
		return false;
	}
}
