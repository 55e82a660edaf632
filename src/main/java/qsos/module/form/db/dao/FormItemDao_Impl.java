/*
 * Stores and loads FormItem records in the SQLite table form_item through Room, and flattens the
 * nested FormItemValue into the three columns limit_min, limit_max and limit_type. The constructor
 * builds one insert, one delete and one update adapter. Each maps a FormItem onto numbered
 * statement parameters in a fixed column order, and the four write methods run those adapters
 * inside a database transaction. The read methods take a pooled query, find the cursor columns by
 * name, and rebuild each FormItem and its optional FormItemValue row by row. The blocking reads
 * close the cursor and release the query when they finish. The Flowable read keeps its query for
 * reruns whenever form_item changes. Every method goes through the single RoomDatabase held in
 * __db.
 */
package qsos.module.form.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import qsos.library.base.entity.form.FormItem;
import qsos.library.base.entity.form.FormItemValue;

/**
 * Each instance is bound to the RoomDatabase passed to its constructor. The three adapters are
 * built once there and reused by every later insert, delete and update call.
 */
public class FormItemDao_Impl implements FormItemDao {
    /**
     * Shared by all methods: it opens and ends transactions, runs every SELECT, and supplies the
     * change tracking behind getFormItemByIdF.
     */
    private final RoomDatabase __db;

    /**
     * Writes all twelve columns, binding parameters 1 to 12 in the same column order as the INSERT
     * text.
     */
    private final EntityInsertionAdapter __insertionAdapterOfFormItem;

    /**
     * Keyed only by primary_id, so no other field of the FormItem passed to delete affects which
     * row is removed.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFormItem;

    /**
     * Binds thirteen parameters: twelve SET values followed by primary_id again for the WHERE
     * clause.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfFormItem;

    public FormItemDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFormItem = new EntityInsertionAdapter<FormItem>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint conflict stops this statement and surfaces as an
                // exception instead of replacing the row. The twelve placeholders must stay in
                // step with bind indexes 1 to 12 below.
                return "INSERT OR ABORT INTO `form_item`(`primary_id`,`id`,`form_id`,`form_item_type`,`form_item_status`,`form_item_key`,`form_item_hint`,`form_item_required`,`form_item_keyword`,`limit_min`,`limit_max`,`limit_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FormItem value) {
                if (value.getPrimaryId() == null) {
                    stmt.bindNull(1);
                } else {
                    // The Integer primary id is widened to long for bindLong. For example, 42 is
                    // stored as the integer 42.
                    stmt.bindLong(1, value.getPrimaryId());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getForm_id() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getForm_id());
                }
                if (value.getForm_item_type() == null) {
                    stmt.bindNull(4);
                } else {
                    // form_item_type is an Integer, so it takes the same null test as the primary
                    // id before bindLong.
                    stmt.bindLong(4, value.getForm_item_type());
                }
                if (value.getForm_item_status() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getForm_item_status());
                }
                if (value.getForm_item_key() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getForm_item_key());
                }
                if (value.getForm_item_hint() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getForm_item_hint());
                }
                final int _tmp;
                // SQLite has no boolean column type, so the flag is stored as 1 for true and 0 for
                // false; the read methods turn any nonzero value back into true.
                _tmp = value.getForm_item_required() ? 1 : 0;
                stmt.bindLong(8, _tmp);
                if (value.getForm_item_keyword() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getForm_item_keyword());
                }

                final FormItemValue _tmpForm_item_value;
                // The nested value object has no table of its own; its three fields are written
                // into columns 10 to 12 of this same row.
                _tmpForm_item_value = value.getForm_item_value();
                // For example, a FormItemValue with limit_min 3, limit_max null and a non-null
                // limit_type binds 3, NULL and that string to parameters 10, 11 and 12.
                if (_tmpForm_item_value != null) {
                    if (_tmpForm_item_value.getLimit_min() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindLong(10, _tmpForm_item_value.getLimit_min());
                    }
                    if (_tmpForm_item_value.getLimit_max() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindLong(11, _tmpForm_item_value.getLimit_max());
                    }
                    if (_tmpForm_item_value.getLimit_type() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpForm_item_value.getLimit_type());
                    }
                } else {
                    // A missing FormItemValue writes NULL to all three limit columns. Because the
                    // reads build a FormItemValue only when at least one of those columns is
                    // non-null, a FormItemValue whose three fields are all null also reads back as
                    // null.
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                }
            }
        };
        // The deletion adapter needs only the primary id, so it binds a single parameter.
        this.__deletionAdapterOfFormItem = new EntityDeletionOrUpdateAdapter<FormItem>(__db) {
            @Override
            public String createQuery() {
                // Removes at most the rows whose primary_id equals the bound value; the other
                // columns are not compared.
                return "DELETE FROM `form_item` WHERE `primary_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FormItem value) {
                // A null primary id binds NULL, and in SQL `primary_id = NULL` is never true, so
                // such a delete removes no row.
                if (value.getPrimaryId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getPrimaryId());
                }
            }
        };
        this.__updateAdapterOfFormItem = new EntityDeletionOrUpdateAdapter<FormItem>(__db) {
            @Override
            public String createQuery() {
                // Sets every column, primary_id included, from the entity. Since the WHERE clause
                // uses the same primary_id, the key is written back with its own value and only
                // the other columns change.
                return "UPDATE OR ABORT `form_item` SET `primary_id` = ?,`id` = ?,`form_id` = ?,`form_item_type` = ?,`form_item_status` = ?,`form_item_key` = ?,`form_item_hint` = ?,`form_item_required` = ?,`form_item_keyword` = ?,`limit_min` = ?,`limit_max` = ?,`limit_type` = ? WHERE `primary_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FormItem value) {
                // Parameters 1 to 12 are bound exactly as in the insertion adapter, so any column
                // added to one adapter must be added to the other in the same position.
                if (value.getPrimaryId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getPrimaryId());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getForm_id() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getForm_id());
                }
                if (value.getForm_item_type() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getForm_item_type());
                }
                if (value.getForm_item_status() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getForm_item_status());
                }
                if (value.getForm_item_key() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getForm_item_key());
                }
                if (value.getForm_item_hint() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getForm_item_hint());
                }
                // Same 1 or 0 encoding as the insert, so an updated row reads back the same flag
                // it was given.
                final int _tmp;
                _tmp = value.getForm_item_required() ? 1 : 0;
                stmt.bindLong(8, _tmp);
                if (value.getForm_item_keyword() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getForm_item_keyword());
                }

                final FormItemValue _tmpForm_item_value;
                _tmpForm_item_value = value.getForm_item_value();
                // A null FormItemValue clears all three limit columns of the existing row to NULL
                // rather than leaving their old values.
                if (_tmpForm_item_value != null) {
                    if (_tmpForm_item_value.getLimit_min() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindLong(10, _tmpForm_item_value.getLimit_min());
                    }
                    if (_tmpForm_item_value.getLimit_max() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindLong(11, _tmpForm_item_value.getLimit_max());
                    }
                    if (_tmpForm_item_value.getLimit_type() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpForm_item_value.getLimit_type());
                    }
                } else {
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                }
                // Parameter 13 feeds the WHERE clause. For example, an entity with primaryId 7
                // binds 7 at both 1 and 13 and overwrites row 7. A null id binds NULL and matches
                // no row.
                if (value.getPrimaryId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getPrimaryId());
                }
            }
        };
    }

    @Override
    public void insert(FormItem formItem) {
        // Calling setTransactionSuccessful before endTransaction is what commits. If the insert
        // throws, that call is skipped and endTransaction rolls the write back.
        __db.beginTransaction();
        try {
            // If the insert conflicts and aborts, the exception leaves this method after the
            // rollback in the finally block.
            __insertionAdapterOfFormItem.insert(formItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(List<FormItem> formItems) {
        __db.beginTransaction();
        try {
            // An empty list runs no INSERT, and the transaction commits with no change.
            __insertionAdapterOfFormItem.insert(formItems);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(FormItem formItem) {
        // Runs the single-row DELETE inside a transaction. If no row has the entity's primary_id,
        // nothing changes and no error is raised.
        __db.beginTransaction();
        try {
            __deletionAdapterOfFormItem.handle(formItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(FormItem formItem) {
        __db.beginTransaction();
        try {
            // The update is matched by primary id only. An entity whose id is not in the table
            // updates nothing and does not insert it.
            __updateAdapterOfFormItem.handle(formItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<FormItem> getAllFormItems() {
        final String _sql = "SELECT * FROM form_item";
        // The query object comes from Room's pool with zero arguments and must be released after
        // use, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws IllegalArgumentException, and the order of SELECT * columns is never relied
            // on.
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFormId = _cursor.getColumnIndexOrThrow("form_id");
            final int _cursorIndexOfFormItemType = _cursor.getColumnIndexOrThrow("form_item_type");
            final int _cursorIndexOfFormItemStatus = _cursor.getColumnIndexOrThrow("form_item_status");
            final int _cursorIndexOfFormItemKey = _cursor.getColumnIndexOrThrow("form_item_key");
            final int _cursorIndexOfFormItemHint = _cursor.getColumnIndexOrThrow("form_item_hint");
            final int _cursorIndexOfFormItemRequired = _cursor.getColumnIndexOrThrow("form_item_required");
            final int _cursorIndexOfFormItemKeyword = _cursor.getColumnIndexOrThrow("form_item_keyword");
            final int _cursorIndexOfLimitMin = _cursor.getColumnIndexOrThrow("limit_min");
            final int _cursorIndexOfLimitMax = _cursor.getColumnIndexOrThrow("limit_max");
            final int _cursorIndexOfLimitType = _cursor.getColumnIndexOrThrow("limit_type");
            // The list is sized from the row count up front. An empty table yields an empty list,
            // never null.
            final List<FormItem> _result = new ArrayList<FormItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FormItem _item;
                final FormItemValue _tmpForm_item_value;
                // A FormItemValue is created only when at least one limit column holds a value.
                // For example, limit_min 5 with limit_max and limit_type NULL gives a
                // FormItemValue of 5, null, null, while three NULLs give no FormItemValue at all.
                if (!((_cursor.isNull(_cursorIndexOfLimitMin)) && (_cursor.isNull(_cursorIndexOfLimitMax)) && (_cursor.isNull(_cursorIndexOfLimitType)))) {
                    _tmpForm_item_value = new FormItemValue();
                    final Integer _tmpLimit_min;
                    // Cursor.getInt cannot return null, so isNull is checked first to keep a
                    // stored NULL distinct from 0.
                    if (_cursor.isNull(_cursorIndexOfLimitMin)) {
                        _tmpLimit_min = null;
                    } else {
                        _tmpLimit_min = _cursor.getInt(_cursorIndexOfLimitMin);
                    }
                    _tmpForm_item_value.setLimit_min(_tmpLimit_min);
                    final Integer _tmpLimit_max;
                    if (_cursor.isNull(_cursorIndexOfLimitMax)) {
                        _tmpLimit_max = null;
                    } else {
                        _tmpLimit_max = _cursor.getInt(_cursorIndexOfLimitMax);
                    }
                    _tmpForm_item_value.setLimit_max(_tmpLimit_max);
                    final String _tmpLimit_type;
                    // limit_type is read with getString, which already returns null for a NULL
                    // column, so no isNull test is needed.
                    _tmpLimit_type = _cursor.getString(_cursorIndexOfLimitType);
                    _tmpForm_item_value.setLimit_type(_tmpLimit_type);
                } else {
                    _tmpForm_item_value = null;
                }
                // primary_id is nullable on the entity, so it gets the same NULL-versus-0 test as
                // the other Integer columns.
                final boolean _result_nullableField = _cursor.isNull(_cursorIndexOfPrimaryId);
                final Integer _tmpPrimaryId;
                if (_result_nullableField) {
                    _tmpPrimaryId = null;
                } else {
                    _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
                }
                final String _tmpId;
                // Text columns are copied straight from getString; a NULL column becomes a null
                // field.
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpForm_id;
                _tmpForm_id = _cursor.getString(_cursorIndexOfFormId);
                final Integer _tmpForm_item_type;
                if (_cursor.isNull(_cursorIndexOfFormItemType)) {
                    _tmpForm_item_type = null;
                } else {
                    _tmpForm_item_type = _cursor.getInt(_cursorIndexOfFormItemType);
                }
                final String _tmpForm_item_status;
                _tmpForm_item_status = _cursor.getString(_cursorIndexOfFormItemStatus);
                final String _tmpForm_item_key;
                _tmpForm_item_key = _cursor.getString(_cursorIndexOfFormItemKey);
                final String _tmpForm_item_hint;
                _tmpForm_item_hint = _cursor.getString(_cursorIndexOfFormItemHint);
                final boolean _tmpForm_item_required;
                final int _tmp;
                // Any nonzero stored value means true: 1 and 2 both read as true, and 0 reads as
                // false.
                _tmp = _cursor.getInt(_cursorIndexOfFormItemRequired);
                _tmpForm_item_required = _tmp != 0;
                final String _tmpForm_item_keyword;
                _tmpForm_item_keyword = _cursor.getString(_cursorIndexOfFormItemKeyword);
                // FormItem is built with its no-argument constructor and filled through setters;
                // the nested value, possibly null, is attached last.
                _item = new FormItem();
                _item.setPrimaryId(_tmpPrimaryId);
                _item.setId(_tmpId);
                _item.setForm_id(_tmpForm_id);
                _item.setForm_item_type(_tmpForm_item_type);
                _item.setForm_item_status(_tmpForm_item_status);
                _item.setForm_item_key(_tmpForm_item_key);
                _item.setForm_item_hint(_tmpForm_item_hint);
                _item.setForm_item_required(_tmpForm_item_required);
                _item.setForm_item_keyword(_tmpForm_item_keyword);
                _item.setForm_item_value(_tmpForm_item_value);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to the pool even when a column lookup or
            // a getter throws, so neither leaks.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FormItem> getFormItemByFormId(final String formId) {
        final String _sql = "SELECT * FROM form_item where form_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null formId binds NULL, and `form_id = NULL` is never true in SQL. A null argument
        // therefore returns an empty list, not the rows whose form_id is NULL.
        if (formId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, formId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFormId = _cursor.getColumnIndexOrThrow("form_id");
            final int _cursorIndexOfFormItemType = _cursor.getColumnIndexOrThrow("form_item_type");
            final int _cursorIndexOfFormItemStatus = _cursor.getColumnIndexOrThrow("form_item_status");
            final int _cursorIndexOfFormItemKey = _cursor.getColumnIndexOrThrow("form_item_key");
            final int _cursorIndexOfFormItemHint = _cursor.getColumnIndexOrThrow("form_item_hint");
            final int _cursorIndexOfFormItemRequired = _cursor.getColumnIndexOrThrow("form_item_required");
            final int _cursorIndexOfFormItemKeyword = _cursor.getColumnIndexOrThrow("form_item_keyword");
            final int _cursorIndexOfLimitMin = _cursor.getColumnIndexOrThrow("limit_min");
            final int _cursorIndexOfLimitMax = _cursor.getColumnIndexOrThrow("limit_max");
            final int _cursorIndexOfLimitType = _cursor.getColumnIndexOrThrow("limit_type");
            // No matching rows give an empty list, never null.
            final List<FormItem> _result = new ArrayList<FormItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FormItem _item;
                final FormItemValue _tmpForm_item_value;
                // The same embedded rule applies: no FormItemValue unless at least one limit
                // column is non-null.
                if (!((_cursor.isNull(_cursorIndexOfLimitMin)) && (_cursor.isNull(_cursorIndexOfLimitMax)) && (_cursor.isNull(_cursorIndexOfLimitType)))) {
                    _tmpForm_item_value = new FormItemValue();
                    final Integer _tmpLimit_min;
                    if (_cursor.isNull(_cursorIndexOfLimitMin)) {
                        _tmpLimit_min = null;
                    } else {
                        _tmpLimit_min = _cursor.getInt(_cursorIndexOfLimitMin);
                    }
                    _tmpForm_item_value.setLimit_min(_tmpLimit_min);
                    final Integer _tmpLimit_max;
                    if (_cursor.isNull(_cursorIndexOfLimitMax)) {
                        _tmpLimit_max = null;
                    } else {
                        _tmpLimit_max = _cursor.getInt(_cursorIndexOfLimitMax);
                    }
                    _tmpForm_item_value.setLimit_max(_tmpLimit_max);
                    final String _tmpLimit_type;
                    _tmpLimit_type = _cursor.getString(_cursorIndexOfLimitType);
                    _tmpForm_item_value.setLimit_type(_tmpLimit_type);
                } else {
                    _tmpForm_item_value = null;
                }
                final boolean _result_nullableField = _cursor.isNull(_cursorIndexOfPrimaryId);
                final Integer _tmpPrimaryId;
                if (_result_nullableField) {
                    _tmpPrimaryId = null;
                } else {
                    _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
                }
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpForm_id;
                _tmpForm_id = _cursor.getString(_cursorIndexOfFormId);
                final Integer _tmpForm_item_type;
                if (_cursor.isNull(_cursorIndexOfFormItemType)) {
                    _tmpForm_item_type = null;
                } else {
                    _tmpForm_item_type = _cursor.getInt(_cursorIndexOfFormItemType);
                }
                final String _tmpForm_item_status;
                _tmpForm_item_status = _cursor.getString(_cursorIndexOfFormItemStatus);
                final String _tmpForm_item_key;
                _tmpForm_item_key = _cursor.getString(_cursorIndexOfFormItemKey);
                final String _tmpForm_item_hint;
                _tmpForm_item_hint = _cursor.getString(_cursorIndexOfFormItemHint);
                final boolean _tmpForm_item_required;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFormItemRequired);
                // Nonzero means required, exactly as in getAllFormItems.
                _tmpForm_item_required = _tmp != 0;
                final String _tmpForm_item_keyword;
                _tmpForm_item_keyword = _cursor.getString(_cursorIndexOfFormItemKeyword);
                _item = new FormItem();
                _item.setPrimaryId(_tmpPrimaryId);
                _item.setId(_tmpId);
                _item.setForm_id(_tmpForm_id);
                _item.setForm_item_type(_tmpForm_item_type);
                _item.setForm_item_status(_tmpForm_item_status);
                _item.setForm_item_key(_tmpForm_item_key);
                _item.setForm_item_hint(_tmpForm_item_hint);
                _item.setForm_item_required(_tmpForm_item_required);
                _item.setForm_item_keyword(_tmpForm_item_keyword);
                _item.setForm_item_value(_tmpForm_item_value);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing and releasing in finally runs on both the normal return and any exception
            // from the loop.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public FormItem getFormItemByPrimaryId(final int primaryId) {
        final String _sql = "SELECT * FROM form_item where primary_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int argument is widened to long for binding. For example, primaryId 12 is compared
        // as the integer 12.
        _statement.bindLong(_argIndex, primaryId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFormId = _cursor.getColumnIndexOrThrow("form_id");
            final int _cursorIndexOfFormItemType = _cursor.getColumnIndexOrThrow("form_item_type");
            final int _cursorIndexOfFormItemStatus = _cursor.getColumnIndexOrThrow("form_item_status");
            final int _cursorIndexOfFormItemKey = _cursor.getColumnIndexOrThrow("form_item_key");
            final int _cursorIndexOfFormItemHint = _cursor.getColumnIndexOrThrow("form_item_hint");
            final int _cursorIndexOfFormItemRequired = _cursor.getColumnIndexOrThrow("form_item_required");
            final int _cursorIndexOfFormItemKeyword = _cursor.getColumnIndexOrThrow("form_item_keyword");
            final int _cursorIndexOfLimitMin = _cursor.getColumnIndexOrThrow("limit_min");
            final int _cursorIndexOfLimitMax = _cursor.getColumnIndexOrThrow("limit_max");
            final int _cursorIndexOfLimitType = _cursor.getColumnIndexOrThrow("limit_type");
            final FormItem _result;
            // Only the first row is read. If no row matches, the method returns null, so callers
            // must check for it.
            if(_cursor.moveToFirst()) {
                final FormItemValue _tmpForm_item_value;
                // The same embedded rule applies: the FormItemValue stays null when all three
                // limit columns are NULL.
                if (!((_cursor.isNull(_cursorIndexOfLimitMin)) && (_cursor.isNull(_cursorIndexOfLimitMax)) && (_cursor.isNull(_cursorIndexOfLimitType)))) {
                    _tmpForm_item_value = new FormItemValue();
                    final Integer _tmpLimit_min;
                    if (_cursor.isNull(_cursorIndexOfLimitMin)) {
                        _tmpLimit_min = null;
                    } else {
                        _tmpLimit_min = _cursor.getInt(_cursorIndexOfLimitMin);
                    }
                    _tmpForm_item_value.setLimit_min(_tmpLimit_min);
                    final Integer _tmpLimit_max;
                    if (_cursor.isNull(_cursorIndexOfLimitMax)) {
                        _tmpLimit_max = null;
                    } else {
                        _tmpLimit_max = _cursor.getInt(_cursorIndexOfLimitMax);
                    }
                    _tmpForm_item_value.setLimit_max(_tmpLimit_max);
                    final String _tmpLimit_type;
                    _tmpLimit_type = _cursor.getString(_cursorIndexOfLimitType);
                    _tmpForm_item_value.setLimit_type(_tmpLimit_type);
                } else {
                    _tmpForm_item_value = null;
                }
                final boolean _result_nullableField = _cursor.isNull(_cursorIndexOfPrimaryId);
                final Integer _tmpPrimaryId;
                if (_result_nullableField) {
                    _tmpPrimaryId = null;
                } else {
                    _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
                }
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpForm_id;
                _tmpForm_id = _cursor.getString(_cursorIndexOfFormId);
                final Integer _tmpForm_item_type;
                if (_cursor.isNull(_cursorIndexOfFormItemType)) {
                    _tmpForm_item_type = null;
                } else {
                    _tmpForm_item_type = _cursor.getInt(_cursorIndexOfFormItemType);
                }
                final String _tmpForm_item_status;
                _tmpForm_item_status = _cursor.getString(_cursorIndexOfFormItemStatus);
                final String _tmpForm_item_key;
                _tmpForm_item_key = _cursor.getString(_cursorIndexOfFormItemKey);
                final String _tmpForm_item_hint;
                _tmpForm_item_hint = _cursor.getString(_cursorIndexOfFormItemHint);
                final boolean _tmpForm_item_required;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFormItemRequired);
                // Nonzero means required.
                _tmpForm_item_required = _tmp != 0;
                final String _tmpForm_item_keyword;
                _tmpForm_item_keyword = _cursor.getString(_cursorIndexOfFormItemKeyword);
                _result = new FormItem();
                _result.setPrimaryId(_tmpPrimaryId);
                _result.setId(_tmpId);
                _result.setForm_id(_tmpForm_id);
                _result.setForm_item_type(_tmpForm_item_type);
                _result.setForm_item_status(_tmpForm_item_status);
                _result.setForm_item_key(_tmpForm_item_key);
                _result.setForm_item_hint(_tmpForm_item_hint);
                _result.setForm_item_required(_tmpForm_item_required);
                _result.setForm_item_keyword(_tmpForm_item_keyword);
                _result.setForm_item_value(_tmpForm_item_value);
            } else {
                // No row matched the id.
                _result = null;
            }
            return _result;
        } finally {
            // The query is released here because this blocking read never runs it again.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Flowable<FormItem> getFormItemByIdF(int primaryId) {
        final String _sql = "SELECT * FROM form_item where primary_id=?";
        // The query is acquired and bound once, outside the Callable, so every rerun reuses the
        // same statement and the same primaryId for the whole life of the Flowable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, primaryId);
        // RxRoom.createFlowable watches the table names listed here. The Callable runs when a
        // subscriber starts and again after writes to form_item are seen, including writes to
        // other rows, so the same FormItem can arrive more than once.
        return RxRoom.createFlowable(__db, new String[]{"form_item"}, new Callable<FormItem>() {
            @Override
            @SuppressWarnings("try")
            public FormItem call() throws Exception {

                // Each rerun opens a fresh cursor on the shared, already-bound statement.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfFormId = _cursor.getColumnIndexOrThrow("form_id");
                    final int _cursorIndexOfFormItemType = _cursor.getColumnIndexOrThrow("form_item_type");
                    final int _cursorIndexOfFormItemStatus = _cursor.getColumnIndexOrThrow("form_item_status");
                    final int _cursorIndexOfFormItemKey = _cursor.getColumnIndexOrThrow("form_item_key");
                    final int _cursorIndexOfFormItemHint = _cursor.getColumnIndexOrThrow("form_item_hint");
                    final int _cursorIndexOfFormItemRequired = _cursor.getColumnIndexOrThrow("form_item_required");
                    final int _cursorIndexOfFormItemKeyword = _cursor.getColumnIndexOrThrow("form_item_keyword");
                    final int _cursorIndexOfLimitMin = _cursor.getColumnIndexOrThrow("limit_min");
                    final int _cursorIndexOfLimitMax = _cursor.getColumnIndexOrThrow("limit_max");
                    final int _cursorIndexOfLimitType = _cursor.getColumnIndexOrThrow("limit_type");
                    final FormItem _result;
                    // Only the first matching row is mapped; no match makes call return null.
                    if(_cursor.moveToFirst()) {
                        final FormItemValue _tmpForm_item_value;
                        // The same embedded rule as the blocking reads: a FormItemValue only when
                        // some limit column holds a value.
                        if (!((_cursor.isNull(_cursorIndexOfLimitMin)) && (_cursor.isNull(_cursorIndexOfLimitMax)) && (_cursor.isNull(_cursorIndexOfLimitType)))) {
                            _tmpForm_item_value = new FormItemValue();
                            final Integer _tmpLimit_min;
                            if (_cursor.isNull(_cursorIndexOfLimitMin)) {
                                _tmpLimit_min = null;
                            } else {
                                _tmpLimit_min = _cursor.getInt(_cursorIndexOfLimitMin);
                            }
                            _tmpForm_item_value.setLimit_min(_tmpLimit_min);
                            final Integer _tmpLimit_max;
                            if (_cursor.isNull(_cursorIndexOfLimitMax)) {
                                _tmpLimit_max = null;
                            } else {
                                _tmpLimit_max = _cursor.getInt(_cursorIndexOfLimitMax);
                            }
                            _tmpForm_item_value.setLimit_max(_tmpLimit_max);
                            final String _tmpLimit_type;
                            _tmpLimit_type = _cursor.getString(_cursorIndexOfLimitType);
                            _tmpForm_item_value.setLimit_type(_tmpLimit_type);
                        } else {
                            _tmpForm_item_value = null;
                        }
                        // The primary id keeps NULL and 0 apart through isNull, just as in the
                        // other reads.
                        final boolean _result_nullableField = _cursor.isNull(_cursorIndexOfPrimaryId);
                        final Integer _tmpPrimaryId;
                        if (_result_nullableField) {
                            _tmpPrimaryId = null;
                        } else {
                            _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
                        }
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpForm_id;
                        _tmpForm_id = _cursor.getString(_cursorIndexOfFormId);
                        final Integer _tmpForm_item_type;
                        if (_cursor.isNull(_cursorIndexOfFormItemType)) {
                            _tmpForm_item_type = null;
                        } else {
                            _tmpForm_item_type = _cursor.getInt(_cursorIndexOfFormItemType);
                        }
                        final String _tmpForm_item_status;
                        _tmpForm_item_status = _cursor.getString(_cursorIndexOfFormItemStatus);
                        final String _tmpForm_item_key;
                        _tmpForm_item_key = _cursor.getString(_cursorIndexOfFormItemKey);
                        final String _tmpForm_item_hint;
                        _tmpForm_item_hint = _cursor.getString(_cursorIndexOfFormItemHint);
                        final boolean _tmpForm_item_required;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfFormItemRequired);
                        // Nonzero means required.
                        _tmpForm_item_required = _tmp != 0;
                        final String _tmpForm_item_keyword;
                        _tmpForm_item_keyword = _cursor.getString(_cursorIndexOfFormItemKeyword);
                        _result = new FormItem();
                        _result.setPrimaryId(_tmpPrimaryId);
                        _result.setId(_tmpId);
                        _result.setForm_id(_tmpForm_id);
                        _result.setForm_item_type(_tmpForm_item_type);
                        _result.setForm_item_status(_tmpForm_item_status);
                        _result.setForm_item_key(_tmpForm_item_key);
                        _result.setForm_item_hint(_tmpForm_item_hint);
                        _result.setForm_item_required(_tmpForm_item_required);
                        _result.setForm_item_keyword(_tmpForm_item_keyword);
                        _result.setForm_item_value(_tmpForm_item_value);
                    } else {
                        // No row has this primary id at the time of this run.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run. The statement must stay alive
                    // because the Callable may be called again on the next table change.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement is returned only when this Callable is finalized by the
                // garbage collector, because call may run again at any time while the Callable can
                // still be reached.
                _statement.release();
            }
        });
    }
}
