/*
 * Drives the attachment section of a thought's editor page, and the cache and helpers behind it,
 * on the display thread of the running workbench. Thoughts are inserted through DaoProvider, files
 * are stored by scheduling AddAttachmentJob and spinning the event loop until the job has a
 * result, and each section is built into a throwaway Shell so its gallery can be clicked and its
 * context menu items fired with synthetic SWT events. Dialogs the code opens are answered by
 * handlers passed to Widgets.whenOpen, always registered before the action that opens them. The
 * gallery item height is a stored setting, so the zoom test leaves its last size for later
 * galleries.
 */
package com.lormebex.workbench;

import static com.lormebex.workbench.Widgets.find;
import static com.lormebex.workbench.Widgets.press;
import static com.lormebex.workbench.Widgets.whenOpen;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormebex.ApplicationWorkbenchAdvisor;
import com.lormebex.Messages;
import com.lormebex.attachments.AddAttachmentJob;
import com.lormebex.cache.AttachmentCache;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.AttachmentWithoutPayload;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.attach.AttachmentDropListener;
import com.lormebex.ui.attach.AttachmentSection;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.attachment.DeleteAttachmentDialog;
import com.lormebex.ui.dialog.attachment.InformationAttachmentDialog;
import com.lormebex.ui.dialog.attachment.UpdateAttachmentDialog;
import com.lormebex.ui.save.AttachmentHelper;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.jupiter.api.Test;

/**
 * Attachments (D15, D16, E3, A4 write-back): the attachment section of a thought's editor page, with the job that
 * stores files ([PRO]: the section's Add refuses an unlicensed user), the gallery, export, delete, description and
 * the update of files changed with another program.
 */
class AttachmentTest {

    /**
     * JUnit makes a new instance for each test method, so this DAO is fetched again for every
     * test.
     */
    private final AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();

    @Test
    void unlicensedAddShowsTheRefusal() {
        Shell shell = new Shell(Display.getCurrent());
        AttachmentSection section = section(shell, newThought("Refused"));
        // A one-element array lets the dialog handler record that it ran, since a lambda may only
        // capture effectively final locals.
        final boolean[] refused = new boolean[1];
        whenOpen(SorryDialog.class, dialog -> {
            refused[0] = true;
            press(dialog, IDialogConstants.CLOSE_LABEL);
        });
        // The assertion right after this call expects the refusal dialog to have been opened and
        // answered before runPanelAction returned.
        section.runPanelAction();
        assertTrue(refused[0]);
        shell.dispose();
    }

    @Test
    void twoFilesAreStoredShownExportedDescribedAndOneDeleted() throws Exception {
        Thought thought = newThought("Two files");
        File notes = file("notes.txt", "some notes".getBytes());
        // (byte) 200 is -56 as a Java byte, so the binary payload also checks that a negative byte
        // survives storage.
        File data = file("data.bin", new byte[] { 0, 7, (byte) 200 });
        add(thought, notes, data);
        List<Attachment> stored = attachmentDao.getAttachments(thought.getId());
        assertEquals(2, stored.size());
        assertArrayEquals("some notes".getBytes(), payloadOf(stored, "notes.txt"));
        assertArrayEquals(new byte[] { 0, 7, (byte) 200 }, payloadOf(stored, "data.bin"));

        Shell shell = new Shell(Display.getCurrent());
        AttachmentSection section = section(shell, thought);
        // The section title is AttachmentSection_1 followed by the count in parentheses, " (2)"
        // for two files.
        assertEquals(Messages.AttachmentSection_1 + " (2)", find(shell, Section.class).get(0).getText());
        // The gallery order is not asserted; only the set of the two names read by clicking the
        // items at index 0 and 1.
        assertEquals(new HashSet<String>(Arrays.asList("notes.txt", "data.bin")),
                new HashSet<String>(Arrays.asList(shown(section, 0), shown(section, 1))));

        // Save As... writes the chosen attachment into the folder (what it does after the folder dialog), twice
        for (String folderName : new String[] { "first", "second" }) {
            // A second export into a new folder checks that exporting the same attachments again
            // still writes both files with their bytes.
            Path folder = Files.createTempDirectory(folderName);
            for (Attachment attachment : stored) {
                AttachmentCache.getInstance().exportFile(attachment.getAttachmentId(), folder.toString());
            }
            assertArrayEquals(Files.readAllBytes(notes.toPath()), Files.readAllBytes(folder.resolve("notes.txt")));
            assertArrayEquals(Files.readAllBytes(data.toPath()), Files.readAllBytes(folder.resolve("data.bin")));
        }

        // Edit... shows the information dialog, whose description is stored
        click(section.gallery, 0);
        whenOpen(InformationAttachmentDialog.class, dialog -> {
            // The description field is taken to be the last Text in the dialog's shell.
            List<Text> texts = find(dialog.getShell(), Text.class);
            texts.get(texts.size() - 1).setText("my description");
            press(dialog, IDialogConstants.OK_LABEL);
        });
        // The Edit item acts on the item selected by the click at index 0 just before it.
        menu(section.gallery, Messages.AttachmentSection_10);
        // The attachment id is kept on the gallery item as a Long under the key "attachment-id".
        Long firstId = (Long) section.getSelectedItem().getData("attachment-id");
        assertEquals("my description", attachmentDao.findWithoutPayload(firstId).getDescription());

        // Delete asks first, then removes the item and the row
        whenOpen(DeleteAttachmentDialog.class, dialog -> press(dialog, Messages.DeleteDialog_4));
        // Delete acts on the item still selected from the Edit step, so the one row left must have
        // a different id.
        menu(section.gallery, Messages.AttachmentSection_11);
        assertEquals(Messages.AttachmentSection_1 + " (1)", find(shell, Section.class).get(0).getText());
        List<AttachmentWithoutPayload> left = attachmentDao.findByThought(thought.getId());
        assertEquals(1, left.size());
        assertFalse(left.get(0).getAttachmentId().equals(firstId));
        shell.dispose();
    }

    @Test
    void aTempCopyChangedByAnotherProgramIsDetectedAndSavedBack() throws Exception {
        Thought thought = newThought("Edited");
        add(thought, file("edit.txt", "before".getBytes()));
        Long id = attachmentDao.findByThought(thought.getId()).get(0).getAttachmentId();

        // Open writes the payload into the safe's temp folder (then the system program is launched)
        File temp = AttachmentCache.getInstance().getFile(id);
        // The copy lands in the safe's temp folder under the thought's id and the original file
        // name, e.g. temp/42/edit.txt for thought 42.
        assertTrue(temp.getPath().endsWith("temp" + File.separator + thought.getId() + File.separator + "edit.txt"));
        // Nothing counts as modified right after the copy is written; writing different bytes to
        // it puts exactly its id into the list.
        assertTrue(AttachmentCache.getInstance().getModifiedFiles().isEmpty());
        Files.write(temp.toPath(), "after, edited".getBytes());
        assertEquals(Arrays.asList(id), AttachmentCache.getInstance().getModifiedFiles());

        Shell shell = new Shell(Display.getCurrent());
        AttachmentSection section = section(shell, thought);
        // Answering the update dialog with UpdateAttachmentDialog_3 stores the copy's bytes as the
        // payload and empties the modified list again.
        whenOpen(UpdateAttachmentDialog.class, dialog -> press(dialog, Messages.UpdateAttachmentDialog_3));
        menu(section.gallery, Messages.AttachmentSection_14);
        assertArrayEquals("after, edited".getBytes(), attachmentDao.findById(id).getPayload());
        assertTrue(AttachmentCache.getInstance().getModifiedFiles().isEmpty());
        shell.dispose();
    }

    @Test
    void zoomChangesTheItemSizeAndIsKeptForTheNextGallery() throws Exception {
        Thought thought = newThought("Zoomed");
        add(thought, file("zoom.txt", "z".getBytes()));
        Shell shell = new Shell(Display.getCurrent());
        AttachmentSection section = section(shell, thought);
        // The point (80, 139) lies below an item of the default height 126 but inside one of 146,
        // so a hit there tells a zoomed gallery from an unzoomed one.
        assertFalse(hits(section.gallery, 80, 139), "below the item of default height (126)");
        menu(section.gallery, Messages.AttachmentSection_12);
        assertTrue(hits(section.gallery, 80, 139));
        // One zoom-in step raises the height from 126 to 146 and stores it as the setting
        // gallery-item-height.
        assertEquals("146", DaoProvider.getSettingDao().getValue("gallery-item-height"));
        shell.dispose();

        // A new section reads the stored height, so its item is hit at once; zooming out moves the
        // point outside the item again.
        shell = new Shell(Display.getCurrent());
        section = section(shell, thought);
        assertTrue(hits(section.gallery, 80, 139), "the zoomed size is kept");
        menu(section.gallery, Messages.AttachmentSection_13);
        assertFalse(hits(section.gallery, 80, 139));
        shell.dispose();
    }

    /** Exit (A4): changed temp copies are offered for saving back; Cancel keeps the program open. */
    @Test
    void atExitChangedCopiesAreOfferedForSavingBackAndTempFilesRemoved() throws Exception {
        Thought thought = newThought("At exit");
        add(thought, file("exit.txt", "before".getBytes()));
        Long id = attachmentDao.findByThought(thought.getId()).get(0).getAttachmentId();
        File temp = AttachmentCache.getInstance().getFile(id);
        Files.write(temp.toPath(), "changed outside".getBytes());

        // Cancel in the update dialog shown while the workbench closes makes close() return false,
        // leaves the stored payload as it was and keeps the temp copy.
        whenOpen(UpdateAttachmentDialog.class, dialog -> press(dialog, IDialogConstants.CANCEL_LABEL));
        assertFalse(PlatformUI.getWorkbench().close(), "Cancel keeps the program open");
        assertArrayEquals("before".getBytes(), attachmentDao.findById(id).getPayload());
        assertTrue(temp.exists());

        whenOpen(UpdateAttachmentDialog.class, dialog -> press(dialog, Messages.UpdateAttachmentDialog_4));
        // Calling preShutdown on a new advisor runs the exit checks without closing the workbench
        // the tests run in; this time the dialog is answered with UpdateAttachmentDialog_4.
        boolean canStop = new ApplicationWorkbenchAdvisor().preShutdown();
        ThoughtSafe safe = H2Connector.getInstance().getThoughtSafe();
        // The test application's user still logs in after preShutdown, and the payload and temp
        // folder are checked only after that login.
        assertTrue(H2Connector.getInstance().checkCredentials(safe, TestApplication.USER, TestApplication.PASSWORD));
        assertTrue(canStop);
        assertArrayEquals("changed outside".getBytes(), attachmentDao.findById(id).getPayload());
        // The whole temp folder under the safe's path is gone, not only the changed copy.
        assertFalse(new File(safe.getPath(), "temp").exists(), "temp files removed");
    }

    @Test
    void refusalsAndDroppedFolders() throws Exception {
        // a file already attached is not stored twice; the user is told
        Thought thought = newThought("Twice");
        File once = file("once.txt", "x".getBytes());
        add(thought, once);
        final boolean[] told = new boolean[1];
        // The warning dialog is closed directly instead of through a button.
        whenOpen(com.lormebex.ui.dialog.WarningAttachmentDialog.class, dialog -> {
            told[0] = true;
            dialog.close();
        });
        // The same File a second time: the job warns, and spin waits for the warning before the
        // count is read, which stays 1.
        add(thought, once);
        spin(() -> told[0]);
        assertEquals(1, attachmentDao.countByThought(thought.getId()));

        // size limit (100 MB) and free disk space
        File big = File.createTempFile("big", ".bin");
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            // setLength makes the file one byte longer than MAX_ATTACHMENT_SIZE without writing
            // its content.
            raf.setLength(AttachmentHelper.MAX_ATTACHMENT_SIZE + 1);
        }
        assertTrue(AttachmentHelper.isLargeFile(big));
        assertFalse(AttachmentHelper.isLargeFile(once));
        // Free disk space is checked only for the one-byte file.
        assertTrue(AttachmentHelper.hasEnoughDiskSpace(once));
        big.delete();

        // a dropped folder is walked for its files
        Path folder = Files.createTempDirectory("dropped");
        Files.createDirectories(folder.resolve("sub"));
        Files.write(folder.resolve("a.txt"), "a".getBytes());
        Files.write(folder.resolve("sub/b.txt"), "b".getBytes());
        // The walk goes into the subfolder and returns just the two files, not the folder "sub"
        // itself.
        Set<File> files = new AttachmentDropListener(thought, null).collectFiles(folder.toString());
        assertEquals(new HashSet<File>(Arrays.asList(folder.resolve("a.txt").toFile(),
                folder.resolve("sub/b.txt").toFile())), files);
    }

    private Thought newThought(String title) {
        Thought thought = ModelHelper.createThought(title, ThoughtType.THOUGHT);
        // The returned thought is used for its id afterwards, so the tests rely on insert setting
        // it on this same object.
        DaoProvider.getThoughtDao().insert(thought);
        return thought;
    }

    /** Runs the job the section's Add (and a drop) schedules, to its end. */
    private static void add(Thought thought, File... files) {
        // Files passed twice collapse into one entry of the set.
        Set<File> set = new HashSet<File>(Arrays.asList(files));
        AddAttachmentJob job = new AddAttachmentJob(thought, set);
        job.schedule();
        // getResult() stays null until the job ends; spin keeps dispatching UI events meanwhile,
        // failing after 10 seconds.
        spin(() -> job.getResult() != null);
    }

    /** The attachment section as the editor page builds it, expanded. */
    private static AttachmentSection section(Shell shell, Thought thought) {
        // FillLayout makes the form take the whole shell, so the gallery gets the size set below.
        shell.setLayout(new FillLayout());
        FormToolkit toolkit = new FormToolkit(shell.getDisplay());
        Form form = toolkit.createForm(shell);
        form.getBody().setLayout(new org.eclipse.swt.layout.GridLayout());
        AttachmentSection section = new AttachmentSection(thought, toolkit);
        section.attachTo(form);
        // The section is expanded, or its gallery would take no room and clicks would hit nothing.
        find(shell, Section.class).get(0).setExpanded(true);
        // 700 by 500 leaves room for the first row of items that click's fixed coordinates aim at.
        shell.setSize(700, 500);
        shell.open();
        // Laying out before returning gives the items their positions, which the clicks need.
        shell.layout(true, true);
        return section;
    }

    /** The name shown by the item at the index, after a click on it. */
    private static String shown(AttachmentSection section, int index) {
        click(section.gallery, index);
        return section.getSelectedItem().getText();
    }

    /** A click on the item at the index (the first items are laid out in a row from the top left). */
    private static void click(Gallery gallery, int index) {
        Event event = new Event();
        event.button = 1;
        // Index 0 is clicked at (60, 20), index 1 at (240, 20).
        event.x = 60 + index * 180;
        event.y = 20;
        // A press and a release are sent, as a real click delivers both.
        gallery.notifyListeners(SWT.MouseDown, event);
        gallery.notifyListeners(SWT.MouseUp, event);
    }

    /** Whether a click at the point hits an item. */
    private static boolean hits(Gallery gallery, int x, int y) {
        Event event = new Event();
        event.button = 1;
        event.x = x;
        event.y = y;
        gallery.notifyListeners(SWT.MouseDown, event);
        gallery.notifyListeners(SWT.MouseUp, event);
        // Only an item being selected counts as a hit.
        return gallery.getSelection().length == 1;
    }

    private static void menu(Gallery gallery, String text) {
        // The context menu item is found by its label and the first match receives a Selection
        // event; no match fails the test.
        for (MenuItem item : gallery.getMenu().getItems()) {
            if (text.equals(item.getText())) {
                item.notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static byte[] payloadOf(List<Attachment> attachments, String name) {
        for (Attachment attachment : attachments) {
            if (name.equals(attachment.getFilename())) {
                return attachment.getPayload();
            }
        }
        throw new AssertionError("no attachment " + name);
    }

    private static File file(String name, byte[] bytes) throws Exception {
        // Each file gets its own new temp folder so it keeps exactly the given name, e.g.
        // notes.txt, which the tests compare against.
        File file = Files.createTempDirectory("source").resolve(name).toFile();
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static void spin(java.util.function.BooleanSupplier done) {
        Display display = Display.getCurrent();
        long end = System.currentTimeMillis() + 10000;
        do {
            // readAndDispatch returns false once nothing is queued, so the inner loop drains the
            // queue.
            while (display.readAndDispatch()) {
                // run what is queued
            }
            // The deadline is checked after each drain; done is tested only at the end, so at
            // least one drain runs even when it is already true.
            assertTrue(System.currentTimeMillis() < end, "timed out");
        } while (!done.getAsBoolean());
    }
}
