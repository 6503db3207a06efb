/*
 * Builds the Room database stored under the name oasis_database and hands out its four DAOs:
 * tracks, equalizer, settings and favorites. Only the database is scoped. Each DAO provider asks
 * that single instance for its DAO.
 */
package com.dormemex.di

import android.content.Context
import androidx.room.Room
import com.dormemex.data.database.OasisDatabase
import com.dormemex.data.features.equalizer.EqualizerDao
import com.dormemex.data.features.favorite.FavoriteDao
import com.dormemex.data.features.settings.SettingsDao
import com.dormemex.data.features.track.TrackDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * One OasisDatabase for the app; every repository's DAO comes from it.
 */
@Module
@InstallIn(SingletonComponent::class)
class RoomModule {

    /**
     * The Singleton scope keeps one OasisDatabase for the component, so every DAO below comes from
     * the same database object.
     */
    @Provides
    @Singleton
    fun provideRoomDatabase(@ApplicationContext context: Context): OasisDatabase =
        Room.databaseBuilder(context, OasisDatabase::class.java, "oasis_database").build()

    /**
     * DAO providers are unscoped, so each request calls the shared database's accessor again.
     */
    @Provides
    fun provideTrackDao(oasisDatabase: OasisDatabase): TrackDao = oasisDatabase.trackDao()

    @Provides
    fun provideEqualizerDao(oasisDatabase: OasisDatabase): EqualizerDao = oasisDatabase.equalizerDao()

    @Provides
    fun provideSettingsDao(oasisDatabase: OasisDatabase): SettingsDao = oasisDatabase.settingsDao()

    @Provides
    fun provideFavoriteDao(oasisDatabase: OasisDatabase): FavoriteDao = oasisDatabase.favoriteDao()
}
