/*
 * Exercises the data layer through DaoProvider's static DAO accessors against one H2 safe that
 * createSafe makes and logs into once for the whole class. Each test then inserts thoughts of its
 * own and checks thought trees, the trash state, tags, links, settings, full-text search and
 * backup. All tests share that one safe, so each uses distinct titles and tag names and asserts on
 * the thoughts it created or on contains, not on totals.
 */
package com.lormebex.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.ui.actions.DaoProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The data layer as the program reaches it (DaoProvider), on a real H2 thought safe.
 */
class DataLayerTest {

    private static ThoughtSafe safe;

    /**
     * Runs once before any test; if the database cannot be created or the first login fails, every
     * test of the class is skipped as failed.
     */
    @BeforeAll
    static void createSafe() throws Exception {
        safe = new ThoughtSafe();
        safe.setName("Data test");
        safe.setPath(Files.createTempDirectory("lormebex-data").toString());
        assertTrue(DatabaseHelper.createDatabase(safe));
        assertTrue(H2Connector.getInstance().checkCredentials(safe, "anna", "secret"), "first login sets the credentials");
    }

    @Test
    void safeIsRegisteredAndAWrongPasswordIsRefused() {
        // getRegisteredSafes().contains relies on ThoughtSafe's equals to match the registered
        // entry with this instance.
        assertTrue(DatabaseHelper.getRegisteredSafes().contains(safe));
        assertTrue(DatabaseHelper.isDatabasePresent(safe));
        // A wrong password and an unknown user are each refused, and the right login that follows
        // still succeeds after those two refusals.
        assertFalse(H2Connector.getInstance().checkCredentials(safe, "anna", "wrong"));
        assertFalse(H2Connector.getInstance().checkCredentials(safe, "bob", "secret"));
        assertTrue(H2Connector.getInstance().checkCredentials(safe, "anna", "secret"));
        assertFalse(DatabaseHelper.canCreateSafe(safe), "a safe is not created twice");
    }

    /**
     * Links a project to a task, moves the task to the trash and back by changing only its state,
     * then deletes the parent and expects its child relation to go with it.
     */
    @Test
    void thoughtTreeTrashAndRestore() {
        long parent = insert("Parent", ThoughtType.PROJECT);
        long child = insert("Child", ThoughtType.TASK);
        ThoughtChild relation = new ThoughtChild();
        relation.setParentId(parent);
        relation.setChildId(child);
        DaoProvider.getThoughtChildDao().saveChild(relation);
        assertEquals(Arrays.asList("Child"), titles(DaoProvider.getThoughtChildDao().getChildren(parent)));
        assertEquals(parent, DaoProvider.getThoughtChildDao().getParent(child).getId());

        Thought trashed = DaoProvider.getThoughtDao().getThought(child);
        // The trash is only a state value stored through update; the thought itself stays in the
        // database and is found again by findByState.
        trashed.setState(ThoughtState.TRASH.getValue());
        DaoProvider.getThoughtDao().update(trashed, true);
        assertTrue(titles(DaoProvider.getThoughtDao().findByState(ThoughtState.TRASH)).contains("Child"));
        assertFalse(titles(DaoProvider.getThoughtDao().findByState(ThoughtState.VISIBLE)).contains("Child"));

        trashed.setState(ThoughtState.VISIBLE.getValue());
        DaoProvider.getThoughtDao().update(trashed, true);
        assertTrue(titles(DaoProvider.getThoughtDao().findByState(ThoughtState.VISIBLE)).contains("Child"));

        // After deleteThought the parent reads back as null and getChildren(parent) lists nothing.
        DaoProvider.getThoughtDao().deleteThought(parent);
        assertNull(DaoProvider.getThoughtDao().getThought(parent));
        assertTrue(DaoProvider.getThoughtChildDao().getChildren(parent).isEmpty());
    }

    @Test
    void tagsAreSetRenamedAndMerged() {
        long first = insert("Tagged one", ThoughtType.THOUGHT);
        long second = insert("Tagged two", ThoughtType.THOUGHT);
        // setTags takes one comma-separated string: "work, home" gives the first thought two tags,
        // which is why countTags(first) is 2.
        DaoProvider.getTagDao().setTags(first, "work, home");
        DaoProvider.getTagDao().setTags(second, "office");
        assertEquals(2, DaoProvider.getInstance().countTags(first));

        // rename "office" to "work": the two tags merge into one
        Tag office = DaoProvider.getTagDao().findByName("office").get(0);
        Tag work = DaoProvider.getTagDao().findByName("work").get(0);
        // Only the second thought carries "office", so the loop runs once: it gains "work", then
        // loses "office".
        for (Thought thought : DaoProvider.getThoughtsForTag(office.getTagId())) {
            DaoProvider.getTagDao().addTagToThought(thought.getId(), work.getTagId());
            DaoProvider.getTagDao().removeTagFromThought(office.getTagId(), thought.getId());
        }
        // After the refresh the test expects the now unused "office" tag to be gone, and "work" to
        // hold both thoughts in sorted title order.
        DaoProvider.getTagDao().refreshTags();
        assertTrue(DaoProvider.getTagDao().findByName("office").isEmpty());
        assertEquals(Arrays.asList("Tagged one", "Tagged two"), titles(DaoProvider.getThoughtsForTag(work.getTagId())));
    }

    @Test
    void linksSettingsAndSearch() {
        long from = insert("Meeting notes", ThoughtType.THOUGHT);
        long to = insert("Budget plan", ThoughtType.THOUGHT);
        DaoProvider.getLinkDao().addLink(from, to);
        assertEquals(Arrays.asList("Budget plan"), titles(DaoProvider.getLinkDao().getLinksFrom(from)));
        DaoProvider.getLinkDao().removeLink(from, to);
        assertTrue(DaoProvider.getLinkDao().getLinksFrom(from).isEmpty());

        // A value written through the setting DAO reads back unchanged through
        // DaoProvider.getInstance().getSetting; getValue returns the given default for a key never
        // written.
        DaoProvider.getSettingDao().setValue("open-thought-ids", "1,2");
        assertEquals("1,2", DaoProvider.getInstance().getSetting("open-thought-ids"));
        assertEquals("none", DaoProvider.getSettingDao().getValue("missing", "none"));

        Thought notes = DaoProvider.getThoughtDao().getThought(from);
        notes.setRawContent("the quarterly figures");
        DaoProvider.getThoughtDao().update(notes, true);
        // Results are keyed by type name with ids as strings; the mixed-case query matches the
        // lower-case content.
        assertEquals(Arrays.asList(String.valueOf(from)),
                DaoProvider.getThoughtDao().fullTextSearch("Quarterly FIGURES").get("THOUGHT"));
        // "quarterly" is only in the notes and "budget" only in the other thought's title, so a
        // query needing both finds no thought and the map has no THOUGHT entry at all rather than
        // an empty list.
        assertNull(DaoProvider.getThoughtDao().fullTextSearch("quarterly budget").get("THOUGHT"));
    }

    @Test
    void backupWritesACopyOfTheSafe() throws Exception {
        File folder = Files.createTempDirectory("lormebex-backup").toFile();
        // The backup goes into a fresh temp folder, so the file getBackupFile finds there can only
        // be the one this call wrote.
        DatabaseHelper.backup(H2Connector.getInstance().getThoughtSafe(), folder.getPath());
        File backup = DatabaseHelper.getBackupFile(folder.getPath());
        assertTrue(backup.isFile() && backup.length() > 0, backup.getPath());
    }

    /**
     * Returns the id insert gives the new thought.
     */
    private static long insert(String title, ThoughtType type) {
        return DaoProvider.getThoughtDao().insert(ModelHelper.createThought(title, type));
    }

    /**
     * Titles are sorted so the expected lists do not depend on the order the DAO returns rows in.
     */
    private static List<String> titles(List<Thought> thoughts) {
        return thoughts.stream().map(Thought::getTitle).sorted().collect(java.util.stream.Collectors.toList());
    }
}
