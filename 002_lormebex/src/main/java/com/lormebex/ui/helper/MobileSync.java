package com.lormebex.ui.helper;

import com.lormebex.ui.actions.AppVersion;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.Activator;
import com.lormebex.ThoughtException;
import com.lormebex.util.StringUtils;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.util.SortIndexHelper;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.ui.dialog.mobilesync.SyncChangeSet;
import com.lormebex.ui.dialog.mobilesync.SyncedThoughts;
import com.lormebex.ui.dialogs.editor.SyncDiff;
import com.lormebex.ui.dialog.mobilesync.ThoughtPair;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.sorter.SorterName;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.UUID;

import lombok.SneakyThrows;

import org.eclipse.swt.graphics.Color;

/**
 * Static helpers that sync desktop thoughts with the SQLite DB of a webOS or Android device. Only
 * desktop thoughts in the mobile state take part. A pair is linked by the device row ID, stored on
 * the desktop as mobile ID, and by the device parent column, which holds the desktop ID. A change
 * is detected when a modified date is later than the sync date on the same side.
 */
public final class MobileSync {

    // Common ====
    private static final String MAC_VOLUMES_PATH = "/Volumes/";
    private static final String ANDROID_DATA_DIR = "Android/data/com.lormebex.android/files";
    private static final String PALM_STORAGE_PREFIX = "file_.media.cryptofs.apps.usr.palm.applications.com.lormebex.palmpre_0";
    private static final String DB_FILE_NAME = "LormeBex.db";
    private static final String ANDROID_PACKAGE = "com.lormebex.android";

    private static final String ZERO = "0";
    private static final String SPACE = " ";
    private static final String LINE_BREAK_TAG = "<br>";
    private static final String APP_STORAGE_DIR = ".app-storage/";
    private static final String SLASH = "/";
    private static final String BACKSLASH = "\\";

    // mobile DB column names
    private static final String TITLE_KEY = "title";
    private static final String CONTENT_KEY = "content";
    private static final String ID_KEY = "id";
    private static final String CREATE_DATE_KEY = "createDate";
    private static final String MODIFIED_DATE_KEY = "modifiedDate";
    private static final String LAST_VIEWED_DATE_KEY = "lastViewedDate";
    private static final String ROW_STYLE_KEY = "rowStyle";
    private static final String PARENT_KEY = "parent";
    private static final String LAST_SYNC_DATE_KEY = "lastSyncDate";
    private static final String CURRENT_VERSION_KEY = "currentVersion";
    private static final String SORTING_ORDER_KEY = "sortingOrder";
    private static final String TIME_ZONE_OFFSET_KEY = "timeZoneOffset";
    private static final String SYNC_ID_KEY = "syncId";
    private static final String LOCK_KEY = "lock";
    private static final String LOCK_TWO_KEY = "lockTwo";

    /**
     * Private constructor.
     */
    private MobileSync() {
        super();
    }


	/**
	 * The navigator is refreshed first, then its tree and table, then optionally the mobile and
	 * thought viewers. A data error stops the remaining refreshes and is only logged.
	 */
	public static void refreshViews(final boolean reloadMobile, final boolean reloadThoughts) {
		final ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();
		try {
			thoughtsNavigator.refreshNavigator();

	        thoughtsNavigator.getTreeViewer().refresh();
	        thoughtsNavigator.getTableViewer().refresh();

	        if (reloadMobile) {
		        thoughtsNavigator.reloadMobileThoughts();
		        thoughtsNavigator.getMobileTreeViewer().refresh();
	        }

		    if (reloadThoughts) {
		        thoughtsNavigator.reloadThoughts();
		        thoughtsNavigator.getThoughtViewer().refresh();
		    }

		} catch (ThoughtDataException e) {
			LogHelper.log("Can't update mobile or thought viewer!", e);
		}
	}


	/**
	 * Main method to compute a full sync diff between Desktop and webOS mobile
	 * device (SQLite DB).
	 *
	 * @param dbPath of mobile database
	 *
	 * @return a diff object
	 */
    public static SyncDiff computeSyncDiff(final String dbPath) {
    	final SyncDiff diff = new SyncDiff();

    	//read all mobile thoughts
    	final List allMobileThoughts = readAllMobileThoughts(dbPath);

    	// Every finder works on the complete lists read here. The loops further down then take
    	// entries out, so the order is: find everything first, then remove conflicts, missing
    	// parents and unmatched thoughts from the lists that are applied directly.
    	List orphansOnMobile = findOrphanedByParentId(allMobileThoughts);
    	// Desktop thoughts synced before whose device row is gone.
    	List deletedMobileThoughts = findRemovedOnMobile(allMobileThoughts);

    	// Device side: rows synced before and edited since.
    	List modifiedMobileThoughts = findModifiedSinceSync(allMobileThoughts);
    	// Desktop side: mobile-state thoughts edited since their sync.
    	List modifiedDesktopThoughts = findModifiedMobileThoughts();

        //identify sync conflicts by looking at every thought which has parent id in desktop's and mobile's modified list
    	List desktopSyncConflicts = findSyncConflicts(modifiedMobileThoughts, modifiedDesktopThoughts);

    	//shown as errors and not synced
    	List missingDesktopThoughts = findMissingParents(modifiedMobileThoughts);

    	// filter thoughts without matching mobile ID
    	List unmatchedDesktopThoughts = filterUnmatchedByMobileId(modifiedDesktopThoughts, allMobileThoughts);

    	//remove conflicts
    	for (ThoughtPair stringTagLabels : (List<ThoughtPair>) desktopSyncConflicts) {
    		// Conflicting pairs leave both modified lists, so neither side's change is applied
    		// over the other. The conflict list itself was built from the unfiltered lists above.
    		modifiedDesktopThoughts.remove(stringTagLabels.getDesktopThought());
    		modifiedMobileThoughts.remove(stringTagLabels.getMobileThought());
    	}

    	//missing desktop thoughts have to be removed from unsynced ones and synced ones too
    	for (Thought thought : (List<Thought>) missingDesktopThoughts) {
    		// A modified mobile thought whose desktop parent is missing or trashed is also found
    		// by findOrphanedByParentId, which uses the same test. It is taken out of both lists,
    		// so it is neither applied to the desktop nor deleted from the device, and stays only
    		// in the missing-parent list.
    		modifiedMobileThoughts.remove(thought);
    		orphansOnMobile.remove(thought);
    	}

    	// A modified desktop thought whose mobile ID is not on the device is also in the
    	// removed-on-device list when it was synced. It is taken out of both and stays only in the
    	// unmatched list.
    	for (Thought thought : (List<Thought>) unmatchedDesktopThoughts) {
    		modifiedDesktopThoughts.remove(thought);
    		deletedMobileThoughts.remove(thought);
    	}

    	diff.setConflicts(desktopSyncConflicts);
    	diff.setMissingParents(missingDesktopThoughts);
    	diff.setUnmatchedDesktop(unmatchedDesktopThoughts);

        // Because readAllMobileThoughts copies the parent's state, the visible mobile thoughts are
        // those without a desktop parent plus those whose parent is visible.
        diff.setVisibleOnMobile(filterVisible(allMobileThoughts));
        diff.setUnsyncedMobile(getUnsyncedMobileThoughts());

    	diff.setModifiedDesktop(modifiedDesktopThoughts);
    	diff.setModifiedMobile(modifiedMobileThoughts);
    	diff.setOrphanedOnMobile(orphansOnMobile);
    	diff.setRemovedOnMobile(deletedMobileThoughts);

    	return diff;
    }

    /**
     * Retrieve newer time zone offset from the settings DB. Retrieve entry from
     * the row has the newest version number.
     *
     * @param path
     * @return offset raw string
     * @throws ThoughtException
     */
    private static String readTimeZoneOffset(final String path) throws ThoughtException {
        // "0" is returned when the table has no rows. Among rows sharing the newest version, the
        // first one read wins, since only a strictly newer version replaces the offset.
        String answer = "0";
        final Connection connection = openConnection(path);
        //get greatest used version
        AppVersion versionNr = new AppVersion(0, 0, 0);
        Statement statement = null;
        ResultSet rs = null;
        try {
            statement = connection.createStatement();
            rs = statement.executeQuery("select * from st_settings;");
            while (rs.next()) {
                String strVersion = rs.getString(CURRENT_VERSION_KEY);
                AppVersion newVersion = new AppVersion(strVersion);

                //update and copy version
                if (newVersion.isNewerThan(versionNr)) {
                    //retrieve and fill offset
                    answer = rs.getString(TIME_ZONE_OFFSET_KEY);
                    versionNr = new AppVersion(newVersion.toString());
                }
            }
            rs.close();
            statement.close();
        } catch (SQLException e) {
            throw new ThoughtException("Can't retrieve time zone offset!", e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (statement != null) {
                    statement.close();
                }
                connection.close();
            } catch (SQLException e) {
                throw new ThoughtException("Can't close sqlite DB connection!", e);
            }
        }

        return answer;
    }

    /**
     * Return only those thoughts which are not matching to the mobile ones.
     * Performance is not good!
     *
     * @param thoughts thoughts to be checked
     * @param mobileThoughts to be searched in
     * @return thoughts to be removed
     */
    private static List filterUnmatchedByMobileId(final List thoughts, final List mobileThoughts) {
        // Each thought is looked up with a linear scan, so the cost grows with thoughts times
        // mobile thoughts.
        final List list = new ArrayList();

        for (Object thoughtObject : thoughts) {
            Thought thought = (Thought) thoughtObject;

            // A null mobile ID never matches, because findThoughtByMobileId skips null IDs and
            // compares with equals. Such a thought always lands in the unmatched list.
            Thought mobileThought = findThoughtByMobileId(thought.getMobileThoughtId(), mobileThoughts);

            if (mobileThought == null) {
                list.add(thought);
            }
        }

        return list;
    }


    /**
     * Return the list of thoughts whose parent ID can not be found on
     * the Desktop or whose parent is in the trash.
     *
     * @param thoughts to match to their parents
     * @return a list with thoughts will not be handled
     */
    @SneakyThrows
    private static List findMissingParents(final List thoughts) {
        final List list = new ArrayList();
        final ThoughtDao thoughtDao = DaoProvider.getDao();

        try {
            for (Object thoughtObject : thoughts) {
                Thought mobileThought = (Thought) thoughtObject;
                if (mobileThought.getMobileParentId() == null || StringUtils.isEmpty(mobileThought.getMobileParentId())) {
                    continue;
                }
                // A non-numeric parent ID makes Long.valueOf throw NumberFormatException, which
                // the catch below does not handle.
                Thought parentThought = thoughtDao.findById(Long.valueOf(
                                mobileThought.getMobileParentId()));
                // A parent that exists and is not trashed is valid. A missing or trashed parent
                // puts the thought on the list.
                if (parentThought != null && parentThought.getState() != ThoughtState.TRASH.getValue()) {
                    continue;
                }
                list.add(mobileThought);
            }
        } catch (ThoughtDataException e) {
            throw new ThoughtException(e);
        }

        return list;
    }


    /**
     * Provide a list of Desktop Thoughts which are changed after last sync and a
     * list of Mobile Thoughts which - also - to be changed after last sync to
     * find any instance where both have changed and do not overwrite
     * those if sync/replacement chosen as to not lose any data.
     *
     * @param mobileThoughts to look sync conflicts for
     * @param desktopThoughts to match against for desktop thoughts
     * @return a new list with sync conflict objects
     */
    private static List findSyncConflicts(final List mobileThoughts, final List desktopThoughts) {
        final List list = new ArrayList();

        for (Object mobileThoughtObj : mobileThoughts) {
            try {
                Thought mobileThought = (Thought) mobileThoughtObj;

                // A mobile thought without a parent makes Long.valueOf throw, which is caught
                // below. Thoughts never imported to the desktop are therefore never conflicts.
                long longId = Long.valueOf(mobileThought.getMobileParentId());

                // The match is searched only among desktop thoughts changed since their sync, so a
                // pair means both sides changed.
                Thought desktopThought = findThoughtById(longId, desktopThoughts);

                if (desktopThought != null) {
                    list.add(new ThoughtPair(mobileThought, desktopThought));
                }
            } catch (Exception e) {
                // Any failure for one thought, including an unparsable parent ID, skips only that
                // thought.
                LogHelper.log("Can't check sync conflic for mobile thought - skipped", e);
            }
        }

        return list;
    }

    /**
     * Returns the first thought with the given desktop ID, or null when there is none.
     */
    private static Thought findThoughtById(final long longId, final List thoughts) {
        Thought thought = null;
        for (Object thoughtObj : thoughts) {
            Thought thoughForCheck = (Thought) thoughtObj;
            if (thoughForCheck.getId() == longId) {
                thought = thoughForCheck;
                break;
            }
        }

        return thought;
    }

    /**
     * Returns the first thought with the given mobile ID, or null; a null mobileId never matches.
     */
    private static Thought findThoughtByMobileId(final String mobileId, final List thoughts) {
        Thought thought = null;
        for (Object thoughtObj : thoughts) {
            Thought thoughForCheck = (Thought) thoughtObj;
            if (thoughForCheck.getMobileThoughtId() != null
                    && thoughForCheck.getMobileThoughtId().equals(mobileId)) {
                thought = thoughForCheck;
                break;
            }
        }

        return thought;
    }

    /**
     * Find all the already synced desktop thoughts which are no longer present
     * on the mobile device.
     *
     * @param mobileThoughts to match with restored desktop ones
     * @return a list with desktop thoughts to trash
     */
    @SneakyThrows
    private static List findRemovedOnMobile(final List mobileThoughts) {
        final List list = new ArrayList();

        final ThoughtDao thoughtDao = DaoProvider.getDao();

        try {
            //prepare a list to search in
            List unremovedMobileIds = new ArrayList();
            // Collects every mobile ID on the device; the list may hold nulls, and contains
            // searches it linearly for each desktop thought.
            for (Object thoughtObj : mobileThoughts) {
                Thought mobileThought = (Thought) thoughtObj;
                unremovedMobileIds.add(mobileThought.getMobileThoughtId());
            }

            //look in desktop mobile thoughts is any removed on mobile thought
            List dbRestoredMobileThoughts = thoughtDao.findByState(ThoughtState.MOBILE);
            for (Object thoughtObj : dbRestoredMobileThoughts) {
                Thought dbThought = (Thought) thoughtObj;

                //only thoughts which are already synced
                if (dbThought.getLastSyncDate() != null) {

                    String mobileIdToCheck = dbThought.getMobileThoughtId();
                    // A synced thought with a null mobile ID is skipped. One whose ID is absent
                    // from the device is taken as deleted there.
                    if (mobileIdToCheck != null && !unremovedMobileIds.contains(mobileIdToCheck)) {
                        list.add(dbThought);
                    }
                }
            }

        } catch (ThoughtDataException e) {
            throw new ThoughtException(e);
        }

        return list;
    }

    /**
     * Find all the thoughts which has parent id filled but these IDs can not be
     * found on Desktop or the parent is in the trash.
     * The ID is the desktop Thought ID.
     *
     * @param mobileThoughts to match parents from desktop database
     * @return a list with mobile thoughts which can't be linked together
     */
    @SneakyThrows
    private static List findOrphanedByParentId(final List mobileThoughts) {
        final List list = new ArrayList();

        final ThoughtDao thoughtDao = DaoProvider.getDao();

        for (Object thoughtObjectAllMobile : mobileThoughts) {
            Thought mobileThought = (Thought) thoughtObjectAllMobile;

            String parentId = mobileThought.getMobileParentId();

            // Same test as findMissingParents, but over every mobile thought, not just the
            // modified ones. Thoughts without a parent are never orphans.
            if (parentId != null && parentId.length() > 0) {
                try {
                    Thought parentThought = thoughtDao.findById(Long.valueOf(parentId));

                    if (parentThought != null && parentThought.getState() != ThoughtState.TRASH.getValue()) {
                        //nothing to do this is valid!
                    } else {
                        list.add(mobileThought);
                    }
                } catch (NumberFormatException e) {
                    // Both failures are wrapped, so one unparsable parent ID aborts the whole
                    // diff.
                    throw new ThoughtException(e);
                } catch (ThoughtDataException e) {
                    throw new ThoughtException(e);
                }
            }

        }

        return list;
    }

    private static List findModifiedSinceSync(final List mobileThoughts) {
        final List list = new ArrayList();

        for (Object thoughtObjectOnMobile : mobileThoughts) {
            Thought thought = (Thought) thoughtObjectOnMobile;

            //has to be synced already
            if (thought.getLastSyncDate() != null) {
                // Strictly greater, so a modified date equal to the sync date counts as unchanged.
                // Rows carrying a sync date are expected to have a parsable modified date, since
                // getTime is called on it.
                if (thought.getModifiedDate().getTime() > thought.getLastSyncDate().getTime()) {
                    //thought has been modified
                    list.add(thought);
                }
            }

        }

        return list;
    }

    @SneakyThrows
    private static List findModifiedMobileThoughts() {
        final List list = new ArrayList();

        final ThoughtDao thoughtDao = DaoProvider.getDao();

        try {
            // Only desktop thoughts in the mobile state take part. Thoughts never synced are
            // listed by getUnsyncedMobileThoughts instead.
            final List notImportedMobileThoughts = thoughtDao.findByState(ThoughtState.MOBILE);
            for (Object thoughtObjectFromDb : notImportedMobileThoughts) {
                Thought dbThought = (Thought) thoughtObjectFromDb;

                // thought has to be synced already
                if (dbThought.getLastSyncDate() != null) {

                    //if thought has to be updated on mobile (modified after last sync)
                    if (dbThought.getModifiedDate().getTime() > dbThought.getLastSyncDate().getTime()) {
                        list.add(dbThought);
                    }

                }
            }
        } catch (ThoughtDataException e) {
            throw new ThoughtException(e);
        }

        return list;
    }


    /**
     * Push mobile thoughts with given ID's to be updated after sync.
     *
     * @param sentMobileThoughts to be updated
     * @param path mobile database to be updated
     */
    @SneakyThrows
    public static void pushUpdatedThoughts(final List sentMobileThoughts, final String path) {
        // An empty list opens no connection.
        if (sentMobileThoughts.size() > 0) {
            Timestamp modificationDate = new Timestamp(DateHelper.now());
            // The sync date is 5 ms past the modification date, and a thought only counts as
            // changed when its modified date is strictly greater than its sync date. With modified
            // 1000 and synced 1005, the thought reads as unchanged on the next diff until an edit
            // sets its modified date above 1005.
            Timestamp syncDate = new Timestamp(DateHelper.now() + 5L);
            ColorRegistry cacheManager = ColorRegistry.getInstance();
            ThoughtDao thoughtDao = DaoProvider.getDao();

            Connection connection = openConnection(path);
            boolean isAndroidDb = isAndroidPath(path);

            Statement statement = null;
            PreparedStatement prepStatement = null;
            try {
                // Each executeUpdate runs under JDBC's default auto-commit, so a failure partway
                // leaves the earlier thoughts updated on both sides.
                for (Object obj : sentMobileThoughts) {
                    Thought mobileThoughtToUpdate = (Thought) obj;

                    //set modified and import sync date first (must be a bit greater)
                    statement = connection.createStatement();

                    prepStatement =
                                connection.prepareStatement("UPDATE thought "
                                        + "SET title=?, content=?, modifiedDate=?, lastSyncDate=?, parent=?, imported=?, rowStyle=?, lastViewedDate=?, rich=? "
                                        + "WHERE ID = ?;");

                    prepStatement.setString(1, mobileThoughtToUpdate.getTitle());
                    prepStatement.setString(2, prepareContent(mobileThoughtToUpdate.getContent(), isAndroidDb));
                    prepStatement.setString(3, String.valueOf(modificationDate.getTime()));
                    prepStatement.setString(4, String.valueOf(syncDate.getTime()));
                    // The device parent column holds the desktop thought ID. findSyncConflicts,
                    // findMissingParents, findOrphanedByParentId and applyMobileUpdates all parse
                    // it back with Long.valueOf.
                    prepStatement.setString(5, String.valueOf(mobileThoughtToUpdate.getId()));
                    prepStatement.setInt(6, 1);
                    prepStatement.setString(7, cacheManager.toColorString(mobileThoughtToUpdate.getMarkerRedColor(),
                            mobileThoughtToUpdate.getMarkerGreenColor(),
                            mobileThoughtToUpdate.getMarkerBlueColor()));
                    prepStatement.setString(8, String.valueOf(mobileThoughtToUpdate.getViewDate().getTime()));
                    //always stored as rich
                    prepStatement.setInt(9, 1);

                    // Rows are matched by mobile ID, so a thought whose ID is not on the device
                    // updates no row and raises no error.
                    prepStatement.setString(10, mobileThoughtToUpdate.getMobileThoughtId());

                    //execute updates
                    prepStatement.executeUpdate();
                    prepStatement.close();
                    prepStatement = null;
                    statement.close();
                    statement = null;

                    //update sync and modified dates in database too
                    mobileThoughtToUpdate.setModifiedDate(modificationDate);
                    mobileThoughtToUpdate.setLastSyncDate(syncDate);
                    thoughtDao.update(mobileThoughtToUpdate, false);
                }
            } catch (SQLException e) {
                throw new ThoughtException("Can't delete mobile thoughts!", e);
            } finally {
                try {
                    if (prepStatement != null) {
                        prepStatement.close();
                    }
                    if (statement != null) {
                        statement.close();
                    }
                    connection.close();
                } catch (SQLException e) {
                    throw new ThoughtException("Can't close sqlite DB connection!", e);
                }
            }
        }
    }


    /**
     * This method gets a list of mobile thoughts, then updates the original
     * thought and update the modification date of the synced mobile thought.
     *
     * @param mobileThoughts modified mobile thoughts list
     * @param path mobile database to be updated
     */
    @SneakyThrows
    public static void applyMobileUpdates(final List mobileThoughts, final String path) {
        if (!mobileThoughts.isEmpty()) {
            ThoughtDao thoughtDao = DaoProvider.getDao();

            Timestamp modificationDate = new Timestamp(DateHelper.now());
            // Same 5 ms gap as in pushUpdatedThoughts, so the pair of dates written to both
            // databases makes the thought read as unchanged on either side next time.
            Timestamp syncDate = new Timestamp(DateHelper.now() + 5L);

            Connection connection = openConnection(path);
            boolean isAndroidDb = isAndroidPath(path);

            Statement statement = null;
            PreparedStatement prepStatement = null;
            try {
                //go thru all thought
                for (Object thoughtObject : mobileThoughts) {
                    Thought mobileThought = (Thought) thoughtObject;
                    String parentId = mobileThought.getMobileParentId();

                    //if parent ID set then it has to be updated
                    if (parentId != null && !StringUtils.isEmpty(parentId)) {
                        // The parent must exist here. computeSyncDiff takes thoughts whose parent
                        // is missing or trashed out of the modified-mobile list.
                        Thought desktopThought = thoughtDao.findById(Long.valueOf(parentId));

                        desktopThought.setTitle(mobileThought.getTitle());
                        String content = ThoughtEditorUtils.unescapeEntities(mobileThought.getContent(), isAndroidDb);
                        desktopThought.setContent(content);
                        desktopThought.setMarkerBlueColor(mobileThought.getMarkerBlueColor());
                        desktopThought.setMarkerGreenColor(mobileThought.getMarkerGreenColor());
                        desktopThought.setMarkerRedColor(mobileThought.getMarkerRedColor());
                        desktopThought.setRawContent(mobileThought.getRawContent());
                        desktopThought.setLastSyncDate(syncDate);
                        desktopThought.setModifiedDate(modificationDate);
                        // The counter goes up once per device change applied.
                        desktopThought.setModifyCounter(desktopThought.getModifyCounter() + 1);

                        thoughtDao.update(desktopThought, false);

                        //set modified and import sync date (must be greater)
                        statement = connection.createStatement();

                        prepStatement = connection.prepareStatement("UPDATE thought "
                                                            + "SET modifiedDate=?, lastSyncDate=? "
                                                            + "WHERE ID = ?;");

                        prepStatement.setString(1, String.valueOf(modificationDate.getTime()));
                        prepStatement.setString(2, String.valueOf(syncDate.getTime()));
                        // The device row is found by its own mobile ID, not by the parent.
                        prepStatement.setString(3, mobileThought.getMobileThoughtId());

                        //execute updates
                        prepStatement.executeUpdate();
                        prepStatement.close();
                        prepStatement = null;
                        statement.close();
                        statement = null;
                    }
                }
            } catch (SQLException e) {
                throw new ThoughtException("Can't update mobile thoughts!", e);
            } finally {
                try {
                    if (prepStatement != null) {
                        prepStatement.close();
                    }
                    if (statement != null) {
                        statement.close();
                    }
                    connection.close();
                } catch (SQLException e) {
                    throw new ThoughtException("Can't close sqlite DB connection!", e);
                }
            }
        }
    }

    /**
     * Move thoughts in the params to the trash.
     *
     * @param mobileDeletedThoughts thoughts to be removed to trash
     */
    public static void trashThoughts(final List mobileDeletedThoughts) {
    	ThoughtDao dao = DaoProvider.getDao();
    	// An empty list changes nothing and triggers no reload.
    	for (Object object : mobileDeletedThoughts) {
    		final Thought thought = (Thought) object;

    		thought.setState(ThoughtState.TRASH.getValue());
    		dao.update(thought, false);
    	}

    	//refresh thought tables
    	if (mobileDeletedThoughts.size() > 0) {
    		Activator.getDefault().getThoughtsNavigator().reloadThoughts();
    	}
    }

    /**
     * Remove mobile thoughts sent by the parameter list. Do it in the mobile db
     * file in the parameter.
     *
     * @param mobileThoughts to be deleted
     * @param path of mobile database
     */
    @SneakyThrows
    public static void deleteMobileThoughts(final List mobileThoughts, final String path) {
        if (mobileThoughts.size() > 0) {
            Connection connection = openConnection(path);
            Statement statement = null;
            PreparedStatement prepStatement = null;
            try {
                for (Object thoughtObject : mobileThoughts) {
                    Thought mobileThought = (Thought) thoughtObject;

                    statement = connection.createStatement();

                    prepStatement = connection.prepareStatement("DELETE FROM thought WHERE id = ?;");

                    // Rows are matched by mobile ID, so a thought without one deletes nothing.
                    prepStatement.setString(1, mobileThought.getMobileThoughtId());

                    //execute updates
                    prepStatement.executeUpdate();
                    prepStatement.close();
                    prepStatement = null;

                    statement.close();
                    statement = null;
                }
            } catch (SQLException e) {
                throw new ThoughtException("Can't delete mobile thoughts!", e);
            } finally {
                try {
                    if (prepStatement != null) {
                        prepStatement.close();
                    }
                    if (statement != null) {
                        statement.close();
                    }
                    connection.close();
                } catch (SQLException e) {
                    throw new ThoughtException("Can't close sqlite DB connection!", e);
                }
            }
        }
    }

    /**
     * Insert new mobile thoughts in the params into the desktop database
     * and mark them as imported in the mobile database.
     * IMPORTANT: this step still needs refreshViews to be fully updated!
     *
     * @param newMobileThoughts list to be inserted
     * @param path of mobile database
     */
    @SneakyThrows
    public static void importNewMobileThoughts(final List newMobileThoughts, final String path) {
        // Desktop inserts happen in a first pass, so every thought has its new desktop ID before
        // the device rows get it as parent.
        if (newMobileThoughts.size() > 0) {
            ThoughtDao thoughtDao = DaoProvider.getDao();

            //create sync date setting the same time
            Timestamp syncDate = new Timestamp(DateHelper.now());
            // One timestamp for desktop and device, so the pair's sync dates match. The device
            // modified date is left as it was and stays below this sync date as long as it was set
            // earlier.
            String stringSyncDate = String.valueOf(syncDate.getTime());

            Connection connection = openConnection(path);
            boolean isAndroidDb = isAndroidPath(path);

            //fill modification counters etc.
            for (Object obj : newMobileThoughts) {
                Thought thought = (Thought) obj;
                // The mobile state is what the findByState(MOBILE) queries use to include the
                // thought in later syncs.
                thought.setModifyCounter(thought.getModifyCounter() + 1);
                thought.setState(ThoughtState.MOBILE.getValue());
                thought.setLastSyncDate(syncDate);
                thought.setContent(ThoughtEditorUtils.unescapeEntities(thought.getContent(), isAndroidDb));
                // The generated ID replaces whatever the thought held and becomes the parent on
                // the device.
                Long id = thoughtDao.insert(thought);
                thought.setId(id);

                // The sort index needs the new ID, so it follows the insert.
                SortIndexHelper.updateSortIndex(id);
            }

            Statement statement = null;
            PreparedStatement prepStatement = null;
            try {
                // If this pass fails, the desktop inserts from the first pass stay in place.
                for (Object thoughtObject : newMobileThoughts) {
                    Thought mobileThought = (Thought) thoughtObject;

                    //set import sync date and desktop parent ID
                    statement = connection.createStatement();

                    prepStatement = connection.prepareStatement("UPDATE thought "
                                                                + "SET lastSyncDate=?, parent=?, imported=? "
                                                                + "WHERE ID = ?;");

                    prepStatement.setString(1, stringSyncDate);
                    prepStatement.setString(2, String.valueOf(mobileThought.getId()));
                    prepStatement.setInt(3, 1);
                    prepStatement.setString(4, mobileThought.getMobileThoughtId());

                    //execute updates
                    prepStatement.executeUpdate();
                    prepStatement.close();
                    prepStatement = null;

                    statement.close();
                    statement = null;
                }
            } catch (SQLException e) {
                throw new ThoughtException("Can't update new mobile thoughts!", e);
            } finally {
                try {
                    if (prepStatement != null) {
                        prepStatement.close();
                    }
                    if (statement != null) {
                        statement.close();
                    }
                    connection.close();
                } catch (SQLException e) {
                    throw new ThoughtException("Can't close sqlite DB connection!", e);
                }
            }

        }
    }


    /**
     * Insert the thoughts to the mobile device. It is just simple insert.
     *
     * @param newDesktopThoughts are not in the mobile
     * @param path of mobile database
     */
    @SneakyThrows
    public static void insertThoughtsIntoMobile(final List newDesktopThoughts, final String path) {

        if (newDesktopThoughts.size() > 0) {
            //retrieve timeZoneOffset to be put into inserted rows
            String timeZoneOffset = readTimeZoneOffset(path);
            Timestamp syncDate = new Timestamp(DateHelper.now());
            //transform it to string once since it will not change
            String stringSyncDate = String.valueOf(syncDate.getTime());
            //retrieve dao to update desktop thought later
            ThoughtDao thoughtDao = DaoProvider.getDao();

            boolean isAndroidDb = isAndroidPath(path);
            ColorRegistry cacheManager = ColorRegistry.getInstance();

            Connection connection = openConnection(path);
            Statement statement = null;
            PreparedStatement prepStatement = null;
            try {
                for (Object object : newDesktopThoughts) {
                    Thought desktopThought = (Thought) object;
                    // A fresh random UUID becomes the row ID on the device and is stored on the
                    // desktop as the mobile ID, linking the pair.
                    String newThoughtId = UUID.randomUUID().toString();

                    statement = connection.createStatement();
                    prepStatement = connection.prepareStatement("INSERT INTO thought "
                                    + "(id, title, content, imported, modifiedDate, lastViewedDate, favorite, "
                                    + "parent, rowStyle, lastSyncDate, createDate, timeZoneOffset, rich) "
                                    + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?);");

                    prepStatement.setString(1, newThoughtId);
                    prepStatement.setString(2, desktopThought.getTitle());
                    prepStatement.setString(3, prepareContent(desktopThought.getContent(), isAndroidDb));
                    prepStatement.setInt(4, 1);
                    // The desktop modified date is kept and the sync date below is now, so the new
                    // row reads as unchanged next time as long as it was modified before this
                    // sync.
                    prepStatement.setString(5, String.valueOf(desktopThought.getModifiedDate().getTime()));
                    prepStatement.setString(6, String.valueOf(desktopThought.getViewDate().getTime()));
                    prepStatement.setInt(7, 0);

                    //parent id to sync back
                    prepStatement.setString(8, String.valueOf(desktopThought.getId()));

                    prepStatement.setString(9, cacheManager.toColorString(desktopThought.getMarkerRedColor(),
                                               desktopThought.getMarkerGreenColor(),
                                               desktopThought.getMarkerBlueColor()));
                    //sync date so we can avoid set them as to be deleted later, keep last desktop sync date
                    prepStatement.setString(10, stringSyncDate);
                    // getCreatedDate and getViewDate must be set, since getTime is called on them.
                    prepStatement.setString(11, String.valueOf(desktopThought.getCreatedDate().getTime()));
                    prepStatement.setString(12, timeZoneOffset);
                    //always stored as rich
                    prepStatement.setInt(13, 1);

                    //execute updates
                    prepStatement.executeUpdate();
                    prepStatement.close();
                    prepStatement = null;

                    statement.close();
                    statement = null;

                    //set new thought ID which will be inserted to the mobile
                    desktopThought.setMobileThoughtId(newThoughtId);
                    // Setting both the mobile ID and the sync date also takes the thought out of
                    // getUnsyncedMobileThoughts.
                    desktopThought.setLastSyncDate(syncDate);
                    thoughtDao.update(desktopThought, false);
                }
            } catch (SQLException e) {
                LogHelper.log("SQL error", e);
                throw new ThoughtException("Can't update new mobile thoughts!", e);
            } finally {
                try {
                    if (prepStatement != null) {
                        prepStatement.close();
                    }
                    if (statement != null) {
                        statement.close();
                    }
                    connection.close();
                } catch (SQLException e) {
                    throw new ThoughtException("Can't close sqlite DB connection!", e);
                }
            }
        }
    }

    /**
     * Just check if the path refers to an Android SQLite file.
     *
     * @param path to be checked
     * @return true if it is an android DB file
     */
    private static boolean isAndroidPath(final String path) {
        boolean answer = false;

        // Any path containing the package name counts as Android; this chooses how content is
        // prepared and unescaped.
        if (path != null && path.contains(ANDROID_PACKAGE)) {
            answer = true;
        }
        return answer;
    }

    /**
     * Remove every Android related content and fix the paragraph issue, if
     * present.
     *
     * @param content to be cleared
     * @param isAndroid to do it the correct way or not
     * @return original or clear content
     */
    private static String prepareContent(final String content, final boolean isAndroid) {
        // Stripping runs first, so for Android every closing paragraph is already a line break and
        // fixParagraphEndings finds nothing to change. The padding only affects non-Android
        // content.
        return fixParagraphEndings(stripParagraphs(content, isAndroid));
    }

    /**
     * Remove paragraphs from the content if it is Android DB.
     *
     * @param content to be cleared
     * @param isAndroid whether the target is an Android DB
     * @return original or cleared content
     */
    private static String stripParagraphs(final String content, final boolean isAndroid) {
        String answer = content;
        if (isAndroid) {
            // Opening paragraphs vanish and closing ones become line breaks: "<p>a</p><p
            // class=\"x\">b</p>" gives "a<br>b<br>". An opening tag with attributes is removed
            // only when those attributes use lowercase letters, whitespace, '=' and '"'. Content
            // must not be null on this branch, while the other branch passes null through.
            answer = content
                    .replaceAll("(\\<p\\>)", "")
                    .replaceAll("(\\</p\\>)", LINE_BREAK_TAG)
                    .replaceAll("(<p [a-z\\s\\=\"]+>)", "");
        }

        return answer;
    }

    /**
     * Just replace closing paragraph tags if there are some formatting tag
     * before.
     *
     * @param content to compute
     * @return original or correct content
     */
    private static String fixParagraphEndings(final String content) {
        String answer = content;
        if (answer != null && !StringUtils.isEmpty(answer)) {
            // Only a CRLF between the end tag and the closing paragraph is matched: "</b>\r\n</p>"
            // becomes "</b>&nbsp; </p> &nbsp;". A bare LF or no break leaves the text as it was.
            // Tag case matters, except that strike is matched in both cases.
            answer = answer
                    .replaceAll("</strike>\r\n</p>", "</strike>&nbsp; </p> &nbsp;")
                    .replaceAll("</STRIKE>\r\n</p>", "</STRIKE>&nbsp; </p> &nbsp;")
                    .replaceAll("</b>\r\n</p>", "</b>&nbsp; </p> &nbsp;")
                    .replaceAll("</i>\r\n</p>", "</i>&nbsp; </p> &nbsp;")
                    .replaceAll("</u>\r\n</p>", "</u>&nbsp; </p> &nbsp;")
                    .replaceAll("</font>\r\n</p>", "</font>&nbsp; </p> &nbsp;")
                    .replaceAll("</a>\r\n</p>", "</a>&nbsp; </p> &nbsp;");
        }

        return answer;
    }


    /**
     * Clear Mobile sync ID and so on in the Desktop Thought and make it
     * visible. This is needed if the mobile thought is still on the mobile but
     * we do not want to do auto sync between them.
     *
     * @param thought to be reseted
     */
    public static void resetThoughtSync(final Thought thought) {
        // Leaving the mobile state removes the thought from every findByState(MOBILE) query, so
        // the diff no longer looks at it.
        ThoughtDao thoughtDao = DaoProvider.getDao();
        thought.setLastSyncDate(null);
        thought.setState(ThoughtState.VISIBLE.getValue());
        // The ID string written here is the same value getUnsyncedMobileThoughts and
        // clearMobileThoughtIds use for no device row.
        thought.setMobileThoughtId(Thought.NO_PARENT_ID.toString());
        thoughtDao.update(thought, false);
    }


    /**
     * This means that the thought from mobile is new but not re-inserted, since
     * we don't want to sync it anymore and want to keep it only on mobile
     * device.
     *
     * @param mobileThought to keep on mobile but remove from sync
     * @param mobileDbPath to change it to not be able to be sync again
     */
    @SneakyThrows
    public static void keepMobileThought(final Thought mobileThought, final String mobileDbPath) {
        //create sync date setting the same time
        Timestamp syncDate = new Timestamp(DateHelper.now());
        String stringSyncDate = String.valueOf(syncDate.getTime());

        Connection connection = openConnection(mobileDbPath);

        Statement statement = null;
        PreparedStatement prepStatement = null;
        try {
            //set sync date and clear parent and imported flag
            statement = connection.createStatement();

            prepStatement = connection.prepareStatement("UPDATE thought "
                    + "SET lastSyncDate=?, parent=?, imported=? "
                    + "WHERE ID = ?;");

            prepStatement.setString(1, stringSyncDate);
            // The empty parent is read back as no parent, so the device row is no longer linked to
            // a desktop thought and drops out of orphan, conflict and missing-parent checks.
            prepStatement.setString(2, "");
            prepStatement.setInt(3, 0);
            prepStatement.setString(4, mobileThought.getMobileThoughtId());

            //execute updates
            prepStatement.executeUpdate();
            prepStatement.close();
            prepStatement = null;

            statement.close();
            statement = null;

        } catch (SQLException e) {
            throw new ThoughtException("Can't keep mobile thoughts!", e);
        } finally {
            try {
                if (prepStatement != null) {
                    prepStatement.close();
                }
                if (statement != null) {
                    statement.close();
                }
                connection.close();
            } catch (SQLException e) {
                throw new ThoughtException("Can't close sqlite DB connection!", e);
            }
        }
    }


    /**
     * Retrieve such thoughts which are not synced.
     *
     * @return desktop mobile thoughts without sync date and mobile ID
     */
    @SneakyThrows
    private static List getUnsyncedMobileThoughts() {
        // Desktop thoughts in the mobile state that are not yet paired with any device row.
        List list = new ArrayList();

        try {
            ThoughtDao thoughtDao = DaoProvider.getDao();
            List importedMobileThoughts = thoughtDao.findByState(ThoughtState.MOBILE);
            for (Object thoughtObj : importedMobileThoughts) {
                Thought dbThought = (Thought) thoughtObj;

                // Never synced means no sync date and no mobile ID, where the reset value of the
                // ID also counts as none.
                if (dbThought.getLastSyncDate() == null
                        && (dbThought.getMobileThoughtId() == null || dbThought.getMobileThoughtId().equals(String.valueOf(Thought.NO_PARENT_ID)))) {
                    list.add(dbThought);
                }
            }
        } catch (ThoughtDataException e) {
            throw new ThoughtException(e);
        }

        return list;
    }


    /**
     * Filter visible thoughts from the given list.
     *
     * @param thoughts
     * @return a list with only visible thoughts
     */
    public static List filterVisible(final List thoughts) {
        List list = new ArrayList();
        for (Object thoughtObject : thoughts) {
            final Thought thought = (Thought) thoughtObject;
            if (thought.getState() == ThoughtState.VISIBLE.getValue()) {
                list.add(thought);
            }
        }
        return list;
    }


    @SneakyThrows
    private static List readAllMobileThoughts(final String mobileDbPath) {
        // Every device row becomes a new Thought carrying its mobile ID and parent, but no desktop
        // ID.
        List returnedThoughts = new ArrayList();
        final Connection connection = openConnection(mobileDbPath);

        Statement statement = null;
        ResultSet rs = null;

        try {
            statement = connection.createStatement();
            rs = statement.executeQuery("select * from thought;");
            while (rs.next()) {
                final Thought thought = new Thought();

                thought.setTitle(rs.getString(TITLE_KEY));
                // Rows not marked rich hold plain text, and their line breaks become "<br>" so
                // content is always markup. CRLF is matched first, so "a\r\nb" gives one break,
                // not two. A NULL rich column reads as 0 and counts as plain text; such a row
                // needs non-null content for replaceAll.
                String content = rs.getString(CONTENT_KEY);
                //fix not rich entries
                if (rs.getInt("rich") != 1) {
                    content = content.replaceAll("\\r\\n|\\r|\\n", LINE_BREAK_TAG);
                }
                thought.setContent(content);
                //clean line breaks
                String rawContent = rs.getString(CONTENT_KEY);
                // Raw content is read again from the column rather than taken from the converted
                // content. Plain rows keep their original line breaks here, and only literal
                // "<br>" tags become spaces.
                rawContent = stripLineBreaks(rawContent);
                thought.setRawContent(rawContent);

                final Color color = ColorRegistry.getInstance().parseColor(rs.getString(ROW_STYLE_KEY));
                thought.setMarkerBlueColor(color.getBlue());
                thought.setMarkerRedColor(color.getRed());
                thought.setMarkerGreenColor(color.getGreen());

                // Dates are stored as millisecond strings; empty or unparsable values become null.
                thought.setCreatedDate(parseTimestamp(rs.getString(CREATE_DATE_KEY)));
                thought.setModifiedDate(parseTimestamp(rs.getString(MODIFIED_DATE_KEY)));
                thought.setViewDate(parseTimestamp(rs.getString(LAST_VIEWED_DATE_KEY)));

                // The state is borrowed from the desktop parent, and is VISIBLE when there is no
                // parent or it is not found. A non-numeric parent aborts the whole read.
                final int state = resolveParentState(rs.getString(PARENT_KEY));
                thought.setState(state);
                //sync date
                final Timestamp lastSyncDate = parseTimestamp(rs.getString(LAST_SYNC_DATE_KEY));
                thought.setLastSyncDate(lastSyncDate);
                // unique ID on mobile
                thought.setMobileThoughtId(rs.getString(ID_KEY));
                //parent unique ID
                thought.setMobileParentId(rs.getString(PARENT_KEY));


                returnedThoughts.add(thought);
            }
        } catch (SQLException e) {
            throw new ThoughtException("Can't retrieve all mobile thoughts!", e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (statement != null) {
                    statement.close();
                }
                connection.close();
            } catch (SQLException e) {
                throw new ThoughtException("Can't close sqlite DB connection!", e);
            }
        }

        return returnedThoughts;
    }

    private static String stripLineBreaks(final String rawContent) {
        String answer = rawContent;
        if (answer != null && !StringUtils.isEmpty(answer)) {
            // Only lowercase "<br>" is replaced, so "a<br>b" gives "a b"; null and empty text come
            // back unchanged.
            answer = answer.replaceAll(LINE_BREAK_TAG, SPACE);
        }
        return answer;
    }

    /**
     * Parses an ID stored as text; null, empty or unparsable text gives NO_PARENT_ID.
     */
    private static long parseThoughtId(final String longString) {
        long result = Thought.NO_PARENT_ID;

        if (longString != null && !StringUtils.isEmpty(longString)) {
            //strip (cut) number
            String stripped = longString;
            // A trailing ".0" is cut at the first dot, so "42.0" gives 42 and "1.5.0" gives 1.
            // Other decimals such as "4.2" fail to parse and leave NO_PARENT_ID.
            if (longString.endsWith(".0")) {
                int cutPosition = longString.indexOf(".");
                stripped = longString.substring(0, cutPosition);
            }
            //convert - to long
            try {
                result = Long.valueOf(stripped);
            } catch (Exception e) {
                LogHelper.log("Can't retrieve long ID!", e);
            }
        }

        return result;
    }

    /**
     * Retrieve parent state; if the parent is not found the visible state is
     * returned. Considered to be called internally only.
     *
     * @param parentId to interpret
     * @return state of the parent thought or visible state
     */
    @SneakyThrows
    private static int resolveParentState(final String parentId) {
        int result = ThoughtState.VISIBLE.getValue();
        if (parentId != null && !StringUtils.isEmpty(parentId)) {
            try {
                //convert long value to find the parent
                final long parentLong = Long.valueOf(parentId);
                final Thought parentThought = DaoProvider.getDao().findById(parentLong);
                //it might happen that mobile parent id is removed or
                //similar when databases are mixed up
                if (parentThought != null) {
                    result = parentThought.getState();
                }
            } catch (Exception e) {
                // Any failure, including an unparsable ID, is rethrown, so one bad parent stops
                // readAllMobileThoughts.
                throw new ThoughtException("Can't convert parent ID to long value!", e);
            }
        }

        return result;
    }


    /**
     * Parse timestamp from the raw long string to be returned.
     *
     * @param longString raw
     * @return computed Timestamp object, or null if could not parse input
     */
    private static Timestamp parseTimestamp(final String longString) {
        Timestamp time = null;
        if (longString != null && !StringUtils.isEmpty(longString)) {
            //remove .0 which was added sometimes
            String string = longString;
            // "1300000000000.0" becomes "1300000000000"; the cut is at the first dot.
            if (longString.endsWith(".0")) {
                int index = longString.indexOf(".");
                string = longString.substring(0, index);
            }
            // Unparsable text is logged and yields null, the same as empty input; a null sync date
            // makes a thought count as never synced.
            try {
                Long longValue = Long.valueOf(string);
                time = new Timestamp(longValue);
            } catch (Exception e) {
                LogHelper.log("Problem to retrieve a timestamp!", e);
            }

            return time;
        }
        return time;
    }


    private static Connection openConnection(final String dbPath) throws ThoughtException {
        Connection connection = null;

        try {
            // Loads the SQLite JDBC driver so DriverManager can resolve the "jdbc:sqlite:" URL.
            // Each call opens a new connection that the caller must close.
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbPath);
        } catch (SQLException e) {
            throw new ThoughtException("Sqlite DB problem", e);
        } catch (ClassNotFoundException e) {
            throw new ThoughtException("Can't find needed class!", e);
        }
        return connection;
    }

	/**
	 * Just double check if the path contains a valid and writeable DB.
	 *
	 * @return true if the stored path contains DB to be changed in
	 */
	public static boolean isValidDbPath() {
		boolean answer = false;

		final String storedPath = getStoredDbPath();
		if (storedPath != null) {
			File dbFile = new File(storedPath);
			// The file must exist, be readable and writable, and carry a mobile DB name; a missing
			// stored path gives false.
			if (dbFile.exists() && dbFile.canRead() && dbFile.canWrite() && isDbFile(dbFile)) {
				answer = true;
			}
		}

		return answer;
	}


	/**
	 * Return the stored mobile DB path.
	 *
	 * @return the stored mobile DB path
	 */
	public static String getStoredDbPath() {
		return SyncSettings.getLastPalmSyncPath();
	}

	/**
	 * To update property file.
	 *
	 * @param newPath to be stored
	 */
	public static void setStoredDbPath(final String newPath) {
		SyncSettings.setLastPalmSyncPath(newPath);
	}

    /**
     * Just update property with the current date.
     */
    public static void saveLastSyncTime() {
        SyncSettings.setLastSuccessfulSyncDate(String.valueOf(DateHelper.now()));
    }

	/**
	 * Process the given file to determine if it is a mobile DB file.
	 *
	 * @param file the file to test for being a mobile DB file.
	 * @return true if the given file is a mobile file, false otherwise.
	 */
	private static boolean isDbFile(final File file) {
		boolean answer = false;

		final String absolutePath = file.getAbsolutePath();
		// This is a case-sensitive check for a path inside the webOS app folder or one ending in
		// the DB file name.
		if (absolutePath != null && (absolutePath.contains(PALM_STORAGE_PREFIX)
		        || absolutePath.endsWith(DB_FILE_NAME))) {
			answer = true;
		}

		return answer;
	}


    /**
     * Searches for a mobile DB located within the given drive. If found, returns
     * the path the mobile DB. If not, it will return null.
     *
     * @param fileName represents a device's drive or root folder
     * @return mobile DB path or null, if none was found
     */
    public static String findMobileDbPath(final String fileName) {
        String fileToReturn = null; // The file to use as the connecting file.
        if (fileName != null && fileName.length() > 0) {
            File file = new File(fileName);
            if (file.isDirectory()) {
                if (UiHelper.isMac()) {
                    // Mac OS X.
                    String filePath = file.getAbsolutePath();
                    StringTokenizer tokenizer = new StringTokenizer(filePath, SLASH);
                    // On a Mac the drive is the first two path elements: "/Volumes/PHONE/some/dir"
                    // gives "/Volumes/PHONE/". A shallower path gives null.
                    if (tokenizer.countTokens() >= 2) {
                        String drivePath = SLASH + tokenizer.nextToken() + SLASH + tokenizer.nextToken()
                                + SLASH;

                        fileToReturn = findDbInDrive(drivePath);
                    } else {
                        LogHelper.log("Can't retrieve getMobileDbPath for Mac.", new Exception());
                    }
                } else if (UiHelper.isWindows()) {
                    // Windows OS.
                    String filePath = file.getAbsolutePath();

                    // On Windows the drive is the part before the first backslash: "E:\notes"
                    // gives "E:", which findDbInDrive turns into "E:/".
                    fileToReturn = findDbInDrive(new StringTokenizer(filePath, BACKSLASH).nextToken());
                } else {
                    // other OSes are not supported
                    LogHelper.log("Please implement!", new Exception());
                }
            }
        }
        return fileToReturn;
    }

	/**
	 * Look for the DB on all the connected drives.
	 *
	 * @return a path for the palm or android file
	 */
	public static String findDbOnAllDrives() {
	    // On a Mac every entry under /Volumes is searched, on Windows every file system root.
	    // Other systems throw UnsupportedOperationException, which detectSyncPath catches.
	    String answerPath = null;

        File[] rootDirectories = null;
        if (UiHelper.isMac()) {
            final File volumes = new File(MAC_VOLUMES_PATH);
            final File[] listSystemFiles = volumes.listFiles();

            final File[] fileArray = new File[listSystemFiles.length];
            for (int i = 0; i < listSystemFiles.length; i++) {
                if (listSystemFiles[i].exists()) {
                    fileArray[i] = listSystemFiles[i];
                }
            }
            rootDirectories = fileArray;
        } else if (UiHelper.isWindows()) {
            //the only supported else statement
            rootDirectories = File.listRoots();
        } else {
            throw new UnsupportedOperationException("Is only implemented for mac and windows");
        }

        //to count occurrences
        int occurences = 0;
        String foundDbPath = null;
        // Every drive is searched even after a hit, so several matches can be counted.
        for (int i = 0; i < rootDirectories.length; i++) {
            final File drive = rootDirectories[i];
            //look for the DB in the given drive
            String drivePath = findDbInDrive(drive.getAbsolutePath());
            if (drivePath != null) {
                foundDbPath = drivePath;
                occurences++;
            }
        }

        //only one result must be found otherwise we can not reference
        if (occurences > 1) {
            // Zero or several matching drives give null, since no single device can be chosen.
            foundDbPath = null;
            LogHelper.log("Too many app storage folder found. Can't search the correct PALM folder!");
        }
	    answerPath = foundDbPath;

	    return answerPath;
	}


	/**
	 * Look for the DB in the given drive.
	 *
	 * @param drivePath with drive letter (win) or volume path (mac)
	 * @return a valid database path for mobile DB
	 */
    public static String findDbInDrive(final String drivePath) {
        String answerPath = null;

        if (drivePath == null) {
            throw new IllegalArgumentException("searchAppDbPath: drive path is null!");
        }

        // A trailing slash is added when missing, so "E:" becomes "E:/".
        String dbPath = drivePath;
        if (!dbPath.endsWith(SLASH)) {
            dbPath = dbPath + SLASH;
        }
        // The two separators can differ; on Windows this gives "E:/.app-storage/" +
        // PALM_STORAGE_PREFIX + "\".
        String palmWebosDirPath = dbPath + APP_STORAGE_DIR
                                  + PALM_STORAGE_PREFIX
                                  + getPathSeparator();
        final File palmDir = new File(palmWebosDirPath);

        String androidDirPath = dbPath + ANDROID_DATA_DIR
                                 + getPathSeparator();
        final File androidDir = new File(androidDirPath);

        // The webOS folder is checked first, and the Android folder only when there is no webOS
        // folder.
        if (palmDir.exists() && palmDir.isDirectory()) {
            final File[] listWebosAppDirFiles = palmDir.listFiles();
            //no other folder is expected to be in it!
            if (listWebosAppDirFiles.length == 1) {
                // The folder must hold exactly one entry, and that entry is returned whatever its
                // name; zero or several entries give null.
                answerPath = listWebosAppDirFiles[0].getAbsolutePath();
            } else {
                LogHelper.log("Too many or nothing DB file found. Can't search the correct PALM folder!");
            }

        } else if (androidDir.exists() && androidDir.isDirectory()) {
            final File[] listAndroidDir = androidDir.listFiles();
            //no other folder is expected to be in it!
            if (listAndroidDir.length == 1) {
                answerPath = listAndroidDir[0].getAbsolutePath();
            } else {
                LogHelper.log("Too many or nothing DB file found. Can't search the correct Android folder!");
            }
        }

        return answerPath;
    }


	private static String getPathSeparator() {
        String answer = SLASH;
        if (UiHelper.isWindows()) {
            answer = BACKSLASH;
        }

        return answer;
    }


    /**
     * Just match the MD5 of the given code to the stored hash.
     *
     * @param settingCode clear code to be hashed
     * @param codeToCheck stored MD5 hash to compare with
     * @return true if they match
     * @throws ThoughtException to be handled
     */
    public static boolean isUnlockCodeValid(final String settingCode, final String codeToCheck) throws ThoughtException {
        boolean answer = false;

        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform's default charset, so codes with non-ASCII characters can
            // hash differently across systems.
            md.update(settingCode.getBytes());
            String hashtext = "";

            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                // The mask makes the byte unsigned, so -1 becomes 255 and prints "ff" rather than
                // "ffffffff".
                final int bi = digest[i] & 0xff;
                // Single hex digits get a leading zero, so 10 prints "0a" and the digest is always
                // 32 lowercase hex characters.
                if (Integer.toHexString(bi).length() == 1) {
                    hashtext += ZERO;
                }
                hashtext += Integer.toHexString(bi);
            }

            //compare it creating MD5
            if (codeToCheck != null && codeToCheck.equals(hashtext)) {
                // The comparison is case-sensitive, so the stored hash must be lowercase hex; a
                // null stored hash never matches.
                answer = true;
            }

        } catch (NoSuchAlgorithmException e) {
            throw new ThoughtException("Unlock error!", e);
        }
        return answer;
    }

    /**
     * Just open mobile DB and check its version. If it is higher or equal to
     * the settings key value, it is accepted.
     *
     * @param path of mobile DB
     * @return true if it is accepted
     */
    public static boolean isCompatibleVersion(final String path) {
        boolean answer = false;

        //get greatest used version
        AppVersion versionNr = new AppVersion(0, 0, 0);
        // A read failure is only logged below and leaves the version at 0.0.0, which is then
        // compared with the minimum.
        try {
            final Connection connection = openConnection(path);
            Statement statement = null;
            ResultSet rs = null;
            try {
                statement = connection.createStatement();
                rs = statement.executeQuery("select * from st_settings;");
                while (rs.next()) {
                    String strVersion = rs.getString(CURRENT_VERSION_KEY);
                    AppVersion newVersion = new AppVersion(strVersion);

                    //update and copy version
                    if (newVersion.isNewerThan(versionNr)) {
                        versionNr = new AppVersion(newVersion.toString());
                    }
                }
                rs.close();
                statement.close();

            } catch (SQLException e) {
                throw new ThoughtException("Can't retrieve time zone offset!", e);
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                    if (statement != null) {
                        statement.close();
                    }
                    connection.close();
                } catch (SQLException e) {
                    throw new ThoughtException("Can't close sqlite DB connection!", e);
                }
            }

        } catch (ThoughtException e) {
            //only logged
            LogHelper.log("Can't find compatible webOS version.", e);
        }

        //select version string based on path string
        String strMinVersion;
        // Chosen by the text "Android" in the path, a different test from isAndroidPath; every
        // other path is checked against the webOS minimum.
        if (path.contains("Android")) {
            strMinVersion = SyncSettings.getMinimumAndroidVersion();
            // An equal version is accepted.
            if (versionNr.isAtLeast(new AppVersion(strMinVersion))) {
                answer = true;
            }
        } else {
            strMinVersion = SyncSettings.getMinimumWebosVersion();
            if (versionNr.isAtLeast(new AppVersion(strMinVersion))) {
                answer = true;
            }
        }

        return answer;
    }


    /**
     * Check if the desktop and mobile sync IDs are different. It is error situation.
     *
     * @param path of mobile db
     * @return true if it is mismatched somehow
     */
    @SneakyThrows
    public static boolean isPairIdMismatch(final String path) {
    	boolean answer = false;

        try {
            final String settingId = DaoProvider.getSettingsDao().getSetting("sync-device-id");
            //read device ID from mobile DB
            String mobileId = readSyncId(path);

            //if one of them is null, it is in error state
            if ((settingId == null && mobileId != null) || (settingId != null && mobileId == null)) {
                // Exactly one side having an ID counts as a mismatch, while neither having one
                // does not, as in a never paired setup. An empty device ID, as written by
                // resetPairId, is not null and so differs from any desktop ID.
                answer = true;
            }

            if (settingId != null && mobileId != null) {
                if (!mobileId.equals(settingId)) {
                    answer = true;
                }
            }
        } catch (ThoughtDataException e) {
            throw new ThoughtException(e);
        }

    	return answer;
    }


    /**
     * Just fetch the app lock pair from the mobile DB.
     *
     * @param path of the DB
     * @return empty or complete lock
     */
    @SneakyThrows
    public static SyncedThoughts getAppLock(final String path) {
        //init a null lock
        SyncedThoughts lock = new SyncedThoughts(null, null);

        final Connection connection = openConnection(path);
        Statement statement = null;
        ResultSet rs = null;
        try {
            statement = connection.createStatement();
            rs = statement.executeQuery("select * from lock;");
            //the last row wins
            while (rs.next()) {
                // Only the last row read is kept. With no rows, or when the query fails, the lock
                // holds two nulls.
                lock = new SyncedThoughts(rs.getString(LOCK_KEY), rs.getString(LOCK_TWO_KEY));
            }
            //finalize db
            rs.close();
            statement.close();
        } catch (SQLException e) {
            // Only logged, unlike readSyncId, so a missing lock table yields the empty lock.
            LogHelper.log("Can't retrieve app lock!", e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (statement != null) {
                    statement.close();
                }
                connection.close();
            } catch (SQLException e) {
                throw new ThoughtException("Can't close sqlite DB connection!", e);
            }
        }

        return lock;
    }


    /**
     * Return with device ID or null if not found.
     *
     * @param path of mobile SQLite DB
     * @return device ID or null
     */
    private static String readSyncId(final String path) throws ThoughtException {
        String answer = null;

        final Connection connection = openConnection(path);
        Statement statement = null;
        ResultSet rs = null;
        try {
            statement = connection.createStatement();
            rs = statement.executeQuery("select * from sync;");
            //get just the last entry
            while (rs.next()) {
                // The last row read wins, and an empty table gives null.
                answer = rs.getString(SYNC_ID_KEY);
            }
            //finalize db
            rs.close();
            statement.close();
        } catch (SQLException e) {
            throw new ThoughtException("Can't retrieve device ID!", e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (statement != null) {
                    statement.close();
                }
                connection.close();
            } catch (SQLException e) {
                throw new ThoughtException("Can't close sqlite DB connection!", e);
            }
        }

        return answer;
    }


    /**
     * Reset ID to NO_PARENT_ID for every mobile thought in the desktop database.
     */
    @SneakyThrows
    public static void clearMobileThoughtIds() {

        try {
            ThoughtDao thoughtDao = DaoProvider.getDao();

            List mobileThoughts = thoughtDao.findByState(ThoughtState.MOBILE);
            for (Object obj : mobileThoughts) {
                Thought mobileThought = (Thought) obj;
                //reset sync values to be imported to another mobile device
                mobileThought.setMobileThoughtId(String.valueOf(Thought.NO_PARENT_ID));
                // Clearing the sync date too puts these thoughts back into
                // getUnsyncedMobileThoughts, so they are inserted into the next device as new.
                mobileThought.setLastSyncDate(null);

                thoughtDao.update(mobileThought, false);
            }
        } catch (ThoughtDataException e) {
            throw new ThoughtException(e);
        }
    }


    /**
     * Empty all sync dates, parent IDs and imported flags of the thoughts in
     * the mobile SQLite DB, bringing them back to the initial state.
     *
     * @param lormeBexDbFile to remove items back to initial state
     */
    public static void clearAllSyncDates(final String lormeBexDbFile) throws ThoughtException {
        final Connection connection = openConnection(lormeBexDbFile);

        Statement statement = null;
        PreparedStatement prepStatement = null;
        try {
            statement = connection.createStatement();

            // There is no WHERE clause, so every thought row on the device is reset.
            prepStatement = connection.prepareStatement("UPDATE thought SET lastSyncDate=?, parent=?, imported=?;");

            // Empty strings, not NULL, are written here. parseTimestamp turns an empty sync date
            // into null, and resolveParentState treats an empty parent as none. After this, every
            // device row reads as never synced, without a desktop parent and in the visible state.
            prepStatement.setString(1, "");
            prepStatement.setString(2, "");
            prepStatement.setInt(3, 0);

            //execute updates
            prepStatement.executeUpdate();
            prepStatement.close();
            prepStatement = null;

            statement.close();
            statement = null;

        } catch (SQLException e) {
            throw new ThoughtException("Can't update thoughts!", e);
        } finally {
            try {
                if (prepStatement != null) {
                    prepStatement.close();
                }
                if (statement != null) {
                    statement.close();
                }
                connection.close();
            } catch (SQLException e) {
                throw new ThoughtException("Can't close sqlite DB connection!", e);
            }
        }
    }


    /**
     * Create and assign unique ID to the pairs if they are not paired
     * correctly. The pair IDs usually are the same on desktop and mobile
     * device.
     *
     * @param path for mobile DB
     */
    @SneakyThrows
    public static void ensurePairId(final String path) {

    	// Not paired when either side lacks an ID or the two differ; in that case both get a fresh
    	// UUID.
    	if (!isPairedCorrectly(path)) {
    		//create pair ID, save it on desktop and on mobile as well
            String syncId = UUID.randomUUID().toString();

            try {
            	// The desktop is written first; if the device write then fails, the IDs differ and
            	// the next call pairs again.
            	DaoProvider.getSettingsDao().setSetting("sync-device-id", syncId);
            	saveSyncId(path, syncId);
            }
            catch (ThoughtDataException e) {
    			throw new ThoughtException("Can't set new sync pair ID!", e);
    		}
    	}
    }

    /**
     * Check if desktop and mobile ID are the same.
     *
     * @param path of mobile DB
     * @return true if they are set correctly
     */
    @SneakyThrows
    private static boolean isPairedCorrectly(final String path) {
    	boolean answer = false;
    	try {
    		String desktopId = DaoProvider.getSettingsDao().getSetting("sync-device-id");
    		//return with null if not found
    		String mobileId = readSyncId(path);
    		// Both IDs have to be present and equal.
    		if (desktopId != null && mobileId != null) {
    			if (mobileId.equals(desktopId)) {
    				answer = true;
    			}
    		}
    	}
    	catch (ThoughtDataException e) {
			throw new ThoughtException("Can't check correct pairing!", e);
		}

    	return answer;
    }

    /**
     * Do it so when user wants to pair again after changing the device with new
     * DB file. Do it on Desktop too.
     *
     * @param path to mobile DB file
     */
    @SneakyThrows
    public static void resetPairId(final String path) {
        //remove Desktop ID to be refill on sync session
        try {
            // The desktop side is cleared before the device is touched, so a device failure below
            // still leaves the desktop unpaired.
            DaoProvider.getSettingsDao().removeSetting("sync-device-id");
            //clear last successful sync date
            SyncSettings.setLastSuccessfulSyncDate("");
        }
        catch (ThoughtDataException e) {
            throw new ThoughtException("Can't reset device ID on desktop!", e);
        }

        // only clear the mobile DB if it has a sync ID
        if (readSyncId(path) != null) {
            //clear sync ID from mobile sync db too
            final Connection connection = openConnection(path);

            Statement statement = null;
            PreparedStatement prepStatement = null;
            try {
                statement = connection.createStatement();
                // The row is kept with empty values rather than deleted. readSyncId then returns
                // an empty string, not null, and saveSyncId later takes the update path.
                prepStatement = connection.prepareStatement("UPDATE sync SET syncId=?, allLastSyncDate=?;");

                //deviceID, allLastSyncDate
                prepStatement.setString(1, "");
                prepStatement.setString(2, "");

                //execute updates
                prepStatement.executeUpdate();
                prepStatement.close();
                prepStatement = null;

                statement.close();
                statement = null;
            } catch (SQLException e) {
                throw new ThoughtException("Can't reset pair ID on mobile device!", e);
            } finally {
                try {
                    if (prepStatement != null) {
                        prepStatement.close();
                    }
                    if (statement != null) {
                        statement.close();
                    }
                    connection.close();
                } catch (SQLException e) {
                    throw new ThoughtException("Can't close sqlite DB connection!", e);
                }
            }
        }
    }

    /**
     * Just update or insert sync ID to the mobile sync DB.
     *
     * @param path of mobile DB
     * @param syncId to insert into mobile DB
     */
    private static void saveSyncId(final String path, final String syncId) throws ThoughtException {

    	// Update is the default and touches every row of the sync table. Insert is used only when
    	// there is no row or the last row has a NULL ID.
    	String insertStatement = "UPDATE sync SET syncId=?, allLastSyncDate=?;";

    	//if does not have an ID then insert it
    	if (readSyncId(path) == null) {
    		insertStatement = "INSERT INTO sync (syncId, allLastSyncDate) VALUES (?,?);";
    	}

    	final Connection connection = openConnection(path);

        Statement statement = null;
        PreparedStatement prepStatement = null;
        try {
            statement = connection.createStatement();
            //update ID if found, insert if not found
            prepStatement = connection.prepareStatement(insertStatement);

            //deviceID, allLastSyncDate
            prepStatement.setString(1, syncId);
            prepStatement.setString(2, "");

            //execute updates
            prepStatement.executeUpdate();
            prepStatement.close();
            prepStatement = null;

            statement.close();
            statement = null;
        } catch (SQLException e) {
            throw new ThoughtException("Can't update/insert pair ID on mobile device!", e);
        } finally {
            try {
                if (prepStatement != null) {
                    prepStatement.close();
                }
                if (statement != null) {
                    statement.close();
                }
                connection.close();

            } catch (SQLException e) {
                throw new ThoughtException("Can't close sqlite DB connection!", e);
            }
        }
    }

    /**
     * Write it into the mobile DB.
     *
     * @param path of mobile DB
     */
    public static void updateLastSyncDate(final String path) {

        // Every failure here is logged rather than thrown, so this step never ends the sync with
        // an exception.
        try {
            //only update if the mobile DB has a sync ID
            if (readSyncId(path) != null) {
                String syncDate = String.valueOf(new Timestamp(DateHelper.now()).getTime());
                final Connection connection = openConnection(path);

                Statement statement = null;
                PreparedStatement prepStatement = null;
                try {
                    statement = connection.createStatement();
                    prepStatement = connection.prepareStatement("UPDATE sync SET allLastSyncDate=?;");
                    prepStatement.setString(1, syncDate);

                    //execute updates
                    prepStatement.executeUpdate();
                    prepStatement.close();
                    prepStatement = null;

                    statement.close();
                    statement = null;
                } catch (SQLException e) {
                    LogHelper.log("Can't update last sync date on mobile device!", e);
                } finally {
                    try {
                        if (prepStatement != null) {
                            prepStatement.close();
                        }
                        if (statement != null) {
                            statement.close();
                        }
                        connection.close();
                    } catch (SQLException e) {
                        LogHelper.log("Can't close sqlite DB connection!", e);
                    }
                }
            } else {
                LogHelper.log("Can't update last sync date on mobile device - pair ID is present!", new Exception());
            }
        } catch (ThoughtException e) {
            LogHelper.log("Can't update last sync date on mobile device!", e);
        }
    }


    /**
     * Save mobile sorting setting into the settings.
     *
     * @param path mobile DB path
     */
    public static void saveSortingOrder(final String path) {
        try {
            //returns with a valid name of a supported sorter
            SorterName sorterName = parseSorterName(readSortingOrder(path));
            //save it into the property file
            SyncSettings.setLastMobileSortingOrder(String.valueOf(sorterName.getId()));

        }  catch (ThoughtException e) {
            LogHelper.log("Can't save mobile sorting order setting!", e);
        }
    }


    private static SorterName parseSorterName(final String mobileSetting) {
        // Unknown or null settings fall back to the modification date sorter.
        SorterName answer = SorterName.MODIFICATION_DATE_SORTER;

        if ("sortByCdate".equals(mobileSetting)) {
            answer = SorterName.CREATE_DATE_SORTER;
        } else if ("sortByColor".equals(mobileSetting)) {
            answer = SorterName.COLOR_SORTER;
        } else if ("sortByMdate".equals(mobileSetting)) {
            answer = SorterName.MODIFICATION_DATE_SORTER;
        } else if ("sortByVdate".equals(mobileSetting)) {
            answer = SorterName.LAST_VIEW_DATE_SORTER;
        } else if ("sortByTitle".equals(mobileSetting)) {
            answer = SorterName.NAME_SORTER;
        } else {
            //keep default
        }

        return answer;
    }


    /**
     * Retrieve newest sorting order from the settings DB.
     *
     * @param path to mobile DB
     * @return sorting order raw string
     * @throws ThoughtException
     */
    private static String readSortingOrder(final String path) throws ThoughtException {
        // The default is the enum name, which parseSorterName does not know, so an empty settings
        // table still ends up at the modification date sorter through its fallback.
        String answer = SorterName.MODIFICATION_DATE_SORTER.name();

        final Connection connection = openConnection(path);
        //get greatest used version
        AppVersion versionNr = new AppVersion(0, 0, 0);
        Statement statement = null;
        ResultSet rs = null;
        try {
            statement = connection.createStatement();
            rs = statement.executeQuery("select * from st_settings;");
            while (rs.next()) {
                String strVersion = rs.getString(CURRENT_VERSION_KEY);
                AppVersion newVersion = new AppVersion(strVersion);

                //update and copy version
                if (newVersion.isNewerThan(versionNr)) {
                    //retrieve and fill sorting order
                    answer = rs.getString(SORTING_ORDER_KEY);
                    versionNr = new AppVersion(newVersion.toString());
                }
            }
            rs.close();
            statement.close();
        } catch (SQLException e) {
            throw new ThoughtException("Can't retrieve sorting order offset!", e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (statement != null) {
                    statement.close();
                }
                connection.close();
            } catch (SQLException e) {
                throw new ThoughtException("Can't close sqlite DB connection!", e);
            }
        }

        return answer;
    }

    // Sync steps as the mobile sync dialog (ui.dialog.mobilesync.SyncRunnable) calls them ====

    /**
     * Prepare thought content the way it is written into the device: paragraph fix-ups and, for Android,
     * paragraphs turned into line breaks.
     *
     * @param content to prepare
     * @param isAndroid to strip the paragraphs
     * @return the prepared content
     */
    public static String processContent(final String content, final boolean isAndroid) {
        return prepareContent(content, isAndroid);
    }

    /**
     * Refresh the views after the sync dialog was closed.
     *
     * @param reloadMobile reload the mobile thoughts too
     * @param reloadThoughts reload all thoughts too
     */
    public static void startSync(final boolean reloadMobile, final boolean reloadThoughts) {
        refreshViews(reloadMobile, reloadThoughts);
    }

    /**
     * @return true if the stored path contains a mobile DB to sync with
     */
    public static boolean isSyncPathStored() {
        return isValidDbPath();
    }

    /**
     * @return the stored mobile DB path
     */
    public static String getStoredSyncPath() {
        return getStoredDbPath();
    }

    /**
     * Look for the mobile DB on all connected drives.
     *
     * @return the DB path or null if none (or more than one) was found or the OS can't be searched
     */
    public static String detectSyncPath() {
        // Returns null instead of throwing on systems other than Mac and Windows.
        String answer = null;
        try {
            answer = findDbOnAllDrives();
        } catch (UnsupportedOperationException e) {
            LogHelper.log("Can't search the drives for the mobile DB, the user has to choose it.", e);
        }
        return answer;
    }

    /**
     * Find the mobile DB on the device the user has chosen a folder of. If the folder can't be mapped to a
     * drive, it is taken as the device's root folder itself.
     *
     * @param path chosen by the user
     * @return the DB path or null if none was found
     */
    public static String validateSyncPath(final String path) {
        String answer = findMobileDbPath(path);
        // When the folder cannot be mapped to a drive, or no DB is found on that drive, the folder
        // itself is searched as a drive root.
        if (answer == null && path != null && new File(path).isDirectory()) {
            answer = findDbInDrive(path);
        }
        return answer;
    }

    /**
     * @param path of mobile DB
     * @return the app lock stored on the device
     */
    public static SyncedThoughts readSyncedThoughts(final String path) {
        return getAppLock(path);
    }

    /**
     * @param path of mobile DB
     * @return true if desktop and device are paired with different IDs
     */
    public static boolean isPairingChanged(final String path) {
        return isPairIdMismatch(path);
    }

    /**
     * Forget the pairing on the desktop: remove the desktop ID and clear the last successful sync date. The ID
     * on the device is overwritten by {@link #pairDevice(String)}.
     */
    @SneakyThrows
    public static void resetPairing() {
        try {
            // Unlike resetPairId, this leaves the device ID as it is; pairDevice overwrites it
            // because the desktop no longer has one.
            DaoProvider.getSettingsDao().removeSetting("sync-device-id");
            SyncSettings.setLastSuccessfulSyncDate("");
        } catch (ThoughtDataException e) {
            throw new ThoughtException("Can't reset device ID on desktop!", e);
        }
    }

    /**
     * Bring the thoughts of the device and the desktop mobile thoughts back to the never synced state.
     *
     * @param path of mobile DB
     */
    public static void clearSyncData(final String path) {
        // Device rows are reset before the desktop IDs; together they leave every thought looking
        // never synced.
        clearAllSyncDates(path);
        clearMobileThoughtIds();
    }

    /**
     * Pair desktop and device with a new ID if they are not paired.
     *
     * @param path of mobile DB
     */
    public static void pairDevice(final String path) {
        ensurePairId(path);
    }

    /**
     * Make sure desktop and device are paired before the sync.
     *
     * @param path of mobile DB
     */
    public static void prepareSync(final String path) {
        ensurePairId(path);
    }

    /**
     * Compute what the sync has to do, sorted into the lists of a change set.
     *
     * @param path of mobile DB
     * @return the change set
     */
    public static SyncChangeSet computeChangeSet(final String path) {
        // Each diff list goes into exactly one bucket, and the apply method named after that
        // bucket handles it: addLocalRemoved holds thoughts new on the device, and
        // applyLocalRemoved imports them.
        final SyncDiff diff = computeSyncDiff(path);
        final SyncChangeSet changeSet = new SyncChangeSet();
        // new on the device -> import to the desktop
        changeSet.addLocalRemoved(diff.getVisibleOnMobile());
        // desktop mobile thoughts never synced -> insert into the device
        changeSet.addLocalAdded(diff.getUnsyncedMobile());
        // changed on the desktop -> update on the device
        changeSet.addRemoteRemoved(diff.getModifiedDesktop());
        // changed on the device -> update on the desktop
        changeSet.addRemoteAdded(diff.getModifiedMobile());
        // removed on the device -> trash on the desktop
        changeSet.addLocalUpdated(diff.getRemovedOnMobile());
        // removed on the desktop -> delete on the device
        changeSet.addRemoteUpdated(diff.getOrphanedOnMobile());
        // changed on both sides (pairs mobile, desktop)
        changeSet.addMergeLocal(diff.getConflicts());
        // changed on the desktop, removed on the device
        changeSet.addMergeBoth(diff.getUnmatchedDesktop());
        // changed on the device, removed on the desktop
        changeSet.addMergeRemote(diff.getMissingParents());
        return changeSet;
    }

    /**
     * Import thoughts new on the device into the desktop.
     *
     * @param mobileThoughts new on the device
     * @param path of mobile DB
     */
    public static void applyLocalRemoved(final List mobileThoughts, final String path) {
        importNewMobileThoughts(mobileThoughts, path);
    }

    /**
     * Insert desktop mobile thoughts never synced into the device.
     *
     * @param desktopThoughts not on the device
     * @param path of mobile DB
     */
    public static void applyLocalAdded(final List desktopThoughts, final String path) {
        insertThoughtsIntoMobile(desktopThoughts, path);
    }

    /**
     * Update the device with desktop thoughts changed since the last sync.
     *
     * @param desktopThoughts changed on the desktop
     * @param path of mobile DB
     */
    public static void applyRemoteRemoved(final List desktopThoughts, final String path) {
        pushUpdatedThoughts(desktopThoughts, path);
    }

    /**
     * Update the desktop with mobile thoughts changed on the device since the last sync.
     *
     * @param mobileThoughts changed on the device
     * @param path of mobile DB
     */
    public static void applyRemoteAdded(final List mobileThoughts, final String path) {
        applyMobileUpdates(mobileThoughts, path);
    }

    /**
     * Move desktop thoughts removed on the device to the trash.
     *
     * @param desktopThoughts removed on the device
     */
    public static void applyLocalUpdated(final List desktopThoughts) {
        trashThoughts(desktopThoughts);
    }

    /**
     * Delete mobile thoughts removed on the desktop from the device.
     *
     * @param mobileThoughts removed on the desktop
     * @param path of mobile DB
     */
    public static void applyRemoteUpdated(final List mobileThoughts, final String path) {
        deleteMobileThoughts(mobileThoughts, path);
    }

    /**
     * Keep the desktop thought but take it out of the sync.
     *
     * @param thought desktop thought
     */
    public static void keepDesktopThought(final Thought thought) {
        resetThoughtSync(thought);
    }

    /**
     * End of a sync, done or not: show the thoughts as they are now.
     *
     * @param path of mobile DB
     */
    public static void closeSync(final String path) {
        refreshViews(true, true);
    }

    /**
     * Write the sync date into the device.
     *
     * @param path of mobile DB
     */
    public static void commitMobileData(final String path) {
        updateLastSyncDate(path);
    }

    /**
     * Store the date of this successful sync on the desktop.
     */
    public static void commitDesktopData() {
        saveLastSyncTime();
    }

    /**
     * Remember the device's DB path and sorting order for the next sync.
     *
     * @param path of mobile DB
     */
    public static void saveSyncState(final String path) {
        setStoredDbPath(path);
        saveSortingOrder(path);
    }
}
