package com.lormebex.ui.dialog;

import com.lormebex.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Base class for standard dialogs.
 *
 */
public abstract class AbstractStandardDialog extends Dialog {

    /** Small spacing between elements used for dialog layout. */
    protected static final int SPACING_SMALL = 10;
    /** Large spacing between elements used for dialog layout. */
    protected static final int SPACING_LARGE = 15;
    /** Default width for dialogue. */
    protected static final int DEFAULT_WIDTH = 400;
    /** Default height for dialogue. */
    protected static final int DEFAULT_HEIGHT = 150;
    /** Default error message. */
    protected static final String DEFAULT_ERROR_MESSAGE = Messages.AbstractStandardDialog_error_message;
    private final String title;
    private int width;
    private int height;

    /** Default label width for dialogue. */
    protected int labelWidth = 220;

    /** Ability to display a message. */
    protected Text messageText;

    /** Ability to display a message. */
    protected String message;

    /** Ability to display a message. */
    protected Label messageLabel;

    /** Width of the text input fields. */
    protected static final int TEXT_WIDTH = 220;
    /** Error shown when a name is left empty. */
    protected static final String EMPTY_NAME_ERROR = DEFAULT_ERROR_MESSAGE;

    /** Width of the content labels (same as labelWidth). */
    protected int contentWidth = labelWidth;
    /** Width of a text input field. */
    protected int fieldWidth = TEXT_WIDTH;
    /** Width of a text input field. */
    protected int inputWidth = TEXT_WIDTH;

    /** Error shown when the dialog opens, null for none. */
    protected String initialError;
    /** Error shown when a name is left empty. */
    protected String emptyError = EMPTY_NAME_ERROR;

    /** Icon in front of the error text. */
    protected Label errorIcon;
    /** Icon in front of the error text (in front of messageText). */
    protected Label iconLabel;
    /** Ability to display an error. */
    protected Text errorText;

    /**
     * Create the dialogue.
     * 
     * @param parentShell parent
     * @param width       width of the dialogue
     * @param height      height of the dialogue
     * @param title       title text
     */
    protected AbstractStandardDialog(Shell parentShell, int width, int height, String title) {
        super(parentShell);

        this.width = width;
        this.height = height;
        this.title = title;
    }

    /**
     * Create the dialogue.
     * 
     * @param parentShell parent
     * @param title       title text
     */
    protected AbstractStandardDialog(Shell parentShell, String title) {
        super(parentShell);

        this.width = DEFAULT_WIDTH;
        this.height = DEFAULT_HEIGHT;
        this.title = title;
    }

    /**
     * Set window title.
     * 
     * @param shell to set title on
     */
    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        if (title != null) {
            shell.setText(title);
        }
    }

    /**
     * Set the fixed size of the dialog.
     */
    @Override
    protected void constrainShellSize() {
        Rectangle bounds = getShell().getBounds();
        bounds.width = width;
        bounds.height = height;
        getShell().setBounds(bounds);
    }

    /**
     * Set the message for the dialogue. If the message is null, nothing is shown.
     * 
     * @param message to be shown or null if clearing the error message
     */
    protected void setMessage(String message) {
        this.message = message;
        if (messageText != null && !messageText.isDisposed()) {
            messageText.setText(this.message == null ? " \n " : this.message); //$NON-NLS-1$
            boolean hasMessage = this.message != null
                    && StringConverter.removeWhiteSpaces(this.message).length() > 0;
            messageText.setEnabled(hasMessage);
            messageText.setVisible(hasMessage);
            messageText.getParent().update();
            if (messageLabel != null) {
                messageLabel.setEnabled(hasMessage);
                messageLabel.setVisible(hasMessage);
                messageLabel.getParent().update();
            }
            // OK is only enabled while no message is shown
            Control ok = getButton(IDialogConstants.OK_ID);
            if (ok != null) {
                ok.setEnabled(this.message == null);
            }
        }
    }

    /**
     * Shows an error with its icon, or hides them if the error is null. The error is shown in errorText
     * next to errorIcon, or else in messageText next to iconLabel (or messageLabel).
     * 
     * @param errorMessage to be shown or null if clearing the error
     */
    protected void setErrorMessage(String errorMessage) {
        Text text = errorText != null ? errorText : messageText;
        Label icon = errorIcon != null ? errorIcon : iconLabel != null ? iconLabel : messageLabel;
        if (text != null && !text.isDisposed()) {
            text.setText(errorMessage == null ? " \n " : errorMessage); //$NON-NLS-1$
            boolean hasMessage = errorMessage != null
                    && StringConverter.removeWhiteSpaces(errorMessage).length() > 0;
            text.setEnabled(hasMessage);
            text.setVisible(hasMessage);
            text.getParent().update();
            if (icon != null && !icon.isDisposed()) {
                icon.setEnabled(hasMessage);
                icon.setVisible(hasMessage);
                icon.getParent().update();
            }
        }
    }

    /**
     * Shows an error with its icon, or hides them if the error is null.
     * 
     * @param errorMessage to be shown or null if clearing the error
     */
    protected void showError(String errorMessage) {
        setErrorMessage(errorMessage);
    }

    /**
     * Makes the dialog resizable.
     */
    protected void makeResizable() {
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }
}
