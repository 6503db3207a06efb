package com.dormemex.data.features.track

import javax.inject.Inject

class TrackRepository @Inject constructor(
    private val trackDao: TrackDao
) {
    /**
     * Inserts only when the id is absent, so stored volumes and eq survive; a row that another
     * coroutine inserted after the check is kept too, as insert ignores the conflict.
     */
    suspend fun addTrack(trackId: Int) {
        val track = trackDao.getById(trackId)
        if (track == null) {
            trackDao.insert(TrackEntity(id = trackId))
        }
    }

    suspend fun getCurrentTrack(): TrackEntity? {
        return trackDao.getCurrentTrack()
    }

    /**
     * The row is created first because the flag UPDATE matches nothing for an unknown id; clearing
     * before setting leaves only this track current.
     */
    suspend fun setCurrentTrack(trackId: Int) {
        addTrack(trackId)
        trackDao.setAllTrackNoCurrent()
        trackDao.setCurrentTrack(trackId)
    }

    suspend fun getCountCurrent(): Int {
        return trackDao.getCountCurrent()
    }

    suspend fun setTrackVolume(trackId: Int, volume: Float) {
        trackDao.setTrackVolume(trackId, volume)
    }

    suspend fun setCatPurringVolume(trackId: Int, volume: Float) {
        trackDao.setCatPurringVolume(trackId, volume)
    }

    suspend fun setHeartbeatVolume(trackId: Int, volume: Float) {
        trackDao.setHeartbeatVolume(trackId, volume)
    }

    suspend fun setActiveEqNum(trackId: Int, activeEqNum: Int) {
        trackDao.setActiveEqNum(trackId, activeEqNum)
    }

    suspend fun getCount(): Int {
        return trackDao.getCount()
    }

    suspend fun getAll(): List<TrackEntity> {
        return trackDao.getAll()
    }
}
