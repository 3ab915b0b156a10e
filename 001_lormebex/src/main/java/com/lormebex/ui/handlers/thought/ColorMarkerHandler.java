package com.lormebex.ui.handlers.thought;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.license.LicenseChecker;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.MarkWithColorDialog;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.navigator.ThoughtsNavigator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The ColorMarkerHandler class provides color marker select dialog and sets
 * marker for selected thought.
 * 
 * Thought state dependency:
 * 
 * - sets color marker to active or selected thought.
 * 
 * 
 */
public class ColorMarkerHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {

		try {
			if (!LicenseChecker.isLicensed()) {
				new SorryDialog(HandlerUtil.getActiveShell(event)).open();
				return null;
			}

			if (UiHelper.isPopupOpen()) {
				UiHelper.closePopup();
			}

			// editor and thought marked to change
			long objectId = ThoughtViewSync.getThoughtId(event, true);
			Thought targetThought = DaoProvider.getThoughtDao().getThought(objectId);
			if (targetThought != null) {
				// initialize dialog to select color marker
				Color currentMarker = UiHelper.getMarkerColor(targetThought);

				MarkWithColorDialog selectMarkerDialog = new MarkWithColorDialog(HandlerUtil.getActiveShell(event), currentMarker);
				if (selectMarkerDialog.open() == Window.OK) {

					// get new color marker
					Color marker = selectMarkerDialog.getSelectedColor();

					targetThought.setMarkerRedColor(marker.getRed());
					targetThought.setMarkerGreenColor(marker.getGreen());
					targetThought.setMarkerBlueColor(marker.getBlue());

					// db update
					DaoProvider.getThoughtDao().update(targetThought, true);

					// navigator refresh
					ThoughtsNavigator tn = Activator.getDefault().getThoughtsNavigator();
					tn.getNavigatorTree().refresh();

					if (tn.hasSecondaryTree()) {
						tn.getSecondaryTree().refresh();
					}
				}
			}

		} catch (ThoughtDataException tde) {
			ErrorDialogs.logError("DB Error", "Can't mark thought!", tde, true); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return null;
	}

}
