/*
 * Carries the database handle and the old and new schema versions that DataBaseHelper.onUpgrade
 * passes in, for exec to act on.
 */
package com.tuya.smart.stat.db;

import android.database.sqlite.SQLiteDatabase;

public class UpgradeHelper {
    public final String TAG="UpgradeHelper";
    public int oldVersion;
    public int newVersion;
    public SQLiteDatabase db;
    public UpgradeHelper(SQLiteDatabase db,int oldVersion, int newVersion){
        this.db=db;
        this.oldVersion=oldVersion;
        this.newVersion=newVersion;
    }

    public void exec(){
    }

}
