package com.dormemex.data.features.favorite

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id is the key, so one trackId may occupy several rows.
 */
@Entity(tableName = FavoriteEntity.TABLE_FAVORITE_NAME)
data class FavoriteEntity(
   @PrimaryKey(autoGenerate = true) val id: Int = 0,
   @ColumnInfo(name = TRACK_ID) val trackId: Int,
) {
   companion object {
      const val TABLE_FAVORITE_NAME = "Favorite_Entity"
      const val TRACK_ID = "trackId"
   }
}
