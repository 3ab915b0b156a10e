/*
 * Performs the actual export on the background thread, either as one dated XML file or as an HTML
 * site built from a bundled template. Both paths read their inputs from the owning dialog, send
 * progress through updateProgress, and record errors by setting the dialog's failed flag instead
 * of throwing. The HTML path creates a versioned folder, copies the template, writes navTree.json,
 * writes each thought and its attachments, then writes a summary page. The XML path collects
 * export objects and writes them in one step. Once either path ends, run posts the 100% message
 * and then queues ButtonUpdater.
 */
package com.lormebex.ui.dialog.export;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.model.Attachment;
import com.lormebex.ui.dialog.attachment.WarningAttachmentDialog;
import com.lormebex.ui.exportwizard.ExportFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

class ExportWorker implements Runnable {
	final ExportThread thread;
	
	ExportWorker(ExportThread parentSite) {
		this.thread = parentSite;
	}
	
	/**
	 * Both export methods catch their own exceptions, so the completion update and notifyFinished
	 * are reached even after a failure; failed then selects the error message.
	 */
	public void run() {
		if (thread.dialog.format == ExportFormat.HTML) {
			exportHtml();
		}
		else {
			exportThoughts();
		}
		
		String completeMessage = Messages.ExportProgressDialog_2;
		if (thread.dialog.failed) {
			completeMessage = Messages.ExportProgressDialog_3;
		}
		
		thread.dialog.updateProgress(100, completeMessage, true);
		notifyFinished();
	}

	/**
	 * If building one thought throws, collection stops there, but the XML write below still runs
	 * with the thoughts gathered so far.
	 */
	private void exportThoughts() {
		ThoughtExporter exporter = new ThoughtExporter();
		List exportThoughtList = new ArrayList();
		
		boolean refreshMessage = true;
		int count = 1;
		
		try  {
			final String message = NLS.bind(Messages.ExportProgressDialog_4, 
					                         String.valueOf(thread.dialog.thoughtIds.size()));
			for (Long thoughtID: (List<Long>) thread.dialog.thoughtIds) {
				exportThoughtList.add(exporter.buildExportThought(thoughtID, thread.dialog.thoughtIds));
				
				// Only the first update in the loop replaces the label text; later ones move the
				// bar only, because refreshMessage is cleared after the first pass.
				thread.dialog.updateProgress(calculateProgress(count), 
							                 message, 
							                 refreshMessage);
				
				refreshMessage = false;
				count++;
			}
    	}
		catch (Exception e) {
			LogHelper.logError("Export Error", e);
			thread.dialog.failed = true;
		}
		
		thread.dialog.updateProgress(90, Messages.ExportProgressDialog_5, true);
		try {
			writeXmlFile(exporter.toXml(exportThoughtList));
		} catch (Exception e) {
			LogHelper.logError("Write export file error", e);
			// syncExec blocks this thread until the warning dialog is closed, so the final
			// progress message only appears after the user dismisses it.
			thread.dialog.getParentShell().getDisplay().syncExec(() -> new WarningAttachmentDialog(thread.dialog.getShell(), 
					Messages.ExportProgressDialog_6, 
					Messages.ExportProgressDialog_7 + e.getMessage())
					.open());
			thread.dialog.failed = true;
		}
	}

	/**
	 * Spreads the thoughts over the 10 to 80 range using integer division. With 3 ids the step is
	 * 80/3 = 26, giving 36, 62, then 88 capped to 80. With more than 80 ids the step is 0, so the
	 * bar stays at 10. It is only called inside loops over the ids, so the size is at least 1.
	 */
	private int calculateProgress(int count) {
		int userPercentComplete = 10 + (count * (80/thread.dialog.thoughtIds.size()));
		if (userPercentComplete > 80)
			userPercentComplete = 80;
		
		return userPercentComplete;
	}

	private void exportHtml() {
		try {
			File exportFolder = createExportFolder();
			// Assigned before any content is written; the open button that uses it is only shown
			// when failed stays false.
			thread.dialog.outputFile = new File(exportFolder.getPath() + File.separator + "index.html"); //$NON-NLS-1$
			
			// Copy template files to exportFolder
			File templateFolder = findTemplate();
			copyTemplate(templateFolder, exportFolder);
		    
			// Write nav tree json file
			JsonExporter exportJson = new JsonExporter(thread.dialog.thoughtIds);
			String toJsonBuf = exportJson.toXml();
			writeTextFile(toJsonBuf, exportFolder.getPath() + File.separator + "navTree.json"); //$NON-NLS-1$
		    
			// Write thoughts
			HtmlExporter exporter = new HtmlExporter(exportFolder, templateFolder);
			long totalAttachmentFileSizes = 0;
			int totalAttachments = 0;
			boolean refreshMessage = true;
			int count = 1;
			final String message = NLS.bind(Messages.ExportProgressDialog_4,
					                         String.valueOf(thread.dialog.thoughtIds.size()));
			
			for (Long thoughtId: (List<Long>) thread.dialog.thoughtIds) {
				// Returns the thought's attachments, which may contain null entries that
				// writeAttachments skips. Their reported sizes are summed for the summary page.
				List attachments = exporter.exportThought(thoughtId, thread.dialog.thoughtIds);
				totalAttachments += attachments.size();
				totalAttachmentFileSizes += writeAttachments(attachments, 
						                                    exportFolder);
				
				thread.dialog.updateProgress(calculateProgress(count), 
						                     message, 
						                     refreshMessage);
				refreshMessage = false;
				count++;
			}
			
			// Write summary page
			exporter.writeSummary(thread.dialog.thoughtIds.size(), 
					              totalAttachments, 
					              totalAttachmentFileSizes);
			
			thread.dialog.updateProgress(90, 
	                      Messages.ExportProgressDialog_11, 
	                      true);
		}
		catch (Exception e) {
			LogHelper.logError("HTML error is occured", e);
			thread.dialog.getParentShell().getDisplay().syncExec(() -> new WarningAttachmentDialog(thread.dialog.getShell(), 
									   Messages.ExportProgressDialog_12,
									   Messages.ExportProgressDialog_13 + e.getMessage()).open());
			thread.dialog.failed = true;
		}
	}


	/**
	 * Writes each non-null attachment's payload to thoughts/<thoughtId>/<filename> under the
	 * export folder and returns the sum of getSize() values, not the byte count written. mkdir
	 * creates only the last directory level, so the thoughts folder is expected to exist already.
	 */
	private long writeAttachments(List attachmentList, File exportFolder) throws IOException {
		long totalFileSize = 0;
		Iterator it = attachmentList.iterator();
		while (it.hasNext()) {
			Attachment att = (Attachment)it.next();
			
			if (att != null) {
				// Create attachment folder
				File attachmentFolder = new File(exportFolder.getPath() + File.separator + "thoughts" + File.separator +  //$NON-NLS-1$ //$NON-NLS-2$
						                      att.getThoughtId());
				if (!attachmentFolder.exists()) {
					attachmentFolder.mkdir();
				}
				
				String attachmentPath = attachmentFolder.getPath() + File.separator + att.getFilename();
				FileOutputStream stream = null;
				try {
					stream= new FileOutputStream(attachmentPath);
					stream.write(att.getPayload());
					stream.close();
				}
				finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							// ignore
						}
					}
				}
				
				totalFileSize += att.getSize();
			}
			
		}
		
		return totalFileSize;
	}


	private void writeTextFile(String theXML, String fileNamePath) throws IOException {
		File file = new File(fileNamePath);
		FileOutputStream stream = null;
		
		try {
			stream = new FileOutputStream(file.getAbsoluteFile());
			// getBytes() encodes with the platform default charset.
			stream.write(theXML.getBytes());
			stream.close();
		}
		finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					// Quiet
				}
			}
		}
	}

	/**
	 * Resolves the template folder inside the plug-in bundle. FileLocator.toFileURL gives a
	 * file-system location, extracting the folder first if the bundle is packed. An IOException is
	 * thrown if the result is missing or unreadable.
	 */
	private File findTemplate() throws IOException {	
		File tempFolder = null;
		Path sourcePath = new Path("exportTemplate/clearThoughts/"); //$NON-NLS-1$
	    URL resourceContext = FileLocator.find(Activator.getDefault().getBundle(), 
	    		                               sourcePath, 
	    		                               Collections.EMPTY_MAP); 
	    tempFolder = new File(FileLocator.toFileURL(resourceContext).getPath());
	    
	    if (!tempFolder.exists() || !tempFolder.canRead()) {
	    	throw new IOException(Messages.ExportProgressDialog_15);
	    }
	    
	    return tempFolder;
	}
	

	/**
	 * The user's folder must already exist. Inside it, an ST-Export-yyyy-MM-dd folder is created,
	 * or, if that name is taken, a name with a -V suffix and an increasing number, for up to 50
	 * attempts.
	 */
	private File createExportFolder() throws IOException {
		final File userExportFolder = new File(thread.dialog.exportFolder);
		if (!userExportFolder.exists())
			throw new IOException(Messages.ExportProgressDialog_16);
		
		File rootFolder = new File(thread.dialog.exportFolder + File.separator + buildFolderName());
		
		if (rootFolder.exists() == true) {
			// Append version number to folder name
			int version = 2;
			rootFolder = new File(thread.dialog.exportFolder + File.separator + buildFolderName() + "-V" + String.valueOf(version)); //$NON-NLS-1$
			for (int i = 0; i < 50; i++) { // Try at most 50 versions
				if (rootFolder.exists() == false) {
					rootFolder.mkdir();
					break;
				}
				else { 
					rootFolder = new File(thread.dialog.exportFolder + File.separator + buildFolderName() + "-V" + String.valueOf(version)); //$NON-NLS-1$
					version++;
				}
			}
			
		}
		else {
			rootFolder.mkdir();
		}
		
		return rootFolder;
	}
	
	/**
	 * Recursively mirrors the template tree. Directories are always created; files whose names are
	 * in skippedFiles are left out. Each file is copied through a 1024-byte buffer until read
	 * returns -1 at end of stream.
	 */
	private void copyTemplate(File sourceLocation, File targetLocation) throws IOException {
	    if (sourceLocation.isDirectory()) {
	        if (!targetLocation.exists()) {
	            targetLocation.mkdir();
	        }
	        
	        String[] children = sourceLocation.list();
	        for (int i = 0; i < children.length; i++) {
	        	copyTemplate(new File(sourceLocation, children[i]),
	        		 new File(targetLocation, children[i]));
	        }
	    } else {
	    	if (thread.dialog.skippedFiles.contains(sourceLocation.getName())) {
				return;
	    	}
	    	
	    	InputStream in = null;
	        OutputStream out = null;
	        
	        try {
	            in = new FileInputStream(sourceLocation);
	            out = new FileOutputStream(targetLocation);
	
	            byte[] buf = new byte[1024];
	            int len;
	            while ((len = in.read(buf)) > 0) {
	                out.write(buf, 0, len);
	            }
	            
	            in.close();
	            out.close();
	        }
	        finally {
	        	if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// Quiet
					}
				}
	        	
	        	if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						// Quiet
					}
				}
	        }
	    }
	}
	
	/**
	 * Writes ST-Export-yyyy-MM-dd.xml directly into the user's export folder. If that name exists,
	 * it tries -V2, -V3 and so on for up to 50 names, then writes to the last path it reached.
	 */
	private void writeXmlFile(String theXML) throws IOException {
		File rootFolder = new File(thread.dialog.exportFolder);
		if (rootFolder.exists() == false)
			throw new IOException("Can't find export folder."); //$NON-NLS-1$
		
		File exportFile = null;
		String fileNamePath = rootFolder.getPath() + File.separator +  buildFolderName() + ".xml"; //$NON-NLS-1$
		exportFile = new File(fileNamePath);
		
		// Append version number to file name
		int version = 2;
		for (int i = 0; i < 50 && exportFile.exists(); i++) { // Try at most 50 versions
			fileNamePath = rootFolder.getPath() + File.separator + buildFolderName() + "-V" + String.valueOf(version) + ".xml"; //$NON-NLS-1$ //$NON-NLS-2$
			exportFile = new File(fileNamePath);
			version++;
		}
		
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(fileNamePath);
			stream.write(theXML.getBytes());
			stream.close();
		}
		finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					//quiet
				}
			}
		}
	}


	/**
	 * The date is read on every call, so each caller builds its name from the current day.
	 */
	private String buildFolderName() {
		Date date = new Date();  
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
		String todaysDate = formatter.format(date);
		
		return "ST-Export-" + todaysDate; //$NON-NLS-1$
	}
	
	/**
	 * Queued after the 100% ProgressUpdater, so the button changes reach the UI after the final
	 * message has been applied.
	 */
	private void notifyFinished() {
		thread.dialog.getParentShell().getDisplay().asyncExec(
				new ButtonUpdater(this)
		);
	}
}
