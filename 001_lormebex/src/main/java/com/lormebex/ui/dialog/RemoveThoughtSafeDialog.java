/*
 * Asks the user to confirm removing a thought and whether to remove it safely, and packages the
 * answer as a new SafeEditData. createDialogArea queries H2Connector for dependents to decide
 * whether the safe checkbox is enabled and whether a group listing the dependents is shown.
 * Pressing the first button opens a yes/no question whose wording depends on the checkbox, and
 * only a yes fills removalResult. Callers read getRemovalResult after the dialog closes and must
 * treat null as "do not remove".
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.data.database.H2Connector;
import com.lormebex.preferences.pages.SafeEditData;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Modal dialog to verify thought removal and safety options
 *
 */
public class RemoveThoughtSafeDialog extends Dialog {

    private static final String titleMessage = Messages.RemoveThoughtSafeDialog_0; //$NON-NLS-1$
    private static final String checkedQuestion = Messages.RemoveThoughtSafeDialog_1; //$NON-NLS-1$
    private static final String uncheckedQuestion = Messages.RemoveThoughtSafeDialog_2; //$NON-NLS-1$
    private final String title = titleMessage;

    private SafeEditData thought;
    /**
     * Null unless the user answered yes to the follow-up question; the cancel button resets it to
     * null.
     */
    private SafeEditData removalResult;
    /**
     * Assigned in createDialogArea, so buttonPressed depends on the dialog area having been built
     * first.
     */
    private Button safeCheckbox;

    /**
     * Modal dialog to verify thought removal and safety options
     *
     * @param parent Parent shell
     * @param thought Settings for this thought
     */
    public RemoveThoughtSafeDialog(Shell parent, SafeEditData thought) {

        super(parent);
        this.thought = thought;
    }

    protected void buttonPressed(int buttonId) {

        // Id 0 is the OK button of the JFace Dialog. super.buttonPressed below runs even when the
        // follow-up question is answered no, so the dialog still closes and removalResult keeps
        // its earlier value.
        if (buttonId == 0) {

            String message = IDialogConstants.OK_LABEL;
            String tstPair[] = {message, Messages.CANCEL}; //$NON-NLS-1$
            boolean result;
            String question = uncheckedQuestion;
            if (safeCheckbox.getSelection()) {
                question = checkedQuestion;
            }
            result = MessageDialog.openQuestion(
                    getShell(),
                    Messages.RemoveThoughtSafeDialog_3, //$NON-NLS-1$
                    question);

            // Copies the id, thought id, topic, name and location from the input bean and adds the
            // user's choices, so the caller gets a complete bean while the input bean stays
            // untouched.
            if (result) {
                removalResult = new SafeEditData();
                removalResult.setSafe(safeCheckbox.getSelection());
                removalResult.setConfirmed(true);
                removalResult.setThoughtId(thought.getThoughtId());
                removalResult.setTopic(thought.getTopic());
                removalResult.setThoughtName(thought.getThoughtName());
                removalResult.setId(thought.getId());
                removalResult.setLocation(thought.getLocation());
            }
        } else {
            removalResult = null;
        }
        super.buttonPressed(buttonId);
    }

    protected void configureShell(Shell newShell) {

        super.configureShell(newShell);
        if (title != null) {
            newShell.setText(title);
        }
    }

    protected Control createDialogArea(Composite parent) {

        Composite composite = (Composite) super.createDialogArea(parent);

        Label deleteLabel = new Label(composite, SWT.WRAP);
        deleteLabel.setText(Messages.RemoveThoughtSafeDialog_4); //$NON-NLS-1$

        GridData data = new GridData(
                GridData.GRAB_HORIZONTAL |
                GridData.GRAB_VERTICAL |
                GridData.HORIZONTAL_ALIGN_FILL |
                GridData.VERTICAL_ALIGN_CENTER
        );
        data.widthHint = convertHorizontalDLUsToPixels(300);
        data.heightHint = 20;

        deleteLabel.setLayoutData(data);
        deleteLabel.setFont(parent.getFont());

        Label mLabel = new Label(composite, SWT.WRAP);
        String thoughtString = thought.getThoughtName();
        // A null or empty name is replaced with a placeholder message so that the label is never
        // blank.
        if (thoughtString == null || thoughtString.length() == 0) {

            thoughtString = Messages.RemoveThoughtSafeDialog_5; //$NON-NLS-1$
        }
        mLabel.setText(thoughtString);
        mLabel.setLayoutData(data);
        mLabel.setFont(UiHelper.getFont(parent, 14));
        mLabel.pack();

        // The variable safe holds whether the thought has dependents, and topic holds whether the
        // connector reports it as safely removable. The checkbox is enabled only when both are
        // true, and the details group is built only when dependents exist.
        boolean safe = H2Connector.getInstance().hasDependents(thought.getThoughtId(), thought.getTopic());
        boolean topic = H2Connector.getInstance().isSafeRemovable(thought.getTopic(), thought.getThoughtId());

        // Starts unchecked, so confirming without touching it shows uncheckedQuestion and produces
        // a bean with safe set to false.
        safeCheckbox = new Button(composite, SWT.CHECK);
        safeCheckbox.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        safeCheckbox.setText(Messages.RemoveThoughtSafeDialog_6); //$NON-NLS-1$
        safeCheckbox.setSelection(false);
        safeCheckbox.setEnabled(safe && topic);
        safeCheckbox.setToolTipText(Messages.RemoveThoughtSafeDialog_7); //$NON-NLS-1$

        if (safe) {
            GridData stmtData = new GridData();
            stmtData.verticalIndent = 10;
            stmtData.horizontalAlignment = SWT.FILL;
            stmtData.grabExcessHorizontalSpace = true;
            stmtData.horizontalSpan = 2;
            stmtData.horizontalIndent = 3;

            Group mGroup = new Group(composite, SWT.SHADOW_IN);
            mGroup.setLayoutData(stmtData);
            String details = buildDetails();

            Label clusterLabel = new Label(mGroup, SWT.WRAP);
            clusterLabel.setText(details);
            clusterLabel.setLocation(10, 10);
            clusterLabel.pack();
        }

        return composite;
    }

    /**
     * Builds the text for the details group: the topic followed by " ... " on its own line when
     * the topic is not empty, then one line per dependent, or a fallback message when the
     * connector returns null or no entries. For example, topic "Work" with dependents {"A", "B"}
     * gives "Work ... \nA \nB \n".
     */
    private String buildDetails() {

        StringBuffer buffer = new StringBuffer();
        if (thought.getTopic() == null || thought.getTopic().length() == 0) {

        } else {

            buffer.append(thought.getTopic() + " ... \n"); //$NON-NLS-1$
        }
        String[] result = H2Connector.getInstance().getDependents(thought.getTopic(), thought.getThoughtId());
        if (result != null && result.length > 0) {

            for (int i = 0; i < result.length; i++) {
                buffer.append(result[i]).append(" \n"); //$NON-NLS-1$
            }
        }
        if (result == null || result.length == 0) {

            buffer.append(Messages.RemoveThoughtSafeDialog_8); //$NON-NLS-1$
            buffer.append(" \n"); //$NON-NLS-1$
        }
        return buffer.toString();
    }


    /**
     * What action to take
     *
     * @return Bean with settings for removal
     */
    public SafeEditData getRemovalResult() {
        return removalResult;
    }
}
