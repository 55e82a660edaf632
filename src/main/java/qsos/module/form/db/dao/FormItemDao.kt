/*
 * Room data access for the form_item table: inserts, updates and deletes items, and reads all of
 * them, those of one form, or one by primary_id, either once or as a Flowable stream.
 */
package qsos.module.form.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import io.reactivex.Flowable

import qsos.library.base.entity.form.FormItem

@Dao
interface FormItemDao {
    @Insert
    fun insert(formItem: FormItem)

    @Insert
    fun insert(formItems: List<FormItem>)

    @Delete
    fun delete(formItem: FormItem)

    @Update
    fun update(formItem: FormItem)

    @Query("SELECT * FROM form_item")
    fun getAllFormItems(): List<FormItem>

    @Query("SELECT * FROM form_item where form_id=:formId")
    fun getFormItemByFormId(formId: String): List<FormItem>

    @Query("SELECT * FROM form_item where primary_id=:primaryId")
    fun getFormItemByPrimaryId(primaryId: Int): FormItem?

    @Query("SELECT * FROM form_item where primary_id=:primaryId")
    fun getFormItemByIdF(primaryId: Int): Flowable<FormItem>
}
