/*
 * Lists open editors for mobile thoughts and offers to close them. The constructor copies each
 * ThoughtEditorInput's name into editorNames and sizes the dialog from the editor count.
 * createDialogArea lays those names out as icon-and-label rows under an info line. The Close
 * button closes every editor in the list through ThoughtViewSync, logging any that fail, and then
 * closes the dialog; OK just dismisses it. The editors list must hold only ThoughtEditorInput
 * objects, because both the constructor and buttonPressed cast each element.
 */
package com.lormebex.ui.dialog.mobilesync;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.AbstractStandardDialog;
import com.lormebex.ui.editor.ThoughtEditorInput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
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
 * PleaseCloseEditorsDialog
 * <p>
 * Modal dialog that prompt user to close open thought editors related to mobile sync pairing
 * 
 */
public class PleaseCloseEditorsDialog extends AbstractStandardDialog {

    /**
     * Custom button id that buttonPressed uses to tell Close apart from OK.
     */
    private static final int CLOSE_BUTTON_ID = 120;
    /**
     * Raw list of ThoughtEditorInput objects from the caller, kept so buttonPressed can close the
     * editors later.
     */
    private final List editors;
    /**
     * Names are read once at construction, so later changes to the inputs' names are not
     * reflected.
     */
    private final List editorNames;

    public PleaseCloseEditorsDialog(Shell shell, List editors) {
        // editors.size() is read before the fields are set, so a null list fails here; the height
        // counts every editor, although at most ten rows are drawn.
        super(shell, 400, dialogHeight(editors.size()), Messages.PleaseCloseEditorsDialog_0);
        this.editorNames = toNames(editors);
        this.editors = editors;
    }

    private List toNames(List editors2) {
        List names = new ArrayList();
        for (Iterator iterator = editors2.iterator(); iterator.hasNext();) {
            ThoughtEditorInput editor = (ThoughtEditorInput) iterator.next();
            names.add(editor.getName());
        }
        return names;
    }

    private static int dialogHeight(int size) {
        // Grows by 25 per editor from a base of 130: three editors give 130 + 75 = 205.
        return 130 + size * 25;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        FormLayout parentLayout = new FormLayout();
        parentLayout.marginTop = 15;
        composite.setLayout(parentLayout);

        FormData infoLabelData = new FormData();
        infoLabelData.left = new FormAttachment(composite, 15);
        infoLabelData.width = 330;
        infoLabelData.height = 30;
        Label infoLabel = new Label(composite, SWT.WRAP);
        String single = Messages.PleaseCloseEditorsDialog_1;
        String plural = Messages.PleaseCloseEditorsDialog_2;
        // The plural text is used for two or more editors; the single form covers one editor and
        // also an empty list.
        if (editorNames.size() > 1) {
            infoLabel.setText(plural);
        } else {
            infoLabel.setText(single);
        }
        infoLabel.setLayoutData(infoLabelData);
        infoLabel.setFont(parent.getFont());

        // there can be more open editors. Showing only first few
        Label previous = infoLabel;
        // At most ten name rows are drawn, each attached below the previous row's icon.
        int maxEditors = 10;
        int i = 0;
        for (Iterator iterator = editorNames.iterator(); iterator.hasNext(); i++) {
            String name = (String) iterator.next();
            if (i < maxEditors) {

                FormData iconData = new FormData();
                iconData.left = new FormAttachment(composite, 15);
                iconData.top = new FormAttachment(previous, 10);

                Label icon = new Label(composite, SWT.NONE);
                icon.setText("");
                icon.setImage(UiHelper.getThoughtTypeImage(ThoughtType.THOUGHT, ThoughtState.MOBILE));

                icon.setLayoutData(iconData);
                icon.setToolTipText(name);

                FormData constraintData = new FormData();
                constraintData.left = new FormAttachment(icon, 3);
                constraintData.top = new FormAttachment(previous, 10);
                constraintData.height = 20;
                constraintData.width = 360;
                Label nameLabel = new Label(composite, SWT.WRAP);
                nameLabel.setText(name);
                nameLabel.setLayoutData(constraintData);
                nameLabel.setFont(UiHelper.getSizedFont(parent, 14));
                nameLabel.setToolTipText(name);
                nameLabel.pack();
                // pack() sizes the label to its natural width first, so this measures the
                // untruncated name in the font from UiHelper.getSizedFont; names wider than 340
                // pixels are shortened with the UiHelper truncation helpers while the tooltip
                // keeps the full name.
                if (nameLabel.getSize().x > 340) {
                    int truncatedTo = UiHelper.truncateToFit(name, composite, 60);
                    nameLabel.setText(UiHelper.truncate(name, truncatedTo));
                }
                // Chaining on the icon makes the next row start 10 pixels below this one.
                previous = icon;
            } else {
                // Every name past the tenth adds a "..." label anchored to the tenth icon, so all
                // of them land in the same spot.
                FormData moreConstraintData = new FormData();
                moreConstraintData.left = new FormAttachment(composite, 15);
                moreConstraintData.top = new FormAttachment(previous, 10);
                Label plusMoreLabel = new Label(composite, SWT.NONE);
                plusMoreLabel.setText("...");
                plusMoreLabel.setLayoutData(moreConstraintData);
            }
        }

        return composite;
    }

    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, CLOSE_BUTTON_ID, Messages.PleaseCloseEditorsDialog_3, false);
        // OK is the default button, and there is no Cancel button, so the dialog ends through
        // Close or OK.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

    @Override
    protected void buttonPressed(int buttonId) {
        if (buttonId == CLOSE_BUTTON_ID) {
            for (Iterator iterator = editors.iterator(); iterator.hasNext();) {
                ThoughtEditorInput editor = (ThoughtEditorInput) iterator.next();
                try {
                    // Each failure is logged and the loop moves on to the next editor.
                    ThoughtViewSync.closeThoughtEditor(editor.getEditor(), true);
                } catch (ExecutionException e) {
                    LogHelper.logError("Can't close related mobile thought editor!", e);
                }
            }
            // close() runs only after every editor has been tried; super.buttonPressed is still
            // called afterwards with the custom id.
            close();
        }
        // Handles OK through the inherited logic; JFace's Dialog acts only on OK and Cancel ids,
        // so the Close id adds nothing here.
        super.buttonPressed(buttonId);
    }
}
