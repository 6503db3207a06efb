/*
 * Room queries for the favorites table that deal only in track ids: insert a row, list every
 * stored id, and remove rows by id.
 */
package com.dormemex.data.features.favorite

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavoriteDao {

   @Insert(onConflict = OnConflictStrategy.REPLACE)
   suspend fun insert(entity: FavoriteEntity)

   @Query("SELECT ${FavoriteEntity.TRACK_ID} FROM ${FavoriteEntity.TABLE_FAVORITE_NAME}")
   suspend fun getAll(): List<Int>

   /**
    * Deletes every row with this track id; nothing happens when none match.
    */
   @Query("DELETE FROM ${FavoriteEntity.TABLE_FAVORITE_NAME} WHERE ${FavoriteEntity.TRACK_ID} = :trackId")
   suspend fun delete(trackId: Int)
}
