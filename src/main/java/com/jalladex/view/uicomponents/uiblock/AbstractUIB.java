package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * A UI block: a piece of UI inflated from its layout and filled from its params.
 */
public abstract class AbstractUIB<P extends AbstractUIBParams> {
	@NonNull protected final Context context;
	@NonNull private final View inflatedView;
	/**
	 * The params last set, null before.
	 */
	@Nullable protected P params;

	protected AbstractUIB(@NonNull Context context) {
		this.context = context;
		inflatedView = LayoutInflater.from(context).inflate(getLayoutResId(), null, false);
		initView(inflatedView);
	}

	protected abstract int getLayoutResId();

	protected abstract void initView(@NonNull View rootView);

	protected void applyParams(@NonNull P params) {
	}

	/**
	 * Shows the params, with the background colour and click listener they may carry.
	 */
	public void setParams(@NonNull P params) {
		this.params = params;
		applyParams(params);
		if (params.backgroundColor != null) {
			inflatedView.setBackgroundColor(params.backgroundColor);
		}
		if (params.onClickListener != null) {
			setOnClickListener(params.onClickListener);
		}
	}

	/**
	 * Where the block takes its clicks: on its whole view, unless a block routes them elsewhere.
	 */
	public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
		inflatedView.setOnClickListener(onClickListener);
	}

	public void setVisible(boolean visible) {
		inflatedView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@NonNull
	public View getInflatedView() {
		return inflatedView;
	}

	/**
	 * Shows the string resource when one is given, the text otherwise.
	 */
	protected void setTextViewText(@NonNull TextView textView, @Nullable @StringRes Integer textResId, @Nullable String text) {
		if (textResId != null) {
			textView.setText(textResId);
		} else {
			textView.setText(text);
		}
	}
}
