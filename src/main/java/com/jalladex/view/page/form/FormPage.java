/*
 * Walks the user through one health-and-wellness form, block by block. refreshUIImpl loads the
 * form list and refreshUIRun shows it as rows. A row tap replaces the rows with the form's first
 * block through showBlock. Each block container reports its next-button result, which is moved to
 * the UI thread and handed to onBlockAnswered. That either shows the block the service named,
 * sends the terminal block's answer through sendLastAnswer, finishes with a toast, or shows an
 * error dialog. The one container is reused for the list and for every block.
 */
package com.jalladex.view.page.form;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Form;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockId;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.imageselector.ImageSelector;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBFormBlockContainer;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Fills in a form. It lists the health and wellness forms; the chosen one is shown one block at
 * a time, starting with its first. Each answer goes to the web service, which gives the next
 * block; the answer to the last (terminal) block, which the block's container does not send,
 * the page sends itself, and the form is done.
 */
public class FormPage extends BasePage2 {
	/**
	 * One selector serves the whole page and is passed to every block, so image picking works
	 * whichever block asks for it.
	 */
	@NonNull private final ImageSelector imageSelector = new ImageSelector(controller);
	private UIBlocksContainer container;
	/**
	 * Written by the web-service callback and read by refreshUIRun on the UI thread, hence
	 * volatile; it stays null until the first load succeeds.
	 */
	@Nullable private volatile List<Form> forms;

	public FormPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.FORM;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_form;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.forms;
	}

	@Override
	protected void initComponents(View pageView) {
		container = pageView.findViewById(R.id.subpage_form_uiblock);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		controller.getWebserviceAPI().getForms(Form.HAW_FORM_TYPES, new GetRequestCallBack<ResourcesListResource<Form>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<Form> result, int statusCode, @Nullable String errorMessage) {
				if (result == null) {
					// A failed load closes the page with the HTTP status instead of showing an
					// empty list.
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				forms = result.resourcesList;
				onComplete.run();
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		List<Form> formList = forms;
		// There is nothing to draw before the first successful load.
		if (formList == null) {return;}
		container.clearContent();
		for (final Form form : formList) {
			container.addUIBlockItem(controller.getMainActivity(), new UIBBaseRowItem.Params(controller.getMainActivity())
					.setTitle(form.name)
					.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
						@Override
						public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
							// A form with no blocks stays on the list, but the tap is still
							// reported with the form id.
							if (!form.form_blocks.isEmpty()) {
								setTitleComponentText(form.name);
								// A form always starts at index 0 of form_blocks.
								showBlock(form, form.form_blocks.get(0));
							}
							clickHandle.completeWithItemId(form.id);
						}
					}));
		}
	}

	private void showBlock(@NonNull final Form form, @NonNull final FormBlock block) {
		container.clearContent();
		container.addUIBlockItem(controller.getMainActivity(), new UIBFormBlockContainer.Params(controller.getMainActivity())
				.setForm(form)
				.setFormBlock(block)
				.setPageImageSelector(imageSelector)
				.setNextButtonActionResultCallback(result -> controller.getMainActivity().runOnUiThread(() -> onBlockAnswered(form, block, result))));
	}

	private void onBlockAnswered(@NonNull Form form, @NonNull FormBlock block, @NonNull UIBFormBlockContainer.NextButtonActionResult result) {
		// The page may have closed while the answer was being sent; nothing is shown in that case.
		if (isKilled()) {return;}
		// The container does not send the terminal block's answer, so the page sends it; a
		// terminal block without a response falls through to the cases below.
		if (block.is_terminal && result.userResponse != null) {
			sendLastAnswer(form, block, result.userResponse);
		} else if (result.formBlockId == null) {
			if (result.httpCode == HttpURLConnection.HTTP_OK) {
				finish();
			} else {
				showSendError();
			}
		} else {
			// The next block is looked up by id among the form's blocks; an id that matches none
			// keeps the current block on screen and shows the send error dialog.
			for (FormBlock next : form.form_blocks) {
				if (next.id == result.formBlockId) {
					showBlock(form, next);
					return;
				}
			}
			showSendError();
		}
	}

	private void sendLastAnswer(@NonNull Form form, @NonNull FormBlock block, @NonNull FormBlockResponse answer) {
		// The wait view covers the request and is hidden on the UI thread in the callback,
		// whatever the result.
		setWaitViewVisible(true);
		GetRequestCallBack<FormBlockId> callback = new GetRequestCallBack<FormBlockId>() {
			@Override
			protected void requestResult(@Nullable FormBlockId result, int statusCode, @Nullable String errorMessage) {
				controller.getMainActivity().runOnUiThread(() -> {
					setWaitViewVisible(false);
					if (result == null) {
						showSendError();
					} else {
						finish();
					}
				});
			}
		};
		// Free data is sent when present; otherwise the answer is the list of chosen content ids.
		if (answer.response_data != null) {
			controller.getWebserviceAPI().updateFormBlockData(form.id, block.id, answer.response_data, callback);
		} else {
			controller.getWebserviceAPI().updateFormBlockContentIds(form.id, block.id, answer.response_form_block_content_ids, callback);
		}
	}

	private void finish() {
		// Checked again because the reply to sendLastAnswer can arrive after the page is gone.
		if (isKilled()) {return;}
		Toast.makeText(controller.getMainActivity(), R.string.form_completed, Toast.LENGTH_LONG).show();
		closeSubPage();
	}

	private void showSendError() {
		DialogUtils.showDialog(new DialogUtils.DialogBuilder(controller.getMainActivity())
				.setTitle(R.string.form_send_error_title)
				.setMessage(R.string.form_send_error_message));
	}
}
