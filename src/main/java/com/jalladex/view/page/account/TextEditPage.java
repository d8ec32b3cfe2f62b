/*
 * Edits a text in an EditText set up from a Builder, whose fields give the title, analytics
 * context, initial text, hint, length limit, single or multiple lines, and whether an empty text
 * is accepted. On validate, the text goes to the builder's result callback, paired with a
 * completion. The caller does its work and then calls the completion, which ends the click and
 * closes the page. Until then the wait view stays up.
 */
package com.jalladex.view.page.account;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.utils.collections.KeyValuePair;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

/**
 * Edits one text, as its builder says. The title bar's validate button hands the text, with a
 * completion, to the builder's callback; the page waits until the completion is called, then
 * closes. An empty text is not handed on unless the builder allows it.
 */
public class TextEditPage extends BasePage2 {
	@NonNull private final Builder builder;
	private EditText editText;

	public TextEditPage(@NonNull MainView mainView, @NonNull Builder builder) {
		super(mainView);
		this.builder = builder;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return builder.analyticsContext;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_text_edit;
	}

	@Override
	protected int getTitleStringResId() {
		return builder.titleResId;
	}

	@Override
	protected void initComponents(View pageView) {
		editText = pageView.findViewById(R.id.subpage_text_edit_edittext);
		// Multi-line adds TYPE_TEXT_FLAG_MULTI_LINE to the plain text class; otherwise only
		// TYPE_CLASS_TEXT is set.
		editText.setInputType(builder.multiLine ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE : InputType.TYPE_CLASS_TEXT);
		// With the default maxLength of Integer.MAX_VALUE the filter sets no practical limit. The
		// filter array replaces any filters the layout gave the field.
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(builder.maxLength)});
		editText.setText(builder.initialText);
		// 0 is the default and means no hint is set here, so any hint from the layout stays.
		if (builder.hintResId != 0) {
			editText.setHint(builder.hintResId);
		}
	}

	@Override
	protected void actionValidateButton(@NonNull final ClickHandle clickHandle) {
		String text = editText.getText().toString();
		// Empty text with emptyAllowed false only ends the click: the page stays open and the
		// callback is not called.
		if (text.isEmpty() && !builder.emptyAllowed) {
			clickHandle.complete();
			return;
		}
		// The wait view stays until the caller calls the completion. If the caller never calls it,
		// the page stays open under the wait view.
		setWaitViewVisible(true);
		builder.resultCallback.result(new KeyValuePair<String, ResultCallback<Void>>(text, nothing -> {
			clickHandle.complete();
			closeSubPageAsAutomaticAction();
		}));
	}

	/**
	 * Fluent setters, each returning the same builder. Unset fields keep the defaults below: empty
	 * initial text, no length limit, a single line, no title or hint resource, and empty text
	 * refused.
	 */
	public static class Builder {
		@NonNull private final AnalyticsContext analyticsContext;
		private String initialText = "";
		private int maxLength = Integer.MAX_VALUE;
		private boolean multiLine = false;
		@StringRes private int titleResId = 0;
		@StringRes private int hintResId = 0;
		private boolean emptyAllowed = false;
		/**
		 * Receives the edited text paired with the completion that the caller must call to end the
		 * click and close the page.
		 */
		private ResultCallback2<KeyValuePair<String, ResultCallback<Void>>> resultCallback;

		public Builder(@NonNull AnalyticsContext analyticsContext) {
			this.analyticsContext = analyticsContext;
		}

		public Builder setInitialText(String initialText) {
			this.initialText = initialText;
			return this;
		}

		public Builder setMaxLength(int maxLength) {
			this.maxLength = maxLength;
			return this;
		}

		public Builder setMultiLine(boolean multiLine) {
			this.multiLine = multiLine;
			return this;
		}

		public Builder setTitleResId(@StringRes int titleResId) {
			this.titleResId = titleResId;
			return this;
		}

		public Builder setHintResId(@StringRes int hintResId) {
			this.hintResId = hintResId;
			return this;
		}

		public Builder setEmptyAllowed(boolean emptyAllowed) {
			this.emptyAllowed = emptyAllowed;
			return this;
		}

		public Builder setResultCallback(@NonNull ResultCallback2<KeyValuePair<String, ResultCallback<Void>>> resultCallback) {
			this.resultCallback = resultCallback;
			return this;
		}
	}
}
