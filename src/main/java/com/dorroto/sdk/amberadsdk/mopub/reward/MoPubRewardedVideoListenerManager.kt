/*
 * Fans out MoPub's single rewarded-video listener to the registered MoPubRewardedVideoListenerExt
 * objects. On first access, the object installs one listener with MoPubRewardedVideos. Each
 * callback selects the registered listeners whose sdkPlacementId equals the event's ad unit id
 * (for completion, any id in the set) and forwards the event to them. Close and load failure also
 * remove the matched listeners, so an ad must register again to receive further events.
 */
package com.dorroto.sdk.amberadsdk.mopub.reward

import android.text.TextUtils

import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedVideoListener
import com.mopub.mobileads.MoPubRewardedVideos

object MoPubRewardedVideoListenerManager {
    /**
     * This is a plain ArrayList, so listeners with equal placement ids coexist and are each
     * notified. A listener added twice is called twice, and each remove drops only one copy.
     */
    val mListenerList: MutableList<MoPubRewardedVideoListenerExt> = ArrayList()

    init {
        MoPubRewardedVideos.setRewardedVideoListener(object : MoPubRewardedVideoListener {
            override fun onRewardedVideoClicked(adUnitId: String) {
                // filter builds a new list before any callback runs, so a callback that changes
                // mListenerList cannot disturb this loop. map is used only for its side effects.
                // TextUtils.equals is null-safe here.
                mListenerList.filter { TextUtils.equals(it.sdkPlacementId, adUnitId) }
                        .map { it.onRewardedVideoClicked(adUnitId) }
            }

            override fun onRewardedVideoClosed(adUnitId: String) {
                // Iterates a copy because it removes while looping. Only the closed unit's
                // listeners are removed (as on a load failure); ads of other placements stay
                // registered.
                mListenerList.toList().forEach {
                    if (TextUtils.equals(it.sdkPlacementId, adUnitId)) {
                        it.onRewardedVideoClosed(adUnitId)
                        mListenerList.remove(it)
                    }
                }
            }

            // Completion carries a set of unit ids, and a listener matches if its placement id is
            // any member; for example, ids {A, B} reach the listeners for A and for B.
            override fun onRewardedVideoCompleted(adUnitIds: Set<String>, reward: MoPubReward) {
                mListenerList.filter { adUnitIds.contains(it.sdkPlacementId) }
                        .map { it.onRewardedVideoCompleted(adUnitIds, reward) }
            }

            // This uses the same copy-then-remove pattern as close. Listeners for a failed unit
            // are dropped, so a retry on that unit needs a fresh registration.
            override fun onRewardedVideoLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
                mListenerList.toList().forEach {
                    if (TextUtils.equals(it.sdkPlacementId, adUnitId)) {
                        it.onRewardedVideoLoadFailure(adUnitId, errorCode)
                        mListenerList.remove(it)
                    }
                }
            }

            override fun onRewardedVideoLoadSuccess(adUnitId: String) {
                mListenerList.filter { TextUtils.equals(it.sdkPlacementId, adUnitId) }
                        .map { it.onRewardedVideoLoadSuccess(adUnitId) }
            }

            override fun onRewardedVideoPlaybackError(adUnitId: String, errorCode: MoPubErrorCode) {
                mListenerList.filter { TextUtils.equals(it.sdkPlacementId, adUnitId) }
                        .map { it.onRewardedVideoPlaybackError(adUnitId, errorCode) }
            }


            override fun onRewardedVideoStarted(adUnitId: String) {
                mListenerList.filter { TextUtils.equals(it.sdkPlacementId, adUnitId) }
                        .map { it.onRewardedVideoStarted(adUnitId) }
            }
        })
    }
}
