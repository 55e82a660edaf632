/*
 * Stores and reads Value records in the form_item_value table through Room, implementing
 * FormItemValueDao on the RoomDatabase passed to the constructor. The constructor builds three
 * statement adapters (insert, delete by primary_id, full-row update by primary_id) that all write
 * through that database. Each write method runs its adapter inside its own transaction. Each read
 * method takes a pooled RoomSQLiteQuery, binds its argument, copies every cursor row column by
 * column into a new Value, then closes the cursor and releases the query. The two Flowable readers
 * keep their query bound and run it again whenever Room reports a change to form_item_value.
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

import qsos.library.base.entity.form.Value;

public class FormItemValueDao_Impl implements FormItemValueDao {
  /**
   * The single database handle behind every statement here: the three adapters compile their SQL
   * against it, the write methods open and close transactions on it, and the read methods run
   * their cursors through it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR ABORT statement. The insert methods call it only inside a
   * transaction they opened themselves.
   */
  private final EntityInsertionAdapter __insertionAdapterOfValue;

  /**
   * Adapter whose handle call deletes the row whose primary_id matches the given Value. No other
   * column is used.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfValue;

  /**
   * Adapter whose handle call rewrites all 28 columns of the row matched by the Value's current
   * primary_id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfValue;

  /**
   * Only stores the database and creates the adapter objects. The adapters build their SQL through
   * createQuery, and none is run until a DAO method is called.
   */
  public FormItemValueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfValue = new EntityInsertionAdapter<Value>(__db) {
      @Override
      public String createQuery() {
        // Lists 28 columns and has 28 placeholders. Placeholder N takes the value bound at
        // position N in bind below, so a column added here must be added to bind at the matching
        // index. With OR ABORT, a constraint conflict such as a duplicate primary key stops this
        // statement and throws, and the calling method then rolls back its transaction.
        return "INSERT OR ABORT INTO `form_item_value`(`primary_id`,`id`,`form_item_id`,`input_value`,`ck_id`,`ck_name`,`ck_value`,`ck_check`,`time`,`user_name`,`user_phone`,`user_header`,`user_id`,`file_id`,`file_name`,`file_type`,`file_size`,`file_type_name`,`file_url`,`file_path`,`loc_name`,`loc_x`,`loc_y`,`limit_type`,`limit_edit`,`companyId`,`companyType`,`companyName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Value value) {
        // A null primary id is bound as SQL NULL, not as 0. The stored key then depends on how the
        // table declares primary_id, and that declaration is not set in this class.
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
        if (value.getForm_item_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getForm_item_id());
        }
        if (value.getInput_value() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInput_value());
        }
        if (value.getCk_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCk_id());
        }
        if (value.getCk_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCk_name());
        }
        if (value.getCk_value() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCk_value());
        }
        // SQLite has no boolean type, so ck_check is stored as an integer: true binds 1 and false
        // binds 0. The readers below turn it back with a != 0 test.
        final int _tmp;
        _tmp = value.getCk_check() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // time is a nullable Long. It is bound with bindLong only when present, so a missing time
        // stays NULL rather than becoming 0.
        if (value.getTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTime());
        }
        if (value.getUser_name() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUser_name());
        }
        if (value.getUser_phone() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUser_phone());
        }
        if (value.getUser_header() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUser_header());
        }
        if (value.getUser_id() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUser_id());
        }
        if (value.getFile_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFile_id());
        }
        if (value.getFile_name() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFile_name());
        }
        if (value.getFile_type() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFile_type());
        }
        // file_size is bound as a 64-bit integer. A null size stays NULL, and the readers keep
        // that apart from a real size of 0 through their isNull check.
        if (value.getFile_size() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getFile_size());
        }
        if (value.getFile_type_name() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFile_type_name());
        }
        if (value.getFile_url() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFile_url());
        }
        if (value.getFile_path() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFile_path());
        }
        if (value.getLoc_name() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLoc_name());
        }
        // Both coordinates are bound as doubles, each on its own. A Value may therefore carry
        // loc_x and leave loc_y NULL, and the readers give back the same pair of nulls.
        if (value.getLoc_x() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getLoc_x());
        }
        if (value.getLoc_y() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getLoc_y());
        }
        if (value.getLimit_type() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLimit_type());
        }
        // limit_edit follows the same 0/1 encoding as ck_check, at position 25.
        final int _tmp_1;
        _tmp_1 = value.getLimit_edit() ? 1 : 0;
        stmt.bindLong(25, _tmp_1);
        if (value.getCompanyId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCompanyId());
        }
        if (value.getCompanyType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCompanyType());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getCompanyName());
        }
      }
    };
    this.__deletionAdapterOfValue = new EntityDeletionOrUpdateAdapter<Value>(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is the row key. If the Value's primaryId is null it binds NULL,
        // `primary_id = NULL` is never true in SQL, and no row is deleted.
        return "DELETE FROM `form_item_value` WHERE `primary_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Value value) {
        if (value.getPrimaryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getPrimaryId());
        }
      }
    };
    this.__updateAdapterOfValue = new EntityDeletionOrUpdateAdapter<Value>(__db) {
      @Override
      public String createQuery() {
        // Has 29 placeholders: 28 in the SET list, in the same order as the INSERT columns, plus
        // one for the WHERE key. primary_id appears both in SET and in WHERE, and both take the
        // same value.
        return "UPDATE OR ABORT `form_item_value` SET `primary_id` = ?,`id` = ?,`form_item_id` = ?,`input_value` = ?,`ck_id` = ?,`ck_name` = ?,`ck_value` = ?,`ck_check` = ?,`time` = ?,`user_name` = ?,`user_phone` = ?,`user_header` = ?,`user_id` = ?,`file_id` = ?,`file_name` = ?,`file_type` = ?,`file_size` = ?,`file_type_name` = ?,`file_url` = ?,`file_path` = ?,`loc_name` = ?,`loc_x` = ?,`loc_y` = ?,`limit_type` = ?,`limit_edit` = ?,`companyId` = ?,`companyType` = ?,`companyName` = ? WHERE `primary_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Value value) {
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
        if (value.getForm_item_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getForm_item_id());
        }
        if (value.getInput_value() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInput_value());
        }
        if (value.getCk_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCk_id());
        }
        if (value.getCk_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCk_name());
        }
        if (value.getCk_value() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCk_value());
        }
        final int _tmp;
        _tmp = value.getCk_check() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTime());
        }
        if (value.getUser_name() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUser_name());
        }
        if (value.getUser_phone() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUser_phone());
        }
        if (value.getUser_header() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUser_header());
        }
        if (value.getUser_id() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUser_id());
        }
        if (value.getFile_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFile_id());
        }
        if (value.getFile_name() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFile_name());
        }
        if (value.getFile_type() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFile_type());
        }
        if (value.getFile_size() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getFile_size());
        }
        if (value.getFile_type_name() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFile_type_name());
        }
        if (value.getFile_url() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFile_url());
        }
        if (value.getFile_path() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFile_path());
        }
        if (value.getLoc_name() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLoc_name());
        }
        if (value.getLoc_x() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getLoc_x());
        }
        if (value.getLoc_y() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getLoc_y());
        }
        if (value.getLimit_type() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLimit_type());
        }
        final int _tmp_1;
        _tmp_1 = value.getLimit_edit() ? 1 : 0;
        stmt.bindLong(25, _tmp_1);
        if (value.getCompanyId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCompanyId());
        }
        if (value.getCompanyType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCompanyType());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getCompanyName());
        }
        // Position 29 is the WHERE key. For a Value with primaryId 7, both position 1 and position
        // 29 get 7, so the statement runs `SET primary_id = 7 … WHERE primary_id = 7` and the key
        // itself never moves. A null primaryId matches no row, and nothing is changed.
        if (value.getPrimaryId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getPrimaryId());
        }
      }
    };
  }

  @Override
  public void insert(Value model) {
    __db.beginTransaction();
    try {
      // If this throws, for example on an OR ABORT conflict, control jumps to finally without
      // marking success, so endTransaction rolls the write back and the exception reaches the
      // caller.
      __insertionAdapterOfValue.insert(model);
      // Marks the work to commit. It must come after the insert and before endTransaction; if it
      // were left out, endTransaction would roll back even a successful insert.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path so the transaction the method began is always closed, whether it ends
      // in commit or rollback.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Value> model) {
    __db.beginTransaction();
    try {
      // The adapter runs its one insert statement once for each element, in list order, all under
      // the transaction opened above.
      __insertionAdapterOfValue.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Value model) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, and this method drops it. A Value whose key
      // matches no row therefore returns quietly, the same as a real delete.
      __deletionAdapterOfValue.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Value model) {
    __db.beginTransaction();
    try {
      // As with delete, the affected row count is dropped. An update that matches no row, for
      // example one with a null key, gives no signal to the caller.
      __updateAdapterOfValue.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<Value> model) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update statement once for each list element. Elements whose key
      // matches no row change nothing and raise no error.
      __updateAdapterOfValue.handleMultiple(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Value> getAllFormItemValues() {
    // The query has no ORDER BY, so the order of rows in the result is whatever SQLite returns and
    // should not be relied on.
    final String _sql = "SELECT * FROM form_item_value";
    // Takes a query object from Room's shared pool, sized for 0 arguments. It must be given back
    // with release once the cursor is finished, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously on the calling thread through the shared database handle.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Every column index is looked up once by name, before the loop, rather than once per row.
      // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so a table
      // without any of these 28 columns fails here before any row is read.
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFormItemId = _cursor.getColumnIndexOrThrow("form_item_id");
      final int _cursorIndexOfInputValue = _cursor.getColumnIndexOrThrow("input_value");
      final int _cursorIndexOfCkId = _cursor.getColumnIndexOrThrow("ck_id");
      final int _cursorIndexOfCkName = _cursor.getColumnIndexOrThrow("ck_name");
      final int _cursorIndexOfCkValue = _cursor.getColumnIndexOrThrow("ck_value");
      final int _cursorIndexOfCkCheck = _cursor.getColumnIndexOrThrow("ck_check");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
      final int _cursorIndexOfUserPhone = _cursor.getColumnIndexOrThrow("user_phone");
      final int _cursorIndexOfUserHeader = _cursor.getColumnIndexOrThrow("user_header");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("file_type");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("file_size");
      final int _cursorIndexOfFileTypeName = _cursor.getColumnIndexOrThrow("file_type_name");
      final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("file_url");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
      final int _cursorIndexOfLocName = _cursor.getColumnIndexOrThrow("loc_name");
      final int _cursorIndexOfLocX = _cursor.getColumnIndexOrThrow("loc_x");
      final int _cursorIndexOfLocY = _cursor.getColumnIndexOrThrow("loc_y");
      final int _cursorIndexOfLimitType = _cursor.getColumnIndexOrThrow("limit_type");
      final int _cursorIndexOfLimitEdit = _cursor.getColumnIndexOrThrow("limit_edit");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyType = _cursor.getColumnIndexOrThrow("companyType");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      // Sizes the list to the row count up front. For 0 rows this gives an empty list and the loop
      // body never runs.
      final List<Value> _result = new ArrayList<Value>(_cursor.getCount());
      // moveToNext starts before the first row and returns false after the last, so each row is
      // visited once.
      while(_cursor.moveToNext()) {
        final Value _item;
        _item = new Value();
        final Integer _tmpPrimaryId;
        // primary_id is read into an Integer. The isNull test comes first so a stored NULL becomes
        // null rather than the number getInt would give.
        if (_cursor.isNull(_cursorIndexOfPrimaryId)) {
          _tmpPrimaryId = null;
        } else {
          _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        }
        _item.setPrimaryId(_tmpPrimaryId);
        final String _tmpId;
        // String columns need no null check here because getString hands back null for a NULL
        // column, and that null goes straight to the setter.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpForm_item_id;
        _tmpForm_item_id = _cursor.getString(_cursorIndexOfFormItemId);
        _item.setForm_item_id(_tmpForm_item_id);
        final String _tmpInput_value;
        _tmpInput_value = _cursor.getString(_cursorIndexOfInputValue);
        _item.setInput_value(_tmpInput_value);
        final String _tmpCk_id;
        _tmpCk_id = _cursor.getString(_cursorIndexOfCkId);
        _item.setCk_id(_tmpCk_id);
        final String _tmpCk_name;
        _tmpCk_name = _cursor.getString(_cursorIndexOfCkName);
        _item.setCk_name(_tmpCk_name);
        final String _tmpCk_value;
        _tmpCk_value = _cursor.getString(_cursorIndexOfCkValue);
        _item.setCk_value(_tmpCk_value);
        final boolean _tmpCk_check;
        // Turns the stored integer back into a boolean: 1 gives true and 0 gives false, and any
        // other non-zero number, such as 2, also gives true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCkCheck);
        _tmpCk_check = _tmp != 0;
        _item.setCk_check(_tmpCk_check);
        final Long _tmpTime;
        // time, file_size, loc_x and loc_y are each tested with isNull before reading, so a
        // missing value comes back as null and not as 0 or 0.0.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpUser_name;
        _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
        _item.setUser_name(_tmpUser_name);
        final String _tmpUser_phone;
        _tmpUser_phone = _cursor.getString(_cursorIndexOfUserPhone);
        _item.setUser_phone(_tmpUser_phone);
        final String _tmpUser_header;
        _tmpUser_header = _cursor.getString(_cursorIndexOfUserHeader);
        _item.setUser_header(_tmpUser_header);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final String _tmpFile_id;
        _tmpFile_id = _cursor.getString(_cursorIndexOfFileId);
        _item.setFile_id(_tmpFile_id);
        final String _tmpFile_name;
        _tmpFile_name = _cursor.getString(_cursorIndexOfFileName);
        _item.setFile_name(_tmpFile_name);
        final String _tmpFile_type;
        _tmpFile_type = _cursor.getString(_cursorIndexOfFileType);
        _item.setFile_type(_tmpFile_type);
        final Long _tmpFile_size;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFile_size = null;
        } else {
          _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
        }
        _item.setFile_size(_tmpFile_size);
        final String _tmpFile_type_name;
        _tmpFile_type_name = _cursor.getString(_cursorIndexOfFileTypeName);
        _item.setFile_type_name(_tmpFile_type_name);
        final String _tmpFile_url;
        _tmpFile_url = _cursor.getString(_cursorIndexOfFileUrl);
        _item.setFile_url(_tmpFile_url);
        final String _tmpFile_path;
        _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFile_path(_tmpFile_path);
        final String _tmpLoc_name;
        _tmpLoc_name = _cursor.getString(_cursorIndexOfLocName);
        _item.setLoc_name(_tmpLoc_name);
        // Coordinates come back as boxed Doubles through getDouble, matching the bindDouble used
        // when they were written.
        final Double _tmpLoc_x;
        if (_cursor.isNull(_cursorIndexOfLocX)) {
          _tmpLoc_x = null;
        } else {
          _tmpLoc_x = _cursor.getDouble(_cursorIndexOfLocX);
        }
        _item.setLoc_x(_tmpLoc_x);
        final Double _tmpLoc_y;
        if (_cursor.isNull(_cursorIndexOfLocY)) {
          _tmpLoc_y = null;
        } else {
          _tmpLoc_y = _cursor.getDouble(_cursorIndexOfLocY);
        }
        _item.setLoc_y(_tmpLoc_y);
        final String _tmpLimit_type;
        _tmpLimit_type = _cursor.getString(_cursorIndexOfLimitType);
        _item.setLimit_type(_tmpLimit_type);
        final boolean _tmpLimit_edit;
        // limit_edit is decoded with the same != 0 test as ck_check, so both flags read back the
        // same way they were written.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLimitEdit);
        _tmpLimit_edit = _tmp_1 != 0;
        _item.setLimit_edit(_tmpLimit_edit);
        final String _tmpCompanyId;
        _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpCompanyType;
        _tmpCompanyType = _cursor.getString(_cursorIndexOfCompanyType);
        _item.setCompanyType(_tmpCompanyType);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        // The Value is added only after all 28 setters have run, so the list never holds a
        // half-filled object.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and the pooled query released second, on both the normal and
      // the exception path. Releasing first would hand the query back to the pool while its cursor
      // was still open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches rows on the `form_item_id` column with the given string. A null argument binds NULL,
   * and `form_item_id = NULL` is never true in SQL, so the result is then an empty list rather
   * than an error.
   */
  @Override
  public List<Value> getValueByFormItemId(String formItemId) {
    // The result carries no ORDER BY, so when several rows share one form_item_id their order in
    // the list is not fixed.
    final String _sql = "SELECT * FROM form_item_value where form_item_id=?";
    // The pooled query is sized for exactly one argument, matching the single placeholder in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (formItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, formItemId);
    }
    // From here on the body repeats the row mapping of getAllFormItemValues. Only the WHERE filter
    // differs, so a column change must be made in both places.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFormItemId = _cursor.getColumnIndexOrThrow("form_item_id");
      final int _cursorIndexOfInputValue = _cursor.getColumnIndexOrThrow("input_value");
      final int _cursorIndexOfCkId = _cursor.getColumnIndexOrThrow("ck_id");
      final int _cursorIndexOfCkName = _cursor.getColumnIndexOrThrow("ck_name");
      final int _cursorIndexOfCkValue = _cursor.getColumnIndexOrThrow("ck_value");
      final int _cursorIndexOfCkCheck = _cursor.getColumnIndexOrThrow("ck_check");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
      final int _cursorIndexOfUserPhone = _cursor.getColumnIndexOrThrow("user_phone");
      final int _cursorIndexOfUserHeader = _cursor.getColumnIndexOrThrow("user_header");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("file_type");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("file_size");
      final int _cursorIndexOfFileTypeName = _cursor.getColumnIndexOrThrow("file_type_name");
      final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("file_url");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
      final int _cursorIndexOfLocName = _cursor.getColumnIndexOrThrow("loc_name");
      final int _cursorIndexOfLocX = _cursor.getColumnIndexOrThrow("loc_x");
      final int _cursorIndexOfLocY = _cursor.getColumnIndexOrThrow("loc_y");
      final int _cursorIndexOfLimitType = _cursor.getColumnIndexOrThrow("limit_type");
      final int _cursorIndexOfLimitEdit = _cursor.getColumnIndexOrThrow("limit_edit");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyType = _cursor.getColumnIndexOrThrow("companyType");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      // The list is empty, not null, when no row matches, so callers can iterate over it without
      // checking.
      final List<Value> _result = new ArrayList<Value>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Value _item;
        _item = new Value();
        final Integer _tmpPrimaryId;
        if (_cursor.isNull(_cursorIndexOfPrimaryId)) {
          _tmpPrimaryId = null;
        } else {
          _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        }
        _item.setPrimaryId(_tmpPrimaryId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpForm_item_id;
        _tmpForm_item_id = _cursor.getString(_cursorIndexOfFormItemId);
        _item.setForm_item_id(_tmpForm_item_id);
        final String _tmpInput_value;
        _tmpInput_value = _cursor.getString(_cursorIndexOfInputValue);
        _item.setInput_value(_tmpInput_value);
        final String _tmpCk_id;
        _tmpCk_id = _cursor.getString(_cursorIndexOfCkId);
        _item.setCk_id(_tmpCk_id);
        final String _tmpCk_name;
        _tmpCk_name = _cursor.getString(_cursorIndexOfCkName);
        _item.setCk_name(_tmpCk_name);
        final String _tmpCk_value;
        _tmpCk_value = _cursor.getString(_cursorIndexOfCkValue);
        _item.setCk_value(_tmpCk_value);
        final boolean _tmpCk_check;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCkCheck);
        // A stored ck_check of 0 gives false and 1 gives true, as in every reader in this class.
        _tmpCk_check = _tmp != 0;
        _item.setCk_check(_tmpCk_check);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpUser_name;
        _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
        _item.setUser_name(_tmpUser_name);
        final String _tmpUser_phone;
        _tmpUser_phone = _cursor.getString(_cursorIndexOfUserPhone);
        _item.setUser_phone(_tmpUser_phone);
        final String _tmpUser_header;
        _tmpUser_header = _cursor.getString(_cursorIndexOfUserHeader);
        _item.setUser_header(_tmpUser_header);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final String _tmpFile_id;
        _tmpFile_id = _cursor.getString(_cursorIndexOfFileId);
        _item.setFile_id(_tmpFile_id);
        final String _tmpFile_name;
        _tmpFile_name = _cursor.getString(_cursorIndexOfFileName);
        _item.setFile_name(_tmpFile_name);
        final String _tmpFile_type;
        _tmpFile_type = _cursor.getString(_cursorIndexOfFileType);
        _item.setFile_type(_tmpFile_type);
        final Long _tmpFile_size;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFile_size = null;
        } else {
          _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
        }
        _item.setFile_size(_tmpFile_size);
        final String _tmpFile_type_name;
        _tmpFile_type_name = _cursor.getString(_cursorIndexOfFileTypeName);
        _item.setFile_type_name(_tmpFile_type_name);
        final String _tmpFile_url;
        _tmpFile_url = _cursor.getString(_cursorIndexOfFileUrl);
        _item.setFile_url(_tmpFile_url);
        final String _tmpFile_path;
        _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFile_path(_tmpFile_path);
        final String _tmpLoc_name;
        _tmpLoc_name = _cursor.getString(_cursorIndexOfLocName);
        _item.setLoc_name(_tmpLoc_name);
        final Double _tmpLoc_x;
        if (_cursor.isNull(_cursorIndexOfLocX)) {
          _tmpLoc_x = null;
        } else {
          _tmpLoc_x = _cursor.getDouble(_cursorIndexOfLocX);
        }
        _item.setLoc_x(_tmpLoc_x);
        final Double _tmpLoc_y;
        if (_cursor.isNull(_cursorIndexOfLocY)) {
          _tmpLoc_y = null;
        } else {
          _tmpLoc_y = _cursor.getDouble(_cursorIndexOfLocY);
        }
        _item.setLoc_y(_tmpLoc_y);
        final String _tmpLimit_type;
        _tmpLimit_type = _cursor.getString(_cursorIndexOfLimitType);
        _item.setLimit_type(_tmpLimit_type);
        final boolean _tmpLimit_edit;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLimitEdit);
        _tmpLimit_edit = _tmp_1 != 0;
        _item.setLimit_edit(_tmpLimit_edit);
        final String _tmpCompanyId;
        _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpCompanyType;
        _tmpCompanyType = _cursor.getString(_cursorIndexOfCompanyType);
        _item.setCompanyType(_tmpCompanyType);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        // Each match becomes its own new Value. Two rows with the same form_item_id give two
        // separate objects in the list.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same order as the other readers: close the cursor, then return the query to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<Value>> getValueByFormItemIdF(int formItemId) {
    final String _sql = "SELECT * FROM form_item_value where form_item_id=?";
    // The query is acquired and bound once, outside the Callable. The same bound statement is then
    // reused for every re-run while the Flowable lives.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is bound as an integer, not as a string as in getValueByFormItemId. SQLite
    // compares it against form_item_id using that column's type affinity.
    _statement.bindLong(_argIndex, formItemId);
    // RxRoom.createFlowable watches the tables named in the array. Listing only form_item_value
    // means writes to any other table never trigger a re-query here.
    return RxRoom.createFlowable(__db, new String[]{"form_item_value"}, new Callable<List<Value>>() {
      @Override
      public List<Value> call() throws Exception {
        // Runs each time the Flowable re-queries, on whatever thread RxRoom schedules it, and each
        // time it opens a fresh cursor on the same captured statement.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFormItemId = _cursor.getColumnIndexOrThrow("form_item_id");
          final int _cursorIndexOfInputValue = _cursor.getColumnIndexOrThrow("input_value");
          final int _cursorIndexOfCkId = _cursor.getColumnIndexOrThrow("ck_id");
          final int _cursorIndexOfCkName = _cursor.getColumnIndexOrThrow("ck_name");
          final int _cursorIndexOfCkValue = _cursor.getColumnIndexOrThrow("ck_value");
          final int _cursorIndexOfCkCheck = _cursor.getColumnIndexOrThrow("ck_check");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
          final int _cursorIndexOfUserPhone = _cursor.getColumnIndexOrThrow("user_phone");
          final int _cursorIndexOfUserHeader = _cursor.getColumnIndexOrThrow("user_header");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
          final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
          final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("file_type");
          final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("file_size");
          final int _cursorIndexOfFileTypeName = _cursor.getColumnIndexOrThrow("file_type_name");
          final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("file_url");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
          final int _cursorIndexOfLocName = _cursor.getColumnIndexOrThrow("loc_name");
          final int _cursorIndexOfLocX = _cursor.getColumnIndexOrThrow("loc_x");
          final int _cursorIndexOfLocY = _cursor.getColumnIndexOrThrow("loc_y");
          final int _cursorIndexOfLimitType = _cursor.getColumnIndexOrThrow("limit_type");
          final int _cursorIndexOfLimitEdit = _cursor.getColumnIndexOrThrow("limit_edit");
          final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
          final int _cursorIndexOfCompanyType = _cursor.getColumnIndexOrThrow("companyType");
          final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
          // A new list is built on every run, so each emission is a separate snapshot and earlier
          // lists are never changed afterwards.
          final List<Value> _result = new ArrayList<Value>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Value _item;
            _item = new Value();
            final Integer _tmpPrimaryId;
            if (_cursor.isNull(_cursorIndexOfPrimaryId)) {
              _tmpPrimaryId = null;
            } else {
              _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
            }
            _item.setPrimaryId(_tmpPrimaryId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpForm_item_id;
            _tmpForm_item_id = _cursor.getString(_cursorIndexOfFormItemId);
            _item.setForm_item_id(_tmpForm_item_id);
            final String _tmpInput_value;
            _tmpInput_value = _cursor.getString(_cursorIndexOfInputValue);
            _item.setInput_value(_tmpInput_value);
            final String _tmpCk_id;
            _tmpCk_id = _cursor.getString(_cursorIndexOfCkId);
            _item.setCk_id(_tmpCk_id);
            final String _tmpCk_name;
            _tmpCk_name = _cursor.getString(_cursorIndexOfCkName);
            _item.setCk_name(_tmpCk_name);
            final String _tmpCk_value;
            _tmpCk_value = _cursor.getString(_cursorIndexOfCkValue);
            _item.setCk_value(_tmpCk_value);
            final boolean _tmpCk_check;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCkCheck);
            _tmpCk_check = _tmp != 0;
            _item.setCk_check(_tmpCk_check);
            final Long _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            }
            _item.setTime(_tmpTime);
            final String _tmpUser_name;
            _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
            _item.setUser_name(_tmpUser_name);
            final String _tmpUser_phone;
            _tmpUser_phone = _cursor.getString(_cursorIndexOfUserPhone);
            _item.setUser_phone(_tmpUser_phone);
            final String _tmpUser_header;
            _tmpUser_header = _cursor.getString(_cursorIndexOfUserHeader);
            _item.setUser_header(_tmpUser_header);
            final String _tmpUser_id;
            _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
            _item.setUser_id(_tmpUser_id);
            final String _tmpFile_id;
            _tmpFile_id = _cursor.getString(_cursorIndexOfFileId);
            _item.setFile_id(_tmpFile_id);
            final String _tmpFile_name;
            _tmpFile_name = _cursor.getString(_cursorIndexOfFileName);
            _item.setFile_name(_tmpFile_name);
            final String _tmpFile_type;
            _tmpFile_type = _cursor.getString(_cursorIndexOfFileType);
            _item.setFile_type(_tmpFile_type);
            final Long _tmpFile_size;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
              _tmpFile_size = null;
            } else {
              _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
            }
            _item.setFile_size(_tmpFile_size);
            final String _tmpFile_type_name;
            _tmpFile_type_name = _cursor.getString(_cursorIndexOfFileTypeName);
            _item.setFile_type_name(_tmpFile_type_name);
            final String _tmpFile_url;
            _tmpFile_url = _cursor.getString(_cursorIndexOfFileUrl);
            _item.setFile_url(_tmpFile_url);
            final String _tmpFile_path;
            _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
            _item.setFile_path(_tmpFile_path);
            final String _tmpLoc_name;
            _tmpLoc_name = _cursor.getString(_cursorIndexOfLocName);
            _item.setLoc_name(_tmpLoc_name);
            final Double _tmpLoc_x;
            if (_cursor.isNull(_cursorIndexOfLocX)) {
              _tmpLoc_x = null;
            } else {
              _tmpLoc_x = _cursor.getDouble(_cursorIndexOfLocX);
            }
            _item.setLoc_x(_tmpLoc_x);
            final Double _tmpLoc_y;
            if (_cursor.isNull(_cursorIndexOfLocY)) {
              _tmpLoc_y = null;
            } else {
              _tmpLoc_y = _cursor.getDouble(_cursorIndexOfLocY);
            }
            _item.setLoc_y(_tmpLoc_y);
            final String _tmpLimit_type;
            _tmpLimit_type = _cursor.getString(_cursorIndexOfLimitType);
            _item.setLimit_type(_tmpLimit_type);
            final boolean _tmpLimit_edit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLimitEdit);
            _tmpLimit_edit = _tmp_1 != 0;
            _item.setLimit_edit(_tmpLimit_edit);
            final String _tmpCompanyId;
            _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
            _item.setCompanyId(_tmpCompanyId);
            final String _tmpCompanyType;
            _tmpCompanyType = _cursor.getString(_cursorIndexOfCompanyType);
            _item.setCompanyType(_tmpCompanyType);
            final String _tmpCompanyName;
            _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
            _item.setCompanyName(_tmpCompanyName);
            _result.add(_item);
          }
          // Each run returns a list, empty when nothing matches, and that list becomes the next
          // item the Flowable emits.
          return _result;
        } finally {
          // Only the cursor is closed here. The statement is not released because later re-runs
          // still need it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Value getValueById(int primaryId) {
    final String _sql = "SELECT * FROM form_item_value where primary_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int key is widened to long for binding. For example, 42 binds as 42, and negative keys
    // are bound as given.
    _statement.bindLong(_argIndex, primaryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFormItemId = _cursor.getColumnIndexOrThrow("form_item_id");
      final int _cursorIndexOfInputValue = _cursor.getColumnIndexOrThrow("input_value");
      final int _cursorIndexOfCkId = _cursor.getColumnIndexOrThrow("ck_id");
      final int _cursorIndexOfCkName = _cursor.getColumnIndexOrThrow("ck_name");
      final int _cursorIndexOfCkValue = _cursor.getColumnIndexOrThrow("ck_value");
      final int _cursorIndexOfCkCheck = _cursor.getColumnIndexOrThrow("ck_check");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
      final int _cursorIndexOfUserPhone = _cursor.getColumnIndexOrThrow("user_phone");
      final int _cursorIndexOfUserHeader = _cursor.getColumnIndexOrThrow("user_header");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("file_type");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("file_size");
      final int _cursorIndexOfFileTypeName = _cursor.getColumnIndexOrThrow("file_type_name");
      final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("file_url");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
      final int _cursorIndexOfLocName = _cursor.getColumnIndexOrThrow("loc_name");
      final int _cursorIndexOfLocX = _cursor.getColumnIndexOrThrow("loc_x");
      final int _cursorIndexOfLocY = _cursor.getColumnIndexOrThrow("loc_y");
      final int _cursorIndexOfLimitType = _cursor.getColumnIndexOrThrow("limit_type");
      final int _cursorIndexOfLimitEdit = _cursor.getColumnIndexOrThrow("limit_edit");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyType = _cursor.getColumnIndexOrThrow("companyType");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final Value _result;
      // Only the first row is read; any later rows returned by the cursor are skipped. The full
      // mapping runs only when a row exists.
      if(_cursor.moveToFirst()) {
        _result = new Value();
        final Integer _tmpPrimaryId;
        if (_cursor.isNull(_cursorIndexOfPrimaryId)) {
          _tmpPrimaryId = null;
        } else {
          _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        }
        _result.setPrimaryId(_tmpPrimaryId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpForm_item_id;
        _tmpForm_item_id = _cursor.getString(_cursorIndexOfFormItemId);
        _result.setForm_item_id(_tmpForm_item_id);
        final String _tmpInput_value;
        _tmpInput_value = _cursor.getString(_cursorIndexOfInputValue);
        _result.setInput_value(_tmpInput_value);
        final String _tmpCk_id;
        _tmpCk_id = _cursor.getString(_cursorIndexOfCkId);
        _result.setCk_id(_tmpCk_id);
        final String _tmpCk_name;
        _tmpCk_name = _cursor.getString(_cursorIndexOfCkName);
        _result.setCk_name(_tmpCk_name);
        final String _tmpCk_value;
        _tmpCk_value = _cursor.getString(_cursorIndexOfCkValue);
        _result.setCk_value(_tmpCk_value);
        final boolean _tmpCk_check;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCkCheck);
        _tmpCk_check = _tmp != 0;
        _result.setCk_check(_tmpCk_check);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _result.setTime(_tmpTime);
        final String _tmpUser_name;
        _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
        _result.setUser_name(_tmpUser_name);
        final String _tmpUser_phone;
        _tmpUser_phone = _cursor.getString(_cursorIndexOfUserPhone);
        _result.setUser_phone(_tmpUser_phone);
        final String _tmpUser_header;
        _tmpUser_header = _cursor.getString(_cursorIndexOfUserHeader);
        _result.setUser_header(_tmpUser_header);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _result.setUser_id(_tmpUser_id);
        final String _tmpFile_id;
        _tmpFile_id = _cursor.getString(_cursorIndexOfFileId);
        _result.setFile_id(_tmpFile_id);
        final String _tmpFile_name;
        _tmpFile_name = _cursor.getString(_cursorIndexOfFileName);
        _result.setFile_name(_tmpFile_name);
        final String _tmpFile_type;
        _tmpFile_type = _cursor.getString(_cursorIndexOfFileType);
        _result.setFile_type(_tmpFile_type);
        final Long _tmpFile_size;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFile_size = null;
        } else {
          _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
        }
        _result.setFile_size(_tmpFile_size);
        final String _tmpFile_type_name;
        _tmpFile_type_name = _cursor.getString(_cursorIndexOfFileTypeName);
        _result.setFile_type_name(_tmpFile_type_name);
        final String _tmpFile_url;
        _tmpFile_url = _cursor.getString(_cursorIndexOfFileUrl);
        _result.setFile_url(_tmpFile_url);
        final String _tmpFile_path;
        _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFile_path(_tmpFile_path);
        final String _tmpLoc_name;
        _tmpLoc_name = _cursor.getString(_cursorIndexOfLocName);
        _result.setLoc_name(_tmpLoc_name);
        final Double _tmpLoc_x;
        if (_cursor.isNull(_cursorIndexOfLocX)) {
          _tmpLoc_x = null;
        } else {
          _tmpLoc_x = _cursor.getDouble(_cursorIndexOfLocX);
        }
        _result.setLoc_x(_tmpLoc_x);
        final Double _tmpLoc_y;
        if (_cursor.isNull(_cursorIndexOfLocY)) {
          _tmpLoc_y = null;
        } else {
          _tmpLoc_y = _cursor.getDouble(_cursorIndexOfLocY);
        }
        _result.setLoc_y(_tmpLoc_y);
        final String _tmpLimit_type;
        _tmpLimit_type = _cursor.getString(_cursorIndexOfLimitType);
        _result.setLimit_type(_tmpLimit_type);
        final boolean _tmpLimit_edit;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLimitEdit);
        _tmpLimit_edit = _tmp_1 != 0;
        _result.setLimit_edit(_tmpLimit_edit);
        final String _tmpCompanyId;
        _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpCompanyType;
        _tmpCompanyType = _cursor.getString(_cursorIndexOfCompanyType);
        _result.setCompanyType(_tmpCompanyType);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _result.setCompanyName(_tmpCompanyName);
      } else {
        // No matching row gives null rather than an empty Value, so callers must check for null
        // before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Closes the cursor, then returns the query to the pool, as in the list readers.
      _statement.release();
    }
  }

  @Override
  public Flowable<Value> getValueByIdF(int primaryId) {
    final String _sql = "SELECT * FROM form_item_value where primary_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here and captured by the Callable below, so every re-run looks up the same key.
    _statement.bindLong(_argIndex, primaryId);
    // The Callable's result type is a single Value instead of a list. Apart from that it is set up
    // like getValueByFormItemIdF: the same watched table and the same kept statement.
    return RxRoom.createFlowable(__db, new String[]{"form_item_value"}, new Callable<Value>() {
      @Override
      public Value call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFormItemId = _cursor.getColumnIndexOrThrow("form_item_id");
          final int _cursorIndexOfInputValue = _cursor.getColumnIndexOrThrow("input_value");
          final int _cursorIndexOfCkId = _cursor.getColumnIndexOrThrow("ck_id");
          final int _cursorIndexOfCkName = _cursor.getColumnIndexOrThrow("ck_name");
          final int _cursorIndexOfCkValue = _cursor.getColumnIndexOrThrow("ck_value");
          final int _cursorIndexOfCkCheck = _cursor.getColumnIndexOrThrow("ck_check");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
          final int _cursorIndexOfUserPhone = _cursor.getColumnIndexOrThrow("user_phone");
          final int _cursorIndexOfUserHeader = _cursor.getColumnIndexOrThrow("user_header");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
          final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
          final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("file_type");
          final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("file_size");
          final int _cursorIndexOfFileTypeName = _cursor.getColumnIndexOrThrow("file_type_name");
          final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("file_url");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
          final int _cursorIndexOfLocName = _cursor.getColumnIndexOrThrow("loc_name");
          final int _cursorIndexOfLocX = _cursor.getColumnIndexOrThrow("loc_x");
          final int _cursorIndexOfLocY = _cursor.getColumnIndexOrThrow("loc_y");
          final int _cursorIndexOfLimitType = _cursor.getColumnIndexOrThrow("limit_type");
          final int _cursorIndexOfLimitEdit = _cursor.getColumnIndexOrThrow("limit_edit");
          final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
          final int _cursorIndexOfCompanyType = _cursor.getColumnIndexOrThrow("companyType");
          final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
          final Value _result;
          // As in getValueById, only the first row counts. An update that keeps the key leads to a
          // re-run that maps the changed row again.
          if(_cursor.moveToFirst()) {
            _result = new Value();
            final Integer _tmpPrimaryId;
            if (_cursor.isNull(_cursorIndexOfPrimaryId)) {
              _tmpPrimaryId = null;
            } else {
              _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
            }
            _result.setPrimaryId(_tmpPrimaryId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpForm_item_id;
            _tmpForm_item_id = _cursor.getString(_cursorIndexOfFormItemId);
            _result.setForm_item_id(_tmpForm_item_id);
            final String _tmpInput_value;
            _tmpInput_value = _cursor.getString(_cursorIndexOfInputValue);
            _result.setInput_value(_tmpInput_value);
            final String _tmpCk_id;
            _tmpCk_id = _cursor.getString(_cursorIndexOfCkId);
            _result.setCk_id(_tmpCk_id);
            final String _tmpCk_name;
            _tmpCk_name = _cursor.getString(_cursorIndexOfCkName);
            _result.setCk_name(_tmpCk_name);
            final String _tmpCk_value;
            _tmpCk_value = _cursor.getString(_cursorIndexOfCkValue);
            _result.setCk_value(_tmpCk_value);
            final boolean _tmpCk_check;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCkCheck);
            _tmpCk_check = _tmp != 0;
            _result.setCk_check(_tmpCk_check);
            final Long _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            }
            _result.setTime(_tmpTime);
            final String _tmpUser_name;
            _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
            _result.setUser_name(_tmpUser_name);
            final String _tmpUser_phone;
            _tmpUser_phone = _cursor.getString(_cursorIndexOfUserPhone);
            _result.setUser_phone(_tmpUser_phone);
            final String _tmpUser_header;
            _tmpUser_header = _cursor.getString(_cursorIndexOfUserHeader);
            _result.setUser_header(_tmpUser_header);
            final String _tmpUser_id;
            _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
            _result.setUser_id(_tmpUser_id);
            final String _tmpFile_id;
            _tmpFile_id = _cursor.getString(_cursorIndexOfFileId);
            _result.setFile_id(_tmpFile_id);
            final String _tmpFile_name;
            _tmpFile_name = _cursor.getString(_cursorIndexOfFileName);
            _result.setFile_name(_tmpFile_name);
            final String _tmpFile_type;
            _tmpFile_type = _cursor.getString(_cursorIndexOfFileType);
            _result.setFile_type(_tmpFile_type);
            final Long _tmpFile_size;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
              _tmpFile_size = null;
            } else {
              _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
            }
            _result.setFile_size(_tmpFile_size);
            final String _tmpFile_type_name;
            _tmpFile_type_name = _cursor.getString(_cursorIndexOfFileTypeName);
            _result.setFile_type_name(_tmpFile_type_name);
            final String _tmpFile_url;
            _tmpFile_url = _cursor.getString(_cursorIndexOfFileUrl);
            _result.setFile_url(_tmpFile_url);
            final String _tmpFile_path;
            _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
            _result.setFile_path(_tmpFile_path);
            final String _tmpLoc_name;
            _tmpLoc_name = _cursor.getString(_cursorIndexOfLocName);
            _result.setLoc_name(_tmpLoc_name);
            final Double _tmpLoc_x;
            if (_cursor.isNull(_cursorIndexOfLocX)) {
              _tmpLoc_x = null;
            } else {
              _tmpLoc_x = _cursor.getDouble(_cursorIndexOfLocX);
            }
            _result.setLoc_x(_tmpLoc_x);
            final Double _tmpLoc_y;
            if (_cursor.isNull(_cursorIndexOfLocY)) {
              _tmpLoc_y = null;
            } else {
              _tmpLoc_y = _cursor.getDouble(_cursorIndexOfLocY);
            }
            _result.setLoc_y(_tmpLoc_y);
            final String _tmpLimit_type;
            _tmpLimit_type = _cursor.getString(_cursorIndexOfLimitType);
            _result.setLimit_type(_tmpLimit_type);
            final boolean _tmpLimit_edit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLimitEdit);
            _tmpLimit_edit = _tmp_1 != 0;
            _result.setLimit_edit(_tmpLimit_edit);
            final String _tmpCompanyId;
            _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
            _result.setCompanyId(_tmpCompanyId);
            final String _tmpCompanyType;
            _tmpCompanyType = _cursor.getString(_cursorIndexOfCompanyType);
            _result.setCompanyType(_tmpCompanyType);
            final String _tmpCompanyName;
            _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
            _result.setCompanyName(_tmpCompanyName);
          } else {
            // When the row is gone, for example after delete, call returns null instead of a
            // Value.
            _result = null;
          }
          return _result;
        } finally {
          // Closes only the cursor. The statement stays bound for the next re-run and is released
          // in finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
