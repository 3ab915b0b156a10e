/*
 * Builds a dialog with the application icon, two wrapped paragraphs, a column of seven
 * icon-and-caption rows, a footer caption and a link, plus feedback, report and Close buttons.
 * createDialogArea positions every widget with FormLayout. The icon and caption of each row both
 * attach 10 px below the previous row's icon, so the rows form a chain that starts under the
 * second paragraph. The link (through SorryLinkListener) and the feedback button both open
 * feedbackUrl with Program.launch, and the report button opens reportUrl. Both custom buttons
 * close the dialog after launching.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class SorryDialog extends AbstractStandardDialog {

    /**
     * Opened by the report button; it is private because only buttonPressed reads it.
     */
    private static final String reportUrl = Messages.SorryDialog_5;
    /**
     * Package-visible so SorryLinkListener can launch the same address that the feedback button
     * opens.
     */
    static final String feedbackUrl = Messages.SorryDialog_6;

    /**
     * Left offset of every row icon and of the footer from the application icon. It is 3 px more
     * than the 20 px used for the two paragraphs, so the rows sit slightly indented under them.
     */
    private static final int indentGap = 23;
    /**
     * Custom button ids. They must differ from each other and from IDialogConstants.OK_ID so
     * buttonPressed can tell the three buttons apart.
     */
    private static final int feedbackButtonId = 100;
    private static final int reportButtonId = 101;

    public SorryDialog(Shell shell) {
        super(shell, 470, 400, Messages.SorryDialog_0);
    }

    @Override
    protected Control createDialogArea(Composite parent) {

        // The cast is needed because createDialogArea is declared to return Control. The
        // composite's layout is then replaced so that every child can be placed with FormData
        // attachments.
        Composite area = (Composite) super.createDialogArea(parent);

        FormLayout areaLayout = new FormLayout();
        // The application icon and the first paragraph have no top attachment, so both start at
        // this 15 px top margin.
        areaLayout.marginTop = 15;
        area.setLayout(areaLayout);

        // Application icon
        FormData iconFormData = new FormData();
        iconFormData.left = new FormAttachment(area, 15);

        Label appNameLabel = new Label(area, SWT.NONE);
        appNameLabel.setLayoutData(iconFormData);
        appNameLabel.setImage(ImageCache.getInstance().getImage("icons/icon-48.png"));

        FormData labelFormData = new FormData();
        // The paragraphs start 20 px right of the icon. The width of 300 makes SWT.WRAP break
        // their lines at 300 px instead of letting them grow sideways.
        labelFormData.left = new FormAttachment(appNameLabel, 20);
        labelFormData.width = 300;

        Label description = new Label(area, SWT.WRAP);
        description.setLayoutData(labelFormData);
        description.setText(Messages.SorryDialog_2);

        FormData licenseLabelData = new FormData();
        licenseLabelData.left = new FormAttachment(appNameLabel, 20);
        // Attached 20 px below the first paragraph, so its vertical position follows however many
        // lines that paragraph wraps to.
        licenseLabelData.top = new FormAttachment(description, 20);
        licenseLabelData.width = 300;

        Label detailDescription = new Label(area, SWT.WRAP);
        detailDescription.setLayoutData(licenseLabelData);
        detailDescription.setText(Messages.SorryDialog_7);

        FormData contactCaptionIconData = new FormData();
        // First row: the icon is indented by indentGap and hangs 10 px below the second paragraph.
        // Its caption uses the same top attachment, so icon and caption share a top edge.
        contactCaptionIconData.left = new FormAttachment(appNameLabel, indentGap);
        contactCaptionIconData.top = new FormAttachment(detailDescription, 10);

        Label contactIcon = new Label(area, SWT.NONE);
        contactIcon.setLayoutData(contactCaptionIconData);
        contactIcon.setImage(ImageCache.getInstance().getImage("icons/apps/arrow_refresh.png"));

        FormData svnCaptionFormData = new FormData();
        // The caption starts 10 px right of its own icon, so its x position depends on the width
        // of the icon image.
        svnCaptionFormData.left = new FormAttachment(contactIcon, 10);
        svnCaptionFormData.top = new FormAttachment(detailDescription, 10);
        svnCaptionFormData.width = 290;

        Label contactCaption = new Label(area, SWT.WRAP);
        contactCaption.setLayoutData(svnCaptionFormData);
        contactCaption.setText(Messages.SorryDialog_8);

        FormData issueCaptionIconData = new FormData();
        issueCaptionIconData.left = new FormAttachment(appNameLabel, indentGap);
        // Each following row hangs off the previous row's icon, not its caption. The 10 px gap is
        // therefore measured from the icon's bottom edge, and row spacing follows the icon height.
        issueCaptionIconData.top = new FormAttachment(contactIcon, 10);

        Label issueCaptionIcon = new Label(area, SWT.NONE);
        issueCaptionIcon.setLayoutData(issueCaptionIconData);
        issueCaptionIcon.setImage(ImageCache.getInstance().getImage("icons/items/report.png"));

        FormData issueCaptionFormData = new FormData();
        issueCaptionFormData.left = new FormAttachment(issueCaptionIcon, 10);
        issueCaptionFormData.top = new FormAttachment(contactIcon, 10);
        // This caption wraps at 250 px, narrower than the 290 px contact caption and the
        // contentWidth rows.
        issueCaptionFormData.width = 250;

        Label issueCaption = new Label(area, SWT.WRAP);
        issueCaption.setLayoutData(issueCaptionFormData);
        issueCaption.setText(Messages.SorryDialog_9);

        FormData pluginCaptionIconData = new FormData();
        pluginCaptionIconData.left = new FormAttachment(appNameLabel, indentGap);
        // The rows are chained, so moving or removing one means re-pointing both top attachments
        // (icon and caption) of the row below it.
        pluginCaptionIconData.top = new FormAttachment(issueCaptionIcon, 10);

        Label pluginCaptionIcon = new Label(area, SWT.NONE);
        pluginCaptionIcon.setLayoutData(pluginCaptionIconData);
        pluginCaptionIcon.setImage(ImageCache.getInstance().getImage("icons/apps/tag_blue_add.png"));

        FormData pluginCaptionFormData = new FormData();
        pluginCaptionFormData.left = new FormAttachment(pluginCaptionIcon, 10);
        pluginCaptionFormData.top = new FormAttachment(issueCaptionIcon, 10);
        // contentWidth is inherited. This caption and the remaining ones all wrap at that width.
        pluginCaptionFormData.width = contentWidth;

        Label pluginCaption = new Label(area, SWT.WRAP);
        pluginCaption.setLayoutData(pluginCaptionFormData);
        pluginCaption.setText(Messages.SorryDialog_10);

        FormData whyPluginCaptionIconData = new FormData();
        whyPluginCaptionIconData.left = new FormAttachment(appNameLabel, indentGap);
        whyPluginCaptionIconData.top = new FormAttachment(pluginCaptionIcon, 10);

        Label whyPluginCaptionIcon = new Label(area, SWT.NONE);
        whyPluginCaptionIcon.setLayoutData(whyPluginCaptionIconData);
        whyPluginCaptionIcon.setImage(ImageCache.getInstance().getImage("icons/apps/attach-add.png"));

        FormData whyPluginCaptionFormData = new FormData();
        whyPluginCaptionFormData.left = new FormAttachment(whyPluginCaptionIcon, 10);
        whyPluginCaptionFormData.top = new FormAttachment(pluginCaptionIcon, 10);
        whyPluginCaptionFormData.width = contentWidth;

        Label whyPluginCaption = new Label(area, SWT.WRAP);
        whyPluginCaption.setLayoutData(whyPluginCaptionFormData);
        whyPluginCaption.setText(Messages.SorryDialog_1);

        FormData backgroundCaptionIconData = new FormData();
        backgroundCaptionIconData.left = new FormAttachment(appNameLabel, indentGap);
        backgroundCaptionIconData.top = new FormAttachment(whyPluginCaptionIcon, 10);

        Label backgroundCaptionIcon = new Label(area, SWT.NONE);
        backgroundCaptionIcon.setLayoutData(backgroundCaptionIconData);
        backgroundCaptionIcon.setImage(ImageCache.getInstance().getImage("icons/apps/color_swatch.png"));

        FormData backgroundCaptionFormData = new FormData();
        backgroundCaptionFormData.left = new FormAttachment(backgroundCaptionIcon, 10);
        backgroundCaptionFormData.top = new FormAttachment(whyPluginCaptionIcon, 10);
        backgroundCaptionFormData.width = contentWidth;

        Label backgroundCaption = new Label(area, SWT.WRAP);
        backgroundCaption.setLayoutData(backgroundCaptionFormData);
        backgroundCaption.setText(Messages.SorryDialog_11);

        FormData dragdropCaptionIconData = new FormData();
        dragdropCaptionIconData.left = new FormAttachment(appNameLabel, indentGap);
        dragdropCaptionIconData.top = new FormAttachment(backgroundCaptionIcon, 10);

        Label dragdropCaptionIcon = new Label(area, SWT.NONE);
        dragdropCaptionIcon.setLayoutData(dragdropCaptionIconData);
        dragdropCaptionIcon.setImage(ImageCache.getInstance().getImage("icons/apps/arrow_up_down.png"));

        FormData dragdropCaptionFormData = new FormData();
        dragdropCaptionFormData.left = new FormAttachment(dragdropCaptionIcon, 10);
        dragdropCaptionFormData.top = new FormAttachment(backgroundCaptionIcon, 10);
        dragdropCaptionFormData.width = contentWidth;

        Label dragdropCaption = new Label(area, SWT.WRAP);
        dragdropCaption.setLayoutData(dragdropCaptionFormData);
        dragdropCaption.setText(Messages.SorryDialog_12);

        FormData nativeCaptionIconData = new FormData();
        nativeCaptionIconData.left = new FormAttachment(appNameLabel, indentGap);
        nativeCaptionIconData.top = new FormAttachment(dragdropCaptionIcon, 10);

        Label nativeCaptionIcon = new Label(area, SWT.NONE);
        nativeCaptionIcon.setLayoutData(nativeCaptionIconData);
        nativeCaptionIcon.setImage(ImageCache.getInstance().getImage("icons/apps/database_go.png"));

        FormData nativeCaptionFormData = new FormData();
        nativeCaptionFormData.left = new FormAttachment(nativeCaptionIcon, 10);
        nativeCaptionFormData.top = new FormAttachment(dragdropCaptionIcon, 10);
        nativeCaptionFormData.width = contentWidth;

        Label nativeCaption = new Label(area, SWT.WRAP);
        nativeCaption.setLayoutData(nativeCaptionFormData);
        nativeCaption.setText(Messages.SorryDialog_13);

        // Footer caption
        FormData footerCaptionFormData = new FormData();
        // The footer lines up with the row icons at indentGap and hangs 10 px below the last row's
        // icon.
        footerCaptionFormData.left = new FormAttachment(appNameLabel, indentGap);
        footerCaptionFormData.top = new FormAttachment(nativeCaptionIcon, 10);
        footerCaptionFormData.width = contentWidth;

        Label footerCaption = new Label(area, SWT.WRAP);
        footerCaption.setLayoutData(footerCaptionFormData);
        footerCaption.setText(Messages.SorryDialog_14);

        // Feedback link
        FormData linkFormData = new FormData();
        // Placed 25 px in from the area and 30 px below the footer, a wider gap than between rows,
        // to set the link apart from the list.
        linkFormData.left = new FormAttachment(area, 25);
        linkFormData.top = new FormAttachment(footerCaption, 30);

        Link linkGoToFeedback = new Link(area, SWT.NONE);
        linkGoToFeedback.setLayoutData(linkFormData);
        // Uses a font built by UiHelper.createFont with the argument 13 instead of the dialog's
        // default font.
        linkGoToFeedback.setFont(com.lormebex.ui.actions.UiHelper.createFont(linkGoToFeedback, 13));
        linkGoToFeedback.setText(Messages.SorryDialog_15);
        // Any selection on the link opens feedbackUrl, whichever anchor in the message text was
        // clicked.
        linkGoToFeedback.addListener(SWT.Selection, new SorryLinkListener(this));
        return area;
    }

    @Override
    protected void buttonPressed(int buttonId) {
        // The feedback and report buttons each hand their address to the platform's default
        // handler through Program.launch, then close the dialog.
        if (buttonId == feedbackButtonId) {
            Program.launch(feedbackUrl);
            this.close();
        }
        if (buttonId == reportButtonId) {
            Program.launch(reportUrl);
            this.close();
        }

        // Every id is still passed on. OK_ID, used by the Close button, is not handled in this
        // method and is left to the inherited buttonPressed.
        super.buttonPressed(buttonId);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Buttons are added left to right in this order. Only Close is the default button, so
        // pressing Enter triggers Close rather than launching an address.
        createButton(parent, feedbackButtonId, Messages.SorryDialog_16, false);
        createButton(parent, reportButtonId, Messages.SorryDialog_17, false);
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
    }
}
