/*
 * Reads the placement's slot list from AdConfigManager on each requestAd, skips disabled platforms
 * and slots whose controller cannot be built, chains the rest in list order and hands them to a
 * load strategy. Every controller reports to one InnerListener, which maps each result back to its
 * controller and passes it to the current strategy; each strategy is built with the app's listener
 * and reports to it. Show, click, close and reward callbacks skip the strategy and go straight to
 * the app's listener. After destroy, load results are dropped.
 */
package com.dorroto.sdk.amberadsdk.ad.manager;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.ParallelAdapterProxy;
import com.dorroto.sdk.amberadsdk.ad.adapter.serial.SerialHeadTailLoadStrategyImpl;
import com.dorroto.sdk.amberadsdk.ad.adapter.serial.SerialLoadStrategyImpl;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdLoadProcessStrategy;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IFloatAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.ISplashAdListener;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.manager.IParallelAdapter;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads one placement of one ad type: builds a controller for each platform slot of the ad config
 * (the step is its place in the list), then loads them by the placement's load method: serial,
 * parallel, serial from head and tail, or bidding (6, 7, 8). The listener hears one request, one
 * load result, and the shown ad's show, clicks and close.
 */
public class BaseAdManger {

    /**
     * Load method codes as read from ControllerData.getLoadMethod; any code other than 1 and 3,
     * including 2 and the bidding codes, takes the parallel branch of requestAd.
     */
    public static final int LOAD_METHOD_SERIAL = 1;
    public static final int LOAD_METHOD_PARALLEL = 2;
    public static final int LOAD_METHOD_SERIAL_HEAD_TAIL = 3;

    protected final Context mContext;
    protected final int mAdTypeId;
    protected final String mAmberAppId;
    protected final String mAmberPlacementId;
    protected AbsAdOptions mAdOptions;
    private final IAdListener<IAd> mListener;
    /**
     * A new one is made for each requestAd, so its report-the-request-once flag starts afresh with
     * every request.
     */
    private InnerListener mInnerListener;
    /**
     * Kept in step order, so each controller's step equals its index here; findController only
     * recognizes controllers in this list.
     */
    private final List<IAdController> mControllers = new ArrayList<>();
    /**
     * Never null, because the setter turns null into an empty array.
     */
    private int[] mDisablePlatforms = new int[0];
    /**
     * Set by requestAd before any controller is told to load.
     */
    private IAdLoadProcessStrategy<IAdController, IAd> mStrategy;
    /**
     * Nothing here resets it, so it stays set for any later requestAd too.
     */
    private boolean mDestroyed;

    @SuppressWarnings("unchecked")
    public BaseAdManger(Context context, int adTypeId, String amberAppId, String amberPlacementId,
                        IAdListener<?> listener) {
        mContext = context;
        mAdTypeId = adTypeId;
        mAmberAppId = amberAppId;
        mAmberPlacementId = amberPlacementId;
        mListener = (IAdListener<IAd>) listener;
    }

    public void withAdOptions(AbsAdOptions adOptions) {
        mAdOptions = adOptions;
    }

    /** Platforms left out of the next request. */
    public void setDisablePlatforms(int[] platforms) {
        mDisablePlatforms = platforms == null ? new int[0] : platforms;
    }

    public void requestAd() {
        Map<String, ControllerData> adMap = AdConfigManager.getInstance().getAdMap();
        // A missing map or placement leaves data null; the empty-controller check below then
        // reports failure before data is used.
        ControllerData data = adMap == null ? null : adMap.get(mAmberPlacementId);
        // Drops the previous request's controllers and gives this request a fresh listener before
        // any new controller is built.
        mControllers.clear();
        mInnerListener = new InnerListener();
        if (data != null && data.getAdList() != null) {
            for (AdData adData : data.getAdList()) {
                // Null slots and disabled platforms take no step number, so the steps of the kept
                // slots stay contiguous.
                if (adData == null || isDisabled(adData.getPlatform())) {
                    continue;
                }
                try {
                    // The step passed is the current list size: if slots 0 and 2 build but slot 1
                    // throws, they get steps 0 and 1.
                    IAdController controller = createAdController(mContext, mAdTypeId, adData.getPlatform(),
                            mAmberAppId, adData.withStep(mControllers.size()), mInnerListener);
                    // Links the previous controller to this one to form the chain; every
                    // controller must extend AbstractAdController, or this cast throws
                    // ClassCastException.
                    if (!mControllers.isEmpty()) {
                        ((AbstractAdController) mControllers.get(mControllers.size() - 1)).setNextAdController(controller);
                    }
                    mControllers.add(controller);
                } catch (AdException e) {
                    AmberAdLog.w(mAmberPlacementId + ": " + e.getMessage());
                }
            }
        }
        // Reached when the placement is missing, its list is empty, or every slot was skipped or
        // failed to build; the app's listener then gets one failure whose source is this manager.
        if (mControllers.isEmpty()) {
            mListener.onAdLoadFailure(AdError.create(this, "No ad controller"));
            return;
        }
        // Data is not null here, because an empty controller list has already returned.
        int loadMethod = data.getLoadMethod();
        if (loadMethod == LOAD_METHOD_SERIAL) {
            mStrategy = new SerialLoadStrategyImpl(mListener);
            afterCreateAdLoadStrategy(mStrategy);
            // Only the head is started here; the controllers after it are left to the strategy.
            mControllers.get(0).loadAd();
        } else if (loadMethod == LOAD_METHOD_SERIAL_HEAD_TAIL) {
            SerialHeadTailLoadStrategyImpl strategy = new SerialHeadTailLoadStrategyImpl(mContext, mControllers,
                    mAdTypeId, mAmberAppId, mAmberPlacementId, 0, data.getLoadMaxTime(), mListener);
            mStrategy = strategy;
            afterCreateAdLoadStrategy(strategy);
            strategy.tryLoadAdFromHeadTail();
        } else {
            // Load method 2 and the bidding codes both land here, and BiddingHelper tells them
            // apart.
            boolean bidding = BiddingHelper.isBiddingLoadMethod(loadMethod);
            ParallelAdapterProxy proxy = new ParallelAdapterProxy(mContext, mControllers,
                    bidding ? mControllers.size() : mAdTypeId == 3 ? 4 : 3, mAdTypeId, mAmberAppId,
                    mAmberPlacementId, 0, data.getLoadMaxTime(), mListener);
            if (bidding) {
                // Without this call the proxy keeps its DefaultAdMatcher.
                proxy.setBiddingAdMatcher();
            }
            mStrategy = proxy;
            // In each branch the hook runs after the strategy exists but before any controller
            // loads, so a subclass can set it up first.
            afterCreateAdLoadStrategy(proxy);
            proxy.loadAd();
        }
    }

    private boolean isDisabled(int platform) {
        for (int disabled : mDisablePlatforms) {
            if (disabled == platform) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty here; subclasses override it to adjust each request's strategy.
     */
    protected void afterCreateAdLoadStrategy(IAdLoadProcessStrategy<?, ?> strategy) {
    }

    /** Builds the slot's config and the platform's controller for it. */
    protected IAdController createAdController(Context context, int adType, int platformId, String amberAppId,
                                               AdData adData, IAdListener<?> listener) throws AdException {
        // Passes this manager's ad options along with the slot data, so options given to
        // withAdOptions before requestAd reach every controller it builds.
        return AdFactory.createAdController(context, adType, platformId, amberAppId, adData, listener, mAdOptions);
    }

    /** Returns the best ad loaded so far without waiting for a better one. */
    public void returnAdImmediately() {
        // Strategies that are not an IParallelAdapter ignore this call.
        if (mStrategy instanceof IParallelAdapter) {
            ((IParallelAdapter<?, ?>) mStrategy).returnAdImmediately();
        }
    }

    /** Results that arrive after this are dropped. */
    public void destroy() {
        mDestroyed = true;
        // With the list empty, findController matches nothing afterwards, so late results are
        // dropped as well.
        mControllers.clear();
    }

    private IAdController findController(Object source) {
        if (source instanceof IAdController) {
            // A controller source counts only if it belongs to the current request, so results
            // from an earlier request's controllers are dropped.
            return mControllers.contains(source) ? (IAdController) source : null;
        }
        // Any other source is matched through the ad's unique id, which is the id of the
        // controller that made it; a source that is neither gives a null id and matches nothing.
        String uniqueId = source instanceof IAd ? ((IAd) source).getUniqueId() : null;
        for (IAdController controller : mControllers) {
            if (controller.getUniqueId().equals(uniqueId)) {
                return controller;
            }
        }
        return null;
    }

    /** Hands each ad's load result to the strategy, and the rest to the app's listener. */
    private final class InnerListener implements IFloatAdListener<IAd>, ISplashAdListener, IRewardVideoAdListener<IAd> {
        private boolean mRequested;

        @Override
        public void onAdRequest(IAd ad) {
            // Only the first request of each requestAd is forwarded, though every controller that
            // loads reports its own.
            if (!mRequested && !mDestroyed) {
                mRequested = true;
                mListener.onAdRequest(ad);
            }
        }

        @Override
        public void onAdLoadSuccess(IAd ad) {
            // Results from unknown controllers or after destroy are dropped; the strategy, not
            // this listener, decides what the app hears.
            IAdController controller = findController(ad);
            if (controller != null && !mDestroyed) {
                mStrategy.onAdLoadSuccess(controller, ad);
            }
        }

        @Override
        public void onAdLoadFailure(AdError<?> error) {
            // The error's source may be the controller or its ad, and findController resolves
            // either.
            IAdController controller = findController(error.getSource());
            if (controller != null && !mDestroyed) {
                mStrategy.onAdLoadFailure(controller, error);
            }
        }

        @Override
        public void onAdShow(IAd ad) {
            // There is no destroyed check here, so show, click and close of a shown ad still reach
            // the app.
            mListener.onAdShow(ad);
        }

        @Override
        public void onAdClick(IAd ad) {
            mListener.onAdClick(ad);
        }

        @Override
        public void onAdClosed(IAd ad) {
            mListener.onAdClosed(ad);
        }

        @Override
        public void onRewardVideoStarted(IAd ad) {
            // Reward events are passed on only when the app's listener is a reward video listener;
            // otherwise they go nowhere.
            if (mListener instanceof IRewardVideoAdListener) {
                ((IRewardVideoAdListener<IAd>) mListener).onRewardVideoStarted(ad);
            }
        }

        @Override
        public void onRewardVideoCompleted(IAd ad) {
            if (mListener instanceof IRewardVideoAdListener) {
                ((IRewardVideoAdListener<IAd>) mListener).onRewardVideoCompleted(ad);
            }
        }

        @Override
        public void onRewarded(IAd ad) {
            if (mListener instanceof IRewardVideoAdListener) {
                ((IRewardVideoAdListener<IAd>) mListener).onRewarded(ad);
            }
        }
    }
}
