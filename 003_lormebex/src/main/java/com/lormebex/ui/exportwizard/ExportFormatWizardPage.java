/*
 * Collects the export format and the target directory. Two radio buttons set the package-visible
 * format field through their listeners, and the read-only path field is filled only by the browse
 * listener. Completion needs a format and an existing writable directory. canFlipToNextPage always
 * returns false, and the result is read through getFormat and getPath.
 */
package com.lormebex.ui.exportwizard;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.actions.DaoProvider;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for choosing the export format and the target directory.
 */
public class ExportFormatWizardPage extends WizardPage {

    public static final String FORMAT_PAGE_NAME = "export-format-wizard-page";

    /**
     * Index 0 is the HTML radio, selected by default; index 1 is the XML radio.
     */
    private Button[] formatButtons = new Button[2];

    /**
     * Starts as HTML to match the pre-selected first radio button; the format listeners overwrite
     * it.
     */
    ExportFormat format = ExportFormat.HTML;

    /**
     * Package-visible so BrowseDirectoryListener can read and set it; it is null until
     * createControl runs, which getPath and validatePath check for.
     */
    Text pathText;

    public ExportFormatWizardPage(String pageName, String title, ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    public void createControl(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        FormLayout layout = new FormLayout();
        layout.marginTop = 20;
        comp.setLayout(layout);

        FormData fd = new FormData();
        fd.left = new FormAttachment(comp, 10);
        formatButtons[0] = new Button(comp, SWT.RADIO);
        formatButtons[0].setSelection(true);
        formatButtons[0].setText(Messages.ExportFormatWizardPage_0);
        formatButtons[0].setBounds(10, 5, 75, 30);
        formatButtons[0].setLayoutData(fd);
        formatButtons[0].addSelectionListener(new HtmlFormatListener(this));

        FormData fd0 = new FormData();
        fd0.left = new FormAttachment(comp, 10);
        fd0.top = new FormAttachment(formatButtons[0], 10);
        formatButtons[1] = new Button(comp, SWT.RADIO);
        formatButtons[1].setText(Messages.ExportFormatWizardPage_1);
        formatButtons[1].setBounds(10, 30, 75, 30);
        formatButtons[1].setLayoutData(fd0);
        formatButtons[1].addSelectionListener(new XmlFormatListener(this));

        FormData laFd = new FormData();
        laFd.left = new FormAttachment(comp, 10);
        // The label, the path field and the browse button are all attached below the XML radio, at
        // offsets 23, 20 and 15, which places them on one row.
        laFd.top = new FormAttachment(formatButtons[1], 23);
        Label label = new Label(comp, SWT.NONE);
        label.setText(Messages.ExportFormatWizardPage_2);
        label.setLayoutData(laFd);

        FormData txFd0 = new FormData();
        txFd0.left = new FormAttachment(label, 10);
        txFd0.top = new FormAttachment(formatButtons[1], 20);
        txFd0.width = 250;
        // Read-only, so the path can only come from the directory dialog.
        pathText = new Text(comp, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER | SWT.LEFT);
        pathText.setLayoutData(txFd0);
        pathText.setText("");
        pathText.setToolTipText("");

        FormData fd1 = new FormData();
        fd1.left = new FormAttachment(pathText, 10);
        fd1.top = new FormAttachment(formatButtons[1], 15);

        Button browse = new Button(comp, SWT.PUSH);
        browse.setLayoutData(fd1);
        browse.setText(Messages.NewThoughtSafeWizardPage_3);
        browse.addSelectionListener(new BrowseDirectoryListener(this));

        setControl(comp);
    }

    /**
     * Returns the absolute form of the last-export-path setting only when it still names an
     * existing directory. A missing setting, a stale path or a data error all give an empty
     * string, which the browse dialog then takes as its start folder.
     */
    final String getLastExportPath() {
        try {
            String path = DaoProvider.getSettingDao().getSetting("last-export-path");
            if (path == null) {
                return "";
            } else {
                File filePath = new File(path);
                if (filePath.exists() && filePath.isDirectory()) {
                    return filePath.getAbsolutePath();
                } else {
                    return "";
                }
            }
        } catch (ThoughtDataException exc) {
            LogHelper.logError("getLastPath for LAST_EXPORT_PATH: " + exc.getMessage(), exc);
        }
        return "";
    }

    @Override
    public boolean isPageComplete() {
        if (hasFormat() && validatePath()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true if an export format is selected.
     */
    private boolean hasFormat() {
        if (format != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false with no message when the field is null. An empty field sets
     * ExportFormatWizardPage_6. A path that is not a writable directory, such as a file or a
     * missing folder, sets ExportFormatWizardPage_5.
     */
    private boolean validatePath() {
        if (pathText != null && pathText.getText() != null) {
            String value = pathText.getText();
            if (value.length() > 0) {
                File dir = new File(value);
                if (dir.isDirectory() && dir.canWrite()) {
                    setErrorMessage(null);
                    return true;
                } else {
                    setErrorMessage(Messages.ExportFormatWizardPage_5);
                }
            } else {
                setErrorMessage(Messages.ExportFormatWizardPage_6);
            }
        }
        return false;
    }

    /**
     * Always false, so this page never enables Next.
     */
    public boolean canFlipToNextPage() {
        return false;
    }

    public ExportFormat getFormat() {
        return format;
    }

    /**
     * Null before createControl runs, otherwise the raw field text, which may be empty.
     */
    public String getPath() {
        if (pathText != null) {
            return pathText.getText();
        } else {
            return null;
        }
    }
}
