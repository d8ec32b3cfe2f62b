package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * The row layout that the list and detail blocks share: an image, a title and a description,
 * each hidden while it has nothing to show.
 */
abstract class UIBRow<P extends AbstractUIBParams> extends AbstractUIB<P> {
	ImageView imageView;
	TextView titleView;
	TextView descriptionView;

	UIBRow(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_row_item;
	}

	@Override
	protected void initView(@NonNull View rootView) {
		imageView = rootView.findViewById(R.id.ui_block_row_item_image);
		titleView = rootView.findViewById(R.id.ui_block_row_item_title);
		descriptionView = rootView.findViewById(R.id.ui_block_row_item_description);
	}

	void showTexts(@Nullable CharSequence title, @Nullable CharSequence description) {
		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		descriptionView.setText(description);
		descriptionView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
	}

	/**
	 * A block without its content is not shown at all.
	 */
	void hideWithout(@Nullable CharSequence content) {
		getInflatedView().setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
	}

	/**
	 * A title in the style of a field's label.
	 */
	void applyFaintTitleStyle(boolean faint) {
		titleView.setTextColor(context.getColor(faint ? R.color.gray : R.color.text_dark));
		titleView.setTextSize(faint ? 13 : 16);
	}
}
