package com.lormebex.data.dao;

import java.util.HashMap;
import java.util.Map;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.H2Connector;

/**
 * Returns the implementation of a DAO interface. The DAOs work on the connection of the open thought safe.
 */
public final class DaoService {

    private static final Map<Class<?>, Object> DAOS = new HashMap<Class<?>, Object>();

    private DaoService() {
    }

    /**
     * @return the DAO implementing the interface
     * @throws ThoughtDataException if no thought safe is open or the class is no DAO interface
     */
    public static synchronized <T> T getDao(Class<T> daoClass) {
        H2Connector.getInstance().getConnection();
        Object dao = DAOS.get(daoClass);
        if (dao == null) {
            dao = createDao(daoClass);
            DAOS.put(daoClass, dao);
        }
        return daoClass.cast(dao);
    }

    private static Object createDao(Class<?> daoClass) {
        if (daoClass == ThoughtDao.class) {
            return new ThoughtDaoImpl();
        }
        if (daoClass == ThoughtChildDao.class) {
            return new ThoughtChildDaoImpl();
        }
        if (daoClass == TagDao.class) {
            return new TagDaoImpl();
        }
        if (daoClass == ThoughtLinkDao.class) {
            return new ThoughtLinkDaoImpl();
        }
        if (daoClass == SettingDao.class) {
            return new SettingDaoImpl();
        }
        if (daoClass == AttachmentDao.class) {
            return new AttachmentDaoImpl();
        }
        throw new ThoughtDataException("No DAO for " + daoClass);
    }
}
