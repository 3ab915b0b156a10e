package com.lormebex.ui.dialogs.link;

import com.lormebex.ui.linking.LinkingWizard;
import com.lormebex.ui.linking.LinkingWizardDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * The create-link dialog of the editor: runs the linking wizard (link to a thought or to a web page)
 * for the selection of the model and puts the entered link text and target into the model.
 */
public class LinkDialog extends LinkingWizardDialog {

    private final LinkDialogModel model;

    private final LinkingWizard wizard;

    public LinkDialog(Shell parentShell, LinkDialogModel model) {
        this(parentShell, model, new LinkingWizard(model.getPartition(), model.getSelectedText()));
    }

    private LinkDialog(Shell parentShell, LinkDialogModel model, LinkingWizard wizard) {
        super(parentShell, wizard);
        this.model = model;
        this.wizard = wizard;
    }

    @Override
    public int open() {
        int result = super.open();
        if (result == Window.OK && wizard.isFinished()) {
            // the wizard keeps the link text as "target" and the address as "title"
            model.confirm(wizard.getLinkTarget(), wizard.getLinkTitle());
        }
        return result;
    }
}
