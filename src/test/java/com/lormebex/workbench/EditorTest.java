/*
 * Drives thought editors in the active page of the running workbench: thoughts are opened through
 * UiHelper.openThoughtEditor, text is typed into the viewer's StyledText, and tool items, dialogs
 * and editor tabs are driven with synthetic SWT events, while commands run by id through the
 * IHandlerService. Results are checked both in the partitions of the viewer's rich-text layer and
 * in the database through DaoProvider. The static helpers at the end find widgets, drain the event
 * queue and reach the active page; after each test every editor is closed without saving.
 */
package com.lormebex.workbench;

import static com.lormebex.workbench.Widgets.find;
import static com.lormebex.workbench.Widgets.press;
import static com.lormebex.workbench.Widgets.whenOpen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormebex.Messages;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialogs.link.LinkDialog;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editor.ThoughtRichTextViewer;
import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.LinkPartition;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The thought editor (D1-D7, D17-D19): open, rich text, links, save, save all, print.
 */
class EditorTest {

    @AfterEach
    void closeEditors() {
        // false closes without asking to save, so dirty text of a test is dropped and the next
        // test starts with no editors.
        page().closeAllEditors(false);
    }

    @Test
    void boldTextAndALinkToAThoughtAreSavedAndComeBack() throws Exception {
        // "Other" is opened first so that "Mine", opened second, is the active editor read below.
        Thought other = UiHelper.openThoughtEditor(ModelHelper.createThought("Other", ThoughtType.THOUGHT));
        Thought thought = UiHelper.openThoughtEditor(ModelHelper.createThought("Mine", ThoughtType.THOUGHT));
        ThoughtEditors editors = (ThoughtEditors) page().getActiveEditor();
        assertEquals("Mine", editors.getPartName());
        StyledText text = viewer(editors).getTextWidget();

        // In "plain bold see", "bold" spans offsets 6 to 9 and "see" 11 to 13, so setSelection(6,
        // 10) selects "bold" and (11, 14) selects "see".
        text.insert("plain bold see");
        assertTrue(editors.isDirty(), "typing marks the editor dirty");
        text.setSelection(6, 10);
        toggle(editors, Messages.RichTextActionFactory_5);
        text.setSelection(11, 14);
        whenOpen(LinkDialog.class, dialog -> {
            // Next leads to the page with the thought tree; a DefaultSelection on the chosen item,
            // as a double click sends, precedes Finish.
            press(dialog, IDialogConstants.NEXT_LABEL);
            Tree tree = find(dialog.getShell(), Tree.class).get(0);
            tree.setSelection(findItem(tree, "Other"));
            Event e = new Event();
            e.item = tree.getSelection()[0];
            tree.notifyListeners(SWT.DefaultSelection, e);
            press(dialog, IDialogConstants.FINISH_LABEL);
        });
        // The handler is registered first because this tool item opens the LinkDialog inside its
        // Selection listener.
        tool(editors, Messages.RichTextActionFactory_0).notifyListeners(SWT.Selection, new Event());
        // The queued work from the link is run before saving.
        flush();

        execute("com.lormebex.ui.commands.saveCommand");
        assertFalse(editors.isDirty(), "saved");
        // Saving stores the link from "Mine" to "Other" in the database.
        assertEquals(List.of(other.getId()), ids(DaoProvider.getLinkDao().getLinksFrom(thought.getId())));

        // createFillAllLayoutData of the layer page serves as that page's control; select casts
        // its parent to the editor's CTabFolder.
        Control links = editors.getLayerPage().createFillAllLayoutData();
        select(editors, links);
        assertTrue(labels(links).contains("Other"), "the links page lists the linked thought");

        page().closeEditor(editors, false);
        UiHelper.openThoughtEditor(DaoProvider.getThoughtDao().getThought(thought.getId()));
        ThoughtRichTextViewer reopened = viewer((ThoughtEditors) page().getActiveEditor());
        // The reopened text ends with a space after "see"; the offsets below go by that text.
        assertEquals("plain bold see ", reopened.getTextWidget().getText());
        // Offset 7 falls in "bold" and offset 2 in "plain"; offset 12 lies in the link over "see",
        // which starts at 11 with length 3.
        BasePartition bold = (BasePartition) reopened.getLayerManager().getLayer().getPartitionAtOffset(7);
        assertTrue(bold.isBold());
        assertFalse(((BasePartition) reopened.getLayerManager().getLayer().getPartitionAtOffset(2)).isBold());
        LinkPartition link = (LinkPartition) reopened.getLayerManager().getLayer().getPartitionAtOffset(12);
        assertEquals(UiHelper.createThoughtUrl(other.getId()), link.getUrl());
        assertEquals(11, link.getOffset());
        assertEquals(3, link.getLength());
    }

    @Test
    void aWebLinkIsListedAndRemovingALinkDropsIt() throws Exception {
        Thought other = UiHelper.openThoughtEditor(ModelHelper.createThought("Target", ThoughtType.THOUGHT));
        Thought thought = UiHelper.openThoughtEditor(ModelHelper.createThought("Web", ThoughtType.THOUGHT));
        ThoughtEditors editors = (ThoughtEditors) page().getActiveEditor();
        ThoughtRichTextViewer viewer = viewer(editors);
        viewer.getTextWidget().insert("site thought");
        viewer.getTextWidget().setSelection(0, 4);
        whenOpen(LinkDialog.class, dialog -> {
            List<Button> options = find(dialog.getShell(), Button.class);
            // The option buttons are chosen by index: the first is cleared and the second set
            // before Next.
            options.get(0).setSelection(false);
            options.get(1).setSelection(true);
            press(dialog, IDialogConstants.NEXT_LABEL);
            List<Text> fields = find(dialog.getCurrentPage().getControl(), Text.class);
            // The URL goes into the second Text of the page reached after Next.
            fields.get(1).setText("https://www.example.com/page");
            press(dialog, IDialogConstants.FINISH_LABEL);
        });
        tool(editors, Messages.RichTextActionFactory_0).notifyListeners(SWT.Selection, new Event());
        // Offset 1 lies in "site", the selection 0 to 4 the web link was made on.
        LinkPartition web = (LinkPartition) viewer.getLayerManager().getLayer().getPartitionAtOffset(1);
        assertEquals("https://www.example.com/page", web.getUrl());
        // The thought link is stored in the database and put into the text directly, without the
        // dialog.
        DaoProvider.getLinkDao().saveLink(thought.getId(), other.getId());
        viewer.getLayerManager().insertLinkPartititon(new com.onpositive.richtext.model.meta.Point(5, 7),
                "thought", UiHelper.createThoughtUrl(other.getId()));

        // An empty selection at 6, inside "thought", is where the remove-link tool acts.
        viewer.setSelectedRange(6, 0);
        tool(editors, Messages.RichTextActionFactory_1).notifyListeners(SWT.Selection, new Event());
        flush();
        // Removing the link clears both the partition at 6 and the stored link, before any save.
        assertFalse(viewer.getLayerManager().getLayer().getPartitionAtOffset(6) instanceof LinkPartition);
        assertEquals(List.of(), ids(DaoProvider.getLinkDao().getLinksFrom(thought.getId())));
        execute("com.lormebex.ui.commands.saveCommand");
        Control links = editors.getLayerPage().createFillAllLayoutData();
        select(editors, links);
        // After saving, the links page lists the web URL but no longer the removed thought link.
        assertTrue(labels(links).contains("https://www.example.com/page"), "the links page lists the web link");
        assertFalse(labels(links).contains("Target"));
    }

    @Test
    void ctrlSpaceProposesThoughtsAndApplyingOneInsertsTheLink() throws Exception {
        // The target is only saved, not opened, so the proposal has to come from the database.
        Thought target = ModelHelper.saveThought(ModelHelper.createThought("Zebra crossing", ThoughtType.THOUGHT));
        Thought thought = UiHelper.openThoughtEditor(ModelHelper.createThought("Writer", ThoughtType.THOUGHT));
        ThoughtRichTextViewer viewer = viewer((ThoughtEditors) page().getActiveEditor());
        StyledText text = viewer.getTextWidget();
        text.insert("see zeb");
        // Offset 7 is the end of "see zeb", right after the prefix to complete.
        text.setCaretOffset(7);
        Event ctrlSpace = new Event();
        ctrlSpace.stateMask = SWT.CTRL;
        ctrlSpace.keyCode = ' ';
        ctrlSpace.character = ' ';
        text.forceFocus(); // as when typing
        text.notifyListeners(SWT.KeyDown, ctrlSpace);
        // the proposal pop-up (closed again by the focus change under a window-manager-less display: act first)
        Table proposals = null;
        // Every visible shell with a table is scanned; the last one found is taken as the proposal
        // pop-up.
        for (Shell shell : Display.getCurrent().getShells()) {
            if (shell.isVisible() && !find(shell, Table.class).isEmpty()) {
                proposals = find(shell, Table.class).get(0);
            }
        }
        // "zeb" is expected to propose "Zebra crossing", so the match ignores case.
        assertEquals(List.of("Zebra crossing"), List.of(proposals.getItems()).stream().map(i -> i.getText()).toList());
        proposals.setSelection(0);
        proposals.notifyListeners(SWT.DefaultSelection, new Event());
        flush();

        // Applying the proposal replaces "zeb" with the title and a space; offset 6 falls in
        // "Zebra", which starts at 4.
        assertEquals("see Zebra crossing ", text.getText());
        LinkPartition link = (LinkPartition) viewer.getLayerManager().getLayer().getPartitionAtOffset(6);
        assertEquals(UiHelper.createThoughtUrl(target.getId()), link.getUrl());
        assertEquals(List.of(target.getId()), ids(DaoProvider.getLinkDao().getLinksFrom(thought.getId())));
    }

    @Test
    void saveAllSavesEveryDirtyEditor() throws Exception {
        ThoughtEditors[] editors = new ThoughtEditors[2];
        for (int i = 0; i < 2; i++) {
            UiHelper.openThoughtEditor(ModelHelper.createThought("Dirty " + i, ThoughtType.THOUGHT));
            // Each newly opened editor becomes the active one, so it is read right after opening.
            editors[i] = (ThoughtEditors) page().getActiveEditor();
            viewer(editors[i]).getTextWidget().insert("text " + i);
            assertTrue(editors[i].isDirty());
        }
        execute("com.lormebex.ui.commands.saveAllCommand");
        for (int i = 0; i < 2; i++) {
            assertFalse(editors[i].isDirty());
            // The thought id comes from the editor's input, and the raw content is exactly the
            // typed text.
            Thought saved = DaoProvider.getThoughtDao().getThought(editors[i].getThoughtEditorInput().getThoughtId());
            assertEquals("text " + i, saved.getRawContent());
        }
    }

    /** The program's own markup (import report, thought link) reads in with its styles and writes out again unchanged. */
    @Test
    void htmlRoundTripOfTheCodesOwnMarkup() throws Exception {
        Thought linked = ModelHelper.saveThought(ModelHelper.createThought("Linked", ThoughtType.THOUGHT));
        Thought thought = ModelHelper.createThought("Markup", ThoughtType.THOUGHT);
        // The markup uses the program's own spacing, such as "align = " and the double space after
        // font, which the round trip below must keep.
        thought.setContent("<p align = \"left\"><b>Import report</b></p><br/><p align = \"left\">Date: today </p>"
                + "<p align = \"center\"><i>it</i> <u>un</u> <strike>st</strike> <font color = \"#ff0000\">red</font> "
                + "<font  color = \"#0000ff\"><a href=\"" + UiHelper.createThoughtUrl(linked.getId())
                + "\" class=\"thoughtLink \"  onclick=\"javascript: return false;\" >Linked</a></font></p>");
        UiHelper.openThoughtEditor(thought);
        ThoughtRichTextViewer viewer = viewer((ThoughtEditors) page().getActiveEditor());
        StyledText text = viewer.getTextWidget();
        // \r\n is turned into \n first; <br/> between the paragraphs gives the empty line.
        assertEquals("Import report\n\nDate: today\nit un st red Linked", text.getText().replace("\r\n", "\n"));
        com.onpositive.richtext.model.BasePartitionLayer layer = viewer.getLayerManager().getLayer();
        assertTrue(((BasePartition) layer.getPartitionAtOffset(1)).isBold());
        // From the start of "it un st red Linked": +0 is in "it", +3 in "un", +6 in "st".
        int line = text.getText().indexOf("it un");
        assertTrue(((BasePartition) layer.getPartitionAtOffset(line)).isItalic());
        assertTrue(((BasePartition) layer.getPartitionAtOffset(line + 3)).isUnderlined());
        assertTrue(((BasePartition) layer.getPartitionAtOffset(line + 6)).isStrikethrough());
        assertEquals(SWT.CENTER, text.getLineAlignment(text.getLineAtOffset(line)));
        assertEquals(UiHelper.createThoughtUrl(linked.getId()),
                ((LinkPartition) layer.getPartitionAtOffset(text.getText().indexOf("Linked") + 1)).getUrl());

        String html = viewer.getLayerManager().getSerializedString();
        // The thought link must be written with the same attributes and spacing as it was read in.
        assertTrue(html.contains("<font  color = \"#0000ff\"><a href=\"" + UiHelper.createThoughtUrl(linked.getId())
                + "\" class=\"thoughtLink \"  onclick=\"javascript: return false;\" >Linked</a></font>"),
                "thought links are written as the import code reads them: " + html);
        // Pasting the serialized HTML over the whole text and serializing again must give the same
        // string, so one round trip changes nothing.
        viewer.getLayerManager().pasteHTML(html, 0, text.getCharCount());
        assertEquals(html, viewer.getLayerManager().getSerializedString());
    }

    @Test
    void printWritesTheThoughtToAFile() throws Exception {
        // output.pdf in the working folder is deleted first so a file from an earlier run cannot
        // pass the check.
        java.nio.file.Path pdf = java.nio.file.Paths.get(System.getProperty("user.dir"), "output.pdf");
        java.nio.file.Files.deleteIfExists(pdf);
        UiHelper.openThoughtEditor(ModelHelper.createThought("Printed", ThoughtType.THOUGHT));
        viewer((ThoughtEditors) page().getActiveEditor()).getTextWidget().insert("to paper");
        final Display display = Display.getCurrent();
        // the GTK print dialog: pick the first printer ("Print to File", PDF to output.pdf) and print
        display.timerExec(1500, () -> {
            key(display, SWT.ARROW_DOWN, (char) 0);
            key(display, SWT.CR, '\r');
        });
        execute("com.lormebex.ui.commands.printCommand");
        long end = System.currentTimeMillis() + 10000;
        // Waits until the file exists with at least the four header bytes, for at most 10 seconds.
        while ((!java.nio.file.Files.exists(pdf) || java.nio.file.Files.size(pdf) < 4) && System.currentTimeMillis() < end) {
            display.readAndDispatch(); // the print backend writes the file when the job ends
        }
        // The first four bytes, read as ISO-8859-1, must be the PDF header "%PDF".
        assertEquals("%PDF", new String(java.nio.file.Files.readAllBytes(pdf), 0, 4, "ISO-8859-1"));
        java.nio.file.Files.delete(pdf);
    }

    private static void key(Display display, int code, char character) {
        // Display.post sends each key as an input event to the focused window, as typing does,
        // rather than to one widget.
        for (int type : new int[] {SWT.KeyDown, SWT.KeyUp}) {
            Event e = new Event();
            e.type = type;
            e.keyCode = code;
            e.character = character;
            display.post(e);
        }
    }

    /** Shows the page of the editor whose control is given, as a click on its tab does. */
    static void select(ThoughtEditors editors, Control pageControl) {
        // The page control's parent is the editor's tab folder; the matching tab is selected and a
        // Selection event lets its listeners react as to a click.
        CTabFolder folder = (CTabFolder) pageControl.getParent();
        for (CTabItem item : folder.getItems()) {
            if (item.getControl() == pageControl) {
                folder.setSelection(item);
                Event e = new Event();
                e.item = item;
                folder.notifyListeners(SWT.Selection, e);
            }
        }
    }

    static List<String> labels(Control root) {
        List<String> texts = new ArrayList<>();
        for (Label label : find(root, Label.class)) {
            // Disposed labels are skipped; reading their text would throw.
            if (!label.isDisposed()) {
                texts.add(label.getText());
            }
        }
        return texts;
    }

    static IWorkbenchPage page() {
        // The active page of the active workbench window, where the tests open their editors.
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    }

    static ThoughtRichTextViewer viewer(ThoughtEditors editors) {
        // The viewer is reached through the editor's input.
        return editors.getThoughtEditorInput().getViewer();
    }

    static Object execute(String command) throws Exception {
        // Runs the command's handler by id with no triggering event.
        return PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(command, null);
    }

    static void flush() {
        while (Display.getCurrent().readAndDispatch()) {
            // run what the program queued
        }
    }

    /** Presses a check tool item of the editor's tool bar as a click does. */
    private static void toggle(IEditorPart editors, String tip) {
        ToolItem item = tool(editors, tip);
        // A check item's selection is flipped before the event, as a click does, so its listener
        // reads the new state.
        item.setSelection(!item.getSelection());
        item.notifyListeners(SWT.Selection, new Event());
    }

    static ToolItem tool(IEditorPart editors, String tip) {
        // Tool bars are searched under the control of the editor page; the first item whose
        // tooltip matches is returned, and none fails the test.
        for (org.eclipse.swt.widgets.ToolBar bar : find(((ThoughtEditors) editors).getEditorPage()
                .createFillAllLayoutData(), org.eclipse.swt.widgets.ToolBar.class)) {
            for (ToolItem item : bar.getItems()) {
                if (tip.equals(item.getToolTipText())) {
                    return item;
                }
            }
        }
        throw new AssertionError("no tool " + tip);
    }

    /**
     * Only top-level items and their direct children are searched; deeper items are not found.
     */
    static org.eclipse.swt.widgets.TreeItem findItem(Tree tree, String text) {
        List<org.eclipse.swt.widgets.TreeItem> all = new ArrayList<>();
        for (org.eclipse.swt.widgets.TreeItem item : tree.getItems()) {
            all.add(item);
            for (org.eclipse.swt.widgets.TreeItem child : item.getItems()) {
                all.add(child);
            }
        }
        for (org.eclipse.swt.widgets.TreeItem item : all) {
            if (text.equals(item.getText())) {
                return item;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /**
     * Ids in the list's order, so assertions on them depend on the DAO's ordering.
     */
    static List<Long> ids(List<Thought> thoughts) {
        List<Long> ids = new ArrayList<>();
        for (Thought t : thoughts) {
            ids.add(t.getId());
        }
        return ids;
    }
}
