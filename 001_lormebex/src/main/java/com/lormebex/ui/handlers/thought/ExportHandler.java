/*
 * Runs an export in two steps. Unlicensed installs only see a SorryDialog. Otherwise an options
 * dialog fills a fresh ExportOptions, and only if the user confirmed there does an ExportDialog
 * run with the chosen format, file path and selected items.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.export.ExportDialog;
import com.lormebex.ui.transfer.export.ExportFormat;
import com.lormebex.ui.transfer.export.ExportOptions;
import com.lormebex.ui.transfer.export.ExportOptionsDialog;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for exporting data.
 */
public class ExportHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		
		if (!LicenseChecker.isLicensed()) {
			SorryDialog dialog = new SorryDialog(HandlerUtil.getActiveShell(event));
			dialog.open();
			return null;
		}
		
		ExportOptions exportOptions = new ExportOptions();
		ExportOptionsDialog exportOptionsDialog = new ExportOptionsDialog(
				HandlerUtil.getActiveShell(event), exportOptions);
		// The options dialog writes its result into exportOptions, so the confirmation flag is
		// read from that object rather than from the dialog's return code.
		exportOptionsDialog.open();
		
		if (exportOptions.isConfirmed()) {
			ExportFormat format = exportOptions.getFormat();
			List selectedItems = exportOptions.getSelectedItems();
			String filePath = exportOptions.getFilePath();
			ExportDialog exportDialog = new ExportDialog(HandlerUtil.getActiveShell(event), 
					format, filePath, selectedItems);
			exportDialog.open();
		}
		
		return null;
	}


	
}
