/*
 * Runs the export command. After a license check it opens the export wizard in a wizard dialog.
 * Only if the wizard reports completion does it pass the chosen format, the selected ids and the
 * target path to an export dialog, which carries out the export. It always returns null.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.export.ExportDialog;
import com.lormebex.ui.exportwizard.ExportFormat;
import com.lormebex.ui.exportwizard.ExportWizard;
import com.lormebex.ui.exportwizard.ExportWizardDialog2;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExportHandler extends AbstractHandler {

	public ExportHandler() {
	}
	
	public Object execute(final ExecutionEvent event) {		
		// Without a license a sorry dialog is shown and no wizard opens.
		if ( !LicenseChecker.isLicensed() ) {
			SorryDialog dialog = 
				new SorryDialog(HandlerUtil.getActiveShell( event ) );
			dialog.open();
			return null;
		}
		
		ExportWizard wizard = new ExportWizard();
		ExportWizardDialog2 dialog = new ExportWizardDialog2( 
			HandlerUtil.getActiveShell( event ), wizard );
		dialog.open();
		
		// The wizard's state is read after the modal dialog closes; if it is not complete, for
		// example after a cancel, nothing is exported.
		if ( wizard.isComplete() ) {
			ExportFormat content = wizard.getExportContent();
			List<Long> exportIds = wizard.getSelectedIds();
			String path = wizard.getExportPath();
			ExportDialog exportDialog 
				= new ExportDialog( HandlerUtil.getActiveShell( event ), 
						content, path, exportIds );
			exportDialog.open();
		}
		
		return null;
	}

}
