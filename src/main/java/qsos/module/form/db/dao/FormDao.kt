/*
 * Room data-access contract for the form table. Writes take a whole entity, and the lookups either
 * block and return a list or return a Flowable. Room re-emits a Flowable whenever the table
 * changes.
 */
package qsos.module.form.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import io.reactivex.Flowable

import qsos.library.base.entity.FormEntity

@Dao
interface FormDao {
    @Insert
    fun insert(form: FormEntity)

    @Delete
    fun delete(form: FormEntity)

    @Update
    fun update(form: FormEntity)

    /**
     * Runs synchronously, so it must be called off the main thread.
     */
    @Query("SELECT * FROM form")
    fun getAllFormEntities(): List<FormEntity>

    @Query("SELECT * FROM form where id=:id")
    fun getFormById(id: String): Flowable<FormEntity>

    /**
     * Looks up by the primary_id column, which FormModel uses to load its form.
     */
    @Query("SELECT * FROM form where primary_id=:primaryId")
    fun getFormByPrimaryId(primaryId: Int): Flowable<FormEntity>
}
