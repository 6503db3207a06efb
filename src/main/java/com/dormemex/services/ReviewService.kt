package com.dormemex.services

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

object ReviewService {
    lateinit var reviewManager: ReviewManager
    lateinit var reviewInfo: ReviewInfo

    fun init(context: Context): ReviewService {
        reviewManager = ReviewManagerFactory.create(context)
        // The request completes asynchronously, so init returns before reviewInfo is set. If the
        // request fails, reviewInfo stays unset.
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewInfo = task.result!!
            }
        }
        return this
    }

    fun startReviewFlow(context: Context) {
        if (TrackService.countPlay != 0L) {
            // Prompts at the 30th play and at every 180th play (180, 360, ...). A count of 0 is
            // excluded first because 0 % 180 is 0.
            if (TrackService.countPlay == 30L
                || TrackService.countPlay % 180 == 0L) {
                // The review info is only set once the review flow request has succeeded.
                if (::reviewInfo.isInitialized) {
                    // context must be an Activity here, or the cast throws.
                    val flow = reviewManager.launchReviewFlow(context as Activity, reviewInfo)
                    flow.addOnCompleteListener { _ ->
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                    }
                }
            }
        }
    }
}
