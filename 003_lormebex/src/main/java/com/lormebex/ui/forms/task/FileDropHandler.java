package com.lormebex.ui.forms.task;

import com.lormebex.ui.attach.AttachmentSection;
import com.ibm.icu.text.Normalizer;
import com.lormebex.attachments.AddAttachmentJob;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.model.Thought;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.actions.AttachmentUtils;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.attachment.WarningAttachmentDialog;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drop listener for files that are dropped to the thought editor; adds them to the thought as attachments.
 */
public class FileDropHandler extends DropTargetAdapter
{
   private final FileTransfer fileTransfer = FileTransfer.getInstance();
   private final Thought thought;
   final AttachmentSection owner;

   /**
    * Constructor.
    * @param t Thought
    * @param theOwner reference on panel, added the drop listener,
    */
   public FileDropHandler(Thought t, AttachmentSection theOwner)
   {
      thought = t;
      owner = theOwner;
   }

   /**
    * Update the drag operation and the drag type.
    * @param event Drop target event.
    */
   protected void updateOperation(DropTargetEvent event)
   {
      event.currentDataType = findSupportedType(event);
      if (event.currentDataType != null)
      {
         event.detail = DND.DROP_COPY;
      }
      else
      {
         event.detail = DND.DROP_NONE;
      }
   }

   /**
    * @see org.eclipse.swt.dnd.DropTargetListener#dragEnter
    */
   @Override
   public void dragEnter(DropTargetEvent event)
   {
      if (event.detail == DND.DROP_DEFAULT)
      {
         event.detail = DND.DROP_COPY;
      }
   }

   /**
    * @see org.eclipse.swt.dnd.DropTargetListener#dragOperationChanged
    */
   @Override
   public void dragOperationChanged(DropTargetEvent event)
   {
      if (event.detail == DND.DROP_DEFAULT)
      {
         event.detail = DND.DROP_COPY;
      }
   }

   /**
    * @see org.eclipse.swt.dnd.DropTargetListener#dragOver
    */
   @Override
   public void dragOver(DropTargetEvent event)
   {
      updateOperation(event);
   }

   /**
    * Returns the first offered data type supported by the file transfer, or null.
    */
   protected TransferData findSupportedType(DropTargetEvent event)
   {
      if (event.dataTypes == null)
         return null;
      for (int i = 0; i < event.dataTypes.length; i++)
      {
         if (fileTransfer.isSupportedType(event.dataTypes[i]))
            return event.dataTypes[i];
      }
      return null;
   }

   /**
    * @see org.eclipse.swt.dnd.DropTargetListener#drop
    */
   @Override
   public void drop(DropTargetEvent event)
   {
      if (fileTransfer.isSupportedType(event.currentDataType))
      {
         importFiles((String[]) event.data);
      }
   }

   /*
    * This method processes dropped files and adds them to the thought.
    * @param data Paths of dropped files.
    */
   private void importFiles(String[] data)
   {
      if (!LicenseChecker.isLicensed()) {
         new SorryDialog(UiHelper.getActiveShell()).open();
         return;
      }

      try
      {
         if ((data != null) && (data.length > 0))
         {
            Set files = new HashSet();
            for (int i = 0; i < data.length; i++)
            {
               files.addAll(collectFiles(data[i]));
               // verify file size (100 MB)
               for (Iterator<File> it = ((Set<File>) files).iterator(); it.hasNext();) {
                  File file = it.next();
                  if (file.length() > 104857600L) {
                     WarningAttachmentDialog dlg = new WarningAttachmentDialog(UiHelper.getActiveShell(), file.getName(),
                           AttachmentUtils.ATTACHMENT_TITLE, true);
                     if (dlg.open() == Window.CANCEL)
                        it.remove();
                  }
               }
            }

            // schedule the attachment job
            AddAttachmentJob job = new AddAttachmentJob(thought, files);
            job.schedule();
            job.addJobChangeListener(new AddAttachmentJobListener(this));
         }
      }
      catch (Exception e)
      {
         LogHelper.logError(new StringBuilder("Error by dope file: ").append(e.getMessage()).toString()); //$NON-NLS-1$
      }
   }

   // /////////////////////////////////////////////////////////////////////////////
   // Methods for collecting attachment from specified file.
   // /////////////////////////////////////////////////////////////////////////////

   /**
    * Creates set of the source files for specified file.
    * @param path Path to the source file. If given file is a directory, then all files in the directory and
    *     subdirectories are added to the set.
    * @return Set of File objects with source files collected for the specified file.
    * @see com.ibm.icu.text.Normalizer#compose
    */
   public Set collectFiles(String path)
   {
      Set sourceFiles = new HashSet();
      path = Normalizer.compose(path, false);

      File root = new File(path);
      if (root.exists())
      {
         if (root.isDirectory())
         {
            sourceFiles.addAll(collectFilesIn(path));
         }
         else
         {
            File file = toExistingFile(path);
            if (file != null)
            {
               sourceFiles.add(file);
            }
         }
      }

      return sourceFiles;
   }

   /**
    * @param path File path.
    * @return File if the specified path corresponds to the physical file on the disk.
    */
   public File toExistingFile(String path)
   {
      File file = new File(path);

      return file.exists() ? file : null;
   }

   /*
    * Collects files from given root recursively.
    */
   private Set collectFilesIn(String path)
   {
      Set files = new HashSet();

      File directory = new File(path);
      if (!directory.exists())
      {
         return files;
      }
      if (directory.isDirectory())
      {
         String[] content = directory.list();
         for (int i = 0; i < content.length; i++)
         {
            files.addAll(collectFiles(path + File.separator + content[i]));
         }
         return files;
      }

      return files;
   }
}
