/*
 * Maps AccountDb objects to rows of the ACCOUNT_DB SQLite table through greenDAO's AbstractDao,
 * with the text userId as primary key. createTable and dropTable manage the schema. bindValues
 * copies an entity's four fields into a prepared statement, and readKey and the two readEntity
 * methods copy them back out of a cursor. The four columns keep one fixed order everywhere:
 * Properties ordinals 0 to 3, the CREATE TABLE columns, cursor offsets 0 to 3 and statement
 * indices 1 to 4. A new column must therefore go in the same place in each of them.
 */
package com.allalix.yuejuan.account.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ACCOUNT_DB".
*/
public class AccountDbDao extends AbstractDao<AccountDb, String> {

    public static final String TABLENAME = "ACCOUNT_DB";

    /**
     * Properties of entity AccountDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, and the fourth argument, true, marks userId as
         * the primary key, matching USER_ID in createTable.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
    }


    public AccountDbDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on an
        // existing table leaves that table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_DB\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"PASSWORD\" TEXT," + // 2: password
                "\"TIME\" INTEGER);"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AccountDb entity) {
        // Null fields are skipped rather than bound, so clearing first leaves them NULL; otherwise
        // a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            // Statement indices start at 1, so column ordinal 0 (USER_ID) binds at 1 and TIME
            // binds at 4.
            stmt.bindString(1, userId);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; with offset 2, USER_ID is
        // read from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public AccountDb readEntity(Cursor cursor, int offset) {
        AccountDb entity = new AccountDb(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AccountDb entity, int offset) {
        // Fills an existing object instead of creating one, using the same offsets as the
        // constructor form above.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected String updateKeyAfterInsert(AccountDb entity, long rowId) {
        // The key is the text userId, so the SQLite rowId from the insert is ignored.
        return entity.getUserId();
    }
    
    @Override
    public String getKey(AccountDb entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
