/*
 * Hosts one block of a form and drives its bottom Next/Done button. applyParams picks a concrete
 * form-block UI by block_type and adds it to the container. It also registers a callback that
 * tracks whether the user's input is empty, and wires the button. A click hides the keyboard,
 * marks loading, and asks the child block for a validated answer. For a non-terminal block the
 * answer is posted to the web service; the outcome reaches the caller through
 * nextButtonActionResultCallback. The two state flags are shared by these callbacks and read only
 * in updateUIStateRun, which is always posted to the UI thread.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.uicomponents.REButton;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.studentlifemobileapi.resource.Form;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockId;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.view.page.imageselector.ImageSelector;

import java.net.HttpURLConnection;
import java.util.List;

public class UIBFormBlockContainer extends AbstractUIB<UIBFormBlockContainer.Params> {

	private UIBlocksContainer mainContainer;
	private View mainContainerLoadingMaskView;
	private REButton bottomButton;
	private View bottomButtonProgressBar;

	/**
	 * True from a click until validation fails or finishes; it drives the mask, the spinner and
	 * the button's enabled state.
	 */
	private boolean loadingInProgress = false;
	/**
	 * Starts true, so a required question block keeps its button disabled until the child reports
	 * non-empty input.
	 */
	private boolean currentUserInputEmpty = true;

	public UIBFormBlockContainer(@NonNull Context context) throws Throwable {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_form_block_container;
	}

	@Override
	protected void initView(@NonNull View rootView) {
		mainContainer = rootView.findViewById(R.id.uib_form_block_container_main_container);
		mainContainerLoadingMaskView = rootView.findViewById(R.id.uib_form_block_container_main_container_loading_mask);
		DialogUtils.hideView(mainContainerLoadingMaskView);

		bottomButton = rootView.findViewById(R.id.uib_form_block_container_main_bottom_button);
		bottomButtonProgressBar = rootView.findViewById(R.id.uib_form_block_container_main_bottom_button_progressbar);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);

		AppController controller = AppController.getInstance(context);
		// Without a controller nothing is cleared or rebuilt, and the previous content stays on
		// screen.
		if (controller == null) return;

		// Cleared before the null check, so a Params missing its form or block leaves an empty
		// container.
		mainContainer.clearContent();

		Form form = params.form;
		FormBlock formBlock = params.formBlock;
		if (form == null || formBlock == null) return;

		updateWithFormBlock(controller, form, formBlock);
	}

	private void updateWithFormBlock(@NonNull AppController _controller, @NonNull Form _form, @NonNull FormBlock _formBlock) {
		bottomButton.setText(_formBlock.is_terminal ? R.string.done : R.string.next);

		AbstractUIBFormBlock.Params uibParams = buildFormBlockUIBParams(_controller, _formBlock);

		// An unsupported block type returns here with only the button label set: no child, no new
		// listener and no state update.
		if (uibParams == null) {
			return;
		}

		// Every emptiness change from the child is stored and the button state is recomputed.
		uibParams.setFormBlockEmptyChangedCallback(new ResultCallback2<Boolean>() {
			@Override
			public void result(@NonNull Boolean isEmpty) {
				currentUserInputEmpty = isEmpty;
				updateUIState(_controller, _formBlock);
			}
		});

		// The returned child is captured for the click handler, which later asks it for the
		// validated answer.
		AbstractUIBFormBlock formBlockUIB = (AbstractUIBFormBlock) mainContainer.addUIBlockItem(_controller.getMainActivity(), uibParams);

		bottomButton.setOnClickListener(new AnalyticsClickListener(_formBlock.is_terminal ? AnalyticsAction.FORM_BLOCK_DONE_BUTTON : AnalyticsAction.FORM_BLOCK_NEXT_BUTTON) {
			@Override
			public void onClickImpl(@Nullable View v, @NonNull ClickHandle clickHandle) {
				handleBottomActionButtonClick(_controller, _form, _formBlock, formBlockUIB);
				// The click handle completes as soon as submission starts, not when the server
				// answers.
				clickHandle.complete();
			}
		});

		// Computes the initial state, e.g. disabling the button for a required, empty,
		// non-terminal block.
		updateUIState(_controller, _formBlock);
	}

	@Nullable
	private AbstractUIBFormBlock.Params buildFormBlockUIBParams(@NonNull AppController _controller, @NonNull FormBlock _formBlock) {
		// block type 0: no question
		if (_formBlock.block_type == 0) {
			return new UIBFormBlockNoQuestion.Params(_controller.getMainActivity())
					.setFormBlock(_formBlock);
		}
		// block types 3, 6 and 4: text answers
		else if (_formBlock.block_type == 3
				|| _formBlock.block_type == 6
				|| _formBlock.block_type == 4) {
			return new UIBFormBlockText.Params(_controller.getMainActivity()).setFormBlock(_formBlock);
		}
		// block types 1 and 2: choices
		else if (_formBlock.block_type == 1
				|| _formBlock.block_type == 2) {
			return new UIBFormBlockMultiChoice.Params(_controller.getMainActivity()).setFormBlock(_formBlock);

		}
		// block type 5: image upload
		else if (_formBlock.block_type == 5) {
			// The page image selector is read from this block's own params and is null when those
			// params are absent.
			return new UIBFormBlockImageUpload.Params(_controller.getMainActivity())
					.setPageImageSelector(params != null ? params.pageImageSelector : null)
					.setFormBlock(_formBlock);
		}
		else {
			return null;
		}
	}

	private void handleBottomActionButtonClick(@NonNull final AppController _controller, @NonNull final Form _form, @NonNull final FormBlock _formBlock, @NonNull final AbstractUIBFormBlock formBlockUIB) {
		DialogUtils.hideKeyboard(context, getInflatedView());

		// Loading is set before the asynchronous validation so the button is disabled while it
		// runs.
		loadingInProgress = true;
		updateUIState(_controller, _formBlock);

		formBlockUIB.getValidatedUserFormBlockResponseData(_formBlock, new ResultCallback<FormBlockResponse>() {
			@Override
			public void result(@Nullable FormBlockResponse validatedFormBlockResponseData) {
				handleValidatedUserFormBlockResponseData(_controller, _form, _formBlock, validatedFormBlockResponseData);
			}
		});
	}

	private void handleValidatedUserFormBlockResponseData(@NonNull final AppController _controller, @NonNull final Form form, @NonNull final FormBlock _formBlock, @Nullable final FormBlockResponse _responseData) {
		// A null result means validation did not produce an answer: loading is cleared and the
		// caller's callback is not invoked.
		if (_responseData == null) {
			loadingInProgress = false;
			updateUIState(_controller, _formBlock);
			return;
		}

		List<Integer> responseFormBlockContentIds = _responseData.response_form_block_content_ids;
		String responseData = _responseData.response_data;

		// A required, non-terminal question block with neither ids nor data stops here without a
		// callback. For example, a required type 3 block submitted empty.
		if (responseFormBlockContentIds == null && responseData == null
				&& _formBlock.block_type != 0 && !_formBlock.is_terminal && _formBlock.is_required) {
			// Error no updated data submitted
			loadingInProgress = false;
			updateUIState(_controller, _formBlock);
			return;
		}

		// Captured once for both the terminal branch and the request callback; it is null when no
		// params were applied.
		final ResultCallback2<NextButtonActionResult> _nextButtonActionResultCallback = params == null ? null : params.nextButtonActionResultCallback;

		// A terminal block makes no web call and reports HTTP 200 with an empty body, the current
		// block's id and the user's response.
		if (_formBlock.is_terminal) {
			loadingInProgress = false;
			updateUIState(_controller, _formBlock);

			if (_nextButtonActionResultCallback != null) {
				_nextButtonActionResultCallback.result(new NextButtonActionResult(_formBlock.id, HttpURLConnection.HTTP_OK, "", _responseData));
			}
			return;
		}

		// Reports the id from the server result (null when there is none), the HTTP code and the
		// error message, then clears loading.
		GetRequestCallBack<FormBlockId> requestCallBack = new GetRequestCallBack<FormBlockId>() {
			@Override
			protected void requestResult(@Nullable FormBlockId result, int httpCode, @Nullable String errorMsg) {
				if (_nextButtonActionResultCallback != null) {
					_nextButtonActionResultCallback.result(new NextButtonActionResult(result == null ? null : result.id, httpCode, errorMsg, _responseData));
				}

				loadingInProgress = false;
				updateUIState(_controller, _formBlock);
			}
		};

		// A null response_data sends the content id list instead. An optional block with both
		// values null therefore sends a null id list.
		if (responseData == null) {
			_controller.getWebserviceAPI().updateFormBlockContentIds(form.id, _formBlock.id, responseFormBlockContentIds, requestCallBack);
		}
		else {
			_controller.getWebserviceAPI().updateFormBlockData(form.id, _formBlock.id, responseData, requestCallBack);
		}
	}

	private void updateUIState(@NonNull final AppController _controller, @NonNull final FormBlock _formBlock) {
		// Always posted to the UI thread, so the validation and request callbacks can call this
		// whichever thread they run on.
		_controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateUIStateRun(_formBlock);
			}
		});
	}

	@UiThread
	private void updateUIStateRun(@NonNull FormBlock _formBlock) {
		// Example: a required, non-terminal type 1 block with empty input is disabled; the same
		// block marked terminal stays enabled when idle.
		boolean buttonActionDisabled = loadingInProgress
				|| (_formBlock.block_type != 0
						&& !_formBlock.is_terminal && _formBlock.is_required && currentUserInputEmpty);

		// The mask covers the form content only while a submission is in progress.
		DialogUtils.setViewVisibility(mainContainerLoadingMaskView, loadingInProgress ? View.VISIBLE : View.GONE);

		bottomButtonProgressBar.setVisibility(loadingInProgress ? View.VISIBLE : View.GONE);
		bottomButton.setEnabled(!loadingInProgress && !buttonActionDisabled);
	}

	/**
	 * Outcome passed to nextButtonActionResultCallback. formBlockId is the server-returned id, or
	 * the current block's id for a terminal block. responseBody carries the error message, or an
	 * empty string for a terminal block. userResponse is the answer that was submitted.
	 */
	public static final class NextButtonActionResult {

		@Nullable
		public final Integer formBlockId;
		public final int httpCode;
		@Nullable
		public final String responseBody;
		@Nullable
		public final FormBlockResponse userResponse;

		NextButtonActionResult(@Nullable Integer formBlockId, int httpCode, @Nullable String responseBody, @Nullable FormBlockResponse userResponse) {
			this.formBlockId = formBlockId;
			this.httpCode = httpCode;
			this.responseBody = responseBody;
			this.userResponse = userResponse;
		}
	}

	/**
	 * Both form and formBlock must be set, or applyParams leaves the container empty.
	 */
	public static final class Params extends AbstractUIBParams<UIBFormBlockContainer> {

		@Nullable
		private Form form;
		@Nullable
		private FormBlock formBlock;

		@Nullable
		private ResultCallback2<NextButtonActionResult> nextButtonActionResultCallback;

		@Nullable
		private ImageSelector pageImageSelector;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params setForm(@Nullable Form form) {
			this.form = form;
			return this;
		}

		@NonNull
		public Params setFormBlock(@Nullable FormBlock formBlock) {
			this.formBlock = formBlock;
			return this;
		}

		@NonNull
		public Params setNextButtonActionResultCallback(@Nullable ResultCallback2<NextButtonActionResult> nextButtonActionResultCallback) {
			this.nextButtonActionResultCallback = nextButtonActionResultCallback;
			return this;
		}

		@NonNull
		public Params setPageImageSelector(@Nullable ImageSelector pageImageSelector) {
			this.pageImageSelector = pageImageSelector;
			return this;
		}
	}
}
