package com.dormemex.data.features.settings

import javax.inject.Inject

class SettingsRepository @Inject constructor(
    private val settingsDao: SettingsDao,
) {
    /**
     * Inserted only when absent; Room's default insert aborts on a duplicate id.
     */
    private suspend fun insertIfNotExist() {
        if (settingsDao.get() != null) {
            return
        }
        settingsDao.insert(SettingsEntity())
    }

    suspend fun setPro(isPro: Boolean) {
        // Runs first so the following UPDATE has a row to change.
        insertIfNotExist()
        settingsDao.setPro(isPro = isPro)
    }

    suspend fun setEqAvailable(eqAvailable: Boolean) {
        insertIfNotExist()
        settingsDao.setEqAvailable(eqAvailable = eqAvailable)
    }

    suspend fun getSettings(): SettingsEntity? {
        insertIfNotExist()
        return settingsDao.get()
    }

    suspend fun setCountPlay(countPlay: Long) {
        insertIfNotExist()
        settingsDao.setCountPlay(countPlay)
    }

}
