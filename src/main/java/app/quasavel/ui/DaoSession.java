/*
 * Builds one greenDAO session over a database, holding a DAO for each of five entity types. For
 * each DAO, the constructor clones the shared config from the supplied map and gives the clone its
 * own identity scope of the requested type. It then creates the DAO on that clone, bound to this
 * session, and registers it under its entity class so AbstractDaoSession's generic entity methods
 * can route to it. The getters only hand back those DAOs.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.entity.BlackNameEntity;
import com.lantevel.quasavel.entity.BlockRecordEntity;
import com.lantevel.quasavel.entity.RecordEntity;
import com.lantevel.quasavel.entity.SearchPhoneEntity;
import com.lantevel.quasavel.entity.theme.ThemeEntity;
import com.lantevel.quasavel.greendao.gen.BlackNameEntityDao;
import com.lantevel.quasavel.greendao.gen.BlockRecordEntityDao;
import com.lantevel.quasavel.greendao.gen.RecordEntityDao;
import com.lantevel.quasavel.greendao.gen.SearchPhoneEntityDao;
import com.lantevel.quasavel.greendao.gen.ThemeEntityDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig blackNameConfig;
    private final DaoConfig blockRecordConfig;
    private final DaoConfig recordConfig;
    private final DaoConfig searchPhoneConfig;
    private final DaoConfig themeConfig;

    private final BlackNameEntityDao blackNameDao;
    private final BlockRecordEntityDao blockRecordDao;
    private final RecordEntityDao recordDao;
    private final SearchPhoneEntityDao searchPhoneDao;
    private final ThemeEntityDao themeDao;

    /**
     * The map must hold a config for all five DAO classes; a missing one makes get() return null,
     * and the clone() call then throws.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line private to this session instead
        // of altering the config in the shared map.
        blackNameConfig = daoConfigMap.get(BlackNameEntityDao.class).clone();
        blackNameConfig.initIdentityScope(type);

        blockRecordConfig = daoConfigMap.get(BlockRecordEntityDao.class).clone();
        blockRecordConfig.initIdentityScope(type);

        recordConfig = daoConfigMap.get(RecordEntityDao.class).clone();
        recordConfig.initIdentityScope(type);

        searchPhoneConfig = daoConfigMap.get(SearchPhoneEntityDao.class).clone();
        searchPhoneConfig.initIdentityScope(type);

        themeConfig = daoConfigMap.get(ThemeEntityDao.class).clone();
        themeConfig.initIdentityScope(type);

        // DAOs are built only after their configs have identity scopes, and each one is bound to
        // this session.
        blackNameDao = new BlackNameEntityDao(blackNameConfig, this);
        blockRecordDao = new BlockRecordEntityDao(blockRecordConfig, this);
        recordDao = new RecordEntityDao(recordConfig, this);
        searchPhoneDao = new SearchPhoneEntityDao(searchPhoneConfig, this);
        themeDao = new ThemeEntityDao(themeConfig, this);

        // Registration maps an entity class to its DAO; without it, session-level calls such as
        // insert or load on that entity class would fail to find a DAO.
        registerDao(BlackNameEntity.class, blackNameDao);
        registerDao(BlockRecordEntity.class, blockRecordDao);
        registerDao(RecordEntity.class, recordDao);
        registerDao(SearchPhoneEntity.class, searchPhoneDao);
        registerDao(ThemeEntity.class, themeDao);
    }

    public BlackNameEntityDao getBlackNameDao() {
        return blackNameDao;
    }

    public BlockRecordEntityDao getBlockRecordDao() {
        return blockRecordDao;
    }

    public RecordEntityDao getRecordDao() {
        return recordDao;
    }

    public SearchPhoneEntityDao getSearchPhoneDao() {
        return searchPhoneDao;
    }

    public ThemeEntityDao getThemeDao() {
        return themeDao;
    }
}
