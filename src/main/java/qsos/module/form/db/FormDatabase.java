/*
 * Room database holding forms, form items and item values in one file. getInstance builds it once
 * and returns that same object afterwards; the DAO getters give the queries, getFormItemValues
 * filters values in memory, and clearAllTables empties all three tables in one transaction.
 */
package qsos.module.form.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import java.util.ArrayList;
import java.util.Objects;

import qsos.library.base.entity.FormEntity;
import qsos.library.base.entity.form.FormItem;
import qsos.library.base.entity.form.Value;
import qsos.module.form.db.dao.FormDao;
import qsos.module.form.db.dao.FormItemDao;
import qsos.module.form.db.dao.FormItemValueDao;

/**
 * The local store of the forms being filled: forms, their items and the items' values.
 */
@Database(entities = {FormEntity.class, FormItem.class, Value.class}, version = 1)
public abstract class FormDatabase extends RoomDatabase {

    // volatile lets other threads see the fully built database when they skip the lock.
    private static volatile FormDatabase instance;

    public static FormDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (FormDatabase.class) {
                if (instance == null) {
                    // The application context keeps the database from holding an activity;
                    // main-thread queries are allowed, so callers may query from the UI thread.
                    instance = Room.databaseBuilder(context.getApplicationContext(), FormDatabase.class, "form.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract FormDao getFormDao();

    public abstract FormItemDao getFormItemDao();

    public abstract FormItemValueDao getFormItemValueDao();

    /** The stored values of a form item (for a person item: the people picked). */
    public ArrayList<Value> getFormItemValues(String formItemId) {
        ArrayList<Value> values = new ArrayList<>();
        // Loads every stored value and keeps those whose form item id matches; a null formItemId
        // matches values whose id is also null.
        for (Value value : getFormItemValueDao().getAllFormItemValues()) {
            if (Objects.equals(value.getForm_item_id(), formItemId)) values.add(value);
        }
        return values;
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            // Values go first, then items, then forms; if any statement throws, the transaction is
            // not marked successful and endTransaction rolls all three back.
            db.execSQL("DELETE FROM `form_item_value`");
            db.execSQL("DELETE FROM `form_item`");
            db.execSQL("DELETE FROM `form`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
