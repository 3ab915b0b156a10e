/*
 * Drives the thought commands end to end in the running workbench. Each test stores thoughts and
 * links through the DAOs, refreshes the navigator, and then either selects a node or opens an
 * editor. It registers a callback that answers the dialog the command will open, runs the command
 * by id through the handler service, and checks the database and the navigator. The static helpers
 * share the navigator from the activator and the current display. execute, select and refresh all
 * end in spin, so queued UI work has run before anything is asserted. Answers seen inside dialogs
 * are kept in one-element arrays and asserted only after execute returns.
 */
package com.lormebex.workbench;

import static com.lormebex.workbench.Widgets.find;
import static com.lormebex.workbench.Widgets.whenOpen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.EditTagDialog;
import com.lormebex.ui.navigator.model.TagNode;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.dialog.CreateSubThoughtDialog;
import com.lormebex.ui.dialog.CreateThoughtDialog;
import com.lormebex.ui.dialog.DeleteAllConfirmDialog;
import com.lormebex.ui.dialog.DeleteConfirmDialog;
import com.lormebex.ui.dialog.DuplicateDialog;
import com.lormebex.ui.dialog.RecreateThoughtDialog;
import com.lormebex.ui.dialog.RenameDialog;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.model.ThoughtNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.Test;

/**
 * Thought commands (C1-C8): new, rename, duplicate, delete to the trash, restore and empty the trash,
 * run through their registered commands on thoughts selected in the navigator.
 */
class ThoughtCommandsTest {

    /**
     * Command id of the new-thought command; the kind of thought is passed in its thoughttypes
     * parameter, as THOUGHT or PROJECT.
     */
    static final String NEW = "com.lormebex.ui.commands.newCommand";

    @Test
    void newThoughtIsSavedAndShownAndTheNameRulesHold() throws Exception {
        // Results from inside the dialog callback go into an array, since a lambda can't assign a
        // local; index 0 holds the empty-name check and index 1 the too-long check.
        final String[] refusals = new String[2];
        // Registered before execute, because the dialog opens and is answered while the command
        // runs; OK is pressed only once a valid name is set.
        whenOpen(CreateThoughtDialog.class, dialog -> {
            Text name = find(dialog.getShell(), Text.class).get(0);
            name.setText("");
            refusals[0] = okEnabled(dialog) ? "enabled" : "refused";
            // 201 characters, which the dialog must refuse as too long.
            name.setText("x".repeat(201));
            refusals[1] = okEnabled(dialog) ? "enabled" : "refused";
            name.setText("Alpha");
            pressOk(dialog);
        });
        execute(NEW, Collections.singletonMap("com.lormebex.ui.commands.thoughttypes", "THOUGHT"));
        assertEquals("refused", refusals[0], "empty name");
        assertEquals("refused", refusals[1], "too long name");
        Thought alpha = byTitle("Alpha");
        assertNotNull(alpha);
        assertEquals(ThoughtType.THOUGHT.getValue(), alpha.getType());
        // Lets the navigator work queued by the save run before its tree is searched for the new
        // node.
        spin();
        assertNotNull(node(navigator().getAllViewer(), alpha.getId()), "shown in All thoughts");
    }

    @Test
    void aProjectAndTheColourMarkerAreRefusedToTheUnlicensedUser() throws Exception {
        final boolean[] sorry = new boolean[1];
        whenOpen(SorryDialog.class, dialog -> {
            sorry[0] = true;
            dialog.close();
        });
        // Cancels the create dialog if it opens, so only the refusal dialog decides the outcome.
        whenOpen(CreateThoughtDialog.class, dialog -> Widgets.press(dialog, Messages.CANCEL));
        execute(NEW, Collections.singletonMap("com.lormebex.ui.commands.thoughttypes", "PROJECT"));
        assertTrue(sorry[0], "refusal dialog for a project");

        // The flag is reset and a fresh refusal handler is registered, so a true after the second
        // command can only come from the colour-marker command.
        sorry[0] = false;
        whenOpen(SorryDialog.class, dialog -> {
            sorry[0] = true;
            dialog.close();
        });
        execute("com.lormebex.ui.commands.colorMarkerCommand", null);
        assertTrue(sorry[0], "refusal dialog for the colour marker");
    }

    @Test
    void newSubThoughtBecomesAChildOfTheSelectedThought() throws Exception {
        Thought parent = save("Sub parent", ThoughtType.THOUGHT);
        refresh();
        // The sub-thought command takes its parent from the navigator selection, so the parent
        // must first be refreshed into the tree and then selected.
        select(navigator().getAllViewer(), parent.getId());
        whenOpen(CreateSubThoughtDialog.class, dialog -> {
            find(dialog.getShell(), Text.class).get(0).setText("Sub child");
            pressOk(dialog);
        });
        execute("com.lormebex.ui.commands.newSubThoughtCommand", null);
        Thought child = byTitle("Sub child");
        assertNotNull(child);
        // The link is checked in the child table by looking up the parent of the new child.
        assertEquals(parent.getId(), DaoProvider.getThoughtChildDao().getParent(child.getId()).getId());
    }

    @Test
    void renameDuplicateDeleteRestoreAndEmptyTrash() throws Exception {
        Thought parent = save("Parent", ThoughtType.THOUGHT);
        Thought child = save("Child", ThoughtType.THOUGHT);
        link(parent, child);
        refresh();

        // The selection is set again before each command, and each command acts on what is
        // selected.
        select(navigator().getAllViewer(), parent.getId());
        whenOpen(RenameDialog.class, dialog -> {
            find(dialog.getShell(), Text.class).get(0).setText("Renamed");
            pressOk(dialog);
        });
        execute("com.lormebex.ui.commands.renameCommand", null);
        assertEquals("Renamed", DaoProvider.getThoughtDao().getThought(parent.getId()).getTitle());

        select(navigator().getAllViewer(), parent.getId());
        whenOpen(DuplicateDialog.class, dialog -> {
            find(dialog.getShell(), Text.class).get(0).setText("Copy");
            // Ticks the first check box of the duplicate dialog; the assertion below expects the
            // copy to get one child link, as the original has one.
            check(dialog, 0);
            pressOk(dialog);
        });
        execute("com.lormebex.ui.commands.duplicateCommand", null);
        Thought copy = byTitle("Copy");
        assertNotNull(copy);
        assertEquals(1, DaoProvider.getThoughtChildDao().countChildren(copy.getId()), "copied with the child");
        spin();
        // Searches from the tree's root node directly, the same lookup node() does.
        assertNotNull(((com.lormebex.ui.navigator.model.ThoughtNode) navigator().getAllViewer().getInput())
                .findNode(copy.getId()), "the copy is shown in the navigator");

        select(navigator().getAllViewer(), parent.getId());
        // Box left unticked: only the parent goes to the trash and the child stays visible, as the
        // two assertions check.
        whenOpen(DeleteConfirmDialog.class, dialog -> pressOk(dialog));
        execute("com.lormebex.ui.commands.deleteCommand", null);
        assertEquals(ThoughtState.TRASH.getValue(), DaoProvider.getThoughtDao().getThought(parent.getId()).getState());
        assertEquals(ThoughtState.VISIBLE.getValue(), DaoProvider.getThoughtDao().getThought(child.getId()).getState());
        spin();
        // The trash tab is present while the trash holds something; here it holds the parent.
        assertNotNull(navigator().getTrashPane(), "trash tab shown");

        // Restore acts on the selection in the trash viewer, not in All thoughts.
        select(navigator().getTrashViewer(), parent.getId());
        whenOpen(RecreateThoughtDialog.class, dialog -> pressOk(dialog));
        execute("com.lormebex.ui.commands.recreateCommand", null);
        assertEquals(ThoughtState.VISIBLE.getValue(), DaoProvider.getThoughtDao().getThought(parent.getId()).getState());

        // The parent was restored above, so the trash is empty before this delete; with the box
        // ticked, the copy and its one copied child give the count of 2.
        select(navigator().getAllViewer(), copy.getId());
        whenOpen(DeleteConfirmDialog.class, dialog -> {
            check(dialog, 0);
            pressOk(dialog);
        });
        execute("com.lormebex.ui.commands.deleteCommand", null);
        assertEquals(2, DaoProvider.getThoughtDao().countByState(ThoughtState.TRASH), "with its child");

        // Emptying the trash leaves 0 trashed thoughts, and after spin the trash tab is gone again
        // (getTrashPane returns null).
        whenOpen(DeleteAllConfirmDialog.class, dialog -> pressOk(dialog));
        execute("com.lormebex.ui.commands.deleteAllCommand", null);
        assertEquals(0, DaoProvider.getThoughtDao().countByState(ThoughtState.TRASH));
        spin();
        assertNull(navigator().getTrashPane(), "trash tab gone");
    }

    @Test
    void restoreAsksAndRestoresTheSubThoughtsOnlyWhenTicked() throws Exception {
        Thought parent = save("Trashed parent", ThoughtType.THOUGHT);
        Thought child = save("Trashed child", ThoughtType.THOUGHT);
        link(parent, child);
        refresh();
        select(navigator().getAllViewer(), parent.getId());
        // Both are trashed with the box ticked, so the restore below has one trashed sub-thought
        // to offer.
        whenOpen(DeleteConfirmDialog.class, dialog -> {
            check(dialog, 0);
            pressOk(dialog);
        });
        execute("com.lormebex.ui.commands.deleteCommand", null);
        spin();

        select(navigator().getTrashViewer(), parent.getId());
        // Cancelling must leave the parent in the trash.
        whenOpen(RecreateThoughtDialog.class, dialog -> Widgets.press(dialog, com.lormebex.Messages.CANCEL));
        execute("com.lormebex.ui.commands.recreateCommand", null);
        assertEquals(ThoughtState.TRASH.getValue(), DaoProvider.getThoughtDao().getThought(parent.getId()).getState(), "cancelled");

        select(navigator().getTrashViewer(), parent.getId());
        final String[] box = new String[1];
        whenOpen(RecreateThoughtDialog.class, dialog -> {
            // Reads the label of the first check box before ticking it; the label names the number
            // of sub-thoughts, here 1.
            box[0] = find(dialog.getShell(), Button.class).stream()
                    .filter(b -> (b.getStyle() & SWT.CHECK) != 0).findFirst().get().getText();
            check(dialog, 0);
            pressOk(dialog);
        });
        execute("com.lormebex.ui.commands.recreateCommand", null);
        assertEquals("Also restore the 1 sub-thoughts", box[0]);
        assertEquals(ThoughtState.VISIBLE.getValue(), DaoProvider.getThoughtDao().getThought(parent.getId()).getState());
        // Ticked, so the child is restored along with the parent.
        assertEquals(ThoughtState.VISIBLE.getValue(), DaoProvider.getThoughtDao().getThought(child.getId()).getState());
    }

    @Test
    void fromTheActiveEditorRenameDuplicateWithAttachmentsKeepingTheParentAndDelete() throws Exception {
        Thought parent = save("Ed parent", ThoughtType.THOUGHT);
        Thought thought = save("Ed thought", ThoughtType.THOUGHT);
        link(parent, thought);
        // An attachment on the thought, so the duplicate below can be checked for a copied
        // attachment.
        Attachment attachment = new Attachment();
        attachment.setThoughtId(thought.getId());
        attachment.setFilename("a.txt");
        attachment.setPayload(new byte[] { 1, 2 });
        attachment.setSize(2);
        attachment.setAttachedDate(new java.sql.Timestamp(System.currentTimeMillis()));
        DaoProvider.getAttachmentDao().insertAttachment(attachment);
        refresh();

        IEditorPart editor = open(thought);
        // Unsaved text is typed before the rename; the rename must update the stored title and the
        // editor title while keeping the editor dirty, and the later save must store both the text
        // and the new title.
        EditorTest.viewer((ThoughtEditors) editor).getTextWidget().insert("kept text");
        whenOpen(RenameDialog.class, dialog -> {
            Text name = find(dialog.getShell(), Text.class).get(0);
            name.setText("");
            // Asserted inside the callback, while the dialog is still open.
            assertTrue(!okEnabled(dialog), "empty name refused");
            name.setText("Ed renamed");
            pressOk(dialog);
        });
        execute("com.lormebex.ui.commands.renameCommand", null);
        assertEquals("Ed renamed", DaoProvider.getThoughtDao().getThought(thought.getId()).getTitle());
        assertEquals("Ed renamed", editor.getTitle());
        assertTrue(editor.isDirty(), "the unsaved text is still to be saved");
        // Saves the active editor, which is still the renamed thought's editor.
        execute("com.lormebex.ui.commands.saveCommand", null);
        assertEquals("kept text", DaoProvider.getThoughtDao().getThought(thought.getId()).getRawContent());
        assertEquals("Ed renamed", DaoProvider.getThoughtDao().getThought(thought.getId()).getTitle());

        select(navigator().getAllViewer(), thought.getId());
        whenOpen(DuplicateDialog.class, dialog -> {
            find(dialog.getShell(), Text.class).get(0).setText("Ed copy");
            // Both boxes ticked: the assertions below expect the attachment copied (count 1) and
            // the copy linked under the same parent as the original.
            check(dialog, 0);
            check(dialog, 1);
            pressOk(dialog);
        });
        execute("com.lormebex.ui.commands.duplicateCommand", null);
        Thought copy = byTitle("Ed copy");
        assertEquals(1, DaoProvider.getAttachmentDao().countAttachments(copy.getId()), "with the attachment");
        assertEquals(parent.getId(), DaoProvider.getThoughtChildDao().getParent(copy.getId()).getId(), "kept parent");

        // Reopened so that its editor is the active one when the delete-from-editor command runs.
        open(thought);
        whenOpen(DeleteConfirmDialog.class, dialog -> pressOk(dialog));
        execute("com.lormebex.ui.commands.deleteFromEditorCommand", null);
        assertEquals(ThoughtState.TRASH.getValue(), DaoProvider.getThoughtDao().getThought(thought.getId()).getState());
        // After the delete, no editor for the thought is left open.
        assertNull(ThoughtViewSync.findThoughtEditors(thought.getId()), "its editor closed");
    }

    @Test
    void deleteFromTheActiveEditorTrashesTheTreeOrMovesTheSubThoughtsToTheTopLevel() throws Exception {
        Thought tree = save("Ed tree", ThoughtType.THOUGHT);
        Thought leaf = save("Ed tree leaf", ThoughtType.THOUGHT);
        link(tree, leaf);
        Thought single = save("Ed single", ThoughtType.THOUGHT);
        Thought kept = save("Ed kept", ThoughtType.THOUGHT);
        link(single, kept);
        refresh();

        open(tree);
        whenOpen(DeleteConfirmDialog.class, dialog -> {
            // Ticked: the sub-thought leaf goes to the trash with the tree.
            check(dialog, 0);
            pressOk(dialog);
        });
        execute("com.lormebex.ui.commands.deleteFromEditorCommand", null);
        assertEquals(ThoughtState.TRASH.getValue(), DaoProvider.getThoughtDao().getThought(tree.getId()).getState());
        assertEquals(ThoughtState.TRASH.getValue(), DaoProvider.getThoughtDao().getThought(leaf.getId()).getState());

        open(single);
        // Unticked: single is trashed, but kept stays visible and moves to the top level.
        whenOpen(DeleteConfirmDialog.class, dialog -> pressOk(dialog));
        execute("com.lormebex.ui.commands.deleteFromEditorCommand", null);
        spin();
        ThoughtNode top = node(navigator().getAllViewer(), kept.getId());
        // A node whose parent is the viewer input sits at the top level of the tree.
        assertTrue(top != null && top.getParent() == navigator().getAllViewer().getInput(), "at the top level");
        assertNotNull(navigator().getTrashPane(), "trash tab shown");
        assertNotNull(node(navigator().getTrashViewer(), single.getId()), "in the trash tab");
    }

    @Test
    void closeTaskAndCloseProjectAreEnabledForOpenOnesAndCloseTheOpenSubTasks() throws Exception {
        Thought project = ModelHelper.saveThought(ModelHelper.createThought("Cl project", ThoughtType.PROJECT));
        Thought first = ModelHelper.saveThought(ModelHelper.createThought("Cl first", ThoughtType.TASK));
        Thought second = ModelHelper.saveThought(ModelHelper.createThought("Cl second", ThoughtType.TASK));
        link(project, first);
        link(project, second);
        refresh();
        // Enablement is read from the commands themselves; it follows the navigator selection, so
        // each check comes right after select.
        ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
        Command closeTask = commands.getCommand("com.lormebex.ui.commands.closeTaskCommand");
        Command closeProject = commands.getCommand("com.lormebex.ui.commands.closeProjectCommand");

        select(navigator().getAllViewer(), first.getId());
        assertTrue(closeTask.isEnabled() && !closeProject.isEnabled(), "task selected");
        execute("com.lormebex.ui.commands.closeTaskCommand", null);
        assertEquals(ProjectState.CLOSED.getValue(), ((ThoughtTask) DaoProvider.getThoughtDao().getThought(first.getId())).getTaskState());
        // Selected again so the enablement is evaluated for the now closed task, which must
        // disable close task.
        select(navigator().getAllViewer(), first.getId());
        assertTrue(!closeTask.isEnabled(), "closed task");

        select(navigator().getAllViewer(), project.getId());
        assertTrue(!closeTask.isEnabled() && closeProject.isEnabled(), "project selected");
        // Closing the project asks a question first; answering Yes must also close second, the
        // task still open, while first was closed above.
        whenOpen(MessageDialog.class, dialog -> Widgets.press(dialog, IDialogConstants.YES_LABEL));
        execute("com.lormebex.ui.commands.closeProjectCommand", null);
        assertEquals(ProjectState.CLOSED.getValue(), ((ThoughtProject) DaoProvider.getThoughtDao().getThought(project.getId())).getProjectState());
        assertEquals(ProjectState.CLOSED.getValue(), ((ThoughtTask) DaoProvider.getThoughtDao().getThought(second.getId())).getTaskState());
    }

    @Test
    void editTagsIsRefusedUnlicensedAndItsDialogCleansTheEntries() throws Exception {
        // The edit-tags command is run with an editor open and must show the refusal dialog.
        open(save("Tagged thought", ThoughtType.THOUGHT));
        final boolean[] sorry = new boolean[1];
        whenOpen(SorryDialog.class, dialog -> {
            sorry[0] = true;
            dialog.close();
        });
        execute("com.lormebex.ui.commands.EditTagsCommand", null);
        assertTrue(sorry[0], "refusal dialog");

        // The refused command is bypassed: the dialog is built and opened directly to test how it
        // parses its text.
        EditTagDialog dialog = new EditTagDialog(UiHelper.getShell(), 530, 400, "tags", "red");
        whenOpen(EditTagDialog.class, d -> {
            // Spaces, a newline, a repeated name and empty entries; the expected tags are only red
            // and blue, so entries are trimmed, empty ones dropped and duplicates merged.
            find(d.getShell(), Text.class).get(0).setText(" red , blue,\n red ,, ");
            pressOk(d);
        });
        // open blocks until the callback presses OK, then returns Window.OK.
        assertEquals(Window.OK, dialog.open());
        assertEquals(new java.util.HashSet<String>(List.of("red", "blue")), dialog.getTags());
    }

    @Test
    void renameATagOnTheTaggedTabMergesEqualTagsAndATagClickRevealsIt() throws Exception {
        Thought a = save("Tag a", ThoughtType.THOUGHT);
        Thought b = save("Tag b", ThoughtType.THOUGHT);
        // Two tags with different names, one per thought.
        DaoProvider.getTagDao().setTags(a.getId(), "rt red");
        DaoProvider.getTagDao().setTags(b.getId(), "rt rouge");
        // The tagged tab is shown and refreshed so the new tags are in its tree before one is
        // selected.
        navigator().showTaggedViewer();
        navigator().getTaggedPane().refresh();
        long rouge = DaoProvider.getTagDao().findByName("rt rouge").get(0).getTagId();
        // The tag node is found by its tag id.
        select(navigator().getTaggedViewer(), rouge);
        whenOpen(RenameDialog.class, dialog -> {
            Text name = find(dialog.getShell(), Text.class).get(0);
            // Too long is again 201 characters; the check runs while the dialog is open.
            name.setText("x".repeat(201));
            assertTrue(!okEnabled(dialog), "too long name refused");
            // Renames rouge to the name of the existing tag. The assertions then expect b to keep
            // exactly one tag, with the same id as a's, and no thought title to change.
            name.setText("rt red");
            pressOk(dialog);
        });
        execute("com.lormebex.ui.commands.renameCommand", null);
        assertEquals("Tag a", DaoProvider.getThoughtDao().getThought(a.getId()).getTitle(), "no thought renamed");
        List<Tag> red = DaoProvider.getTagDao().findByName("rt red");
        assertEquals(1, DaoProvider.getTagDao().getTagsOfThought(b.getId()).size());
        assertEquals(DaoProvider.getTagDao().getTagsOfThought(a.getId()).get(0).getTagId(),
                DaoProvider.getTagDao().getTagsOfThought(b.getId()).get(0).getTagId(), "merged into one tag");

        IEditorPart editor = open(a);
        // Looks for the label showing the tag in the editor's shell and double-clicks it by firing
        // the event directly.
        for (org.eclipse.swt.widgets.Label label : find(editor.getSite().getShell(), org.eclipse.swt.widgets.Label.class)) {
            if ("rt red".equals(label.getText())) {
                label.notifyListeners(SWT.MouseDoubleClick, new Event());
            }
        }
        // The double-click must leave the tagged viewer with the merged tag node selected.
        Object selected = ((org.eclipse.jface.viewers.IStructuredSelection) navigator().getTaggedViewer().getSelection()).getFirstElement();
        assertTrue(selected instanceof TagNode && ((TagNode) selected).getTagId() == red.get(0).getTagId(), "tag revealed");
    }

    // helpers

    static IEditorPart open(Thought thought) {
        // Opens a freshly loaded copy of the thought, so titles or states changed earlier are
        // current.
        UiHelper.openThoughtEditor(DaoProvider.getThoughtDao().getThought(thought.getId()));
        spin();
        // The editor just opened is taken as the active one; it is focused and the queue is
        // drained again so commands bound to the active editor see it.
        IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        editor.setFocus();
        spin();
        return editor;
    }

    static ThoughtsNavigator navigator() {
        return Activator.getDefault().getThoughtsNavigator();
    }

    /**
     * Runs a command by id as a menu would, with null parameters meaning none, and drains the
     * event queue afterwards so the command's follow-up UI work has run.
     */
    static Object execute(String commandId, Map<String, String> parameters) throws Exception {
        ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
        IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
        ParameterizedCommand command = ParameterizedCommand.generateCommand(commands.getCommand(commandId),
                parameters == null ? new HashMap<String, String>() : parameters);
        final Display display = Display.getCurrent();
        // Watchdog: every 15 seconds it prints any visible shell other than the workbench window
        // with its labels and texts, then closes it, so a dialog that no callback answered cannot
        // block the test for good; it reschedules itself.
        Runnable watchdog = new Runnable() {
            public void run() {
                for (org.eclipse.swt.widgets.Shell shell : display.getShells()) {
                    if (shell.isVisible() && shell != PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()) {
                        System.out.println("STRAY " + shell.getText() + " " + shell.getData());
                        for (org.eclipse.swt.widgets.Label l : find(shell, org.eclipse.swt.widgets.Label.class)) System.out.println("  L " + l.getText());
                        for (Text l : find(shell, Text.class)) System.out.println("  T " + l.getText());
                        shell.close();
                    }
                }
                display.timerExec(15000, this);
            }
        };
        display.timerExec(15000, watchdog);
        try {
            Object result = handlers.executeCommand(command, null);
            spin();
            return result;
        } finally {
            // timerExec with -1 cancels the pending watchdog, whether the command returned or
            // threw.
            display.timerExec(-1, watchdog);
        }
    }

    /**
     * Drains the queue in 20 rounds and sleeps 20 ms after rounds 5, 10, 15 and 20 (i = 4, 9, 14,
     * 19), so at least 80 ms pass for asyncExec and timer work to arrive.
     */
    static void spin() {
        Display display = Display.getCurrent();
        for (int i = 0; i < 20; i++) {
            while (display.readAndDispatch()) {
            }
            if (i % 5 == 4) {
                sleep();
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }

    static Thought save(String title, ThoughtType type) {
        Thought thought = ModelHelper.newThought(title, type);
        // The id returned by the DAO is set on the object so later lookups and links use it.
        thought.setId(DaoProvider.getThoughtDao().save(thought));
        return thought;
    }

    static void link(Thought parent, Thought child) {
        ThoughtChild link = new ThoughtChild();
        link.setParentId(parent.getId());
        link.setChildId(child.getId());
        // A parent-child link is a row of its own; the two thoughts themselves are not changed.
        DaoProvider.getThoughtChildDao().insertChildLink(link);
    }

    static void refresh() {
        // Only the All thoughts pane is refreshed here; the tagged and trash panes are not.
        navigator().getAllPane().refresh();
        spin();
    }

    /**
     * Scans all thoughts and returns the first with exactly this title, or null.
     */
    static Thought byTitle(String title) {
        for (Thought thought : DaoProvider.getThoughtDao().getAll()) {
            if (title.equals(thought.getTitle())) {
                return thought;
            }
        }
        return null;
    }

    static ThoughtNode node(TreeViewer viewer, long id) {
        Object input = viewer.getInput();
        // null when the viewer has no ThoughtNode input or the id is not in its tree.
        return input instanceof ThoughtNode ? ((ThoughtNode) input).findNode(id) : null;
    }

    /** Selects the thought in the viewer, makes its tab the active one and gives it the focus. */
    static void select(TreeViewer viewer, long id) {
        ThoughtNode node = node(viewer, id);
        assertNotNull(node, "node " + id + " in the viewer");
        // Expands everything so the node's tree item exists before it is selected and revealed.
        viewer.expandAll();
        viewer.setSelection(new StructuredSelection(node), true);
        setActiveViewer(viewer);
        viewer.getControl().getShell().forceActive();
        viewer.getControl().setFocus();
        // FocusIn is also sent by hand, so focus listeners run whether or not setFocus produced
        // the event.
        viewer.getControl().notifyListeners(SWT.FocusIn, null);
        spin();
    }

    /** Opens the tab of the viewer as a click on its shelf header does. */
    static void setActiveViewer(TreeViewer viewer) {
        Control body = viewer.getControl();
        // Walks up from the tree until the next parent is the PShelf; that ancestor is the item
        // body to match, so the viewer must sit inside a PShelf.
        while (!(body.getParent() instanceof PShelf)) {
            body = body.getParent();
        }
        PShelf shelf = (PShelf) body.getParent();
        try {
            // The shelf's items are read from its private items field by reflection.
            java.lang.reflect.Field field = PShelf.class.getDeclaredField("items");
            field.setAccessible(true);
            for (Object item : (List<?>) field.get(shelf)) {
                if (((PShelfItem) item).getBody() == body) {
                    shelf.setSelection((PShelfItem) item);
                    // A Selection event carrying the item follows setSelection, as a click on the
                    // header would send one.
                    Event event = new Event();
                    event.item = (PShelfItem) item;
                    shelf.notifyListeners(SWT.Selection, event);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean okEnabled(Window dialog) {
        // The default button is taken as OK; its enabled state is how the dialogs signal an
        // invalid name.
        return dialog.getShell().getDefaultButton().isEnabled();
    }

    static void pressOk(Window dialog) {
        Button ok = dialog.getShell().getDefaultButton();
        // Fails the test instead of firing Selection on a disabled button.
        assertTrue(ok.isEnabled(), "OK enabled");
        ok.notifyListeners(SWT.Selection, null);
    }

    static void check(Window dialog, int index) {
        // The index counts only check-style buttons, in the order find returns them; the box is
        // ticked and its Selection listeners are run.
        List<Button> boxes = new java.util.ArrayList<Button>();
        for (Button button : find(dialog.getShell(), Button.class)) {
            if ((button.getStyle() & SWT.CHECK) != 0) {
                boxes.add(button);
            }
        }
        boxes.get(index).setSelection(true);
        boxes.get(index).notifyListeners(SWT.Selection, null);
    }
}
