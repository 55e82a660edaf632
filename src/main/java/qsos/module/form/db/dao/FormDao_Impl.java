/*
 * Maps FormEntity objects to and from rows of the SQLite table `form` through Room. The
 * constructor builds three statement adapters once, and insert, delete and update each run one of
 * them inside its own transaction. Reads either return the whole table as a list at once, or
 * return a Flowable that re-runs a single-row lookup whenever Room reports that `form` has
 * changed. Every method works through the one RoomDatabase passed in, and the column order in each
 * SQL string must match the bind indexes used by its bind method.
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

import qsos.library.base.entity.FormEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public class FormDao_Impl implements FormDao {
  // Shared database handle; it supplies the transactions, the queries and the change notifications
  // behind the Flowables.
  private final RoomDatabase __db;

  // Reused for every insert; it binds a FormEntity into the ten-column INSERT below.
  private final EntityInsertionAdapter __insertionAdapterOfFormEntity;

  // Reused for every delete; it matches rows on `primary_id` alone.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFormEntity;

  // Reused for every update; it rewrites all ten columns of the row whose `primary_id` matches.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFormEntity;

  // Each adapter pairs a SQL string with a bind method, so adding a column to the entity means
  // changing both the string and the matching bind indexes.
  public FormDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFormEntity = new EntityInsertionAdapter<FormEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes SQLite fail the statement on a constraint clash, for example a duplicate
        // `primary_id`. The thrown error then skips setTransactionSuccessful in insert, so the
        // transaction rolls back.
        return "INSERT OR ABORT INTO `form`(`primary_id`,`id`,`gmtCreate`,`gmtModified`,`submitter`,`scene_type`,`desc`,`title`,`submit_time`,`submit_name`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormEntity value) {
        // Boxed fields may be null and are bound as SQL NULL. A null `primary_id` lets SQLite pick
        // the key itself if the column is an integer primary key.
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
        if (value.getGmtCreate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getGmtCreate());
        }
        if (value.getGmtModified() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getGmtModified());
        }
        if (value.getSubmitter() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubmitter());
        }
        // scene_type comes from a primitive int, so it can never be null and is bound directly.
        stmt.bindLong(6, value.getScene_type());
        if (value.getDesc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDesc());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getSubmit_time() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSubmit_time());
        }
        if (value.getSubmit_name() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSubmit_name());
        }
      }
    };
    this.__deletionAdapterOfFormEntity = new EntityDeletionOrUpdateAdapter<FormEntity>(__db) {
      @Override
      public String createQuery() {
        // The where-clause uses only the key, so the other fields of the passed entity do not
        // affect which row is removed.
        return "DELETE FROM `form` WHERE `primary_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormEntity value) {
        // If the key is null, `primary_id = NULL` is never true in SQL, so nothing is deleted and
        // no error is raised.
        if (value.getPrimaryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getPrimaryId());
        }
      }
    };
    this.__updateAdapterOfFormEntity = new EntityDeletionOrUpdateAdapter<FormEntity>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders: the first ten are the new column values in insert order, and the
        // eleventh is the key in the WHERE clause.
        return "UPDATE OR ABORT `form` SET `primary_id` = ?,`id` = ?,`gmtCreate` = ?,`gmtModified` = ?,`submitter` = ?,`scene_type` = ?,`desc` = ?,`title` = ?,`submit_time` = ?,`submit_name` = ? WHERE `primary_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormEntity value) {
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
        if (value.getGmtCreate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getGmtCreate());
        }
        if (value.getGmtModified() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getGmtModified());
        }
        if (value.getSubmitter() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubmitter());
        }
        stmt.bindLong(6, value.getScene_type());
        if (value.getDesc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDesc());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getSubmit_time() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSubmit_time());
        }
        if (value.getSubmit_name() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSubmit_name());
        }
        // The key is bound a second time at index 11 for the WHERE clause. A null key matches no
        // row, so the update silently does nothing.
        if (value.getPrimaryId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getPrimaryId());
        }
      }
    };
  }

  @Override
  public void insert(FormEntity formEntity) {
    // begin, mark successful, end in finally: if the adapter throws, the success flag is never set
    // and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFormEntity.insert(formEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FormEntity formEntity) {
    __db.beginTransaction();
    try {
      // handle runs the DELETE with the entity's bound key.
      __deletionAdapterOfFormEntity.handle(formEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(FormEntity formEntity) {
    __db.beginTransaction();
    try {
      // An update only changes rows whose `primary_id` already exists; it never creates a row.
      __updateAdapterOfFormEntity.handle(formEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FormEntity> getAllFormEntities() {
    // No arguments, so the pooled query is acquired with zero bind slots.
    final String _sql = "SELECT * FROM form";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously on the calling thread, unlike the Flowable lookups below.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop. getColumnIndexOrThrow fails
      // at once if the table lacks a column, rather than reading the wrong data.
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGmtCreate = _cursor.getColumnIndexOrThrow("gmtCreate");
      final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
      final int _cursorIndexOfSubmitter = _cursor.getColumnIndexOrThrow("submitter");
      final int _cursorIndexOfSceneType = _cursor.getColumnIndexOrThrow("scene_type");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submit_time");
      final int _cursorIndexOfSubmitName = _cursor.getColumnIndexOrThrow("submit_name");
      // The list is pre-sized from the row count, so an empty table returns an empty list, never
      // null.
      final List<FormEntity> _result = new ArrayList<FormEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FormEntity _item;
        _item = new FormEntity();
        final Integer _tmpPrimaryId;
        // Numeric getters cannot return null, so isNull is checked first to keep SQL NULL as a
        // null Integer or Long.
        if (_cursor.isNull(_cursorIndexOfPrimaryId)) {
          _tmpPrimaryId = null;
        } else {
          _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        }
        _item.setPrimaryId(_tmpPrimaryId);
        final String _tmpId;
        // getString gives null for a NULL column, so text fields need no isNull check.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpGmtCreate;
        if (_cursor.isNull(_cursorIndexOfGmtCreate)) {
          _tmpGmtCreate = null;
        } else {
          _tmpGmtCreate = _cursor.getLong(_cursorIndexOfGmtCreate);
        }
        _item.setGmtCreate(_tmpGmtCreate);
        final Long _tmpGmtModified;
        if (_cursor.isNull(_cursorIndexOfGmtModified)) {
          _tmpGmtModified = null;
        } else {
          _tmpGmtModified = _cursor.getLong(_cursorIndexOfGmtModified);
        }
        _item.setGmtModified(_tmpGmtModified);
        final String _tmpSubmitter;
        _tmpSubmitter = _cursor.getString(_cursorIndexOfSubmitter);
        _item.setSubmitter(_tmpSubmitter);
        final int _tmpScene_type;
        // scene_type is read without a null check into a primitive int, matching the unchecked
        // bind on insert.
        _tmpScene_type = _cursor.getInt(_cursorIndexOfSceneType);
        _item.setScene_type(_tmpScene_type);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item.setDesc(_tmpDesc);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpSubmit_time;
        _tmpSubmit_time = _cursor.getString(_cursorIndexOfSubmitTime);
        _item.setSubmit_time(_tmpSubmit_time);
        final String _tmpSubmit_name;
        _tmpSubmit_name = _cursor.getString(_cursorIndexOfSubmitName);
        _item.setSubmit_name(_tmpSubmit_name);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<FormEntity> getFormByPrimaryId(int id) {
    final String _sql = "SELECT * FROM form where primary_id=?";
    // The statement is acquired once here and reused on every re-query of the Flowable, so it must
    // outlive this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int key is widened to long for binding; index 1 is the single placeholder.
    _statement.bindLong(_argIndex, id);
    // RxRoom re-runs this Callable each time Room invalidates the `form` table, so every insert,
    // update or delete made through Room triggers a new lookup.
    return RxRoom.createFlowable(__db, new String[]{"form"}, new Callable<FormEntity>() {
      @Override
      public FormEntity call() throws Exception {
        // Each run opens a new cursor on the shared statement and closes it in the finally block
        // below.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfGmtCreate = _cursor.getColumnIndexOrThrow("gmtCreate");
          final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
          final int _cursorIndexOfSubmitter = _cursor.getColumnIndexOrThrow("submitter");
          final int _cursorIndexOfSceneType = _cursor.getColumnIndexOrThrow("scene_type");
          final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submit_time");
          final int _cursorIndexOfSubmitName = _cursor.getColumnIndexOrThrow("submit_name");
          final FormEntity _result;
          // Only the first row is read. The lookup expects at most one match, and any further rows
          // are ignored.
          if(_cursor.moveToFirst()) {
            _result = new FormEntity();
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
            final Long _tmpGmtCreate;
            if (_cursor.isNull(_cursorIndexOfGmtCreate)) {
              _tmpGmtCreate = null;
            } else {
              _tmpGmtCreate = _cursor.getLong(_cursorIndexOfGmtCreate);
            }
            _result.setGmtCreate(_tmpGmtCreate);
            final Long _tmpGmtModified;
            if (_cursor.isNull(_cursorIndexOfGmtModified)) {
              _tmpGmtModified = null;
            } else {
              _tmpGmtModified = _cursor.getLong(_cursorIndexOfGmtModified);
            }
            _result.setGmtModified(_tmpGmtModified);
            final String _tmpSubmitter;
            _tmpSubmitter = _cursor.getString(_cursorIndexOfSubmitter);
            _result.setSubmitter(_tmpSubmitter);
            final int _tmpScene_type;
            _tmpScene_type = _cursor.getInt(_cursorIndexOfSceneType);
            _result.setScene_type(_tmpScene_type);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            _result.setDesc(_tmpDesc);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpSubmit_time;
            _tmpSubmit_time = _cursor.getString(_cursorIndexOfSubmitTime);
            _result.setSubmit_time(_tmpSubmit_time);
            final String _tmpSubmit_name;
            _tmpSubmit_name = _cursor.getString(_cursorIndexOfSubmitName);
            _result.setSubmit_name(_tmpSubmit_name);
          } else {
            // When no row matches, the Callable returns null instead of an entity.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement cannot be released after each query because later re-runs still need it,
        // so it is returned to the pool only when this Callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<FormEntity> getFormById(String id) {
    final String _sql = "SELECT * FROM form where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. Because `id = NULL` is never true, the lookup then finds no
    // row and returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Same re-query behaviour as getFormByPrimaryId, but it matches on the text `id` column
    // instead of the key.
    return RxRoom.createFlowable(__db, new String[]{"form"}, new Callable<FormEntity>() {
      @Override
      public FormEntity call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfGmtCreate = _cursor.getColumnIndexOrThrow("gmtCreate");
          final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
          final int _cursorIndexOfSubmitter = _cursor.getColumnIndexOrThrow("submitter");
          final int _cursorIndexOfSceneType = _cursor.getColumnIndexOrThrow("scene_type");
          final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submit_time");
          final int _cursorIndexOfSubmitName = _cursor.getColumnIndexOrThrow("submit_name");
          final FormEntity _result;
          // As with the key lookup, only the first matching row is mapped. If several rows share
          // an id, which one comes back depends on SQLite's row order.
          if(_cursor.moveToFirst()) {
            _result = new FormEntity();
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
            final Long _tmpGmtCreate;
            if (_cursor.isNull(_cursorIndexOfGmtCreate)) {
              _tmpGmtCreate = null;
            } else {
              _tmpGmtCreate = _cursor.getLong(_cursorIndexOfGmtCreate);
            }
            _result.setGmtCreate(_tmpGmtCreate);
            final Long _tmpGmtModified;
            if (_cursor.isNull(_cursorIndexOfGmtModified)) {
              _tmpGmtModified = null;
            } else {
              _tmpGmtModified = _cursor.getLong(_cursorIndexOfGmtModified);
            }
            _result.setGmtModified(_tmpGmtModified);
            final String _tmpSubmitter;
            _tmpSubmitter = _cursor.getString(_cursorIndexOfSubmitter);
            _result.setSubmitter(_tmpSubmitter);
            final int _tmpScene_type;
            _tmpScene_type = _cursor.getInt(_cursorIndexOfSceneType);
            _result.setScene_type(_tmpScene_type);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            _result.setDesc(_tmpDesc);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpSubmit_time;
            _tmpSubmit_time = _cursor.getString(_cursorIndexOfSubmitTime);
            _result.setSubmit_time(_tmpSubmit_time);
            final String _tmpSubmit_name;
            _tmpSubmit_name = _cursor.getString(_cursorIndexOfSubmitName);
            _result.setSubmit_name(_tmpSubmit_name);
          } else {
            // No match yields null, the same as in the key lookup.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on garbage collection for the same reason as in getFormByPrimaryId: every
        // re-run of the Callable reuses the statement.
        _statement.release();
      }
    });
  }
}
