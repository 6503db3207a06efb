/*
 * Saves and loads per-track equalizer presets, turning the Equalizer model into JSON and back with
 * kotlinx.serialization. Saving looks up the existing row first, then updates it by id or inserts
 * a new one. Loading returns a default Equalizer when no row exists.
 */
package com.dormemex.data.features.equalizer

import com.dormemex.models.Equalizer
import javax.inject.Inject
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class EqualizerRepository @Inject constructor(
   private val equalizerDao: EqualizerDao
) {

   @ExperimentalSerializationApi
   suspend fun addOrUpdate(trackId: Int, eqNum: Int, eqSettings: Equalizer) {
      // The serializer is obtained from the Java class at runtime and used by both the insert and
      // update paths.
      val serializer = serializer(Equalizer::class.java)

      // check if user have this Eq
      val storedEq = equalizerDao.getByTrackIdAndEqNum(
         trackId = trackId,
         eqNum = eqNum
      )

      // user not have this Eq
      if (storedEq == null) {
         equalizerDao.insert(
            EqualizerEntity(
               trackId = trackId,
               eqNum = eqNum,
               eqSettings = Json.encodeToString(serializer, eqSettings)
            )
         )
      } else {
         // user have this Eq
         equalizerDao.update(
            id = storedEq.id,
            eqSettings = Json.encodeToString(serializer, eqSettings)
         )
      }
   }

   suspend fun getEqSettings(trackId: Int, eqNum: Int): Equalizer {
      val eqSettings = equalizerDao.getByTrackIdAndEqNum(trackId, eqNum)
      return if (eqSettings == null) {
         Equalizer()
      } else {
         // The Equalizer return type selects the decoder, and a malformed stored string throws
         // instead of falling back to the default.
         Json.decodeFromString(eqSettings.eqSettings)
      }
   }
}
