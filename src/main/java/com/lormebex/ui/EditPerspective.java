package com.lormebex.ui;

import com.lormebex.ui.navigator.ThoughtsNavigator;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The one perspective: the thoughts navigator on the left, the editor area on the right.
 */
public class EditPerspective implements IPerspectiveFactory {

    @Override
    public void createInitialLayout(IPageLayout layout) {
        layout.setEditorAreaVisible(true);
        layout.addStandaloneView(ThoughtsNavigator.VIEW_ID, false, IPageLayout.LEFT, 0.30f, layout.getEditorArea());
        layout.getViewLayout(ThoughtsNavigator.VIEW_ID).setCloseable(false);
    }
}
