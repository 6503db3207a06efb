/*
 * Defines one stored track row keyed by an id the caller supplies, holding a current flag, three
 * volume levels and an eq index, with column names shared with the DAO queries.
 */
package com.dormemex.data.features.track

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(TrackEntity.TABLE_TRACK_NAME)
data class TrackEntity(
    @PrimaryKey val id: Int,
    @ColumnInfo(name = TRACK_IS_CURRENT) val isCurrent: Boolean = false,
    @ColumnInfo(name = TRACK_VOLUME) val volume: Float = 1f,
    @ColumnInfo(name = CAT_VOLUME) val catPurringVolume: Float = 0f,
    @ColumnInfo(name = HEART_VOLUME) val heartbeatVolume: Float = 0f,
    @ColumnInfo(name = ACTIVE_EQ_NUM) val activeEqNum: Int = 0,
) {
    internal companion object {
        const val TABLE_TRACK_NAME = "Track_Entity"
        /**
         * Room stores isCurrent as integer 0 or 1, which the DAO queries compare against.
         */
        const val TRACK_IS_CURRENT = "is_current"
        const val TRACK_VOLUME = "volume"
        const val CAT_VOLUME = "cat_volume"
        const val HEART_VOLUME = "heart_volume"
        const val ACTIVE_EQ_NUM = "active_eq_num"
    }
}
