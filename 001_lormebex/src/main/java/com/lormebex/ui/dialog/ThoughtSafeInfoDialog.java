/*
 * Shows a summary dialog about the thought collection: a total line, one row per category with its
 * count, the attachment count and size, and, when all three are available, the oldest, most viewed
 * and most modified thoughts with icons and titles that carry mouse listeners. The constructor
 * builds a ThoughtCollectionInfo, so every query runs when the dialog object is created, before
 * createDialogArea reads the prepared strings. The layout is a FormLayout chain in which each row
 * hangs off the icon of the row above. Listeners such as OldestThoughtTitleListener hold this
 * dialog and call back into openThought, which opens a thought and closes the dialog.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.save.FormatterHelper;
import com.lormebex.ui.actions.UiHelper;

import java.util.Date;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.joda.time.Duration;

public class ThoughtSafeInfoDialog extends AbstractStandardDialog {

    /**
     * Fixed width of every category name label, so the counters to its right line up in one column
     * at icon width + 10 + 130 + 10 from the icon's left edge.
     */
    private static final int labelWidth = 130;
    /**
     * Row icons are indented 23 px from the application icon, 3 px more than the 20 px used by the
     * total label and the thought captions.
     */
    private static final int indentGap = 23;

    /**
     * Built once; the values shown are the ones read when this dialog object was constructed.
     */
    private final ThoughtCollectionInfo info;

    public ThoughtSafeInfoDialog(Shell shell) {
        super(shell, 590, 420, Messages.ThoughtSafeInfoDialog_0);

        // Runs all the statistics queries here, before the dialog area exists.
        info = new ThoughtCollectionInfo();
    }

    @Override
    protected Control createDialogArea(Composite parent) {

        // The cast is needed because createDialogArea is declared to return Control. The layout is
        // replaced so that children can be placed with FormData.
        Composite area = (Composite) super.createDialogArea(parent);

        FormLayout areaLayout = new FormLayout();
        // The application icon and the total label have no top attachment, so both sit at this 15
        // px margin.
        areaLayout.marginTop = 15;
        area.setLayout(areaLayout);

        // 1. Application Icon
        FormData iconFormData = new FormData();
        iconFormData.left = new FormAttachment(area, 15);

        Label appNameLabel = new Label(area, SWT.NONE);
        appNameLabel.setLayoutData(iconFormData);
        appNameLabel.setImage(ImageCache.getInstance().getImage("icons/icon-48.png"));

        // 2. Total count label
        FormData labelFormData = new FormData();
        // The total label starts 20 px right of the application icon and wraps at 500 px.
        labelFormData.left = new FormAttachment(appNameLabel, 20);
        labelFormData.width = 500;

        Label description = new Label(area, SWT.WRAP);
        description.setLayoutData(labelFormData);
        // NLS.bind substitutes the locale-formatted total for {0} in the message pattern.
        description.setText(NLS.bind(Messages.ThoughtSafeInfoDialog_1, info.getTotalCount()));

        // 3. Thoughts and mobile count
        FormData categoryIconData = new FormData();
        // Each category row has three parts: an icon indented by indentGap, a name label 10 px to
        // its right with width labelWidth, and a counter 10 px right of the name. All three share
        // the same top attachment, so they start on one line.
        categoryIconData.left = new FormAttachment(appNameLabel, indentGap);
        // The first row hangs 10 px below the total label, and later rows hang off the previous
        // row's icon.
        categoryIconData.top = new FormAttachment(description, 10);

        Label categoryIconLabel = new Label(area, SWT.NONE);
        categoryIconLabel.setLayoutData(categoryIconData);
        // Category icons come from fixed ImageCache paths. The thought sections further down
        // instead pick their image from the thought through UiHelper.getThoughtIcon.
        categoryIconLabel.setImage(ImageCache.getInstance().getImage("icons/items/page.png"));

        FormData categoryLabelData = new FormData();
        categoryLabelData.left = new FormAttachment(categoryIconLabel, 10);
        categoryLabelData.top = new FormAttachment(description, 10);
        categoryLabelData.width = labelWidth;

        Label categoryLabel = new Label(area, SWT.WRAP);
        categoryLabel.setLayoutData(categoryLabelData);
        categoryLabel.setText(Messages.ThoughtSafeInfoDialog_2);

        FormData categoryCounterLabelData = new FormData();
        categoryCounterLabelData.left = new FormAttachment(categoryLabel, 10);
        categoryCounterLabelData.top = new FormAttachment(description, 10);

        Label categoryCounterLabel = new Label(area, SWT.WRAP);
        categoryCounterLabel.setLayoutData(categoryCounterLabelData);
        // Binds two values: the thought count fills {0} and the mobile count fills {1}.
        categoryCounterLabel.setText(NLS.bind(Messages.ThoughtSafeInfoDialog_3, info.getThoughtCount(), info.getMobileCount()));

        // 4. Projects
        FormData reportIconData = new FormData();
        reportIconData.left = new FormAttachment(appNameLabel, indentGap);
        // Rows chain from icon to icon, so reordering or deleting a row means re-pointing the top
        // attachments of all three parts of the row below it.
        reportIconData.top = new FormAttachment(categoryIconLabel, 10);

        Label reportIconLabel = new Label(area, SWT.NONE);
        reportIconLabel.setLayoutData(reportIconData);
        reportIconLabel.setImage(ImageCache.getInstance().getImage("icons/items/report.png"));

        FormData reportLabelData = new FormData();
        reportLabelData.left = new FormAttachment(reportIconLabel, 10);
        reportLabelData.top = new FormAttachment(categoryIconLabel, 10);
        reportLabelData.width = labelWidth;

        Label reportLabel = new Label(area, SWT.WRAP);
        reportLabel.setLayoutData(reportLabelData);
        reportLabel.setText(Messages.ThoughtSafeInfoDialog_4);

        FormData reportCounterLabelData = new FormData();
        reportCounterLabelData.left = new FormAttachment(reportLabel, 10);
        reportCounterLabelData.top = new FormAttachment(categoryIconLabel, 10);

        Label reportCounterLabel = new Label(area, SWT.WRAP);
        reportCounterLabel.setLayoutData(reportCounterLabelData);
        // The project, task, event and trash counts were built with String.valueOf, so unlike the
        // total and thought counts they carry no digit grouping.
        reportCounterLabel.setText(info.getProjectCount());

        // 5. Tasks
        FormData notesIconData = new FormData();
        notesIconData.left = new FormAttachment(appNameLabel, indentGap);
        notesIconData.top = new FormAttachment(reportIconLabel, 10);

        Label notesIconLabel = new Label(area, SWT.NONE);
        notesIconLabel.setLayoutData(notesIconData);
        notesIconLabel.setImage(ImageCache.getInstance().getImage("icons/items/note.png"));

        FormData notesLabelData = new FormData();
        notesLabelData.left = new FormAttachment(notesIconLabel, 10);
        notesLabelData.top = new FormAttachment(reportIconLabel, 10);
        notesLabelData.width = labelWidth;

        Label notesLabel = new Label(area, SWT.WRAP);
        notesLabel.setLayoutData(notesLabelData);
        notesLabel.setText(Messages.ThoughtSafeInfoDialog_5);

        FormData notesCounterLabelData = new FormData();
        notesCounterLabelData.left = new FormAttachment(notesLabel, 10);
        notesCounterLabelData.top = new FormAttachment(reportIconLabel, 10);

        Label notesCounterLabel = new Label(area, SWT.WRAP);
        notesCounterLabel.setLayoutData(notesCounterLabelData);
        notesCounterLabel.setText(info.getTaskCount());

        // 6. Events
        FormData plannedIconData = new FormData();
        plannedIconData.left = new FormAttachment(appNameLabel, indentGap);
        plannedIconData.top = new FormAttachment(notesIconLabel, 10);

        Label plannedIconLabel = new Label(area, SWT.NONE);
        plannedIconLabel.setLayoutData(plannedIconData);
        plannedIconLabel.setImage(ImageCache.getInstance().getImage("icons/items/calendar.png"));

        FormData plannedLabelData = new FormData();
        plannedLabelData.left = new FormAttachment(plannedIconLabel, 10);
        plannedLabelData.top = new FormAttachment(notesIconLabel, 10);
        plannedLabelData.width = labelWidth;

        Label plannedLabel = new Label(area, SWT.WRAP);
        plannedLabel.setLayoutData(plannedLabelData);
        plannedLabel.setText(Messages.ThoughtSafeInfoDialog_6);

        FormData plannedCounterLabelData = new FormData();
        plannedCounterLabelData.left = new FormAttachment(plannedLabel, 10);
        plannedCounterLabelData.top = new FormAttachment(notesIconLabel, 10);

        Label plannedCounterLabel = new Label(area, SWT.WRAP);
        plannedCounterLabel.setLayoutData(plannedCounterLabelData);
        plannedCounterLabel.setText(info.getEventCount());

        // 7. Trash
        FormData trashIconData = new FormData();
        trashIconData.left = new FormAttachment(appNameLabel, indentGap);
        trashIconData.top = new FormAttachment(plannedIconLabel, 10);

        Label trashIconLabel = new Label(area, SWT.NONE);
        trashIconLabel.setLayoutData(trashIconData);
        trashIconLabel.setImage(ImageCache.getInstance().getImage("icons/apps/bin.png"));

        FormData trashLabelData = new FormData();
        trashLabelData.left = new FormAttachment(trashIconLabel, 10);
        trashLabelData.top = new FormAttachment(plannedIconLabel, 10);
        trashLabelData.width = labelWidth;

        Label trashLabel = new Label(area, SWT.WRAP);
        trashLabel.setLayoutData(trashLabelData);
        trashLabel.setText(Messages.ThoughtSafeInfoDialog_7);

        FormData trashCounterLabelData = new FormData();
        trashCounterLabelData.left = new FormAttachment(trashLabel, 10);
        trashCounterLabelData.top = new FormAttachment(plannedIconLabel, 10);

        Label trashCounterLabel = new Label(area, SWT.WRAP);
        trashCounterLabel.setLayoutData(trashCounterLabelData);
        trashCounterLabel.setText(info.getTrashCount());

        // 8. Attachments
        FormData attachmentsIconData = new FormData();
        attachmentsIconData.left = new FormAttachment(appNameLabel, indentGap);
        attachmentsIconData.top = new FormAttachment(trashIconLabel, 10);

        Label attachmentsIconLabel = new Label(area, SWT.NONE);
        attachmentsIconLabel.setLayoutData(attachmentsIconData);
        attachmentsIconLabel.setImage(ImageCache.getInstance().getImage("icons/apps/attach.png"));

        FormData attachmentsLabelData = new FormData();
        attachmentsLabelData.left = new FormAttachment(attachmentsIconLabel, 10);
        attachmentsLabelData.top = new FormAttachment(trashIconLabel, 10);
        attachmentsLabelData.width = labelWidth;

        Label attachmentsLabel = new Label(area, SWT.WRAP);
        attachmentsLabel.setLayoutData(attachmentsLabelData);
        attachmentsLabel.setText(Messages.ThoughtSafeInfoDialog_13);

        FormData attachmentsCounterLabelData = new FormData();
        attachmentsCounterLabelData.left = new FormAttachment(attachmentsLabel, 10);
        attachmentsCounterLabelData.top = new FormAttachment(trashIconLabel, 10);

        Label attachmentsCounterLabel = new Label(area, SWT.WRAP);
        attachmentsCounterLabel.setLayoutData(attachmentsCounterLabelData);
        // Shows the count with the formatted size in parentheses: 12 attachments and a size text s
        // give "12 (s)". If the info queries failed, both values are empty and the label reads "
        // ()".
        attachmentsCounterLabel.setText(info.getAttachmentCount() + " (" + info.getAttachmentSize() + ")");

        Thought oldestThought = info.getOldestThought();
        Thought mostViewedThought = info.getMostViewedThought();
        Thought mostModifiedThought = info.getMostModifiedThought();

        // The remaining layout dereferences all three thoughts. If any of them is null, because a
        // query failed or a DAO returned null, only the counts are shown.
        if (oldestThought == null || mostModifiedThought == null || mostViewedThought == null) {
            return area;
        }

        // 9. Oldest date caption
        Duration period = new Duration(oldestThought.getCreatedDate().getTime(), (new Date()).getTime());
        long duration = period.getMillis();

        FormData oldestCaptionFormData = new FormData();
        // The three thought captions align with the total label (20 px from the application icon)
        // and wrap at 470 px. This first one sits 20 px below the attachment row, a larger gap
        // than the 10 px between category rows.
        oldestCaptionFormData.left = new FormAttachment(appNameLabel, 20);
        oldestCaptionFormData.top = new FormAttachment(attachmentsIconLabel, 20);
        oldestCaptionFormData.width = 470;

        Label oldestCaption = new Label(area, SWT.WRAP);
        oldestCaption.setLayoutData(oldestCaptionFormData);
        oldestCaption.setText(NLS.bind(Messages.ThoughtSafeInfoDialog_8, FormatterHelper.formatElapsedTime(duration)));

        // 10. Oldest thought title
        FormData oldestThoughtIconData = new FormData();
        oldestThoughtIconData.left = new FormAttachment(appNameLabel, indentGap);
        // The icon hangs 5 px and the title 6 px below the caption, so the title starts one pixel
        // lower than the icon's top.
        oldestThoughtIconData.top = new FormAttachment(oldestCaption, 5);

        Label oldestThoughtIcon = new Label(area, SWT.NONE);
        oldestThoughtIcon.setLayoutData(oldestThoughtIconData);
        oldestThoughtIcon.setImage(UiHelper.getThoughtIcon(oldestThought));
        // The icon and the title each get a listener holding this dialog and the thought, so
        // either can react to the mouse.
        oldestThoughtIcon.addMouseListener(new OldestThoughtIconListener(this, oldestThought));

        FormData titleFormData = new FormData();
        titleFormData.left = new FormAttachment(oldestThoughtIcon, 10);
        titleFormData.top = new FormAttachment(oldestCaption, 6);

        Label oldestThoughtTitle = new Label(area, SWT.WRAP);
        oldestThoughtTitle.setLayoutData(titleFormData);
        oldestThoughtTitle.setText(oldestThought.getTitle());
        // OldestThoughtTitleListener ignores presses and releases and calls openThought only on a
        // double-click.
        oldestThoughtTitle.addMouseListener(new OldestThoughtTitleListener(this, oldestThought));

        // 11. Most viewed caption
        FormData mostViewedCaptionFormData = new FormData();
        mostViewedCaptionFormData.left = new FormAttachment(appNameLabel, 20);
        // Each later caption hangs 10 px below the previous section's title label, not its icon.
        mostViewedCaptionFormData.top = new FormAttachment(oldestThoughtTitle, 10);
        mostViewedCaptionFormData.width = 470;

        Label mostViewedCaption = new Label(area, SWT.WRAP);
        mostViewedCaption.setLayoutData(mostViewedCaptionFormData);
        // formatCounter turns the view count into text before it is bound into the caption
        // pattern.
        mostViewedCaption.setText(NLS.bind(Messages.ThoughtSafeInfoDialog_9, formatCounter(mostViewedThought.getViewCounter())));

        // 12. Most viewed thought title
        FormData mostViewedThoughtIconData = new FormData();
        mostViewedThoughtIconData.left = new FormAttachment(appNameLabel, indentGap);
        mostViewedThoughtIconData.top = new FormAttachment(mostViewedCaption, 5);

        Label mostViewedThoughtIcon = new Label(area, SWT.NONE);
        mostViewedThoughtIcon.setLayoutData(mostViewedThoughtIconData);
        mostViewedThoughtIcon.setImage(UiHelper.getThoughtIcon(mostViewedThought));
        // The icon and the title use different listener classes, but both are given this dialog
        // and the same most viewed thought.
        mostViewedThoughtIcon.addMouseListener(new MostViewedThoughtIconListener(this, mostViewedThought));

        FormData mostViewedThoughtTitleFormData = new FormData();
        mostViewedThoughtTitleFormData.left = new FormAttachment(mostViewedThoughtIcon, 10);
        mostViewedThoughtTitleFormData.top = new FormAttachment(mostViewedCaption, 6);

        Label mostViewedThoughtTitle = new Label(area, SWT.WRAP);
        mostViewedThoughtTitle.setLayoutData(mostViewedThoughtTitleFormData);
        mostViewedThoughtTitle.setText(mostViewedThought.getTitle());
        mostViewedThoughtTitle.addMouseListener(new MostViewedThoughtTitleListener(this, mostViewedThought));

        // 13. Most modified caption
        FormData mostModifiedCaptionFormData = new FormData();
        mostModifiedCaptionFormData.left = new FormAttachment(appNameLabel, 20);
        mostModifiedCaptionFormData.top = new FormAttachment(mostViewedThoughtTitle, 10);
        mostModifiedCaptionFormData.width = 470;

        Label mostModifiedCaption = new Label(area, SWT.WRAP);
        mostModifiedCaption.setLayoutData(mostModifiedCaptionFormData);
        // Same pattern as the most viewed section, here fed by the thought's modify counter.
        mostModifiedCaption.setText(NLS.bind(Messages.ThoughtSafeInfoDialog_10, formatCounter(mostModifiedThought.getModifyCounter())));

        // 14. Most modified thought title
        FormData mostModifiedThoughtIconData = new FormData();
        mostModifiedThoughtIconData.left = new FormAttachment(appNameLabel, indentGap);
        mostModifiedThoughtIconData.top = new FormAttachment(mostModifiedCaption, 5);

        Label mostModifiedThoughtIcon = new Label(area, SWT.NONE);
        mostModifiedThoughtIcon.setLayoutData(mostModifiedThoughtIconData);
        mostModifiedThoughtIcon.setImage(UiHelper.getThoughtIcon(mostModifiedThought));
        // The edit listeners on the icon and the title both receive this dialog and the most
        // modified thought.
        mostModifiedThoughtIcon.addMouseListener(new ThoughtEditMouseListener(this, mostModifiedThought));

        FormData mostModifiedThoughtTitleFormData = new FormData();
        mostModifiedThoughtTitleFormData.left = new FormAttachment(mostModifiedThoughtIcon, 10);
        mostModifiedThoughtTitleFormData.top = new FormAttachment(mostModifiedCaption, 6);

        Label mostModifiedThoughtTitle = new Label(area, SWT.WRAP);
        mostModifiedThoughtTitle.setLayoutData(mostModifiedThoughtTitleFormData);
        mostModifiedThoughtTitle.setText(mostModifiedThought.getTitle());
        mostModifiedThoughtTitle.addMouseListener(new ThoughtEditMouseListenerAlt(this, mostModifiedThought));

        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Only one button, which is the default, uses OK_ID and OK_LABEL. Its press is handled by
        // the inherited buttonPressed, since this class does not override it.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

    /**
     * Chooses between two message patterns by value. Counters above 1 use
     * ThoughtSafeInfoDialog_11, while 1, 0 and negatives use ThoughtSafeInfoDialog_12. For
     * example, 5 binds "5" into _11, and 1 binds "1" into _12. The number is inserted without
     * digit grouping.
     */
    private String formatCounter(long counter) {
        String modifyCounterText = "";
        if (counter > 1) {
            modifyCounterText = NLS.bind(Messages.ThoughtSafeInfoDialog_11, String.valueOf(counter));
        } else {
            modifyCounterText = NLS.bind(Messages.ThoughtSafeInfoDialog_12, String.valueOf(counter));
        }
        return modifyCounterText;
    }

    /**
     * Package-private so the mouse listeners in this package can call it. The dialog closes only
     * after UiHelper.openThought returns normally. On ThoughtDataException the error is logged and
     * the dialog stays open.
     */
    void openThought(Thought thought){
        try {
            UiHelper.openThought(thought);
            this.close();
        } catch (ThoughtDataException e) {
            LogHelper.error("Can't open thought!", e);
        }
    }
}
