/*
 * Shows a dialog with one randomly chosen image ad, a close button and a logo. loadAd picks an ad
 * from the configured list, bumps a per-ad counter in preferences and hands the image download to
 * ImageLoader with an AdLoadCallback bound to this dialog; an empty list reports error to the
 * listener instead. onCreate runs on the first show, builds the views and sets adImage from
 * adBitmap, so adBitmap has to hold the image before showDialog is called.
 */
package com.callevex.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callevex.entry.AdItem;
import com.callevex.sdk.Configure;
import com.callevex.sdk.MySDK;
import com.callevex.util.Logger;
import com.callevex.util.PrefUtil;
import com.callevex.util.Utils;

import java.util.List;

public class SplashDialog extends Dialog {
    /**
     * Centred wrap-content frame that holds the ad image, with the close button and the logo laid
     * over its top-right and bottom-right corners.
     */
    private ViewGroup container;

    ImageView adImage;
    Bitmap adBitmap;
    ImageView closeButton;


    Activity activity;
    boolean loaded = false;    //广告是否ready
    AdItem adItem;
    SplashListener listener = null;

    public SplashDialog(Activity ac) // 加载自定义style的dialog布局文件
    {
        // The dialog theme is looked up by name at run time through Utils.getStyleId, not through
        // a compiled resource id.
        super(ac, Utils.getStyleId(ac,"dialog_splash"));
        activity = ac;
    }

    private void requestNoTitle() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  //无标题栏
    }

    public void showDialog() {
        show();
    }

    public void loadAd(Context context, SplashListener listener) {
        this.listener = listener;
        List<AdItem> items = Configure.getSpotAds_simage(activity);
        Logger.log("", "=======================ssmy2======loadAD============" + items.size());
        // With no ads configured, the listener (if set) gets error() and closeAd runs; closeAd
        // only dismisses a showing dialog, so before any show it just logs.
        if (items.size() < 1) {
            if (this.listener!=null)this.listener.error();
            closeAd();
            return;
        }

        // MySDK.random(n) picks the index, and the chosen ad's id keys a preference counter that
        // rises by one per load, e.g. 4 becomes 5, before the image has even been fetched.
        adItem = items.get(MySDK.random(items.size()));
        String key = adItem.getId();
        int showNum = PrefUtil.getInt(activity, key);
        PrefUtil.putInt(activity, key, showNum+1);
        new ImageLoader().load(getContext(), adItem.getImageUrl(), new AdLoadCallback(this));
    }

    public void closeAd() {
        Logger.log("", "=======================ssmy2======closeAd============");
        if (isShowing())
            dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request must come before any content is added, which is why it precedes
        // addContentView; requesting a window feature after content is set throws.
        this.requestNoTitle();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        FrameLayout fl = new FrameLayout(getContext());
        ViewGroup.LayoutParams fllp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addContentView(fl, fllp);

        container = new FrameLayout(getContext());
        FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLp.gravity = Gravity.CENTER;
        fl.addView(container, containerLp);

        adImage = new ImageView(activity);
        adImage.setAdjustViewBounds(true);
        ViewGroup.LayoutParams adImageLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adImage.setLayoutParams(adImageLp);
        adImage.setBackgroundColor(Color.BLUE);
        container.addView(adImage);
        // adBitmap is read only here, so a bitmap assigned after onCreate has run does not reach
        // adImage through this line.
        adImage.setImageBitmap(adBitmap);
        adImage.setOnClickListener(new AdClickListener(this));

        closeButton = new ImageView(activity);
        FrameLayout.LayoutParams cbLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        cbLp.gravity = Gravity.RIGHT | Gravity.TOP;

        container.addView(closeButton, cbLp);
        closeButton.setOnClickListener(new CloseClickListener(this));

        Bitmap closeIcon = BitmapFactory.decodeResource(activity.getResources(),
                activity.getResources().getIdentifier("gdt_bnclose", "drawable", activity.getPackageName()));
        if (closeIcon != null) {
            // The close icon is scaled to the screen width, 1 at 350 pixels.
            float scaleWidth = dm.widthPixels / 350f;
            // Example: a 1080-pixel-wide screen gives 1080/350 ≈ 3.09, so a 20-pixel icon is drawn
            // about 62 pixels wide.
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);
            Bitmap resizeBmp = Bitmap.createBitmap(closeIcon, 0, 0, closeIcon.getWidth(), closeIcon.getHeight(), matrix, true);
            closeButton.setImageBitmap(resizeBmp);
        }

        ImageView logoView = new ImageView(activity);
        logoView.setImageResource(activity.getResources().getIdentifier("gdt_logo", "drawable", activity.getPackageName()));
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        container.addView(logoView, logoParams);
        // Touches outside the dialog do not dismiss it, so it stays up until the close button,
        // closeAd or another dismiss path ends it.
        setCanceledOnTouchOutside(false);
    }

}
