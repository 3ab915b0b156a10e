/*
 * Keeps the navigation context active while a registered tree control has the keyboard focus.
 * Every viewer passed to registerControl reports its focus changes here. focusGained activates the
 * context and keeps the handle, and focusLost returns that handle, so all registered trees share
 * one activation.
 */
package com.lormebex;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

/**
 * Activates the navigation context (the key bindings of the navigator) while a registered
 * navigator tree has the focus.
 */
public class ContextService implements FocusListener {

    public static final String NAVIGATION_CONTEXT_ID = "com.lormebex.ui.contexts.navigation";

    private IContextActivation activation;

    public void registerControl(TreeViewer viewer) {
        viewer.getControl().addFocusListener(this);
    }

    public boolean isNavigationContextActive() {
        return activation != null;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Only one handle is kept, so a second activation could never be deactivated.
        if (activation == null) {
            activation = getContextService().activateContext(NAVIGATION_CONTEXT_ID);
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (activation != null) {
            getContextService().deactivateContext(activation);
            activation = null;
        }
    }

    private IContextService getContextService() {
        return PlatformUI.getWorkbench().getService(IContextService.class);
    }
}
