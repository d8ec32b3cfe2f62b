/*
 * Lays out a row of featured tiles. The constructor computes a fixed tile width and height in
 * pixels once. Each applyParams empties the container, then builds one UIBFeaturedItem per entry
 * through a UIBlockRecycler and adds its view at that fixed size. The context must be a
 * MainActivity, since the constructor requires one and applyParams casts back to it.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.controller.mainactivity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class UIBFeaturedItems extends AbstractUIB<UIBFeaturedItems.Params> {

    @NonNull
    private final UIBlockRecycler uiBlockRecycler = new UIBlockRecycler();

    private LinearLayout mainContainer;


    private final float tileWidth;
    private final float tileHeight;

    UIBFeaturedItems(@NonNull MainActivity context) throws Throwable {
        super(context);

        // The width comes from the shared tile constant; the height below is a fixed dip value.
        // Both go through the same dip-to-pixel helper.
        tileWidth  = DialogUtils.dpToPixels(context, UIBFeaturedItem.TARGET_TILE_WIDTH_DIP);
        // tile height in dip
        tileHeight = DialogUtils.dpToPixels(context, 128.88889f);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.component_ui_block_featured_items;
    }

    @Override
    protected void initView(@NonNull View rootView) {
        mainContainer = rootView.findViewById(R.id.component_ui_block_featured_tiles_container);
    }

    @Override
    @UiThread
    protected void applyParams(@NonNull Params params) {
        super.applyParams(params);

        // Removing the old tiles first means applying params again replaces the row instead of
        // appending duplicates.
        mainContainer.removeAllViews();

        for (UIBFeaturedItem.Params featuredItemParams : params.featuredItems) {
            UIBFeaturedItem uibFeaturedItem = uiBlockRecycler.createUIBlock((MainActivity) context, featuredItemParams);

            // The float sizes are truncated to whole pixels, e.g. 257.7 becomes 257.
            mainContainer.addView(uibFeaturedItem.getInflatedView(), new LinearLayout.LayoutParams((int) tileWidth, (int) tileHeight));
        }
    }


    public static class Params extends AbstractUIBParams<UIBFeaturedItems> {

        /**
         * Final and owned by Params, so the row always iterates this internal list, never the
         * caller's.
         */
        @NonNull final List<UIBFeaturedItem.Params> featuredItems = new ArrayList<>();

        public Params(@NonNull Context context) {
            super(context);
        }

        @NonNull
        public UIBFeaturedItems.Params setFeaturedItems(@Nullable List<UIBFeaturedItem.Params> featuredItems) {
            // Clearing first means a null argument leaves an empty list, and applyParams then
            // draws no tiles; a non-null list has its entries copied in.
            this.featuredItems.clear();

            if (featuredItems != null) {
                this.featuredItems.addAll(featuredItems);
            }

            return this;
        }

    }

}
