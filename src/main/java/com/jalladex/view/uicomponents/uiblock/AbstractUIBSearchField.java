package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A search field: the text typed, a wheel while a search runs and a button that clears the
 * text. The page that shows it searches.
 */
public abstract class AbstractUIBSearchField extends AbstractUIB<AbstractUIBParams> {

	protected AbstractUIBSearchField(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.component_search_bar;
	}

	/**
	 * Binds no views. A subclass that needs the search bar's views overrides this.
	 */
	@Override
	protected void initView(@NonNull View rootView) {
	}
}
