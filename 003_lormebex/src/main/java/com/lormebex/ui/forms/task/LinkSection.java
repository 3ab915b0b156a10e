package com.lormebex.ui.forms.task;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.util.LinkType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.EditorUtils;
import com.lormebex.ui.actions.UiHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * A section showing the links
 * to either other thoughts
 * or extern applications or documents.
 */
public class LinkSection extends AbstractSection {
    private FormToolkit toolkit;
    private String title;
    private List thoughtLinks;
    private List externalLinks;
    private Composite container;
    private Map labelPairs;
    private Section section;
    private Thought thought;
    private LinkType linkType;

    /**
     * The constructor.
     * @param thought The thought of the task from which this section was called.
     * @param toolkit The toolkit used to create this section.
     * @param title The title of this section.
     * @param linkType The type of links in this section.
     */
    public LinkSection(Thought thought, FormToolkit toolkit, String title, LinkType linkType) {
        this.toolkit = toolkit;
        this.title = title;
        this.labelPairs = new HashMap();
        this.thought = thought;
        this.linkType = linkType;
        // Start empty so that updateTitle can sum both sizes before anything is loaded. For
        // INCOMING sections externalLinks stays empty.
        this.thoughtLinks = Collections.emptyList();
        this.externalLinks = Collections.emptyList();
    }

    /**
     * @see AbstractSection#buildContent(Form)
     */
    @Override
    public void buildContent(Form form) {
        //Create the section for the links
        section = new Section(form.getBody(), Section.TITLE_BAR);
        // Runs before the thought links are loaded, so the count covers external links only. The
        // section must already be assigned, or the title is skipped.
        updateTitle();
        section.setLayoutData(createFillLayoutData());
        section.setExpanded(true);
        styleSection(section);

        String link = "icons/apps/page_white_put.png"; //$NON-NLS-1$
        
        if (linkType == LinkType.INCOMING) {
            link = "icons/apps/page_white_get.png"; //$NON-NLS-1$
        }

        //Add the toolbar
        section.setTextClient(createToolBar(section, link, Messages.LinkSection_0));

        //Setup container for links
        container = toolkit.createComposite(section, SWT.WRAP);
        GridData layoutData = new GridData(GridData.FILL_BOTH);
        layoutData.heightHint = 100;
        // Two columns: each link adds an icon label and then a text label. Adding any other number
        // per link would misalign the rows.
        container.setLayout(new GridLayout(2, false));
        container.setLayoutData(layoutData);

        try {
            thoughtLinks = ModelHelper.getLinkedThoughts(linkType, thought.getId());
            // Called again so the count includes the thought links just loaded.
            updateTitle();
            addLinkLabels();
        }
        catch (ThoughtDataException e) {
            ErrorDialogs.showErrorWithLog("DB Error", "Can't create link area section!", e, true);
        }

        // Set even after a load failure, leaving an empty container as the client.
        section.setClient(container);
    }

    /**
     * Add links icons and labels.
     */
    private void addLinkLabels() {
        // A single GridData is shared by every icon label, so changing it affects them all.
        GridData layoutData = new GridData();
        layoutData.horizontalIndent = 15;

        for (Iterator iterator = thoughtLinks.iterator(); iterator.hasNext();) {
            Thought thoughtLink = (Thought)iterator.next();
            addLinkLabel(layoutData, thoughtLink.getTitle(), thoughtLink);
        }

        // External links are listed only for OUTGOING sections.
        if (linkType == LinkType.OUTGOING) {
            for (Iterator iterator = externalLinks.iterator(); iterator.hasNext();) {
                String link = UiHelper.stripSeparators((String) iterator.next());
                addLinkLabel(layoutData, link, null);
            }            
        }
    }

    /**
     * Add the labels for the tasks and documents.
     * @param layoutData The layout data for the labels.
     * @param title The title of the label.
     * @param thoughtLink The thought link in case this is a task / note link.
     */
    private void addLinkLabel(GridData layoutData, String title, Thought thoughtLink) {
        Label iconLabel = toolkit.createLabel(container, "", SWT.WRAP); //$NON-NLS-1$
        iconLabel.setLayoutData(layoutData);

        if (thoughtLink != null) {
            iconLabel.setImage(UiHelper.getThoughtImage(thoughtLink));
        }
        else {
            Image linkImage = ImageCache.getInstance().getImage("icons/apps/world.png"); //$NON-NLS-1$
            iconLabel.setImage(linkImage);
        }

        iconLabel.setToolTipText(Messages.LinkSection_1 + title);
        iconLabel.addMouseListener(new LinkIconListener(this, thoughtLink, title));

        Label textLabel = toolkit.createLabel(container, title, SWT.WRAP);
        // Each text label keeps its icon label as data.
        textLabel.setData(iconLabel);
        textLabel.setToolTipText(Messages.LinkSection_2 + title);
        textLabel.addMouseListener(new LinkTextListener(this, thoughtLink, title));

        // Keyed by icon label, so disposeLabels can remove both labels of every row.
        labelPairs.put(iconLabel, textLabel);
    }

    /**
     * Open the linked thought editor
     * @param thoughtLink The thought to open
     */
    void openThought(Thought thoughtLink) {
        try {
            UiHelper.openThoughtEditorAsync(thoughtLink);
        }
        catch (ThoughtDataException dbError) {
            LogHelper.logError("Can't open thought link!", dbError);
        }
    }

    /**
     * Refresh the links section.
     */
    public void refresh() {
        // Old labels must go first, or refreshed links would be appended after the existing rows.
        disposeLabels();

        try {
            thoughtLinks = ModelHelper.getLinkedThoughts(linkType, thought.getId());
            updateTitle();
            addLinkLabels();
        }
        catch (ThoughtDataException e) {
            ErrorDialogs.showErrorWithLog("DB Error", "Can't create link area section!", e, true);
        }

        // Collapsing and re-expanding makes the section lay out the newly added labels.
        section.setExpanded(false);
        section.setExpanded(true);
    }

    /**
     * Update the section title.
     */
    private void updateTitle() {
        if (linkType == LinkType.OUTGOING) {
            // Re-extracted on every title update, so refresh picks up changed external links.
            externalLinks = EditorUtils.extractLinks(thought.getId());
        }

        if (title != null && section != null) {
            // For example, title "Links" with 2 external and 3 thought links gives "Links (5)".
            int count = externalLinks.size() + thoughtLinks.size();
            String attachmentsTxt = title + " (" + count + ")";   //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
            section.setText(attachmentsTxt);
        }
    }

    /**
     * Disposes all labels.
     */
    private void disposeLabels() {
        for (Iterator iterator = labelPairs.entrySet().iterator(); iterator.hasNext();) {
            Entry labelPair = (Entry) iterator.next();
            ((Label)labelPair.getKey()).dispose();
            ((Label)labelPair.getValue()).dispose();
        }

        labelPairs.clear();
    }
}
