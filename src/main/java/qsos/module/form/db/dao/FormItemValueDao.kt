/*
 * Room data-access contract for the form_item_value table. Single-row and list overloads of insert
 * and update let callers write one value or a whole item's values in one call. Each lookup by form
 * item or by primary id has a blocking variant and a Flowable variant that re-emits whenever the
 * table changes.
 */
package qsos.module.form.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import io.reactivex.Flowable

import qsos.library.base.entity.form.Value

@Dao
interface FormItemValueDao {
    @Insert
    fun insert(value: Value)

    @Insert
    fun insert(value: List<Value>)

    @Delete
    fun delete(value: Value)

    @Update
    fun update(value: Value)

    /**
     * Room matches each element by its primary key and ignores elements with no matching row.
     */
    @Update
    fun update(value: List<Value>)

    @Query("SELECT * FROM form_item_value")
    fun getAllFormItemValues(): List<Value>

    @Query("SELECT * FROM form_item_value where form_item_id=:id")
    fun getValueByFormItemId(id: String): List<Value>

    /**
     * Returns an empty list, not nothing, when the item has no values.
     */
    @Query("SELECT * FROM form_item_value where form_item_id=:form_item_id")
    fun getValueByFormItemIdF(form_item_id: Int): Flowable<List<Value>>

    /**
     * If no row matches, this Flowable emits nothing rather than null.
     */
    @Query("SELECT * FROM form_item_value where primary_id=:primaryId")
    fun getValueByIdF(primaryId: Int): Flowable<Value>

    /**
     * Nullable because a missing row returns null instead of throwing.
     */
    @Query("SELECT * FROM form_item_value where primary_id=:primaryId")
    fun getValueById(primaryId: Int): Value?
}
