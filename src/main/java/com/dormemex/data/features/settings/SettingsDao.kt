/*
 * Reads and writes one settings row with a fixed id; the single-column UPDATE queries change zero
 * rows until that row exists, so insert must run before them.
 */
package com.dormemex.data.features.settings

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface SettingsDao {

    /**
     * With IGNORE, inserting while a row with that id exists leaves the stored values unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entity: SettingsEntity)

    @Update
    suspend fun update(entity: SettingsEntity)

    @Query("UPDATE Settings_Entity SET isPro  = :isPro where id = 'com.dormemex.babyLiteV2'")
    suspend fun setPro(isPro: Boolean)

    @Query("UPDATE Settings_Entity SET eqAvailable  = :eqAvailable where id = 'com.dormemex.babyLiteV2'")
    suspend fun setEqAvailable(eqAvailable: Boolean)

    /**
     * Returns null when no row has the fixed id.
     */
    @Query("SELECT * FROM Settings_Entity where id = 'com.dormemex.babyLiteV2' LIMIT 1")
    suspend fun get(): SettingsEntity?

    @Query("UPDATE Settings_Entity SET countPlay  = :countPlay where id = 'com.dormemex.babyLiteV2'")
    suspend fun setCountPlay(countPlay: Long)
}
