/*
 * Runs the import command. After a license check it opens the import wizard in a wizard dialog.
 * Only when the wizard reports completion does it pass the wizard's content and its list of
 * thoughts to import to a progress dialog, which performs the import. It always returns null.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.export.ExportContent;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.importing.ImportProgressDialog;
import com.lormebex.ui.csvimport.ImportWizard;
import com.lormebex.ui.csvimport.ImportWizardDialog;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.handlers.HandlerUtil;

public class ImportHandler extends AbstractHandler {

	public ImportHandler() {
	}
	
	public Object execute(final ExecutionEvent event) {		
		// Without a license a sorry dialog is shown and the wizard never opens.
		if ( !LicenseChecker.isLicensed() ) {
			SorryDialog dialog = 
				new SorryDialog(HandlerUtil.getActiveShell( event ) );
			dialog.open();
			return null;
		}
		
		ImportWizard wizard = new ImportWizard();
		ImportWizardDialog dialog = new ImportWizardDialog( 
			HandlerUtil.getActiveShell( event ), wizard );
		dialog.open();
		
		// The wizard is read after its modal dialog closes; an incomplete wizard leads to no
		// import at all.
		if ( wizard.isComplete() ) {
			ExportContent content = wizard.getContent();
			List thoughts = wizard.getImportThoughts();
			
			ImportProgressDialog importDialog =
				new ImportProgressDialog( HandlerUtil.getActiveShell( event ),content, thoughts );
			importDialog.open();
		}
		
		return null;
	}
	
}
