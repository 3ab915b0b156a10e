/*
 * Reacts to a choice in the sort-order dropdown menu. It updates the owning tool item's icon, runs
 * the chosen command through the owner's handler service, then stores the resulting sorter name
 * under the setting key last-thought-sorting-order.
 */
package com.lormebex.ui.navigator;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.dao.SettingDao;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Listen to a selection in the sort order list.
 * 
 */
class SortOrderSelectionListener extends SelectionAdapter {

	/**
	 * Supplies the tool item whose image mirrors the chosen entry and the handler service that
	 * runs the command.
	 */
	final ToolItemDropdownListener owner;

	SortOrderSelectionListener(ToolItemDropdownListener commandSelectionListener) {
		owner = commandSelectionListener;
	}

	public void widgetSelected(SelectionEvent event) {
		MenuItem item = (MenuItem) event.widget;

		// Menu items whose data is not a String command id are ignored entirely.
		if (item.getData() instanceof String) {
			final String commandID = (String) item.getData();

			// The free-hand sort entry changes the icon only when licensed; every other entry
			// changes it unconditionally.
			if (commandID
			        .equals("com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand")) {
				if (LicenseChecker.isLicensed()) {
					this.owner.toolItem.setImage(item.getImage());
				}
			}

			if (!commandID
			        .equals("com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand")) {
				this.owner.toolItem.setImage(item.getImage());
			}

			try {
				this.owner.handlerService
				        .executeCommand(commandID, null);

				final SettingDao settingDao = DaoProvider.getSettingDao();

				// save the current sorting order as new default
				final String currentSorterName = UiHelper
				        .getCurrentSorterName();
				// A null or empty sorter name is not stored, so the previously saved order stays
				// in place.
				if (currentSorterName != null
				        && !currentSorterName.equals("")) {
					settingDao.setValue(
					        "last-thought-sorting-order",
					        currentSorterName);
				}

			} catch (Exception e) {
				// Any failure from the command or the settings store is logged, not rethrown.
				LogHelper.logError("Can't handle search type switch!", e);
			}
		}
	}

}
