/*
 * Room database for the track, equalizer, settings and favorite tables at schema version 1. Room
 * generates the implementation, and each abstract method hands out the DAO for one table.
 */
package com.dormemex.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.dormemex.data.features.equalizer.EqualizerDao
import com.dormemex.data.features.equalizer.EqualizerEntity
import com.dormemex.data.features.favorite.FavoriteDao
import com.dormemex.data.features.favorite.FavoriteEntity
import com.dormemex.data.features.settings.SettingsDao
import com.dormemex.data.features.settings.SettingsEntity
import com.dormemex.data.features.track.TrackDao
import com.dormemex.data.features.track.TrackEntity

@Database(
   entities = [
      TrackEntity::class,
      EqualizerEntity::class,
      SettingsEntity::class,
      FavoriteEntity::class
   ],
   version = 1
)
/**
 * If any listed entity's columns change, the version must be raised with a migration, or Room
 * fails to open the existing database.
 */
abstract class OasisDatabase : RoomDatabase() {
   abstract fun trackDao(): TrackDao
   abstract fun equalizerDao(): EqualizerDao
   abstract fun settingsDao(): SettingsDao
   abstract fun favoriteDao(): FavoriteDao
}
