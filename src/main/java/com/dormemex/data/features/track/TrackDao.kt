/*
 * Reads and writes rows of the track table through Room suspend queries: lookups by id or by the
 * current flag, counts, per-column updates keyed by id, and whole-row insert or update. Marking a
 * track current takes two calls in order, first clearing the flag on every row, then setting it on
 * one id; the other way round leaves no row current.
 */
package com.dormemex.data.features.track

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface TrackDao {
    @Query("SELECT * FROM ${TrackEntity.Companion.TABLE_TRACK_NAME} WHERE id = :trackId")
    suspend fun getById(trackId: Int): TrackEntity?

    @Query("SELECT * FROM ${TrackEntity.Companion.TABLE_TRACK_NAME}")
    suspend fun getAll(): List<TrackEntity>

    /**
     * Room returns the first matching row or null, so if several rows carry the flag only one is
     * seen; getCountCurrent shows how many there are.
     */
    @Query("SELECT * FROM ${TrackEntity.Companion.TABLE_TRACK_NAME} WHERE ${TrackEntity.Companion.TRACK_IS_CURRENT} = 1")
    suspend fun getCurrentTrack(): TrackEntity?

    @Query("UPDATE ${TrackEntity.Companion.TABLE_TRACK_NAME} SET ${TrackEntity.Companion.TRACK_VOLUME} = :volume WHERE id = :trackId")
    suspend fun setTrackVolume(trackId: Int, volume: Float)

    /**
     * An id with no row makes this and the other id-keyed updates change nothing, with no error.
     */
    @Query("UPDATE ${TrackEntity.Companion.TABLE_TRACK_NAME} SET ${TrackEntity.Companion.CAT_VOLUME}  = :volume WHERE id = :trackId")
    suspend fun setCatPurringVolume(trackId: Int, volume: Float)

    @Query("UPDATE ${TrackEntity.Companion.TABLE_TRACK_NAME} SET ${TrackEntity.Companion.HEART_VOLUME}  = :volume WHERE id = :trackId")
    suspend fun setHeartbeatVolume(trackId: Int, volume: Float)

    @Query("UPDATE ${TrackEntity.Companion.TABLE_TRACK_NAME} SET ${TrackEntity.Companion.ACTIVE_EQ_NUM}  = :activeEqNum WHERE id = :trackId")
    suspend fun setActiveEqNum(trackId: Int, activeEqNum: Int)

    /**
     * A row whose id already exists is kept as it is; the new one is dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entity: TrackEntity)

    /**
     * Matches the row by primary key and changes nothing when no row has that id.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun update(entity: TrackEntity)

    @Query("UPDATE ${TrackEntity.Companion.TABLE_TRACK_NAME} SET ${TrackEntity.Companion.TRACK_IS_CURRENT} = 0")
    suspend fun setAllTrackNoCurrent()

    @Query("UPDATE ${TrackEntity.Companion.TABLE_TRACK_NAME} SET ${TrackEntity.Companion.TRACK_IS_CURRENT} = 1 WHERE id = :trackId")
    suspend fun setCurrentTrack(trackId: Int)

    @Query("SELECT COUNT(*) FROM ${TrackEntity.Companion.TABLE_TRACK_NAME}")
    suspend fun getCount(): Int

    @Query("SELECT COUNT(*) FROM ${TrackEntity.Companion.TABLE_TRACK_NAME} WHERE ${TrackEntity.Companion.TRACK_IS_CURRENT} = 1")
    suspend fun getCountCurrent(): Int
}
