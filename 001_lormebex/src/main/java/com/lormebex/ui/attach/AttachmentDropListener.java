/*
 * Accepts file drops on an SWT control, expands any dropped folders into their files, and
 * schedules an AddAttachmentJob that adds the accepted files to one Thought. During a drag,
 * dragOver runs validateDrop, which picks the first offered file-list type and sets a copy
 * operation, or refuses the drop if there is none. On drop, importFiles first checks the license.
 * It then checks each file for free disk space and asks the user to confirm large files, using
 * AttachmentHelper. The files that pass go to the job, and the job gets an ImportJobListener built
 * from this listener instance.
 */
package com.lormebex.ui.attach;

import com.ibm.icu.text.Normalizer;
import com.lormebex.attachments.AddAttachmentJob;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.model.Thought;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.warning.WarningAttachmentDialog;
import com.lormebex.ui.save.AttachmentHelper;
import com.lormebex.ui.actions.UiHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;

public class AttachmentDropListener extends DropTargetAdapter {

	private final FileTransfer fileTransfer;
	final AttachmentSection owner;
	private final Thought thought;

	public AttachmentDropListener(final Thought thought, final AttachmentSection owner) {
		this.fileTransfer = FileTransfer.getInstance();
		this.thought = thought;
		this.owner = owner;
	}


	/**
	 * Sets the data type the drop will use; when no offered type is a file list, DROP_NONE makes
	 * SWT show the drop as refused.
	 */
	protected void validateDrop(final DropTargetEvent event) {
		event.currentDataType = findSupportedType(event);
		if (event.currentDataType != null) {
			event.detail = DND.DROP_COPY;
		} else {
			event.detail = DND.DROP_NONE;
		}
	}


	@Override
	public void dragEnter(final DropTargetEvent event) {
		// Turns the platform's default operation into a copy, so the dropped files are copied
		// rather than moved.
		if (event.detail == DND.DROP_DEFAULT) {
			event.detail = DND.DROP_COPY;
		}
	}


	@Override
	public void dragOperationChanged(final DropTargetEvent event) {
		if (event.detail == DND.DROP_DEFAULT) {
			event.detail = DND.DROP_COPY;
		}
	}

	@Override
	public void dragOver(final DropTargetEvent event) {
		validateDrop(event);
	}

	/**
	 * Returns the first offered type that FileTransfer supports, or null when the event lists no
	 * types or none of them is a file list.
	 */
	protected TransferData findSupportedType(final DropTargetEvent event) {
		if (event.dataTypes == null) {
			return null;
		}

		for (int i = 0; i < event.dataTypes.length; i++) {

			if (fileTransfer.isSupportedType(event.dataTypes[i])) {
				return event.dataTypes[i];
			}

		}
		return null;
	}

	@Override
	public void drop(final DropTargetEvent event) {

		// event.data holds the dropped paths as a String array only for the file transfer type,
		// which is why the cast is guarded by this check.
		if (fileTransfer.isSupportedType(event.currentDataType)) {
			String[] files = (String[]) event.data;
			importFiles(files);
		}
	}

	private void importFiles(final String[] fileNames) {

		// Without a license a dialog is shown, and nothing is collected or scheduled.
		if (!LicenseChecker.isLicensed()) {
			new SorryDialog(UiHelper.getActiveShell()).open();
			return;
		}

		try {
			if (fileNames != null && fileNames.length > 0) {
				final Set<File> collectedFiles = new HashSet<File>();
				final Set<File> filteredFiles = new HashSet<File>();
				boolean errorFound = false;

				// process files
				for (int i = 0; i < fileNames.length; i++) {

					// collect list of all files in selection
					final Set<File> files = collectFiles(fileNames[i]);
					// Removing files already collected stops a file reached through two dropped
					// paths (a folder and a file inside it) from being checked, and prompted for,
					// twice.
					files.removeAll(collectedFiles);
					collectedFiles.addAll(files);

					// filter files
					for (final File file : files) {

						// free disk space test
						if (!AttachmentHelper.hasEnoughDiskSpace(file)) {
							// Too little space cancels the whole drop: the filtered set is emptied
							// and both loops end, so the job is still scheduled but with no files.
							WarningAttachmentDialog spaceDialog = new WarningAttachmentDialog(UiHelper.getActiveShell(),
									file.getName(), AttachmentHelper.noSpaceWarning, 200);
							spaceDialog.open();
							filteredFiles.clear();
							errorFound = true;
							break;
						}

						// large file test
						if (AttachmentHelper.isLargeFile(file)) {
							// A file over the size limit is kept only when the user confirms the
							// dialog with OK; otherwise it is skipped and the remaining files are
							// still checked.
							WarningAttachmentDialog largeDialog = new WarningAttachmentDialog(UiHelper.getActiveShell(),
									file.getName(), AttachmentHelper.largeFileWarning, true, 220);
							int rc = largeDialog.open();
							if (Window.OK == rc) {
								filteredFiles.add(file);
							}
						} else {
							filteredFiles.add(file);
						}

					}

					// escape when error was found
					if (errorFound) {
						break;
					}
				}

				// start attachment import job
				final AddAttachmentJob importJob = new AddAttachmentJob(thought, filteredFiles);
				importJob.schedule();

				importJob.addJobChangeListener(new ImportJobListener(this));
			}
		} catch (final Exception e) {
			// Failures during collection or scheduling are only logged with their message; no
			// dialog is shown.
			LogHelper.error("Error by drop new attachment: " + e.getMessage());
		}
	}

	/**
	 * Collects files from a file name or a directory name. If file is a
	 * directory then all files in subfolders are returned as a set.
	 */
	public Set<File> collectFiles(final String fileName) {
		final Set<File> files = new HashSet<File>();

		// Composing the name into its canonical Unicode form first means the File and all child
		// paths built from it use the composed spelling.
		final String composedName = Normalizer.compose(fileName, false);
		final File file = new File(composedName);
		// A path that does not exist gives an empty set rather than an error.
		if (!file.exists()) {
			return files;
		}

		if (file.isDirectory()) {
			files.addAll(collectDirectoryFiles(composedName));
		} else {
			final File f = existingFile(composedName);
			if (f != null) {
				files.add(f);
			}
		}
		return files;
	}

	/**
	 * Returns a existing File on given file name
	 */
	public File existingFile(final String fileName) {
		final File file = new File(fileName);
		if (!file.exists()) {
			return null;
		}
		return file;
	}

	private Set<File> collectDirectoryFiles(final String directoyName) {
		final Set<File> files = new HashSet<File>();
		final File directory = new File(directoyName);
		if (!directory.exists()) {
			return files;
		}
		if (directory.isDirectory()) {
			final String[] children = directory.list();
			for (int i = 0; i < children.length; i++) {
				// Each child path is built from the parent name and passed back to collectFiles,
				// so nested folders are walked to any depth and only non-directory entries end up
				// in the set.
				files.addAll(collectFiles(directoyName + File.separator + children[i]));
			}
		} else {
			return files;
		}
		return files;
	}
}
