/*
 * Hands out the application's data access objects. Each one is fetched from DaoService the first
 * time it is asked for and then kept in a static field, so later calls return the same object. If
 * one cannot be created, an error dialog is shown and the getter returns null for that call,
 * leaving the field empty so the next call tries again. Alias getters and instance methods forward
 * to these getters, letting callers reach thoughts, child thoughts, tags and settings either
 * statically or through the single lazily created instance.
 */
package com.lormebex.ui.actions;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.SettingDao;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.dialogs.ErrorDialogs;

import java.util.List;

public final class DaoProvider {

    /**
     * Cached DAOs, each null until its getter first succeeds; they are static, so every caller
     * shares the same objects.
     */
    private static ThoughtDao thoughtDao;
    private static ThoughtChildDao thoughtChildDao;
    private static TagDao tagDao;
    private static ThoughtLinkDao thoughtLinkDao;
    private static SettingDao settingDao;
    private static AttachmentDao attachmentDao;

    private static DaoProvider instance;

    private DaoProvider() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; it holds no
     * state of its own, since its methods resolve DAOs through the static getters.
     */
    public static DaoProvider getInstance() {
        if (instance == null) {
            instance = new DaoProvider();
        }
        return instance;
    }

    public static ThoughtDao getThoughtDao() {
        if (thoughtDao == null) {
            try {
                thoughtDao = DaoService.getDao(ThoughtDao.class);
            } catch (ThoughtDataException e) {
                // The field is still null here, so this call returns null and the next call to
                // this getter retries creation; the other getters below follow the same pattern.
                ErrorDialogs.showErrorWithLog("DB Error", "Cant' create thought DAO", e, true);
            }
        }
        return thoughtDao;
    }

    public static ThoughtChildDao getThoughtChildDao() {
        if (thoughtChildDao == null) {
            try {
                thoughtChildDao = DaoService.getDao(ThoughtChildDao.class);
            } catch (ThoughtDataException e) {
                ErrorDialogs.showErrorWithLog("DB Error", "Cant' create thought child DAO", e, true);
            }
        }
        return thoughtChildDao;
    }

    public static TagDao getTagDao() {
        if (tagDao == null) {
            try {
                tagDao = DaoService.getDao(TagDao.class);
            } catch (ThoughtDataException e) {
                ErrorDialogs.showErrorWithLog("DB Error", "Cant' create tag DAO", e, true);
            }
        }
        return tagDao;
    }

    public static ThoughtLinkDao getThoughtLinkDao() {
        if (thoughtLinkDao == null) {
            try {
                thoughtLinkDao = DaoService.getDao(ThoughtLinkDao.class);
            } catch (ThoughtDataException e) {
                ErrorDialogs.showErrorWithLog("DB Error", "Cant' create thought link DAO", e, true);
            }
        }
        return thoughtLinkDao;
    }

    public static SettingDao getSettingDao() {
        if (settingDao == null) {
            try {
                settingDao = DaoService.getDao(SettingDao.class);
            } catch (ThoughtDataException e) {
                ErrorDialogs.showErrorWithLog("DB Error", "Cant' create setting DAO", e, true);
            }
        }
        return settingDao;
    }

    public static AttachmentDao getAttachmentDao() {
        if (attachmentDao == null) {
            try {
                attachmentDao = DaoService.getDao(AttachmentDao.class);
            } catch (ThoughtDataException e) {
                ErrorDialogs.showErrorWithLog("DB Error", "Cant' create attachment DAO", e, true);
            }
        }
        return attachmentDao;
    }

    // the names the other parts use for the same DAOs

    public static ThoughtDao getDao() {
        return getThoughtDao();
    }

    public static ThoughtDao getDetailsDao() {
        return getThoughtDao();
    }

    public static ThoughtChildDao getChildDao() {
        return getThoughtChildDao();
    }

    public static ThoughtChildDao getThoughtRelationDao() {
        return getThoughtChildDao();
    }

    public static SettingDao getSettingsDao() {
        return getSettingDao();
    }

    public static ThoughtLinkDao getLinkDao() {
        return getThoughtLinkDao();
    }

    public static List<Tag> getAllTags() {
        return getTagDao().getAll();
    }

    /**
     * Hands the tag id straight to the tag DAO, which does the lookup of thoughts carrying that
     * tag.
     */
    public static List<Thought> getThoughtsForTag(long tagId) {
        return getTagDao().findThoughtsByTag(tagId);
    }

    /**
     * The instance methods from here on each look up their DAO through the static getters on every
     * call, so they need no setup beyond getInstance.
     */
    public String getSetting(String key) {
        return getSettingDao().getValue(key);
    }

    public long countTags(long thoughtId) {
        return getTagDao().getTagCount(thoughtId);
    }

    public Thought getThought(long id) {
        return getThoughtDao().getThought(id);
    }

    /**
     * Does the same lookup as getThought; both return whatever ThoughtDao.getThought gives for the
     * id.
     */
    public Thought findThought(long id) {
        return getThoughtDao().getThought(id);
    }

    public List<Thought> getThoughts(ThoughtState state) {
        return getThoughtDao().findByState(state);
    }

    public List<Thought> getChildThoughts(long parentId) {
        return getThoughtChildDao().getChildren(parentId);
    }

    /**
     * The modified flag is passed to the DAO unchanged, and the DAO decides what it affects; save
     * below does the same.
     */
    public void updateThought(Thought thought, boolean modified) {
        getThoughtDao().updateThought(thought, modified);
    }

    public void save(Thought thought, boolean modified) {
        getThoughtDao().save(thought, modified);
    }
}
