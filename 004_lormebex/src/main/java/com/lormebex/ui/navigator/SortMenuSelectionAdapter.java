package com.lormebex.ui.navigator;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.dao.SettingDao;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.actions.DaoProvider;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Helper that handles sorting and changed thought sort order handling
 * for command support.
 * 
 */
class SortMenuSelectionAdapter extends SelectionAdapter {

    /** the owner of this selection adapter */
    final ToolItemDropdownListener owner;
    
    /**
     * Constructs the new selection adapter.
     * @param owner The owner
     */
    SortMenuSelectionAdapter(ToolItemDropdownListener owner){
        super();
        this.owner = owner;
    }
    
    /** 
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e) {
        MenuItem item = (MenuItem) e.widget;
        if (item.getData() instanceof String) {
            String cmd = (String) item.getData();
            
            // special case for free hand sort order
            if(cmd.equals("com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand")) {
                if(LicenseChecker.isLicensed()){
                    owner.toolItem.setImage(item.getImage());
                }
            }
            if(!cmd.equals("com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand")) {
                owner.toolItem.setImage(item.getImage());
            }
            
            // execute command
            try {
                owner.handlerService.executeCommand(cmd, null);
                // store last used sort order
                SettingDao setDao = DaoProvider.getSettingDao();
                String sortOrder = UiHelper.getSortOrder();
                if(sortOrder != null && !sortOrder.equals("")) {
                    setDao.setValue("last-thought-sorting-order", sortOrder);
                }
            } catch (Exception ex) {
                LogHelper.logError("Can't handle search type switch!", ex);
            }
        }
    }
}
