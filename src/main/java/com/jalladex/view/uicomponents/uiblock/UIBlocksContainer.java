package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A vertical stack of UI blocks. A block is made from its params, whose class is nested in the
 * block's, or from its class and given its params later.
 */
public class UIBlocksContainer extends LinearLayout {

	public UIBlocksContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void clearContent() {
		removeAllViews();
	}

	@NonNull
	public <U extends AbstractUIB> U addUIBlockItem(@NonNull Context context, @NonNull AbstractUIBParams<U> params) {
		U uib = createUIBlock(context, params);
		addView(uib.getInflatedView());
		return uib;
	}

	@NonNull
	public <U extends AbstractUIB> U addUIBlockItem(@NonNull Context context, @NonNull Class<U> type) {
		return addUIBlockItem(context, type, new UIBAddParams());
	}

	@NonNull
	public <U extends AbstractUIB> U addUIBlockItem(@NonNull Context context, @NonNull Class<U> type, @NonNull UIBAddParams addParams) {
		U uib = createUIBlock(context, type);
		addView(uib.getInflatedView());
		if (addParams.separatorAfter) {
			View separator = new View(context);
			separator.setBackgroundResource(R.color.separator);
			addView(separator, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		}
		return uib;
	}

	/**
	 * The block of the params, showing them, in no container yet.
	 */
	@NonNull
	@SuppressWarnings("unchecked")
	public static <U extends AbstractUIB> U createUIBlock(@NonNull Context context, @NonNull AbstractUIBParams<U> params) {
		U uib = createUIBlock(context, (Class<U>) params.getClass().getEnclosingClass());
		uib.setParams(params);
		return uib;
	}

	/**
	 * A new block of the type, without params yet.
	 */
	@NonNull
	public static <U extends AbstractUIB> U createUIBlock(@NonNull Context context, @NonNull Class<U> type) {
		try {
			return type.getConstructor(Context.class).newInstance(context);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(type.getName(), e);
		}
	}

	/**
	 * How a block is added.
	 */
	public static class UIBAddParams {
		private boolean separatorAfter = false;

		@NonNull
		public UIBAddParams setSeparatorAfter(boolean separatorAfter) {
			this.separatorAfter = separatorAfter;
			return this;
		}
	}
}
