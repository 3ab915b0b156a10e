package com.lormebex.ui.forms.task;

import com.lormebex.Activator;
import com.lormebex.resources.ColorCache;
import com.lormebex.resources.ColorKeys;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Abstract superclass for sections.
 */
public abstract class AbstractSection {
    /**
     * Creates the controls of this section and adds them to the given form as body.
     * @param form The parent form for which this section will build the contents.
     */
    protected abstract void buildContent(Form form);

    /**
     * Applies the section colors to the section.
     * @param section The section which needs to be styled.
     */
    protected void styleSection(Section section) {
        section.setTitleBarGradientBackground(ColorCache.getInstance().getColorByName(ColorKeys.TITLE_BAR_COLOR));
        section.setTitleBarBorderColor(ColorCache.getInstance().getColorByName(ColorKeys.BORDER_COLOR));
        section.setTitleBarBackground(ColorCache.getInstance().getColorByName(ColorKeys.TITLE_BAR_COLOR));
        section.setBackground(ColorCache.getInstance().getColorByName(ColorKeys.BACKGROUND_COLOR));
    }

    /**
     * Applies the section colors to the section (same as {@link #styleSection(Section)}).
     * @param section The section which needs to be styled.
     */
    protected void configureSection(Section section) {
        styleSection(section);
    }

    /**
     * Creates the grid data for the section contents.
     * @return The data to define the content layout.
     */
    protected GridData createFillLayoutData() {
        GridData layoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        layoutData.horizontalSpan = 0;
        layoutData.grabExcessHorizontalSpace = true;
        layoutData.horizontalIndent = 0;
        layoutData.verticalIndent = 0;
        layoutData.grabExcessVerticalSpace = false;

        return layoutData;
    }

    /**
     * Creates the grid data for the section contents.
     * @return The data to define the content layout.
     */
    protected GridData createFillAllLayoutData() {
        GridData layoutData = new GridData(GridData.FILL_BOTH);
        layoutData.grabExcessHorizontalSpace = true;
        layoutData.grabExcessVerticalSpace = true;
        layoutData.horizontalSpan = 0;

        return layoutData;
    }

    /**
     * Creates the grid data filling the form (same as {@link #createFillAllLayoutData()}).
     * @return The data to define the content layout.
     */
    protected GridData createLayoutData() {
        return createFillAllLayoutData();
    }

    /**
     * Creates the grid data filling the form (same as {@link #createFillAllLayoutData()}).
     * @return The data to define the content layout.
     */
    protected GridData getSectionLayoutData() {
        return createFillAllLayoutData();
    }

    /**
     * Creates an action toolbar as text client (same as {@link #createToolBar(Section, String, String)}).
     * @param section The section on which the actions should be displayed.
     * @param image Image icon name for this action.
     * @param description Description text for this action.
     */
    protected Control createTextClient(Section section, String image, String description) {
        return createToolBar(section, image, description);
    }

    /**
     * Creates an action toolbar.
     * @param section The section on which the actions should be displayed.
     * @param image Image icon name for this action.
     * @param description Description text for this action.
     */
    protected Control createToolBar(Section section, String image, String description) {
        ToolBarManager manager = new ToolBarManager(SWT.FLAT);

        ToolBar bar = manager.createControl(section);
        
        ImageDescriptor id = Activator.getImageDescriptor(image);
        Action action = new SectionAction(this, description, id);
        action.setDisabledImageDescriptor(id);
        action.setEnabled(false);

        manager.add(action);
        manager.update(true);
        
        return bar;
    }
}
