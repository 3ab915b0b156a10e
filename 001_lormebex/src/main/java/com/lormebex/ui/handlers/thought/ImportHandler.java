/*
 * Runs an import the same way. An unlicensed install gets only a SorryDialog. An options dialog
 * fills a fresh ImportOptions, and only when it is confirmed does an ImportDialog run with the
 * chosen content and selected items.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.license.LicenseChecker;
import com.lormebex.export.ExportContent;
import com.lormebex.ui.transfer.importing.ImportOptions;
import com.lormebex.ui.transfer.importing.ImportOptionsDialog;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.importing.ImportDialog;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for importing data.
 */
public class ImportHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		
		if (!LicenseChecker.isLicensed()) {
			SorryDialog dialog = new SorryDialog(HandlerUtil.getActiveShell(event));
			dialog.open();
			return null;
		}
		
		ImportOptions importOptions = new ImportOptions();
		ImportOptionsDialog importOptionsDialog = new ImportOptionsDialog(
				HandlerUtil.getActiveShell(event), importOptions);
		// The result is read from importOptions afterwards, not from the dialog's return code; an
		// unconfirmed dialog ends the command with nothing imported.
		importOptionsDialog.open();
		
		if (importOptions.isConfirmed()) {
			ExportContent content = importOptions.getContent();
			List selectedItems = importOptions.getSelectedItems();
			ImportDialog importDialog = new ImportDialog(
					HandlerUtil.getActiveShell(event), content, selectedItems);
			importDialog.open();
		}
		
		return null;
	}

	
}
