/*
 * Builds the window's menu bar, main tool bar and status line. The workbench calls makeActions
 * before the fill methods, so the quit and preferences actions already exist when fillMenuBar
 * places them in the File and Window menus. Every menu and the tool bar get an MB_ADDITIONS group
 * marker, the slot into which other contributions insert items by the menu or tool bar id.
 */
package com.lormebex;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Creates the menu bar (File, Edit, Thought, View, Window, Help) and the main tool bar; the commands of
 * plugin.xml are contributed into their "additions" groups.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

    /**
     * Prefix of every menu id: createMenu appends the short name, so the File menu's id is
     * "com.lormebex.menus.file".
     */
    public static final String MENU_PREFIX = "com.lormebex.menus.";
    public static final String MAIN_TOOLBAR_ID = "com.lormebex.toolbars.main";

    private IWorkbenchAction exitAction;
    private IWorkbenchAction preferencesAction;

    public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
        super(configurer);
    }

    @Override
    protected void makeActions(IWorkbenchWindow window) {
        exitAction = ActionFactory.QUIT.create(window);
        // register hands the action to the advisor, which disposes it with the window and makes
        // its key binding work.
        register(exitAction);
        preferencesAction = ActionFactory.PREFERENCES.create(window);
        register(preferencesAction);
    }

    @Override
    protected void fillMenuBar(IMenuManager menuBar) {
        MenuManager fileMenu = createMenu("&File", "file");
        // createMenu has already added the additions marker, so contributed items appear above
        // this separator and Exit stays last.
        fileMenu.add(new Separator());
        fileMenu.add(exitAction);
        menuBar.add(fileMenu);
        menuBar.add(createMenu("&Edit", "edit"));
        menuBar.add(createMenu("&Thought", "thought"));
        menuBar.add(createMenu("&View", "view"));
        MenuManager windowMenu = createMenu("&Window", "window");
        windowMenu.add(preferencesAction);
        menuBar.add(windowMenu);
        menuBar.add(createMenu("&Help", "help"));
    }

    @Override
    protected void fillCoolBar(ICoolBarManager coolBar) {
        ToolBarManager toolBar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
        toolBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        coolBar.add(new ToolBarContributionItem(toolBar, MAIN_TOOLBAR_ID));
    }

    @Override
    protected void fillStatusLine(IStatusLineManager statusLine) {
        // The status line item is created under THOUGHT_INFO_ID so other code can find it by that
        // id and set its text and image.
        statusLine.add(new StatusLineContribution(StatusLineContribution.THOUGHT_INFO_ID));
    }

    private MenuManager createMenu(String text, String name) {
        MenuManager menu = new MenuManager(text, MENU_PREFIX + name);
        menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        return menu;
    }
}
