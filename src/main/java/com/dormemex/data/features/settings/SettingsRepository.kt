package com.dormemex.data.features.settings

import javax.inject.Inject

class SettingsRepository @Inject constructor(
    private val settingsDao: SettingsDao,
) {
    /**
     * Inserted only when absent; a row that another coroutine inserted after the check is kept,
     * as insert ignores the conflict.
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
