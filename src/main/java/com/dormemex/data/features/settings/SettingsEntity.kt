/*
 * Room table holding one settings row; the default id matches the fixed id in the DAO queries, so
 * a default-constructed entity becomes the row they update.
 */
package com.dormemex.data.features.settings

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = SettingsEntity.TABLE_SETTINGS_NAME)
data class SettingsEntity(
    @PrimaryKey
    val id: String = "com.dormemex.babyLiteV2",
    val isPro: Boolean = false,
    val eqAvailable: Boolean = false,
    val countPlay: Long = 0L,
) {
    companion object {
        const val TABLE_SETTINGS_NAME = "Settings_Entity"
        const val IS_PRO = "isPro"
        const val EQ_AVAILABLE = "eqAvailable"
        const val COUNT_PLAY = "countPlay"
    }
}
