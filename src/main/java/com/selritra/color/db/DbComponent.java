package com.selritra.color.db;

import net.evtatec.nanodb.DbManager;

/**
 * The database of the signed-in user (user id 0 when signed out): one file per user, at version 2,
 * whose upgrade from the older tables DbUpgradeCallback does.
 */
public final class DbComponent {

    private static final int DB_VERSION = 2;

    private static DbManager sDbManager;

    private DbComponent() {
        throw new AssertionError("no instance!");
    }

    /**
     * Opens the database of userId, closing the one opened before.
     */
    public static synchronized void initDbManager(int userId) {
        if (sDbManager != null) {
            sDbManager.close();
        }
        // A null context makes nanodb take the running application's.
        sDbManager = new DbManager(null, "diary_" + userId + ".db", DB_VERSION, new DbUpgradeCallback());
    }

    public static synchronized DbManager getDbManager() {
        return sDbManager;
    }
}
