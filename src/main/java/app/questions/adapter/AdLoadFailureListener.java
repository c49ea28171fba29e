/*
 * Logs the error code when a native ad request fails; the adapter passed to the constructor is not
 * kept.
 */
package app.questions.adapter;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class AdLoadFailureListener extends AdListener {

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.v("mNativeAd","ad3 "+errorCode);

    }

    public AdLoadFailureListener(QuestionAdapter adapter) {
    }

}
