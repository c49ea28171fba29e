/*
 * Holds the views of one list row that can show either an AdMob native ad or an in-house app
 * promotion. The constructor looks up both sets of views once. It also registers each native-ad
 * asset view with the UnifiedNativeAdView, so a native ad bound later knows where its headline,
 * body, icon and other assets go.
 */
package app.questions.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zenlator.salahmashwara.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout adContainer, adMobContainer, inHouseContainer;
    public ImageView appIconImage, appIconTwo;
    public TextView appNameText, descriptionText;
    public RatingBar ratingBar;
    public Button ctaButton;
    public UnifiedNativeAdView nativeAdView;

    /**
     * The row layout must contain every id looked up here. R.id.ad_view in particular is
     * dereferenced at once, so a layout without it makes this constructor throw a
     * NullPointerException.
     */
    public AdViewHolder(View view) {
        super(view);

        this.adContainer = view.findViewById(R.id.quesListAD_layoutContainer);
        this.adMobContainer = view.findViewById(R.id.quesListAD_layout_adMobAds);
        this.inHouseContainer = view.findViewById(R.id.quesListAD_layout_inHouseAds);
        this.appIconImage = view.findViewById(R.id.houseAds_app_icon);
        this.appIconTwo = view.findViewById(R.id.houseAds_app_icon2);
        this.appNameText = view.findViewById(R.id.houseAds_app_name);
        this.ratingBar = view.findViewById(R.id.houseAds_app_rating);
        this.descriptionText = view.findViewById(R.id.houseAds_app_description);
        this.ctaButton = view.findViewById(R.id.houseAds_btn_cta);

        // for admob native ad views
        nativeAdView = view.findViewById(R.id.ad_view);

        // The MediaView will display a video asset if one is present in the ad, and the
        // first image asset otherwise.
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));

        // Register the view used for each individual asset.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        // Registration runs once per holder, so a recycled row keeps the same asset mapping for
        // whichever native ad is bound into it next.
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

    }
}
