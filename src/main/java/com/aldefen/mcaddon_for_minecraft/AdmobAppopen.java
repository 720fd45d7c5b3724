package com.aldefen.mcaddon_for_minecraft;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.Date;

/* App Open Ads 관리를 위한 클래스 */
public class AdmobAppopen extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Holds at most one loaded ad. isLoadingAd blocks parallel loads, and isShowingAd blocks
     * overlapping shows.
     */
    private static class AppOpenAdManager {

        /**광고 이용 가능 여부를 메모합니다. */
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        public AppOpenAdManager() {
        }
        private long loadTime = 0;

        /** App Open Ad를 요청를 하는 코드입니다. */
        private void loadAd(Context context) {

            // Nothing is requested while a load is in flight or while a usable ad is already held.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context, "YOUR_APP_OPEN_AD_UNIT_ID", request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // App Open Ads에 대한 로드 콜백
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            //App Open Ads가 로드에 실패 했을 때
                            isLoadingAd = false;
                        }
                    });
        }

        /** 광고가 이용 가능한 여부를 판단 */
        private boolean isAdAvailable() {
            // An ad can be shown only if it has been loaded and is less than four hours old.
            return appOpenAd != null && wasLoadedWithinFourHours();
        }

        /** Check if ad was loaded less than four hours ago. */
        private boolean wasLoadedWithinFourHours() {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            // Four hours is 4 × 3,600,000 = 14,400,000 ms.
            return (dateDifference < (numMilliSecondsPerHour * 4));
        }
        /**
         * No-op listener, used when the caller does not need to know when the ad finishes.
         */
        private static void doNothing(){}
        /**  Activity에 App Open Ad를 표시 */
        private void showAdIfAvailable(final Activity activity) {
            showAd(
                    activity,
                    AppOpenAdManager::doNothing);
        }

        /** 광고를 이용할 수 있는지 확인 후 Activity에 App Open Ad를 표시 */
        private void showAd(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            // 이미 AppOpen광고가 표시 중이라면 Return
            if (isShowingAd) {
                return;
            }

            // 이용 가능한 상태의 광고가 없다면 바로 콜백을 호출하고 광고를 가져오는 메소드를 호출합니다.
            if (!isAdAvailable()) {
                // The caller is released at once instead of waiting for a load. The fetched ad is
                // kept for a later foreground.
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }

           this.appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        /** 광고가 닫혔을 때 호출되는 콜백 */
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // 광고가 반환되면 광고 상태를 닫힘 상태로 변경하고 광고는 null 상태로 변경됩니다.
                            appOpenAd = null;
                            isShowingAd = false;
                            //  콜백을 호출하고 다음 광고를 요청합니다.
                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        /** 광고가 표시 실패했을 때 호출되는 콜백 */
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // null 상태로 처리합니다.
                            appOpenAd = null;
                            isShowingAd = false;
                            //  콜백을를 호출하고 다음 광고를 요청합니다.
                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
            // Set before showing, so activities started while the ad is up do not replace
            // currentActivity.
            isShowingAd = true;
            // 광고를 엑티비티에 표시
            this.appOpenAd.show(activity);
        }
    }

    private Activity currentActivity;
    private static void onAdsInitialized(InitializationStatus initializationStatus) {
    }
    private AppOpenAdManager appOpenAdManager;

    /** Interface definition for a callback to be invoked when an app open ad has complete. */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this, AdmobAppopen::onAdsInitialized);

        // Observe the process lifecycle to get the onStart() event,
        // which is called when the app comes to the foreground
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        appOpenAdManager = new AppOpenAdManager();
    }
    /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Show the ad (if available).
        appOpenAdManager.showAdIfAvailable(currentActivity);
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        // Updating the currentActivity only when an ad is not showing.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

}
