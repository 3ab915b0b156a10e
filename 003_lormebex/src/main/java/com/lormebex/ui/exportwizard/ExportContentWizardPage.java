/*
 * Shows a scrollable checkbox tree of thoughts with select-all and deselect-all buttons and hands
 * out the checked thought ids. The tree, the buttons and the listeners all funnel changes into
 * updateCompletion. updateCompletion asks hasSelection whether anything is checked, which also
 * sets or clears the error message, and then refreshes the wizard buttons. Before createControl
 * runs, the page reports no selection and an empty id list.
 */
package com.lormebex.ui.exportwizard;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.resources.ColorCache;
import com.lormebex.ui.navigator.sorter.NameFilter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Wizard page for choosing the thoughts to export.
 */
public class ExportContentWizardPage extends WizardPage implements Listener {

    public static final String CONTENT_PAGE_NAME = "export-content-wizard-page";

    /**
     * Package-visible so the select-all and deselect-all listeners can reach the tree; null until
     * createControl runs.
     */
    ThoughtTreePanel treePanel;

    private final NameFilter filter = new NameFilter();

    public ExportContentWizardPage(String pageName, String title, ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    public void createControl(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        FormLayout layout = new FormLayout();
        layout.marginTop = 10;
        comp.setLayout(layout);

        // Fixes the scroller at 460 by 250 pixels, 10 pixels from the left edge; both buttons
        // below are attached 5 pixels under it.
        FormData fd = new FormData();
        fd.left = new FormAttachment(comp, 10);
        fd.width = 460;
        fd.height = 250;
        try {
            ScrolledComposite scroller = new ScrolledComposite(comp, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
            scroller.setAlwaysShowScrollBars(false);
            scroller.setBackground(ColorCache.getInstance().getColor(255, 255, 255));
            scroller.setExpandHorizontal(true);
            scroller.setExpandVertical(true);
            scroller.setLayoutData(fd);

            Composite childComp = new Composite(scroller, SWT.NONE);
            GridLayout gl = new GridLayout(1, false);
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            gl.verticalSpacing = 1;
            childComp.setLayout(gl);

            // The filter and the page's listeners are added only after createViewer, so they
            // attach to the viewer the panel has just built.
            treePanel = new ThoughtTreePanel(childComp, this);
            treePanel.createViewer();
            CheckboxTreeViewer viewer = (CheckboxTreeViewer) treePanel.getViewer();
            viewer.addFilter(filter);

            viewer.addDoubleClickListener(new ContentPageDoubleClickListener(this));
            viewer.addCheckStateListener(new ContentPageCheckListener(this));

            scroller.setContent(childComp);

            FormData fd2 = new FormData();
            fd2.left = new FormAttachment(comp, 10);
            fd2.top = new FormAttachment(scroller, 5);
            Button selectAll = new Button(comp, SWT.PUSH);
            selectAll.setLayoutData(fd2);
            selectAll.setText(Messages.ExportContentWizardPage_0);
            selectAll.addSelectionListener(new SelectAllListener(this));

            FormData fd3 = new FormData();
            fd3.left = new FormAttachment(selectAll, 10);
            fd3.top = new FormAttachment(scroller, 5);
            Button deselectAll = new Button(comp, SWT.PUSH);
            deselectAll.setLayoutData(fd3);
            deselectAll.setText(Messages.ExportContentWizardPage_1);
            deselectAll.addSelectionListener(new DeselectAllListener(this));

        } catch (ThoughtDataException exc) {
            LogHelper.logError("Can't access DB to create thought tree.", exc);
        }
        // Kept outside the try so the page still has a control when building the tree fails.
        setControl(comp);
    }

    @Override
    public boolean isPageComplete() {
        return hasSelection();
    }

    /**
     * Returns true if at least one thought is checked; otherwise sets the error message.
     */
    private boolean hasSelection() {
        if (treePanel != null && treePanel.hasCheckedItems()) {
            setErrorMessage(null);
            return true;
        } else {
            setErrorMessage(Messages.ExportContentWizardPage_2);
            return false;
        }
    }

    /**
     * Uses the same test as isPageComplete, so Next is enabled exactly when a thought is checked.
     */
    public boolean canFlipToNextPage() {
        if (hasSelection()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ignores the event and only refreshes the wizard buttons.
     */
    public void handleEvent(Event event) {
        getWizard().getContainer().updateButtons();
    }

    /**
     * Returns an empty list before the tree exists, otherwise the checked thought ids as Long
     * values.
     */
    public List getSelectedIds() {
        List idList = new ArrayList();
        if (treePanel != null)
            idList = treePanel.getCheckedIds();
        return idList;
    }

    /**
     * Called by every check and button listener of this page. The current-page null check skips
     * the button refresh while the container shows no page.
     */
    public void updateCompletion() {
        setPageComplete(isPageComplete());
        if (getContainer().getCurrentPage() != null)
            getWizard().getContainer().updateButtons();
    }
}
