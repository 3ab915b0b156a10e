/*
 * Background thread that posts a first progress step of 10 with status text, pauses 100 ms, then
 * queues an ImportWorker on the display thread; an interrupt or any other exception is logged, not
 * rethrown.
 */
package com.lormebex.ui.dialog.importing;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;

class ImportThread extends Thread 
{
	final ImportProgressDialog dialog;
	ImportThread(ImportProgressDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		try 
		{
			dialog.updateProgress(10, Messages.ImportProgressDialog_5, true);
			try 
			{
                Thread.sleep(100);
            }
			catch (InterruptedException e) 
			{
			    LogHelper.logError("Sleep error", e); //$NON-NLS-1$
            }
			
			dialog.getParentShell().getDisplay().asyncExec(new ImportWorker(this));
		} 
		catch (Exception e) 
		{
			LogHelper.logError("An export error is occurred!", e); //$NON-NLS-1$
		}
	}

}
