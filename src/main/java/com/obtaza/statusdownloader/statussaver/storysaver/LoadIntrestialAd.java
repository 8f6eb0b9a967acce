package com.obtaza.statusdownloader.statussaver.storysaver;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * What to do once an interstitial ad is closed. Builder loads the ad and shows it before an
 * action; with no ad loaded the action runs at once.
 */
public abstract class LoadIntrestialAd {

    public abstract void onAdClose();

    public static class Builder {

        private final InterstitialAd interstitialAd;
        private LoadIntrestialAd afterClose;

        private Builder(Context context, String adUnitId) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    afterClose.onAdClose();
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        public static Builder build(int adUnitIdRes, Context context) {
            return new Builder(context, context.getString(adUnitIdRes));
        }

        public void showAds(LoadIntrestialAd loadIntrestialAd) {
            if (interstitialAd.isLoaded()) {
                afterClose = loadIntrestialAd;
                interstitialAd.show();
            } else {
                loadIntrestialAd.onAdClose();
            }
        }
    }
}
