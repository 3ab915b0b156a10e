/*
 * Drives the export and import user interface through live SWT widgets on the workbench display,
 * then checks the files written and the rows stored. The refusal test runs the two commands and
 * only waits for the refusal dialog. The round-trip tests first insert thoughts through the DAOs.
 * They then open each wizard non-blocking, press buttons and fire the selection events that
 * programmatic changes do not send, and finish with the progress dialog through runExport or
 * runImport. Those helpers spin the event loop until a Close button appears. The tests share one
 * database and never delete rows, so runImport takes the highest id as the thought that holds the
 * import.
 */
package com.lormebex.workbench;

import static com.lormebex.workbench.Widgets.find;
import static com.lormebex.workbench.Widgets.press;
import static com.lormebex.workbench.Widgets.whenOpen;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormebex.Messages;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.csvimport.CsvImportMappingWizardPage;
import com.lormebex.ui.csvimport.ImportSelectFileWizardPage;
import com.lormebex.ui.csvimport.ImportWizard;
import com.lormebex.ui.csvimport.ImportWizardDialog;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.export.ExportDialog;
import com.lormebex.ui.dialog.importing.ImportProgressDialog;
import com.lormebex.ui.exportwizard.ExportFormat;
import com.lormebex.ui.exportwizard.ExportWizard;
import com.lormebex.ui.exportwizard.ExportWizardDialog2;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import java.util.function.BooleanSupplier;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * Export (E1) and import (E2), both [PRO]: the commands refuse an unlicensed user; behind the check, the wizard
 * and the progress dialogs the handlers open export a small tree as XML and HTML and import the XML and a CSV.
 */
class ExportImportTest {

    /**
     * The DAOs all come from DaoProvider, so each test reaches the same store and sees rows left
     * by the others; title prefixes such as "Xml " and "Html " keep one test's thoughts apart from
     * another's.
     */
    private final ThoughtDao thoughtDao = DaoProvider.getThoughtDao();
    private final ThoughtChildDao childDao = DaoProvider.getThoughtChildDao();
    private final AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();

    @Test
    void unlicensedExportAndImportShowTheRefusal() throws Exception {
        IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
        for (String command : new String[] { "exportCommand", "importCommand" }) {
            // A one-element array, because the lambda below cannot assign a local variable; it
            // records whether the refusal dialog appeared during the command.
            final boolean[] refused = new boolean[1];
            // The callback is registered before executeCommand, since the dialog is expected to
            // open while the command runs; it also closes the dialog so the loop can go on to the
            // second command.
            whenOpen(SorryDialog.class, dialog -> {
                refused[0] = true;
                press(dialog, IDialogConstants.CLOSE_LABEL);
            });
            handlers.executeCommand("com.lormebex.ui.commands." + command, null);
            // The command name is the failure message, so a failing run shows which of the two
            // commands did not refuse.
            assertTrue(refused[0], command);
        }
    }

    @Test
    void xmlExportOfATreeImportsBackWithTagsLinkAndAttachment() throws Exception {
        // The ids come back in the order parent, link target, child.
        long[] ids = smallTree("Xml");
        Path folder = Files.createTempDirectory("export-xml");

        // the handler: the wizard (check the three thoughts, choose XML and the folder), then the progress dialog
        ExportWizard wizard = new ExportWizard();
        WizardDialog wizardDialog = new ExportWizardDialog2(shell(), wizard);
        // With blocking off, open returns at once and this thread can press buttons; a blocking
        // open would run its own event loop until the dialog closed.
        wizardDialog.setBlockOnOpen(false);
        wizardDialog.open();
        press(wizardDialog, Messages.ExportContentWizardPage_1);
        // The trailing space in the prefix matches only titles built by smallTree("Xml"), such as
        // "Xml parent", and not thoughts left by other tests.
        checkItems(find(wizardDialog.getShell(), Tree.class).get(0).getItems(), "Xml ");
        press(wizardDialog, IDialogConstants.NEXT_LABEL);
        press(wizardDialog, Messages.ExportFormatWizardPage_1);
        find(wizardDialog.getCurrentPage().getControl(), Text.class).get(0).setText(folder.toString());
        // updateButtons makes the dialog ask the pages again whether they are complete, so Finish
        // is enabled by the time it is pressed.
        wizardDialog.updateButtons();
        press(wizardDialog, IDialogConstants.FINISH_LABEL);
        assertTrue(wizard.isComplete());
        assertEquals(ExportFormat.XML, wizard.getExportContent());
        // Three ids: parent, link target and child, all checked by checkItems.
        assertEquals(3, wizard.getSelectedIds().size());
        // The wizard's results feed the progress dialog, as the handler would.
        runExport(wizard.getExportContent(), wizard.getExportPath(), wizard.getSelectedIds());

        File[] files = folder.toFile().listFiles();
        // The folder is a fresh temporary directory, so the export is the only file in it.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("ST-Export-\\d{4}-\\d\\d-\\d\\d\\.xml"), files[0].getName());
        String xml = Files.readString(files[0].toPath());
        assertTrue(xml.contains("<com.lormebex.export.ExportContent>"));
        assertTrue(xml.contains("<![CDATA[Xml parent]]>"));
        // The content link to the target keeps its old id but takes the form "EXPORT-<id>" inside
        // the file.
        assertTrue(xml.contains("open?id=EXPORT-" + ids[1]), "internal link in export form");

        // import the file as new thoughts ("link to existing identical thoughts" off, so all come in anew)
        ImportWizard importWizard = new ImportWizard();
        WizardDialog importDialog = openImportWizard(importWizard);
        uncheck(importDialog, Messages.ImportSelectFileWizardPage_9);
        chooseFile(importDialog, files[0]);
        // A null error message means the select-file page accepted the loaded file.
        assertNull(importDialog.getCurrentPage().getErrorMessage());
        press(importDialog, IDialogConstants.NEXT_LABEL);
        press(importDialog, IDialogConstants.FINISH_LABEL);
        assertTrue(importWizard.isComplete());
        Thought summary = runImport(importWizard);

        List<Thought> top = childDao.findChildren(summary.getId());
        // titles sorts, so this holds whatever order findChildren returns.
        assertEquals(Arrays.asList("Xml link target", "Xml parent"), titles(top));
        // The target is picked by title, not by position: if the first child is "Xml parent", the
        // target is the second, and the other way round.
        Thought target = top.get(0).getTitle().equals("Xml parent") ? top.get(1) : top.get(0);
        Thought parent = top.get(0) == target ? top.get(1) : top.get(0);
        List<Thought> children = childDao.findChildren(parent.getId());
        assertEquals(Arrays.asList("Xml child"), titles(children));
        assertEquals(Arrays.asList("xmltag"), tagNames(children.get(0).getId()));
        // The link row now joins the new parent to the new target, not the ids from the export.
        assertEquals(target.getId(), DaoProvider.getThoughtLinkDao().findLinksFrom(parent.getId()).get(0).getToId());
        // The "EXPORT-" link in the content has been rewritten to the id the target got on import.
        assertTrue(parent.getContent().contains("notes.example/open?id=" + target.getId()), parent.getContent());
        List<Attachment> attachments = attachmentDao.getAttachments(children.get(0).getId());
        assertEquals("a.bin", attachments.get(0).getFilename());
        // The byte 255 (stored as -1) checks that the payload survives the round trip unchanged.
        assertArrayEquals(new byte[] { 0, 1, 2, (byte) 255 }, attachments.get(0).getPayload());
    }

    @Test
    void htmlExportWritesTheSiteWithOnePagePerThought() throws Exception {
        long[] ids = smallTree("Html");
        Path folder = Files.createTempDirectory("export-html");
        // HTML export skips the wizard and hands the progress dialog all three ids directly.
        runExport(ExportFormat.HTML, folder.toString(), list(ids));

        // The only entry in the fresh folder is the site directory.
        File site = folder.toFile().listFiles()[0];
        assertTrue(site.getName().matches("ST-Export-\\d{4}-\\d\\d-\\d\\d"), site.getName());
        assertTrue(new File(site, "index.html").isFile());
        assertTrue(new File(site, "exportSummary.html").isFile());
        assertFalse(new File(site, "templateSummary.ftl").exists());
        String nav = Files.readString(new File(site, "navTree.json").toPath());
        // The navigation tree points at each page by a path relative to the site root; the child
        // is checked here.
        assertTrue(nav.contains("./thoughts/" + ids[2] + ".html"), nav);
        for (long id : ids) {
            assertTrue(new File(site, "thoughts/" + id + ".html").isFile(), "page of " + id);
        }
        String parentPage = Files.readString(new File(site, "thoughts/" + ids[0] + ".html").toPath());
        assertTrue(parentPage.contains("<title>Html parent</title>"), parentPage);
        // The link to the target, which is also exported, becomes a relative href to its page in
        // the same thoughts folder.
        assertTrue(parentPage.contains("href=\"" + ids[1] + ".html\""), "link to an exported thought: " + parentPage);
        String childPage = Files.readString(new File(site, "thoughts/" + ids[2] + ".html").toPath());
        // The child's attachment sits in a subfolder named after the child's id, and its page
        // links there.
        assertTrue(childPage.contains("Html child text") && childPage.contains(ids[2] + "/a.bin"), childPage);
        assertArrayEquals(new byte[] { 0, 1, 2, (byte) 255 },
                Files.readAllBytes(new File(site, "thoughts/" + ids[2] + "/a.bin").toPath()));
    }

    @Test
    void csvWithAHeaderImportsItsRowsThroughTheMappingPage() throws Exception {
        File csv = File.createTempFile("import", ".csv");
        // Semicolon-separated with a header row; the dates come in three styles (ISO,
        // day.month.year, month/day/year), and the second row has an empty End cell.
        Files.writeString(csv.toPath(), "Title;Text;Begin;End;Place;Kind\n"
                + "Csv meeting;first row;2021-03-04;05.06.2021;Berlin;x\n"
                + "Csv party;second row;04/05/2022;;Home;y\n", StandardCharsets.UTF_8);

        ImportWizard wizard = new ImportWizard();
        WizardDialog dialog = openImportWizard(wizard);
        chooseFile(dialog, csv);
        press(dialog, IDialogConstants.NEXT_LABEL);
        assertTrue(dialog.getCurrentPage() instanceof CsvImportMappingWizardPage);
        List<Combo> combos = find(dialog.getCurrentPage().getControl(), Combo.class);
        // delimiter, quote, title, content, type, start, end, location
        assertEquals(1, combos.get(0).getSelectionIndex(), "semicolon detected");
        // Each choose fires Selection, because Combo.select alone sends no event. In the column
        // combos, index n picks the n-th header column: title 1 is Title, content 2 is Text, start
        // 3 is Begin, end 4 is End, location 5 is Place. The casts below need the rows to become
        // events, and Kind stays unmapped.
        choose(combos.get(2), 1);
        choose(combos.get(3), 2);
        choose(combos.get(4), 3);
        choose(combos.get(5), 3);
        choose(combos.get(6), 4);
        choose(combos.get(7), 5);
        press(dialog, IDialogConstants.NEXT_LABEL);
        press(dialog, IDialogConstants.FINISH_LABEL);
        Thought summary = runImport(wizard);

        List<Thought> imported = childDao.findChildren(summary.getId());
        assertEquals(Arrays.asList("Csv meeting", "Csv party"), titles(imported));
        ThoughtEvent meeting = (ThoughtEvent) thoughtDao.findById(imported.get(0).getId());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals("2021-03-04", day.format(meeting.getStartDate()));
        // "05.06.2021" is read day first, giving 5 June.
        assertEquals("2021-06-05", day.format(meeting.getEndDate()));
        assertEquals("Berlin", meeting.getLocation());
        // The unmapped Kind column is added to the content as "Kind: x" after a <br>.
        assertTrue(meeting.getContent().startsWith("first row<br>Kind: x<br>"), "the other column on its own line: "
                + meeting.getContent());
        ThoughtEvent party = (ThoughtEvent) thoughtDao.findById(imported.get(1).getId());
        // "04/05/2022" is read month first, giving 5 April.
        assertEquals("2022-04-05", day.format(party.getStartDate()));
        // An empty End cell gives no end date at all.
        assertNull(party.getEndDate());
    }

    @Test
    void aOneColumnCsvIsRefused() throws Exception {
        // A .txt name still reaches the CSV mapping page.
        File csv = File.createTempFile("single", ".txt");
        Files.writeString(csv.toPath(), "Title\nOne\nTwo\n", StandardCharsets.UTF_8);
        WizardDialog dialog = openImportWizard(new ImportWizard());
        chooseFile(dialog, csv);
        press(dialog, IDialogConstants.NEXT_LABEL);
        CsvImportMappingWizardPage page = (CsvImportMappingWizardPage) dialog.getCurrentPage();
        // With a single column the page shows this error at once.
        assertEquals(Messages.ImportCsvMappingWizardPage_17, page.getErrorMessage());
        choose(find(page.getControl(), Combo.class).get(2), 1);
        // Mapping the title does not clear the refusal.
        assertFalse(page.canFlipToNextPage());
        // No import runs, so the non-blocking dialog is closed here rather than left open.
        dialog.close();
    }

    @Test
    void aTwoColumnCsvGoesOnToTheOverview() throws Exception {
        File csv = File.createTempFile("double", ".txt");
        Files.writeString(csv.toPath(), "Title;Text\nOne;first\n", StandardCharsets.UTF_8);
        WizardDialog dialog = openImportWizard(new ImportWizard());
        chooseFile(dialog, csv);
        press(dialog, IDialogConstants.NEXT_LABEL);
        CsvImportMappingWizardPage page = (CsvImportMappingWizardPage) dialog.getCurrentPage();
        // Two columns with the title mapped are enough to go on.
        choose(find(page.getControl(), Combo.class).get(2), 1);
        assertTrue(page.canFlipToNextPage());
        dialog.close();
    }

    @Test
    void anAmpersandOutsideTheCdataFieldsIsExportedAsWellFormedXml() throws Exception {
        ThoughtEvent event = (ThoughtEvent) ModelHelper.createThought("Pub event", ThoughtType.EVENT);
        // The location is not in a CDATA field, so its & and < must be escaped for the file to
        // parse at all.
        event.setLocation("Tom & Jerry <pub>");
        long id = thoughtDao.insert(event);
        Path folder = Files.createTempDirectory("export-amp");
        runExport(ExportFormat.XML, folder.toString(), list(new long[] { id }));
        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(folder.toFile().listFiles()[0]);
        // The DOM parser would throw on unescaped characters, and unescaping must give back the
        // exact original text.
        assertEquals("Tom & Jerry <pub>", xml.getElementsByTagName("location").item(0).getTextContent());
    }

    @Test
    void aLinkToAThoughtLeftOutOfTheExportKeepsItsTextOnImport() throws Exception {
        Thought thought = ModelHelper.createThought("Dollar link", ThoughtType.THOUGHT);
        // The link points at id 1, which is not in this export; on import only the anchor text is
        // kept, and the dollar sign stays literal.
        thought.setContent("<font  color = \"#0000ff\"><a href=\"http://notes.example/open?id=1\" class=\"thoughtLink \"  "
                + "onclick=\"javascript: return false;\" >save $5</a></font>");
        Path folder = Files.createTempDirectory("export-dollar");
        runExport(ExportFormat.XML, folder.toString(), list(new long[] { thoughtDao.insert(thought) }));
        ImportWizard wizard = new ImportWizard();
        WizardDialog dialog = openImportWizard(wizard);
        uncheck(dialog, Messages.ImportSelectFileWizardPage_9);
        chooseFile(dialog, folder.toFile().listFiles()[0]);
        press(dialog, IDialogConstants.NEXT_LABEL);
        press(dialog, IDialogConstants.FINISH_LABEL);
        Thought summary = runImport(wizard);
        assertEquals("save $5", childDao.findChildren(summary.getId()).get(0).getContent());
    }

    /** A parent (with a link to a second thought) and its child with a tag and an attachment: ids parent, target, child. */
    private long[] smallTree(String prefix) {
        // The target is inserted first, because the parent's content and link row need its id.
        Thought target = ModelHelper.createThought(prefix + " link target", ThoughtType.THOUGHT);
        target.setContent("target text");
        long targetId = thoughtDao.insert(target);
        Thought parent = ModelHelper.createThought(prefix + " parent", ThoughtType.THOUGHT);
        parent.setContent("see <a href=\"http://notes.example/open?id=" + targetId + "\">target</a>");
        long parentId = thoughtDao.insert(parent);
        // The link is stored both in the content's anchor and in the link table; the XML test
        // checks both after import.
        DaoProvider.getThoughtLinkDao().addLink(parentId, targetId);
        Thought child = ModelHelper.createThought(prefix + " child", ThoughtType.THOUGHT);
        child.setContent(prefix + " child text");
        long childId = thoughtDao.insert(child);
        ThoughtChild relation = new ThoughtChild();
        relation.setParentId(parentId);
        relation.setChildId(childId);
        childDao.insert(relation);
        // The tag name is the lowercased prefix plus "tag", so "Xml" gives "xmltag".
        DaoProvider.getTagDao().addTags(childId, Arrays.asList(prefix.toLowerCase() + "tag"));
        Attachment attachment = new Attachment();
        attachment.setThoughtId(childId);
        attachment.setFilename("a.bin");
        attachment.setPayload(new byte[] { 0, 1, 2, (byte) 255 });
        // The size matches the four-byte payload.
        attachment.setSize(4);
        attachment.setAttachedDate(new Timestamp(System.currentTimeMillis()));
        attachmentDao.insert(attachment);
        return new long[] { parentId, targetId, childId };
    }

    /** The second half of ExportHandler: the progress dialog, until the export is done. */
    private void runExport(ExportFormat format, String path, List ids) {
        // The dialog is given the export format, the target folder and the ids to export.
        ExportDialog dialog = new ExportDialog(shell(), format, path, ids);
        dialog.setBlockOnOpen(false);
        dialog.open();
        // waitForClose returns only when the dialog shows its Close button, that is when the
        // export has finished.
        waitForClose(dialog.getShell());
        // The dialog was opened non-blocking, so it stays open until it is closed here.
        dialog.close();
    }

    /** The second half of ImportHandler: the progress dialog, until the import is done; returns the summary thought. */
    private Thought runImport(ImportWizard wizard) {
        // The count before the import lets the check below prove that rows were added.
        int before = thoughtDao.findAll().size();
        ImportProgressDialog dialog = new ImportProgressDialog(shell(), wizard.getContent(), wizard.getImportThoughts());
        dialog.setBlockOnOpen(false);
        dialog.open();
        waitForClose(dialog.getShell());
        dialog.close();
        List<Thought> all = thoughtDao.findAll();
        assertTrue(all.size() > before, "thoughts imported");
        // The thought with the largest id is taken as the summary thought the import adds; the
        // tests expect the imported top-level thoughts as its children. The list cannot be empty
        // here, because the assertion above needs at least one row.
        Thought summary = null;
        for (Thought thought : all) {
            if (summary == null || thought.getId() > summary.getId()) {
                summary = thought;
            }
        }
        return summary;
    }

    private WizardDialog openImportWizard(ImportWizard wizard) {
        WizardDialog dialog = new ImportWizardDialog(shell(), wizard);
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    /** What the file dialog of the Browse button hands to the page: the loader it runs with the chosen path. */
    private static void chooseFile(WizardDialog dialog, File file) throws Exception {
        // The current page must still be the select-file page, or the cast fails.
        ImportSelectFileWizardPage page = (ImportSelectFileWizardPage) dialog.getCurrentPage();
        Object browse = null;
        // The button is found by its label; if several selection listeners are attached, the last
        // one wins. If no button matches, browse stays null and getClass throws.
        for (Button button : find(page.getControl(), Button.class)) {
            if (Messages.NewThoughtSafeWizardPage_3.equals(button.getText())) {
                for (Listener listener : button.getListeners(SWT.Selection)) {
                    // The cast expects each selection listener to be a TypedListener; the wrapped
                    // listener is the object the loader is built with.
                    browse = ((TypedListener) listener).getEventListener();
                }
            }
        }
        // The loader class is looked up by name and its constructor made accessible, so it can run
        // on this thread with the file's path without opening the native file dialog.
        Constructor<?> loader = Class.forName("com.lormebex.ui.csvimport.ImportFileLoader")
                .getDeclaredConstructor(browse.getClass(), String.class);
        loader.setAccessible(true);
        ((Runnable) loader.newInstance(browse, file.getPath())).run();
        // Buttons are refreshed so Next reflects the loaded file.
        dialog.updateButtons();
    }

    private static void uncheck(WizardDialog dialog, String text) {
        for (Button button : find(dialog.getShell(), Button.class)) {
            if (text.equals(button.getText())) {
                // setSelection sends no event, so the page only notices once the Selection event
                // is sent by hand; every button with the label is unchecked.
                button.setSelection(false);
                button.notifyListeners(SWT.Selection, new Event());
            }
        }
    }

    private static void choose(Combo combo, int index) {
        combo.select(index);
        combo.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * The recursion visits every item and its children, matched or not, so matching thoughts at
     * any depth get checked.
     */
    private static void checkItems(TreeItem[] items, String prefix) {
        for (TreeItem item : items) {
            if (item.getText().startsWith(prefix)) {
                item.setChecked(true);
                Event event = new Event();
                // A Selection event with detail CHECK and the item set, as a user's click on the
                // box would send; setChecked alone does not notify the tree's listeners.
                event.detail = SWT.CHECK;
                event.item = item;
                item.getParent().notifyListeners(SWT.Selection, event);
            }
            checkItems(item.getItems(), prefix);
        }
    }

    /** Runs the event loop until the progress dialog offers "Close" (the work is done). */
    private static void waitForClose(Shell shell) {
        // The label from Messages.MobileSyncDialog_15 is used to spot the Close button.
        spin(() -> find(shell, Button.class).stream().anyMatch(b -> Messages.MobileSyncDialog_15.equals(b.getText())));
    }

    private static void spin(BooleanSupplier done) {
        // Display.getCurrent needs the UI thread; on any other thread it gives null.
        Display display = Display.getCurrent();
        // Twenty seconds, after which the assertion below fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            // With no event pending, a 20 ms timer is queued so sleep wakes and the condition is
            // checked again even if nothing else posts an event.
            if (!display.readAndDispatch()) {
                display.timerExec(20, () -> { });
                display.sleep();
            }
        }
    }

    private List<String> titles(List<Thought> thoughts) {
        List<String> titles = new ArrayList<String>();
        for (Thought thought : thoughts) {
            titles.add(thought.getTitle());
        }
        // Sorting with null uses natural order, so comparisons do not depend on the order the DAO
        // returns.
        titles.sort(null);
        return titles;
    }

    private List<String> tagNames(long thoughtId) {
        List<String> names = new ArrayList<String>();
        // Names come in the order the DAO returns them; the tests only check single-tag thoughts.
        for (Tag tag : DaoProvider.getTagDao().findTagsForThought(thoughtId)) {
            names.add(tag.getTagName());
        }
        return names;
    }

    /**
     * Boxes the ids into the list form the export dialog takes.
     */
    private static List<Long> list(long[] ids) {
        List<Long> list = new ArrayList<Long>();
        for (long id : ids) {
            list.add(id);
        }
        return list;
    }

    private static Shell shell() {
        // The active workbench window is the parent of every dialog here, so one must be open
        // while the tests run.
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    }
}
