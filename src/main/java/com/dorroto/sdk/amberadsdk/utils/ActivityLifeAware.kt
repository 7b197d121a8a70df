/*
 * Keeps process-wide activity state from two sources. One is the Application activity callbacks
 * this object implements; the other is a ProcessLifecycleOwner observer added in its init block.
 * The callbacks track the latest activity, the resumed one and a live count. isForeground follows
 * only the process ON_START and ON_STOP events.
 */
package com.dorroto.sdk.amberadsdk.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

object ActivityLifeAware : Application.ActivityLifecycleCallbacks {

    var isForeground = false
        private set
    /**
     * Incremented on create and decremented on destroy, so hasAliveActivity is true while at least
     * one created activity has not been destroyed.
     */
    private var mAliveActivityCount = 0
    var currentActivity: Activity? = null
        private set
    var resumingActivity: Activity? = null
        private set

    fun hasAliveActivity(): Boolean {
        return mAliveActivityCount > 0
    }


    /**
     * Runs on first access to the object, so isForeground reflects process events only from then
     * on.
     */
    init {
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        val lifecycle = processLifecycleOwner.lifecycle
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            private fun onAppForeground() {
                isForeground = true
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            private fun onAppBackground() {
                isForeground = false
            }
        })
    }


    override fun onActivityPaused(activity: Activity) {
        resumingActivity = null
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
        resumingActivity = null
    }

    override fun onActivityDestroyed(activity: Activity) {
        mAliveActivityCount--
        resumingActivity = null
        // Cleared only when the destroyed activity is the recorded one; destroying an older
        // activity leaves a newer currentActivity in place.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {
        resumingActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
        mAliveActivityCount++
        resumingActivity = null
    }

    /**
     * Every other callback clears resumingActivity, so it is non-null only from a resume until the
     * next pause, stop, destroy, create or start.
     */
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        resumingActivity = activity
    }
}
