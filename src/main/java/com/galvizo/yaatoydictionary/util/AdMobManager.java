package com.galvizo.yaatoydictionary.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.galvizo.yaatoydictionary.R;

/**
 * Shared static ad state for the whole app: at most one cached interstitial, one rewarded
 * interstitial and one native ad, plus the search counter. While TEMPORARILY_DISABLE_ALL_ADS is
 * true, the load and show methods return early and clear or hide whatever they would touch.
 */
public class AdMobManager {
    private static final String TAG = "AdMobManager";

    // Kill switch: when true, every ad entrypoint no-ops and hides container views.
    // Set back to false to re-enable Google Ads.
    private static final boolean TEMPORARILY_DISABLE_ALL_ADS = true;

    /**
     * Counts calls to registerSearchAndMaybeShow. With 8, a full-screen ad is attempted on
     * searches 8, 16, 24 and so on, because the counter goes back to 0 at each attempt.
     */
    private static final int INTERSTITIAL_FREQUENCY = 8; // Show a full-screen ad after every 8 searches
    private static final int NATIVE_AD_INTERVAL = 3; // Native ad interval in word results
    /**
     * On the disabled path this is set at once. On the enabled path it is set only from the SDK
     * completion callback, so calls made before that callback fires pass the check again.
     */
    static boolean initialized = false;

    private static InterstitialAd interstitialAd;
    private static RewardedInterstitialAd rewardedInterstitialAd;
    private static NativeAd nativeAd;
    private static int searchCounter = 0;
    /**
     * Blocks a second rewarded show while one is on screen. It is cleared only by the dismiss or
     * failed-to-show callbacks.
     */
    private static boolean isRewardedAdShowing = false;

    /**
     * Synchronized, so the check and the disabled-path assignment happen as one step for
     * concurrent callers.
     */
    public static synchronized void initialize(Context context) {
        if (initialized) return;
        if (TEMPORARILY_DISABLE_ALL_ADS) {
            // Skip SDK initialization entirely so no ad SDK work/threads start.
            Log.d(TAG, "Skipping MobileAds initialization — ads temporarily disabled globally");
            initialized = true;
            return;
        }
        // Initialize the Mobile Ads SDK
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                Log.d(TAG, "MobileAds initialized successfully");
                initialized = true;
            }
        });
    }

    /**
     * The context argument is not read. The result depends only on the kill-switch constant.
     */
    private static boolean isAdsDisabled(Context context) {
        if (TEMPORARILY_DISABLE_ALL_ADS) {
            Log.d(TAG, "Ads temporarily disabled globally — skipping ad operation");
            return true;
        }
        return false;
    }

    /**
     * Creates a banner AdView for the provided context and returns it so the caller can attach it to layouts.
     */
    public static AdView createBanner(Context context) {
        // Creating a banner does not consult the kill switch. loadBannerIntoContainer is the entry
        // point that applies it.
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(context.getString(R.string.admob_banner_ad_unit_id));
        return adView;
    }

    /**
     * Convenience: creates and loads a banner into the container and attaches it if container is provided.
     * If an existing banner view is present in the container, it will be replaced.
     */
    public static void loadBannerIntoContainer(@Nullable FrameLayout container) {
        if (container == null) return;
        Context context = container.getContext();
        if (context == null) return;

        // The disabled path destroys rather than just removes, so a banner left from an earlier
        // enabled run releases its resources.
        if (isAdsDisabled(context)) {
            // Ensure any stale AdViews are destroyed and the container is hidden.
            destroyBannerFromContainer(container);
            container.setVisibility(View.GONE);
            return;
        }

        // The previous banner is destroyed, not just detached, so its resources are released.
        destroyBannerFromContainer(container);
        container.setVisibility(View.VISIBLE);

        AdView adView = createBanner(context);
        container.addView(adView);

        AdRequest adRequest = buildAdRequest();
        adView.loadAd(adRequest);
    }

    /**
     * Destroy any banner inside the provided container and clear it.
     */
    public static void destroyBannerFromContainer(@Nullable FrameLayout container) {
        if (container == null) return;
        // Only AdView children are destroyed. Any other children are just removed by
        // removeAllViews below.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof AdView) {
                AdView adView = (AdView) child;
                adView.destroy();
            }
        }
        container.removeAllViews();
    }

    /**
     * Pre-load an interstitial so it can be shown later.
     */
    public static void preloadInterstitial(Context context) {
        if (context == null) return;
        if (isAdsDisabled(context)) {
            // Drops an ad cached before the switch was set, so it cannot be shown later.
            interstitialAd = null;
            return;
        }
        String adUnitId = context.getString(R.string.admob_interstitial_ad_unit_id);
        AdRequest adRequest = buildAdRequest();
        // The load is asynchronous, so interstitialAd keeps its previous value until a callback
        // runs. Overlapping calls each issue a request, and the last callback to arrive decides
        // the cached value.
        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                Log.d(TAG, "Interstitial ad loaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d(TAG, "Interstitial ad failed to load: " + loadAdError.getMessage());
                // A failed load also drops any ad cached by an earlier request.
                interstitialAd = null;
            }
        });
    }

    /**
     * Pre-load a rewarded interstitial so it can be shown later.
     */
    public static void preloadRewardedInterstitial(Context context) {
        if (context == null) return;
        if (isAdsDisabled(context)) {
            rewardedInterstitialAd = null;
            return;
        }
        String adUnitId = context.getString(R.string.admob_rewarded_interstitial_ad_unit_id);
        AdRequest adRequest = buildAdRequest();

        RewardedInterstitialAd.load(context, adUnitId, adRequest,
            new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                    rewardedInterstitialAd = ad;
                    Log.d(TAG, "Rewarded Interstitial ad loaded successfully");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.d(TAG, "Rewarded Interstitial ad failed to load: " + loadAdError.getMessage());
                    rewardedInterstitialAd = null;
                }
            });
    }

    /**
     * Pre-load a native ad so it can be shown when needed.
     */
    public static void preloadNativeAd(Context context) {
        if (context == null) return;
        if (isAdsDisabled(context)) {
            // Destroys rather than just nulls, so the cached native ad's resources are released.
            destroyNativeAd();
            return;
        }
        String adUnitId = context.getString(R.string.admob_native_ad_unit_id);
        AdRequest adRequest = buildAdRequest();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setRequestMultipleImages(false)
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd ad) {
                        // The previous cached ad is destroyed before being replaced. An ad already
                        // handed out via consumeNativeAd is no longer referenced here and is not
                        // touched.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = ad;
                        Log.d(TAG, "Native ad loaded successfully");
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, "Native ad failed to load: " + loadAdError.getMessage());
                        destroyNativeAd();
                    }
                })
                .withNativeAdOptions(adOptions);

        builder.build().loadAd(adRequest);
    }

    /**
     * Try to show a pre-loaded interstitial on the provided Activity. If not available, this will do nothing.
     *
     * @param activity the activity used to show the interstitial
     * @return true if an interstitial was shown, false otherwise
     */
    public static boolean showInterstitialIfReady(final Activity activity) {
        if (activity == null) return false;
        if (isAdsDisabled(activity)) return false;
        if (interstitialAd != null) {
            // Each loaded interstitial is shown once. No full-screen callback is attached, so its
            // dismissal is not observed here.
            interstitialAd.show(activity);
            // Clear reference — consumer should pre-load a new ad later.
            interstitialAd = null;
            return true;
        }
        return false;
    }

    /**
     * Try to show a pre-loaded rewarded interstitial on the provided Activity.
     * If the activity is null or ads are disabled, calls afterDismiss immediately.
     *
     * @param activity the activity used to show the rewarded interstitial
     * @param afterDismiss optional callback to execute after the ad is dismissed or fails to show
     * @return true if an ad was shown, false otherwise
     */
    public static boolean showRewardedInterstitialIfReady(final Activity activity, @Nullable final Runnable afterDismiss) {
        // Here afterDismiss runs synchronously on the caller's thread. After a shown ad it is
        // instead posted to the UI thread.
        if (activity == null || isAdsDisabled(activity)) {
            if (afterDismiss != null) afterDismiss.run();
            return false;
        }

        // Returns false without running afterDismiss. registerSearchAndMaybeShow treats false as
        // not shown and runs its own callback.
        if (isRewardedAdShowing) {
            Log.d(TAG, "Rewarded ad already showing, skipping");
            return false;
        }

        if (rewardedInterstitialAd != null) {
            // Set before show(), so a call arriving before any SDK callback already sees the flag.
            isRewardedAdShowing = true;

            // Dismissal and show failure both reset the flag, drop the used ad, start the next
            // load and then post afterDismiss. Whichever of the two fires, the continuation runs
            // from there.
            rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Rewarded Interstitial ad dismissed");
                    isRewardedAdShowing = false;
                    rewardedInterstitialAd = null;

                    // Pre-load the next rewarded interstitial
                    preloadRewardedInterstitial(activity);

                    if (afterDismiss != null) {
                        activity.runOnUiThread(afterDismiss);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    Log.d(TAG, "Rewarded Interstitial ad failed to show: " + adError.getMessage());
                    isRewardedAdShowing = false;
                    rewardedInterstitialAd = null;

                    preloadRewardedInterstitial(activity);

                    if (afterDismiss != null) {
                        activity.runOnUiThread(afterDismiss);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(TAG, "Rewarded Interstitial ad shown");
                }
            });

            // The reward is only logged; nothing is granted to the user here.
            rewardedInterstitialAd.show(activity, rewardItem -> {
                Log.d(TAG, "User earned reward: " + rewardItem.getAmount() + " " + rewardItem.getType());
            });

            return true;
        }

        // With no cached ad this also returns false without running afterDismiss.
        return false;
    }

    /**
     * Increments the search counter and shows a rewarded interstitial ad every N searches.
     * Falls back to regular interstitial if rewarded ad is not available.
     * The afterShown callback runs on the UI thread once a rewarded ad is dismissed, otherwise immediately.
     */
    public static void registerSearchAndMaybeShow(final Activity activity, @Nullable final Runnable afterShown) {
        // A null activity returns without running afterShown.
        if (activity == null) return;

        if (isAdsDisabled(activity)) {
            // Keeps the count at zero while disabled, so re-enabling ads starts a fresh cycle.
            searchCounter = 0;
            if (afterShown != null) afterShown.run();
            return;
        }

        searchCounter++;
        Log.d(TAG, "Search registered. Counter: " + searchCounter + "/" + INTERSTITIAL_FREQUENCY);

        // Example with frequency 8: calls 1 to 7 only top up the preloads. Call 8 resets the
        // counter and tries the rewarded ad first.
        if (searchCounter >= INTERSTITIAL_FREQUENCY) {
            searchCounter = 0;
            // Try rewarded interstitial first, fall back to regular interstitial
            boolean shown = showRewardedInterstitialIfReady(activity, afterShown);
            // If a rewarded ad was shown, afterShown waits for its dismiss or failure callback.
            // Otherwise it runs right here, even when a plain interstitial was just shown.
            if (!shown) {
                // Fallback to regular interstitial
                if (!showInterstitialIfReady(activity)) {
                    // Ensure both ad types are loading for next time
                    preloadRewardedInterstitial(activity);
                    preloadInterstitial(activity);
                }
                if (afterShown != null) afterShown.run();
            }
        } else {
            // Pre-load ads for next time if needed
            if (rewardedInterstitialAd == null) {
                preloadRewardedInterstitial(activity);
            }
            if (interstitialAd == null) {
                preloadInterstitial(activity);
            }
            if (afterShown != null) afterShown.run();
        }
    }

    /**
     * Reset the search counter.
     */
    public static void resetSearchCounter() {
        searchCounter = 0;
    }

    /**
     * Returns the interval for native ads in word results list.
     */
    public static int getNativeAdInterval(Context context) {
        // While disabled this returns Integer.MAX_VALUE instead of NATIVE_AD_INTERVAL (3), so the
        // interval is never zero.
        if (isAdsDisabled(context)) return Integer.MAX_VALUE;
        return NATIVE_AD_INTERVAL;
    }

    /**
     * Get the currently loaded native ad, or null if none is available.
     */
    @Nullable
    public static NativeAd getCachedNativeAd(Context context) {
        // The same instance is returned on every call until consumeNativeAd, destroyNativeAd or a
        // new load replaces it.
        if (isAdsDisabled(context)) return null;
        return nativeAd;
    }

    /**
     * Clear the cached native ad reference without destroying it.
     */
    public static void consumeNativeAd() {
        // Ownership passes to the caller. After this, neither destroyNativeAd nor the next
        // onNativeAdLoaded will destroy this instance.
        nativeAd = null;
    }

    /**
     * Populate a NativeAdView with the given ad (headline, body, CTA, icon, advertiser).
     * The view's IDs must be: ad_headline, ad_body, ad_call_to_action, ad_icon, ad_advertiser.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Each ID must exist and have the type cast below: TextView, TextView, Button, ImageView,
        // TextView. A missing ID gives null and the following call throws NullPointerException; a
        // wrong type throws ClassCastException.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(
                nativeAd.getHeadline() != null ? nativeAd.getHeadline() : "");

        TextView bodyView = (TextView) adView.getBodyView();
        if (nativeAd.getBody() != null) {
            bodyView.setText(nativeAd.getBody());
        } else {
            bodyView.setText("");
        }

        Button ctaView = (Button) adView.getCallToActionView();
        if (nativeAd.getCallToAction() != null) {
            ctaView.setText(nativeAd.getCallToAction());
            ctaView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, while a missing icon or advertiser
            // collapses with GONE. Headline and body are never hidden, only emptied.
            ctaView.setVisibility(View.INVISIBLE);
        }

        ImageView iconView = (ImageView) adView.getIconView();
        if (nativeAd.getIcon() != null) {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        TextView advertiserView = (TextView) adView.getAdvertiserView();
        if (nativeAd.getAdvertiser() != null) {
            advertiserView.setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        } else {
            advertiserView.setVisibility(View.GONE);
        }

        // Register the native ad with the view
        adView.setNativeAd(nativeAd);
    }

    /**
     * Destroy and clear the cached native ad to free resources.
     */
    public static void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Every load uses a fresh request with no extras or targeting.
     */
    private static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
}
