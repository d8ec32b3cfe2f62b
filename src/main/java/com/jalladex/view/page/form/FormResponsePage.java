/*
 * Shows one completed form response, read-only. refreshUIImpl fetches the response by id and
 * stores it. refreshUIRun sets the title to the form's name and adds a row with each answered
 * block's title. An answer row built by answerParams follows, except for info blocks (type 0),
 * whose content texts go into the title row's description instead.
 */
package com.jalladex.view.page.form;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.FormBlockContent;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBFormBlockMultiResponse;
import com.jalladex.view.uicomponents.uiblock.UIBFormBlockNoQuestion;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the user's completed form responses: each block's question with the user's answer (an
 * info block with its text). A response that can't be had closes the page.
 */
public class FormResponsePage extends BasePage2 {
	private final int formResponseId;
	private UIBlocksContainer container;
	/**
	 * Set by the web-service callback and read on the UI thread in refreshUIRun; null until a
	 * fetch succeeds.
	 */
	@Nullable private volatile FormResponse formResponse;

	public FormResponsePage(@NonNull MainView mainView, int formResponseId) {
		super(mainView);
		this.formResponseId = formResponseId;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.FORM_RESPONSE;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_form;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.form_response;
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
		controller.getWebserviceAPI().getFormResponse(formResponseId, new GetRequestCallBack<FormResponse>() {
			@Override
			protected void requestResult(@Nullable FormResponse result, int statusCode, @Nullable String errorMessage) {
				if (result == null) {
					// With no response the page closes, passing on the HTTP status.
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				formResponse = result;
				onComplete.run();
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		FormResponse response = formResponse;
		// Nothing is drawn before the first successful fetch.
		if (response == null) {return;}
		setTitleComponentText(response.form_name);
		container.clearContent();
		for (FormBlockResponse blockResponse : response.block_responses) {
			FormBlock block = blockResponse.form_block;
			// A response without its block has no question to show, so it is skipped.
			if (block == null) {continue;}
			// Unlimited title and description lines keep long questions and info texts from being
			// cut; only type 0 blocks get a description.
			container.addUIBlockItem(controller.getMainActivity(), new UIBBaseRowItem.Params(controller.getMainActivity())
					.setTitle(block.title)
					.setTitleMaxLines(Integer.MAX_VALUE)
					.setDescription(block.block_type == 0 ? UIBFormBlockNoQuestion.formBlockContentsTextsToString(block) : null)
					.setDescriptionMaxLines(Integer.MAX_VALUE));
			// Info blocks ask nothing, so they get no answer row.
			if (block.block_type != 0) {
				container.addUIBlockItem(controller.getMainActivity(), answerParams(block, blockResponse));
			}
		}
	}

	/**
	 * The answer's data, or the texts of the chosen contents; "No answer" in gray without either.
	 */
	@NonNull
	private UIBFormBlockMultiResponse.Params answerParams(@NonNull FormBlock block, @NonNull FormBlockResponse blockResponse) {
		List<String> chosen = new ArrayList<>();
		// Walks the block's contents rather than the response's ids, so the chosen texts follow
		// the block's order and ids that name no content are ignored. Example: with contents 3
		// Yes, 4 No and 5 Often, and chosen ids [5, 3], the answer is "Yes, Often".
		for (FormBlockContent content : block.form_block_content_list) {
			if (blockResponse.response_form_block_content_ids.contains(content.id)) {
				chosen.add(content.text);
			}
		}
		UIBFormBlockMultiResponse.Params params = new UIBFormBlockMultiResponse.Params(controller.getMainActivity());
		// Non-empty free data takes precedence over chosen contents; an empty string counts as no
		// data.
		if (!StringUtils.isNullOrEmpty(blockResponse.response_data)) {
			return params.setFormBlockResponseAnswerText(blockResponse.response_data);
		}
		return chosen.isEmpty() ? params.setFormBlockResponseAnswerText(R.string.no_answer).setAnswerTextColor(controller.getMainActivity().getColor(R.color.gray))
				: params.setFormBlockResponseAnswerText(StringUtils.join(chosen, ", "));
	}
}
