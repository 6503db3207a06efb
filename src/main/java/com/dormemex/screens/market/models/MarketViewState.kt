/*
 * Holds the market screen's mutable view state: the selected bundle, the demo track with its
 * playback flag, a flag flipped to force a redraw, and purchase progress and outcome. The
 * purchaseProcess default is read from BillingService whenever an instance is created without that
 * argument.
 */
package com.dormemex.screens.market.models

import com.dormemex.models.Track
import com.dormemex.models.TrackBundle
import com.dormemex.services.BillingService

data class MarketViewState(
  /**
   * 現在の Bundle
   */
  var currentBundle: TrackBundle? = null,
  /**
   * 現在の Demo Track
   */
  var currentDemoTrack: Track? = null,
  /**
   * Demo Track の再生中か、否か
   */
  var isPlay: Boolean = false,
  /**
   * 反転させて再描画させるためのフラグ
   */
  var state: Boolean = false,
  /**
   * 購入処理の状態
   *
   * BillingService の状態を初期値とする
   */
  var purchaseProcess: Boolean = BillingService.purchaseProcess,
  /**
   * 購入処理の結果
   */
  var purchaseResult: PurchaseResult = PurchaseResult.UNKNOWN
) {
  /**
   * Outcome of a purchase; UNKNOWN is the default until a result is assigned.
   */
  enum class PurchaseResult {
    UNKNOWN,
    PURCHASED,
    NOT_PURCHASED_BEFORE,
    FAILED_TO_PURCHASE,
    USER_CANCELED
  }
}
