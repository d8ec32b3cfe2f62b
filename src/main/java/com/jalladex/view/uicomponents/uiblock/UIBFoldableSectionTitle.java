/*
 * Renders a section header with a title, a count and an optional fold-state icon. The icon is
 * hidden or shown depending on whether the section can fold at all. applyParams pushes Params
 * values into three views found once in initView. Params fields are package-private and read
 * directly; the setters only fill them and return the same instance for chaining.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.ColorHelper;

public class UIBFoldableSectionTitle extends AbstractUIB<UIBFoldableSectionTitle.Params> {

    private ImageView   stateIcon;
    private TextView    titleTextView;
    private TextView    countTextView;

    public UIBFoldableSectionTitle(@NonNull Context context) throws Throwable {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.component_ui_block_drawer_section_title;
    }

    @Override
    protected void initView(@NonNull View rootView) {
        stateIcon       = rootView.findViewById(R.id.component_ui_block_drawer_section_title_state_icon);
        titleTextView   = rootView.findViewById(R.id.component_ui_block_drawer_section_title_title_text);
        countTextView   = rootView.findViewById(R.id.component_ui_block_drawer_section_title_count_text);
    }

    @Override
    protected void applyParams(@NonNull Params params) {
        super.applyParams(params);

        // Both the resource id and the literal string are handed to the helper, which decides
        // which one is shown.
        setTextViewText(titleTextView, params.titleTextResId, params.titleText);
        titleTextView.setAllCaps(params.titleAllCaps);
        // The hint is derived from the same count that fills the count text view below.
        titleTextView.setHint(ColorHelper.getCountHint(context, params.count));

        // A null foldedState marks a section that cannot fold; GONE removes the icon from the
        // layout entirely.
        if (params.foldedState == null) {
            stateIcon.setVisibility(View.GONE);
        }
        else {
            // true picks the collapsed icon and false the expanded one. Visibility is reset to
            // VISIBLE because an earlier apply with null may have hidden it.
            ImageUtils.setImageResource(context, stateIcon, params.foldedState ? R.drawable.ic_section_collapsed : R.drawable.ic_section_expanded);
            stateIcon.setVisibility(View.VISIBLE);
        }

        DialogUtils.setCountText(countTextView, params.count);
    }

    public static final class Params extends AbstractUIBParams<UIBFoldableSectionTitle> {

        /**
         * Boxed Integer so "no resource" can be told apart from any real id.
         */
        @Nullable @StringRes Integer titleTextResId;
        @Nullable            String  titleText;

        /**
         * Defaults: a count of 0 and the title left in its given case.
         */
        int count            = 0;
        boolean titleAllCaps = false;

        /**
         * Boxed Boolean for three states: null means no icon, true means folded, false means
         * unfolded.
         */
        @Nullable Boolean foldedState = null;

        public Params(@NonNull Context context) {
            super(context);
        }

        @NonNull
        public Params setTitleTextResId(@Nullable @StringRes Integer titleTextResId) {
            this.titleTextResId = titleTextResId;
            return this;
        }

        @NonNull
        public Params setTitleText(@Nullable String titleText) {
            this.titleText = titleText;
            return this;
        }

        @NonNull
        public Params setCount(int count) {
            this.count = count;
            return this;
        }

        @NonNull
        public Params setTitleAllCaps(boolean titleAllCaps) {
            this.titleAllCaps = titleAllCaps;
            return this;
        }

        @NonNull
        public Params setFoldedState(@Nullable Boolean foldedState) {
            this.foldedState = foldedState;
            return this;
        }

    }
}
