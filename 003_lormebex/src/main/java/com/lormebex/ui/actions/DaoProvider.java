package com.lormebex.ui.actions;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.SettingDao;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.dialogs.ErrorDialogs;

public final class DaoProvider {

    private static ThoughtDao thoughtDao;
    private static ThoughtChildDao thoughtChildDao;
    private static TagDao tagDao;
    private static ThoughtLinkDao thoughtLinkDao;
    private static SettingDao settingDao;
    private static AttachmentDao attachmentDao;

    private DaoProvider() {
    }

    public static ThoughtDao getThoughtDao() {
        if (thoughtDao == null) {
            try {
                thoughtDao = DaoService.getDao(ThoughtDao.class);
            } catch (ThoughtDataException e) {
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
}
