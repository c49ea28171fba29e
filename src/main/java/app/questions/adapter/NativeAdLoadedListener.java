/*
 * Receives a loaded native ad and stores it in the adapter's nativeAd field, destroying any ad
 * held there before. The adapter's onBindViewHolder reads that field whenever it binds an ad row.
 */
package app.questions.adapter;

import android.util.Log;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final QuestionAdapter adapter;

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        UnifiedNativeAd nativeAd = ad;

        Log.v("mNativeAd","ad2 "+ad);

        // The earlier ad is destroyed before it is replaced. No refresh is requested, so rows
        // already on screen show the new ad only when they are bound again.
        UnifiedNativeAd oldNativeAd = adapter.nativeAd;
        if (oldNativeAd != null) {
            oldNativeAd.destroy();
        }

        adapter.nativeAd = ad;

        adapter.nativeAd = nativeAd;

    }

    public NativeAdLoadedListener(QuestionAdapter adapter) {
        this.adapter = adapter;
    }
}
