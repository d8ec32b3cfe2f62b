package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.utils.StringUtils;

/**
 * One step of a form: the block's question above the answer view of its kind, which the
 * subclass makes from its own layout. The subclass reports whether its answer is empty, and
 * hands over the answer once it is valid.
 */
public abstract class AbstractUIBFormBlock<P extends AbstractUIBFormBlock.Params> extends AbstractUIB<P> {
	private TextView questionView;

	/**
	 * Declared to throw Throwable, so subclasses and callers of this constructor must handle or
	 * declare it.
	 */
	protected AbstractUIBFormBlock(@NonNull Context context) throws Throwable {
		super(context);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.ui_block_form_block;
	}

	/**
	 * Final, so every form block has the same frame: question on top, answer container below.
	 */
	@Override
	protected final void initView(@NonNull View rootView) {
		questionView = rootView.findViewById(R.id.ui_block_form_block_question);
		ViewGroup answerContainer = rootView.findViewById(R.id.ui_block_form_block_answer_container);
		// With attachToRoot true, inflate returns the container, not the sub layout's root. So
		// initSubView gets answerContainer, and subclasses find their views inside it.
		initSubView(LayoutInflater.from(context).inflate(getSubLayoutResId(), answerContainer, true));
	}

	@Override
	protected void applyParams(@NonNull P params) {
		super.applyParams(params);
		AppController controller = AppController.getInstance(context);
		FormBlock formBlock = params.formBlock;
		// Without a controller or a form block, the question and answer views keep what they
		// showed before; only the base params are applied.
		if (controller == null || formBlock == null) {return;}
		questionView.setText(formBlock.title);
		// A null or empty title hides the question, so no blank line stands above the answer.
		questionView.setVisibility(StringUtils.isNullOrEmpty(formBlock.title) ? View.GONE : View.VISIBLE);
		applyFormBlockImpl(controller, formBlock);
	}

	protected abstract int getSubLayoutResId();

	protected abstract void initSubView(View view);

	protected abstract void applyFormBlockImpl(@NonNull AppController appController, @NonNull FormBlock formBlock);

	/**
	 * Hands the user's answer to the callback, or null when it is not valid.
	 */
	abstract void getValidatedUserFormBlockResponseData(@NonNull FormBlock formBlock, @NonNull ResultCallback<FormBlockResponse> userFormBlockResponseDataCallback);

	/**
	 * Tells the params' callback whether the answer is empty; nothing is told before params are
	 * set.
	 */
	protected void fireUserInputState(boolean isEmpty) {
		// Before setParams, params is null and the change is dropped.
		ResultCallback2<Boolean> callback = params == null ? null : params.formBlockEmptyChangedCallback;
		if (callback != null) {
			callback.result(isEmpty);
		}
	}

	public static class Params<U extends AbstractUIBFormBlock> extends AbstractUIBParams<U> {
		@Nullable FormBlock formBlock;
		@Nullable ResultCallback2<Boolean> formBlockEmptyChangedCallback;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params<U> setFormBlock(@Nullable FormBlock formBlock) {
			this.formBlock = formBlock;
			return this;
		}

		public void setFormBlockEmptyChangedCallback(@Nullable ResultCallback2<Boolean> formBlockEmptyChangedCallback) {
			this.formBlockEmptyChangedCallback = formBlockEmptyChangedCallback;
		}
	}
}
