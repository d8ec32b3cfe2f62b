/*
 * Shows one featured tile: the view is inflated from a layout, the inner TileOptionView is found
 * once in initView, and applyParams copies the title, hint and image URL from Params onto that
 * tile. The one boolean in Params picks between a branded colour scheme and a transparent one.
 * Click listeners are forwarded to the tile view, so taps register on the tile. Params is a fluent
 * builder whose setters return the same instance.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.app.AppTheme;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.view.page.campusguide.TileOptionView;

public class UIBFeaturedItem extends AbstractUIB<UIBFeaturedItem.Params> {

    public static final float TILE_IMAGE_RATIO = 1.80f;

    /**
     * Package-private so UIBFeaturedItems can size each tile from this same width in dip.
     */
    static final int TARGET_TILE_WIDTH_DIP  = 160;

    private TileOptionView tileOptionView;

    UIBFeaturedItem(@NonNull Context context) throws Throwable {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.component_ui_block_featured_item;
    }

    @Override
    protected void initView(@NonNull View rootView) {
        tileOptionView = rootView.findViewById(R.id.component_ui_block_featured_item_tile_option_view);
        // Centering is set once here because applyParams changes only the title's text and colour,
        // never its alignment.
        tileOptionView.getTitleTextView().setGravity(Gravity.CENTER);
    }

    @Override
    protected void applyParams(@NonNull Params params) {
        super.applyParams(params);

        tileOptionView.setTileViewTitleText(params.titleText);
        tileOptionView.setTileViewHintText(params.hintText);
        tileOptionView.setTileViewBackgroundImageBitmapURL(params.imageURL);
        // Branding on gives the app branding colour behind a white title; branding off gives a
        // transparent background with a dark gray title (set on the next line).
        tileOptionView.setTileViewBackgroundColor(params.useBrandingColor ? AppTheme.getBrandingColor(context) : Color.TRANSPARENT);
        tileOptionView.getTitleTextView().setTextColor(params.useBrandingColor ? Color.WHITE : DialogUtils.getColor(context, R.color.dark_gray3));
    }


    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        // Overridden so the listener sits on the tile view, which receives the taps, rather than
        // on the block's own view.
        tileOptionView.setOnClickListener(onClickListener);
    }





    public static class Params extends AbstractUIBParams<UIBFeaturedItem> {

        @Nullable private String imageURL;
        @Nullable private String titleText;
        @Nullable private String hintText;

        /**
         * Defaults to false, so an unset Params yields the transparent background and dark gray
         * title.
         */
        private boolean useBrandingColor;

        public Params(@NonNull Context context) {
            super(context);
        }

        @Override
        @NonNull
        public Params setOnClickListener(@Nullable AnalyticsClickListener onClickListener) {
            // The cast narrows the return type to Params so a chain can carry on into the setters
            // below.
            return (Params) super.setOnClickListener(onClickListener);
        }

        @NonNull
        public Params setImageURL(@Nullable String imageURL) {
            this.imageURL = imageURL;
            return this;
        }

        @NonNull
        public Params setTitleText(@Nullable String titleText) {
            this.titleText = titleText;
            return this;
        }

        @NonNull
        public Params setHintText(@Nullable String hintText) {
            this.hintText = hintText;
            return this;
        }

        @NonNull
        public Params setUseBrandingColor(boolean useBrandingColor) {
            this.useBrandingColor = useBrandingColor;
            return this;
        }

    }

}
