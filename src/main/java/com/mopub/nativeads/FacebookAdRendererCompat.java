/*
 * Renders Facebook native ads through MoPub's native renderer interface, using a layout described
 * by an AmberViewBinder. createAdView wraps the inflated layout in a NativeAdLayout, and
 * renderAdView finds or builds a view holder for that view and binds the ad into it. Binding fills
 * the text views and swaps the main image, icon and AdChoices slots for Facebook views. It then
 * registers the chosen views for clicks through registerInteractionViews, which picks the
 * registration call by ad type.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.natived.helper.ViewHolderHelper;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.mopub.common.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class FacebookAdRendererCompat implements MoPubAdRenderer<FacebookNative.FacebookNativeAd> {

    /**
     * Supplies the layout id, extras and interaction view ids used when creating, rendering and
     * registering views.
     */
    public final AmberViewBinder binder;
    /**
     * Holders keyed by the rendered view; weak keys let an entry go once its view is no longer
     * referenced elsewhere.
     */
    public final WeakHashMap<View, AmberNativeViewHolder> holderCache;
    /**
     * Overwritten on every createAdView call, so it always refers to the most recently created
     * layout; bindNativeAd gives AdOptionsView the layout of the view it binds.
     */
    public NativeAdLayout adLayout;

    public FacebookAdRendererCompat(AmberViewBinder binder) {
        this.binder = binder;
        holderCache = new WeakHashMap<>();
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        Preconditions.checkNotNull(context);

        adLayout = new NativeAdLayout(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View adView = inflater.inflate(binder.layoutId, parent, false);
        // The inflated layout becomes a child of the NativeAdLayout, and the wrapper, not the
        // inflated view, is what gets returned.
        adLayout.addView(adView);
        return adLayout;
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        return nativeAd instanceof FacebookNative.FacebookNativeAd;
    }

    @Override
    public void renderAdView(View view, FacebookNative.FacebookNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        Preconditions.checkNotNull(view);

        // A view that was rendered before reuses its holder, so fromViewBinder runs once per view.
        AmberNativeViewHolder holder = holderCache.get(view);

        // Create a new holder if necessary
        if (holder == null) {
            holder = AmberNativeViewHolder.fromViewBinder(view, binder);
            holderCache.put(view, holder);
        }

        bindNativeAd(holder, nativeAd);

        // Binder extras are matched to the ad's extras only after the standard fields are bound.
        NativeRendererHelper.updateExtras(holder.mMainView, binder.extras, nativeAd.getExtras());
    }

    public final void bindNativeAd(AmberNativeViewHolder holder,
                              FacebookNative.FacebookNativeAd nativeAd) {

        // Binding is skipped when the holder has no main view, the ad is null, or it wraps no
        // Facebook ad.
        if (holder.mMainView != null && nativeAd != null) {
            NativeAdBase nativeAdBase = nativeAd.getFacebookNativeAd();
            if (nativeAdBase == null) {
                return;
            } else {
                // Unregistering first drops any earlier interaction registration on the Facebook
                // ad before it is registered again below.
                nativeAdBase.unregisterView();
            }

            Context context = holder.mMainView.getContext();

            NativeRendererHelper.addTextView(holder.mTitleView, nativeAd.getTitle());
            NativeRendererHelper.addTextView(holder.mDescriptionView, nativeAd.getText());
            NativeRendererHelper.addTextView(holder.mCallToActionView, nativeAd.getCallToAction());

            // Replace the main image with a MediaView, which is later passed to
            // registerViewForInteraction if not null.
            MediaView mediaView;
            if (holder.mMainImageView != null) {
                mediaView = new MediaView(context);

                // The MediaView takes the image view's place both in the layout and in the holder,
                // so later code and re-renders see the MediaView.
                ViewHolderHelper.toReplaceView(holder.mMainImageView, mediaView);

                holder.mMainImageView = mediaView;

                // Keep the media view at a 1.91:1 aspect ratio once it has been laid out
                mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                        // Height follows width at 1.91:1; for example, width 382 gives (int)(382 /
                        // 1.91f) = 200. While the width is still 0 the height is 0, and the
                        // listener stays for the next layout pass, removing itself only once the
                        // height exceeds 1.
                        layoutParams.height = (int) (mediaView.getWidth() / 1.91f);
                        mediaView.setLayoutParams(layoutParams);
                        if (layoutParams.height > 1) {
                            mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

            } else {
                mediaView = null;
            }

            // ImageView Replacement
            MediaView iconView = new MediaView(context);
            if (holder.mIconImageView != null) {
                ViewHolderHelper.toReplaceView(holder.mIconImageView, iconView);
                holder.mIconImageView = iconView;
            }

            // Replace the AdChoices view with Facebook's AdOptionsView.
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAdBase, (NativeAdLayout) holder.mMainView);
            ViewHolderHelper.toReplaceView(holder.mAdChoicesImageView, adOptionsView);

            registerInteractionViews(nativeAdBase, mediaView, iconView, binder, holder);

        }
    }


    /*
     * Registers the ad views for interaction, using the binder's interaction views or,
     * if there are none, the call-to-action view.
     */
    public static void registerInteractionViews(NativeAdBase nativeAdBase,
                                         MediaView mainImageView,
                                         MediaView iconImageView,
                                         AmberViewBinder viewBinder,
                                         AmberNativeViewHolder holder) {
        if (nativeAdBase != null) {
            View mainView = holder.mMainView;
            List<View> clickableViews = new ArrayList<>();

            List<Integer> viewIds = viewBinder.getInteractionViewIds();

            if (viewIds != null) {
                for (Integer id : viewIds) {
                    View targetView = mainView.findViewById(id);
                    // Binder ids that match no view under the main view are skipped.
                    if (targetView != null) {
                        clickableViews.add(targetView);
                    }
                }
            }

            // A NativeAd is registered only with a main MediaView; otherwise the next check, on
            // NativeBannerAd, decides. In both branches an empty clickable list falls back to the
            // call-to-action view, and with no call-to-action either the ad is registered without
            // a clickable list.
            if (nativeAdBase instanceof com.facebook.ads.NativeAd && mainImageView != null) {

                com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) nativeAdBase;
                if (clickableViews.size() == 0) {
                    TextView callToActionView = holder.mCallToActionView;
                    if (callToActionView == null) {
                        nativeAd.registerViewForInteraction(mainView, mainImageView, iconImageView);
                    } else {
                        clickableViews.add(callToActionView);
                        nativeAd.registerViewForInteraction(mainView, mainImageView, iconImageView, clickableViews);
                    }
                } else {
                    nativeAd.registerViewForInteraction(mainView, mainImageView, iconImageView, clickableViews);
                }

            } else if (nativeAdBase instanceof NativeBannerAd) {
                NativeBannerAd nativeAd = (NativeBannerAd) nativeAdBase;

                if (clickableViews.size() == 0) {
                    TextView callToActionView = holder.mCallToActionView;
                    if (callToActionView == null) {
                        nativeAd.registerViewForInteraction(mainView, iconImageView);
                    } else {
                        clickableViews.add(callToActionView);
                        nativeAd.registerViewForInteraction(mainView, iconImageView, clickableViews);
                    }
                } else {
                    nativeAd.registerViewForInteraction(mainView, iconImageView, clickableViews);
                }
            }
        }
    }

}
