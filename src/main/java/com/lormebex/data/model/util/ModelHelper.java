/*
 * Static helpers that build, stamp and persist thoughts and answer link queries, fetching DAOs
 * from DaoService on each call. createThought picks the class from the type, sets the title, empty
 * content and creation time, and then prepareThought copies that time into the modified and view
 * dates. saveThought inserts an unsaved thought, reloads it by id and records a view, returning
 * the reloaded instance rather than the argument. Outgoing links come straight from the link DAO,
 * while incoming ones are found by scanning the outgoing links of every thought.
 */
package com.lormebex.data.model.util;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import com.lormebex.core.ThoughtCoreException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtLink;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;

public final class ModelHelper {

    private ModelHelper() {
    }

    /**
     * New, unsaved thought of the class matching the type, with all defaults filled in.
     */
    public static Thought createThought(String title, ThoughtType type) {
        Thought thought;
        // Switching on a null type throws NullPointerException. The PROJECT, TASK and EVENT
        // subclasses set their own type code; any other type gets a plain Thought with the code
        // set here.
        switch (type) {
        case PROJECT:
            thought = new ThoughtProject();
            break;
        case TASK:
            thought = new ThoughtTask();
            break;
        case EVENT:
            thought = new ThoughtEvent();
            break;
        default:
            thought = new Thought();
            thought.setType(type.getValue());
            break;
        }
        thought.setTitle(title);
        thought.setContent("");
        thought.setRawContent("");
        // Set before prepareThought so that it is reused rather than replaced: a thought created
        // at time T also gets T as its modified and view dates.
        thought.setCreatedDate(now());
        prepareThought(thought);
        return thought;
    }

    public static Thought newThought(String title, ThoughtType type) {
        return createThought(title, type);
    }

    /**
     * Fills the defaults of a freshly constructed thought before it is inserted (counters, sort
     * index and marker colour keep their constructor defaults 0, marker 0/0/0 = black).
     */
    public static void prepareThought(Thought thought) {
        Timestamp created = thought.getCreatedDate();
        if (created == null) {
            created = now();
            thought.setCreatedDate(created);
        }
        // Forces VISIBLE even if a state was set earlier, so apply this only to fresh thoughts.
        thought.setState(ThoughtState.VISIBLE.getValue());
        // Each field gets its own Timestamp object, so mutating one date does not change the
        // others.
        thought.setModifiedDate(new Timestamp(created.getTime()));
        thought.setViewDate(new Timestamp(created.getTime()));
        // An existing lastStateChange is kept; a task never reaches the project branch, since the
        // two are unrelated subclasses of Thought.
        if (thought instanceof ThoughtTask && ((ThoughtTask) thought).getLastStateChange() == null) {
            ((ThoughtTask) thought).setLastStateChange(new Timestamp(created.getTime()));
        } else if (thought instanceof ThoughtProject
                && ((ThoughtProject) thought).getLastStateChange() == null) {
            ((ThoughtProject) thought).setLastStateChange(new Timestamp(created.getTime()));
        }
    }

    /**
     * Marks the thought as modified (modification date and counter); the caller saves it.
     */
    public static void markModified(Thought thought) {
        thought.setModifiedDate(now());
        thought.setModifyCounter(thought.getModifyCounter() + 1);
    }

    public static void prepare(Thought thought) {
        markModified(thought);
    }

    public static void prepareForSave(Thought thought) {
        markModified(thought);
    }

    /**
     * Inserts the thought if it is new, records a view of it and returns it freshly loaded.
     */
    public static Thought saveThought(Thought thought) {
        ThoughtDao dao = thoughtDao();
        long id = thought.getId();
        // Ids of 0 or less mean unsaved, as in Thought.equals. The id returned by the insert is
        // used from here on, but the argument's own id field is not updated here.
        if (id <= 0) {
            id = dao.insert(thought).longValue();
        }
        Thought loaded = dao.getThought(id);
        if (loaded == null) {
            throw new ThoughtCoreException("Thought " + id + " does not exist");
        }
        loaded.setViewDate(now());
        loaded.setViewCounter(loaded.getViewCounter() + 1);
        // Saves the new view date and counter, so each call, including one through loadDetails,
        // adds one view.
        dao.update(loaded, false);
        return loaded;
    }

    /**
     * Same path as saveThought, so it can insert an unsaved thought and it counts a view.
     */
    public static Thought loadDetails(Thought thought) {
        return saveThought(thought);
    }

    /**
     * Thoughts the given thought links to (outgoing) or that link to it (incoming).
     */
    public static List<Thought> getLinkedThoughts(LinkType linkType, long thoughtId) {
        // Outgoing results come straight from the link DAO, copied into a new list; incoming ones
        // need the full scan in findLinkingThoughts.
        if (linkType.isOutgoing()) {
            return new ArrayList<>(linkDao().getLinksFrom(thoughtId));
        }
        return findLinkingThoughts(thoughtId);
    }

    /**
     * Ids of the thoughts at the other end of the links in the given direction.
     */
    public static List<Long> getLinks(LinkType linkType, long thoughtId) {
        List<Long> ids = new ArrayList<>();
        if (linkType.isOutgoing()) {
            for (ThoughtLink link : linkDao().findLinksFrom(thoughtId)) {
                ids.add(link.getToId());
            }
        } else {
            // Each linking thought is listed once even if it has several links here, whereas the
            // outgoing branch adds one id per link.
            for (Thought thought : findLinkingThoughts(thoughtId)) {
                ids.add(Long.valueOf(thought.getId()));
            }
        }
        return ids;
    }

    public static ThoughtOccurrence getThoughtOccurrence() {
        ThoughtDao dao = thoughtDao();
        boolean tweets = false;
        for (Thought tweet : dao.findByType(ThoughtType.TWEETS)) {
            // Stops at the first TWEETS thought not in TRASH; trashed tweets alone leave the flag
            // false.
            if (tweet.getState() != ThoughtState.TRASH.getValue()) {
                tweets = true;
                break;
            }
        }
        boolean trashed = dao.countByState(ThoughtState.TRASH) > 0;
        return new ThoughtOccurrence(tweets, trashed);
    }

    private static List<Thought> findLinkingThoughts(long thoughtId) {
        ThoughtLinkDao linkDao = linkDao();
        List<Thought> result = new ArrayList<>();
        // Fetches the outgoing links of every thought, one DAO call each, so the cost grows with
        // the whole store rather than with this thought's links.
        for (Thought candidate : thoughtDao().findAll()) {
            for (ThoughtLink link : linkDao.findLinksFrom(candidate.getId())) {
                // Null target ids are skipped, and the break adds each candidate at most once.
                if (link.getToId() != null && link.getToId().longValue() == thoughtId) {
                    result.add(candidate);
                    break;
                }
            }
        }
        return result;
    }

    private static Timestamp now() {
        return new Timestamp(DateHelper.now());
    }

    private static ThoughtDao thoughtDao() {
        return DaoService.getDao(ThoughtDao.class);
    }

    private static ThoughtLinkDao linkDao() {
        return DaoService.getDao(ThoughtLinkDao.class);
    }
}
