package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.dialog.mobilesync.SyncMessage;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialogue for confirming add/remove of a thought to/from mobile sync.
 * 
 */
public class AddAndRemoveMobileSyncDialog extends AbstractStandardDialog {

    private final String description;
    private final ThoughtType type;
    private final SyncMessage syncState;
    private final ThoughtState state;

    /**
     * Constructor which initializes the data.
     * 
     * @param parentShell parent for the dialog which defines where the dialog is
     *                    displayed
     * @param description that gets displayed next to the thought image
     * @param type        of thought
     * @param state       of thought
     * @param syncState   of thought
     * @param height      of dialog
     */
    public AddAndRemoveMobileSyncDialog(Shell parentShell, String description, ThoughtType type, ThoughtState state,
            SyncMessage syncState, int height) {
        super(parentShell, 430, height, Messages.AddAndRemoveMobileSyncDialog_0);

        this.description = description;
        this.type = type;
        this.syncState = syncState;
        this.state = state;
    }

    /**
     * Overrides method from Dialog to create composite used as a dialog area.
     * 
     * @param parent the parent composite
     * @return the dialog area control
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        FormLayout formLayout = new FormLayout();
        formLayout.marginTop = SPACING_LARGE;
        composite.setLayout(formLayout);

        if (syncState != SyncMessage.NO_SYNC_POSSIBLE) {
            // show item
            // label text
            FormData fdData = new FormData();
            fdData.left = new FormAttachment(composite, 15);
            Label label = new Label(composite, SWT.WRAP);
            label.setText(describeSyncState());
            label.setLayoutData(fdData);
            label.setFont(parent.getFont());

            // item type
            FormData fdItemType = new FormData();
            fdItemType.left = new FormAttachment(composite, 15);
            fdItemType.top = new FormAttachment(label, 10);
            Label itemType = new Label(composite, SWT.NONE);
            itemType.setText("");
            itemType.setImage(UiHelper.getThoughtTypeImage(type, state));
            itemType.setLayoutData(fdItemType);
            itemType.setToolTipText(description);
            // item
            FormData fdItem = new FormData();
            fdItem.left = new FormAttachment(itemType, 3);
            fdItem.top = new FormAttachment(label, 10);
            fdItem.height = 20;
            fdItem.width = 360;
            Label item = new Label(composite, SWT.WRAP);
            item.setText(description);
            item.setLayoutData(fdItem);
            item.setFont(UiHelper.getSizedFont(parent, 14));
            item.setToolTipText(description);
            item.pack();
            // shorten the text if it is too wide
            if (item.getSize().x > 340) {
                item.setText(UiHelper.abbreviateMiddle(description,
                        UiHelper.truncateToFit(description, composite, 60)));
            }
        } else {
            // label text
            FormData fdData = new FormData();
            fdData.left = new FormAttachment(composite, 15);
            fdData.width = 400;
            Label label = new Label(composite, SWT.WRAP);
            label.setText(describeSyncState());
            label.setLayoutData(fdData);
            label.setFont(parent.getFont());
        }

        return composite;
    }

    /**
     * Retrieve the message text for the sync state.
     */
    private String describeSyncState() {
        String result = Messages.AddAndRemoveMobileSyncDialog_1;
        // decide which text to apply
        if (syncState == SyncMessage.NO_SYNC_POSSIBLE) {
            result = Messages.AddAndRemoveMobileSyncDialog_2;
        } else if (syncState == SyncMessage.ADD_THOUGHT_TO_SYNC) {
            result = Messages.AddAndRemoveMobileSyncDialog_3;
        }
        return result;
    }

    /**
     * Overriding this method allows us to show a custom button bar.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        if (syncState == SyncMessage.NO_SYNC_POSSIBLE) {
            // just show an OK button
            createButton(parent, IDialogConstants.OK_ID, Messages.AddAndRemoveMobileSyncDialog_4, true);
        } else if (syncState == SyncMessage.ADD_THOUGHT_TO_SYNC) {
            createButton(parent, IDialogConstants.OK_ID, Messages.AddAndRemoveMobileSyncDialog_5, true);
            createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
        } else {
            createButton(parent, IDialogConstants.OK_ID, Messages.AddAndRemoveMobileSyncDialog_6, true);
            createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
        }
    }
}
