package com.dormemex.screens.market.models

import android.app.Activity
import com.dormemex.models.Track
import com.dormemex.models.TrackBundle

/**
 * Sealed, so a when over events can be exhaustive; adding an event breaks every exhaustive handler
 * until it is covered.
 */
sealed class MarketEvent {
  /**
   * Demo の再生を行う。
   * @property demoTrack つかう Demo の Track データ
   */
  data class OnPlayPauseDemoTrack(val demoTrack: Track) : MarketEvent()

  /**
   * Bundle の Track を購入する
   * @property activity 購入処理の呼び出しに使うコンテキスト
   * @property trackBundle 購入対象のパッケージ
   */
  data class OnPurchase(val activity: Activity, val trackBundle: TrackBundle) : MarketEvent()
  /**
   * 購入の復元を行う
   * @property purchase 復元する購入の情報
   */
  data class OnRestorePurchase(val purchase: String) : MarketEvent()
}
