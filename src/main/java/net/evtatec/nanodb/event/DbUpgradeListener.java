package net.evtatec.nanodb.event;

import net.evtatec.nanodb.DbManager;

/**
 * Called when a database opens with a stored version other than the one asked for.
 */
public interface DbUpgradeListener {

    void onUpgrade(DbManager db, int oldVersion, int newVersion);
}
