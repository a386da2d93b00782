/*
 * Holds one KkStatisticSqlEntityDao bound to a session-local copy of that DAO's config. The config
 * from DaoMaster's map is cloned so that this session's identity scope, which caches loaded
 * entities, is not shared with other sessions.
 */
package com.alnolia.bangtiao.db.greendao;

import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticSqlEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final KkStatisticSqlEntityDao kkStatisticSqlEntityDao;
    private final DaoConfig identityScope;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> identityScopes) {
        super(db);

        // The DAO must already be registered in DaoMaster. Otherwise get returns null and the
        // clone call throws.
        identityScope = identityScopes.get(KkStatisticSqlEntityDao.class).clone();
        identityScope.initIdentityScope(type);

        kkStatisticSqlEntityDao = new KkStatisticSqlEntityDao(identityScope, this);

        registerDao(KkStatisticSqlEntity.class, kkStatisticSqlEntityDao);
    }

    /**
     * Empties the entity cache, so later loads read from the database.
     */
    public void clearIdentityScope() {
        identityScope.clearIdentityScope();
    }

    public KkStatisticSqlEntityDao getKkStatisticSqlEntityDao() {
        return kkStatisticSqlEntityDao;
    }
}
