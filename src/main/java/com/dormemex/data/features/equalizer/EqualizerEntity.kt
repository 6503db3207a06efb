/*
 * Room row storing one equalizer preset for a track and preset number, with the settings kept as a
 * JSON string.
 */
package com.dormemex.data.features.equalizer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = EqualizerEntity.TABLE_EQUALIZER_NAME)
data class EqualizerEntity(
   @PrimaryKey(autoGenerate = true) val id: Int = 0,
   @ColumnInfo(name = TRACK_ID) val trackId: Int,
   @ColumnInfo(name = EQ_NUM) val eqNum: Int,
   @ColumnInfo(name = EQ_SETTINGS) val eqSettings: String
) {
   /**
    * The DAO query strings reuse these table and column names.
    */
   companion object {
      const val TABLE_EQUALIZER_NAME = "Equalizer_Entity"
      const val TRACK_ID = "trackId"
      const val EQ_NUM = "eqNum"
      const val EQ_SETTINGS = "eqSettings"
   }
}
