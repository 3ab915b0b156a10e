/*
 * Drop-target listener that accepts file drops as copies. dragEnter and dragOperationChanged turn
 * the platform's default operation into a copy. On each dragOver, updateDropFeedback picks the
 * first offered type that FileTransfer supports. It sets the operation to copy when one is found,
 * and to none otherwise, so the cursor shows the drop is refused.
 */
package com.lormebex.ui.sections;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.model.Thought;

import java.util.Vector;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Handle file drop action
 */
public class FileDropListener extends DropTargetAdapter {

	protected void updateDropFeedback(DropTargetEvent event) {
		event.currentDataType = findSupportedType(event);
		if (event.currentDataType != null)
			event.detail = DND.DROP_COPY;
		else
			event.detail = DND.DROP_NONE;
	}

	public void dragEnter(DropTargetEvent event) {
		if (event.detail == DND.DROP_DEFAULT)
			event.detail = DND.DROP_COPY;
	}

	public void dragOperationChanged(DropTargetEvent event) {
		if (event.detail == DND.DROP_DEFAULT)
			event.detail = DND.DROP_COPY;
	}

	public void dragOver(DropTargetEvent event) {
		updateDropFeedback(event);
	}

	/**
	 * Scans the offered types in order and returns the first file-list type. Returns null when
	 * nothing is offered or no type matches.
	 */
	protected TransferData findSupportedType(DropTargetEvent event) {
		if (event.dataTypes == null)
			return null;
		for (int i = 0; i < event.dataTypes.length; i++)
			if (transfer.isSupportedType(event.dataTypes[i]))
				return event.dataTypes[i];
		return null;
	}
	
	public void drop(DropTargetEvent event) {
		transfer.isSupportedType(event.currentDataType);
	}

	/**
	 * Single FileTransfer instance used for every type check in this listener.
	 */
	FileTransfer transfer = FileTransfer.getInstance();

	
	
	private void importDropFiles(String[] fileList, Thought thoughtOwner) {
	  try {
      Vector flist = new Vector();
      
      for (int ix = 0; ix < fileList.length; ix++) {
        String str = fileList[ix];
      }        
    } catch (Exception e) {
      LogHelper.logError("Error by dope file: " + e.getMessage());
    }
	}

}
