/*
 * Room queries for stored equalizer presets keyed by track id and preset number. The repository
 * looks a row up, then inserts it or updates its settings by id.
 */
package com.dormemex.data.features.equalizer

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EqualizerDao {

   @Insert(onConflict = OnConflictStrategy.REPLACE)
   suspend fun insert(entity: EqualizerEntity)

   /**
    * Returns null when no row matches, and the repository takes that to mean no preset exists yet.
    */
   @Query("SELECT * FROM ${EqualizerEntity.TABLE_EQUALIZER_NAME} WHERE ${EqualizerEntity.TRACK_ID} = :trackId AND ${EqualizerEntity.EQ_NUM} = :eqNum")
   suspend fun getByTrackIdAndEqNum(trackId: Int, eqNum: Int): EqualizerEntity?

   @Query("UPDATE ${EqualizerEntity.TABLE_EQUALIZER_NAME} SET ${EqualizerEntity.EQ_SETTINGS} = :eqSettings WHERE id = :id")
   suspend fun update(id: Int, eqSettings: String)
}
