/*
 * Injectable wrapper over FavoriteDao that adds, removes and lists favorite tracks by track id
 * only.
 */
package com.dormemex.data.features.favorite

import javax.inject.Inject

class FavoriteRepository @Inject constructor(
   private val favoriteDao: FavoriteDao
) {

   suspend fun add(trackId: Int) {
      favoriteDao.insert(FavoriteEntity(trackId = trackId))
   }

   suspend fun delete(trackId: Int) {
      favoriteDao.delete(trackId)
   }

   suspend fun get() : List<Int> {
      return favoriteDao.getAll()
   }
}
