/*
 * Maps User objects to rows of the USER table. Properties lists the six columns in order,
 * createTable issues the matching DDL, bindValues writes an entity into numbered statement
 * parameters, and readEntity reads a cursor row back by the same positions. The key is the
 * nullable id: a User inserted without one gets SQLite's new rowid, which updateKeyAfterInsert
 * copies into the entity.
 */
package com.valterio.manhuatwo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the history table USER; _id is the autoincrement key.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * The columns, read by greenDAO's DaoConfig.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal. It has to match the column order in
         * createTable, the parameter numbers in bindValues (ordinal plus one) and the cursor
         * positions in readEntity (offset plus ordinal).
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Chapter = new Property(1, int.class, "chapter", false, "CHAPTER");
        public static final Property NameId = new Property(2, String.class, "nameId", false, "NAME_ID");
        public static final Property Title = new Property(3, String.class, "title", false, "TITLE");
        public static final Property Image = new Property(4, String.class, "image", false, "IMAGE");
        public static final Property Time = new Property(5, String.class, "time", false, "TIME");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    static void createTable(Database db) {
        // CHAPTER is NOT NULL because it comes from a primitive int. The four text columns accept
        // null.
        db.execSQL("CREATE TABLE \"USER\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"CHAPTER\" INTEGER NOT NULL,"
                + " \"NAME_ID\" TEXT, \"TITLE\" TEXT, \"IMAGE\" TEXT, \"TIME\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The statement is reused, so clearing matters. Any parameter skipped below for a null
        // field then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        if (entity.id != null) {
            // If no id is bound, _id stays NULL, and the INTEGER PRIMARY KEY column gets a new
            // rowid from SQLite.
            stmt.bindLong(1, entity.id);
        }
        stmt.bindLong(2, entity.chapter);
        String[] texts = {entity.nameId, entity.title, entity.image, entity.time};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // i + 3 puts nameId, title, image and time at parameters 3 to 6. For example, time
                // (i = 3) goes to parameter 6.
                stmt.bindString(i + 3, texts[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start. A NULL _id gives a null
        // key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 through offset+5 in Properties order. With offset 0, for example,
        // title is column 3.
        return new User(readKey(cursor, offset), cursor.getInt(offset + 1), cursor.getString(offset + 2),
                cursor.getString(offset + 3), cursor.getString(offset + 4), cursor.getString(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.id = readKey(cursor, offset);
        entity.chapter = cursor.getInt(offset + 1);
        entity.nameId = cursor.getString(offset + 2);
        entity.title = cursor.getString(offset + 3);
        entity.image = cursor.getString(offset + 4);
        entity.time = cursor.getString(offset + 5);
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Called after an insert with the new rowid, so the same entity can later be updated or
        // deleted by key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
