/*
 * Defines the form module's SQLite store, made of the tables form, form_item and form_item_value,
 * and hands out one DAO for each table. createOpenHelper wraps a delegate in a RoomOpenHelper
 * callback. The delegate creates the tables on a new database, drops them when asked, and checks
 * after a migration that each table's real schema matches the expected one. The open helper is
 * built by the factory held in the configuration. createInvalidationTracker watches the same three
 * tables. Each DAO getter builds its DAO once against this database and returns the cached
 * instance after that.
 */
package qsos.module.form.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import qsos.module.form.db.dao.FormDao;
import qsos.module.form.db.dao.FormDao_Impl;
import qsos.module.form.db.dao.FormItemDao;
import qsos.module.form.db.dao.FormItemDao_Impl;
import qsos.module.form.db.dao.FormItemValueDao;
import qsos.module.form.db.dao.FormItemValueDao_Impl;

public class FormDatabase_Impl extends FormDatabase {
  /**
   * Stays null until the first getFormDao call. It is volatile so that the unlocked first read in
   * the getter sees a fully constructed DAO published by another thread.
   */
  private volatile FormDao _formDao;

  private volatile FormItemDao _formItemDao;

  private volatile FormItemValueDao _formItemValueDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1. The identity string passed last is the same one
    // createAllTables writes into room_master_table, so RoomOpenHelper can tell whether a stored
    // schema matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The only NOT NULL column apart from the key is scene_type. Every other column accepts
        // null, which matches the false notNull flags checked in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `form` (`primary_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `gmtCreate` INTEGER, `gmtModified` INTEGER, `submitter` TEXT, `scene_type` INTEGER NOT NULL, `desc` TEXT, `title` TEXT, `submit_time` TEXT, `submit_name` TEXT)");
        // This statement has no IF NOT EXISTS, unlike the CREATE TABLE before it. It relies on
        // createAllTables running on a database where the index does not yet exist.
        _db.execSQL("CREATE UNIQUE INDEX `index_form_primary_id` ON `form` (`primary_id`)");
        // Rows are linked to a form only through the TEXT column form_id. No foreign key is
        // declared, so SQLite enforces nothing between the two tables and nothing cascades.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `form_item` (`primary_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `form_id` TEXT, `form_item_type` INTEGER, `form_item_status` TEXT, `form_item_key` TEXT, `form_item_hint` TEXT, `form_item_required` INTEGER NOT NULL, `form_item_keyword` TEXT, `limit_min` INTEGER, `limit_max` INTEGER, `limit_type` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_form_item_primary_id` ON `form_item` (`primary_id`)");
        // This table has 28 columns, the same count as the map capacity in validateMigration. Only
        // ck_check and limit_edit are NOT NULL, so inserting a row with either one missing fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `form_item_value` (`primary_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `form_item_id` TEXT, `input_value` TEXT, `ck_id` TEXT, `ck_name` TEXT, `ck_value` TEXT, `ck_check` INTEGER NOT NULL, `time` INTEGER, `user_name` TEXT, `user_phone` TEXT, `user_header` TEXT, `user_id` TEXT, `file_id` TEXT, `file_name` TEXT, `file_type` TEXT, `file_size` INTEGER, `file_type_name` TEXT, `file_url` TEXT, `file_path` TEXT, `loc_name` TEXT, `loc_x` REAL, `loc_y` REAL, `limit_type` TEXT, `limit_edit` INTEGER NOT NULL, `companyId` TEXT, `companyType` TEXT, `companyName` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_form_item_value_primary_id` ON `form_item_value` (`primary_id`)");
        // Records which schema created the database. INSERT OR REPLACE keeps a single row under
        // the fixed id, so running this again overwrites the stored hash instead of adding a
        // second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"de6723091d8e8cc3daf68b7424a8438f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // In SQLite, dropping a table also drops its indexes. That lets createAllTables re-run its
        // plain CREATE UNIQUE INDEX statements afterwards. room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `form`");
        _db.execSQL("DROP TABLE IF EXISTS `form_item`");
        _db.execSQL("DROP TABLE IF EXISTS `form_item_value`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the null check skips
        // forwarding. Otherwise each callback gets onCreate in the order it was registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and invalidation tracking is set up on it before any user
        // callback's onOpen runs. A callback that touches the database therefore finds it already
        // initialised.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // on disk. The shape covers each column's name, type, notNull flag and primary-key
        // position (1 for primary_id, 0 otherwise), an empty foreign-key set and one unique index.
        // For example, if a migration left an extra column in form, the stored table would have 11
        // columns, equals would fail, and the exception message would print both shapes.
        final HashMap<String, TableInfo.Column> _columnsForm = new HashMap<String, TableInfo.Column>(10);
        // The Column arguments are name, declared type, notNull and position in the primary key.
        // primary_id is the only column whose position is 1.
        _columnsForm.put("primary_id", new TableInfo.Column("primary_id", "INTEGER", false, 1));
        _columnsForm.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsForm.put("gmtCreate", new TableInfo.Column("gmtCreate", "INTEGER", false, 0));
        _columnsForm.put("gmtModified", new TableInfo.Column("gmtModified", "INTEGER", false, 0));
        _columnsForm.put("submitter", new TableInfo.Column("submitter", "TEXT", false, 0));
        // The true flag here must match NOT NULL in the form CREATE statement. If the two
        // disagree, every migrated database fails this check.
        _columnsForm.put("scene_type", new TableInfo.Column("scene_type", "INTEGER", true, 0));
        _columnsForm.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsForm.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsForm.put("submit_time", new TableInfo.Column("submit_time", "TEXT", false, 0));
        _columnsForm.put("submit_name", new TableInfo.Column("submit_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysForm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesForm = new HashSet<TableInfo.Index>(1);
        // The expected index set must list index_form_primary_id with the same name and uniqueness
        // as createAllTables. A migration that skips creating the index fails equals.
        _indicesForm.add(new TableInfo.Index("index_form_primary_id", true, Arrays.asList("primary_id")));
        final TableInfo _infoForm = new TableInfo("form", _columnsForm, _foreignKeysForm, _indicesForm);
        final TableInfo _existingForm = TableInfo.read(_db, "form");
        if (! _infoForm.equals(_existingForm)) {
          throw new IllegalStateException("Migration didn't properly handle form(qsos.library.base.entity.FormEntity).\n"
                  + " Expected:\n" + _infoForm + "\n"
                  + " Found:\n" + _existingForm);
        }
        // There are 12 form_item columns, and only form_item_required is marked notNull.
        final HashMap<String, TableInfo.Column> _columnsFormItem = new HashMap<String, TableInfo.Column>(12);
        _columnsFormItem.put("primary_id", new TableInfo.Column("primary_id", "INTEGER", false, 1));
        _columnsFormItem.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsFormItem.put("form_id", new TableInfo.Column("form_id", "TEXT", false, 0));
        _columnsFormItem.put("form_item_type", new TableInfo.Column("form_item_type", "INTEGER", false, 0));
        _columnsFormItem.put("form_item_status", new TableInfo.Column("form_item_status", "TEXT", false, 0));
        _columnsFormItem.put("form_item_key", new TableInfo.Column("form_item_key", "TEXT", false, 0));
        _columnsFormItem.put("form_item_hint", new TableInfo.Column("form_item_hint", "TEXT", false, 0));
        _columnsFormItem.put("form_item_required", new TableInfo.Column("form_item_required", "INTEGER", true, 0));
        _columnsFormItem.put("form_item_keyword", new TableInfo.Column("form_item_keyword", "TEXT", false, 0));
        _columnsFormItem.put("limit_min", new TableInfo.Column("limit_min", "INTEGER", false, 0));
        _columnsFormItem.put("limit_max", new TableInfo.Column("limit_max", "INTEGER", false, 0));
        _columnsFormItem.put("limit_type", new TableInfo.Column("limit_type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormItem = new HashSet<TableInfo.Index>(1);
        _indicesFormItem.add(new TableInfo.Index("index_form_item_primary_id", true, Arrays.asList("primary_id")));
        final TableInfo _infoFormItem = new TableInfo("form_item", _columnsFormItem, _foreignKeysFormItem, _indicesFormItem);
        final TableInfo _existingFormItem = TableInfo.read(_db, "form_item");
        if (! _infoFormItem.equals(_existingFormItem)) {
          throw new IllegalStateException("Migration didn't properly handle form_item(qsos.library.base.entity.form.FormItem).\n"
                  + " Expected:\n" + _infoFormItem + "\n"
                  + " Found:\n" + _existingFormItem);
        }
        // The checks for form_item_value mirror the CREATE statement column by column. Adding a
        // column there without adding it here, or the other way round, makes every migration fail.
        final HashMap<String, TableInfo.Column> _columnsFormItemValue = new HashMap<String, TableInfo.Column>(28);
        _columnsFormItemValue.put("primary_id", new TableInfo.Column("primary_id", "INTEGER", false, 1));
        _columnsFormItemValue.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsFormItemValue.put("form_item_id", new TableInfo.Column("form_item_id", "TEXT", false, 0));
        _columnsFormItemValue.put("input_value", new TableInfo.Column("input_value", "TEXT", false, 0));
        _columnsFormItemValue.put("ck_id", new TableInfo.Column("ck_id", "TEXT", false, 0));
        _columnsFormItemValue.put("ck_name", new TableInfo.Column("ck_name", "TEXT", false, 0));
        _columnsFormItemValue.put("ck_value", new TableInfo.Column("ck_value", "TEXT", false, 0));
        _columnsFormItemValue.put("ck_check", new TableInfo.Column("ck_check", "INTEGER", true, 0));
        _columnsFormItemValue.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
        _columnsFormItemValue.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0));
        _columnsFormItemValue.put("user_phone", new TableInfo.Column("user_phone", "TEXT", false, 0));
        _columnsFormItemValue.put("user_header", new TableInfo.Column("user_header", "TEXT", false, 0));
        _columnsFormItemValue.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsFormItemValue.put("file_id", new TableInfo.Column("file_id", "TEXT", false, 0));
        _columnsFormItemValue.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0));
        _columnsFormItemValue.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0));
        _columnsFormItemValue.put("file_size", new TableInfo.Column("file_size", "INTEGER", false, 0));
        _columnsFormItemValue.put("file_type_name", new TableInfo.Column("file_type_name", "TEXT", false, 0));
        _columnsFormItemValue.put("file_url", new TableInfo.Column("file_url", "TEXT", false, 0));
        _columnsFormItemValue.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0));
        _columnsFormItemValue.put("loc_name", new TableInfo.Column("loc_name", "TEXT", false, 0));
        _columnsFormItemValue.put("loc_x", new TableInfo.Column("loc_x", "REAL", false, 0));
        _columnsFormItemValue.put("loc_y", new TableInfo.Column("loc_y", "REAL", false, 0));
        _columnsFormItemValue.put("limit_type", new TableInfo.Column("limit_type", "TEXT", false, 0));
        // limit_edit is the second notNull column in this table, after ck_check.
        _columnsFormItemValue.put("limit_edit", new TableInfo.Column("limit_edit", "INTEGER", true, 0));
        _columnsFormItemValue.put("companyId", new TableInfo.Column("companyId", "TEXT", false, 0));
        _columnsFormItemValue.put("companyType", new TableInfo.Column("companyType", "TEXT", false, 0));
        _columnsFormItemValue.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormItemValue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormItemValue = new HashSet<TableInfo.Index>(1);
        _indicesFormItemValue.add(new TableInfo.Index("index_form_item_value_primary_id", true, Arrays.asList("primary_id")));
        final TableInfo _infoFormItemValue = new TableInfo("form_item_value", _columnsFormItemValue, _foreignKeysFormItemValue, _indicesFormItemValue);
        final TableInfo _existingFormItemValue = TableInfo.read(_db, "form_item_value");
        // The check runs one table at a time and stops at the first mismatch. A broken form table
        // is reported before form_item or form_item_value are read.
        if (! _infoFormItemValue.equals(_existingFormItemValue)) {
          throw new IllegalStateException("Migration didn't properly handle form_item_value(qsos.library.base.entity.form.Value).\n"
                  + " Expected:\n" + _infoFormItemValue + "\n"
                  + " Found:\n" + _existingFormItemValue);
        }
      }
    }, "de6723091d8e8cc3daf68b7424a8438f");
    // The configuration's database name is passed through unchanged. The callback built above is
    // what lets version checks, creation and validation run when the helper opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Which SQLite implementation backs the database is decided by the factory supplied in the
    // configuration, not by this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The names listed here must match the tables created above. A table missing from this list
    // would not notify observers when its rows change.
    return new InvalidationTracker(this, "form", "form_item", "form_item_value");
  }

  @Override
  public FormDao getFormDao() {
    // Checks once without locking and again inside the lock, so only the first calls pay for
    // synchronization. The field is written at most once, even when several threads race here.
    if (_formDao != null) {
      return _formDao;
    } else {
      // All three getters lock on this database object. Building one DAO therefore briefly blocks
      // the first calls to the other two getters.
      synchronized(this) {
        if(_formDao == null) {
          _formDao = new FormDao_Impl(this);
        }
        return _formDao;
      }
    }
  }

  @Override
  public FormItemDao getFormItemDao() {
    // Follows the same lazy, locked construction as getFormDao, using its own cached field.
    if (_formItemDao != null) {
      return _formItemDao;
    } else {
      synchronized(this) {
        if(_formItemDao == null) {
          _formItemDao = new FormItemDao_Impl(this);
        }
        return _formItemDao;
      }
    }
  }

  @Override
  public FormItemValueDao getFormItemValueDao() {
    // Follows the same lazy, locked construction as getFormDao. Once set, the same
    // FormItemValueDao instance is returned for the life of this database object.
    if (_formItemValueDao != null) {
      return _formItemValueDao;
    } else {
      synchronized(this) {
        if(_formItemValueDao == null) {
          _formItemValueDao = new FormItemValueDao_Impl(this);
        }
        return _formItemValueDao;
      }
    }
  }
}
