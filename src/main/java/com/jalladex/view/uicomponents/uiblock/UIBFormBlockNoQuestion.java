/*
 * Shows a form block's content texts as static text with no user input, and answers with a
 * response that carries only the block id. The displayed text comes from
 * formBlockContentsTextsToString, which is public and static so it can also be used without an
 * instance. When the joined text is null or empty, the text view is hidden.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.studentlifemobileapi.resource.subresource.FormBlockContent;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UIBFormBlockNoQuestion extends AbstractUIBFormBlock<UIBFormBlockNoQuestion.Params> {

    public static final class Params extends AbstractUIBFormBlock.Params<UIBFormBlockNoQuestion> {

        public Params(@NonNull Context context) {
            super(context);
        }
    }

    private TextView textView;

    public UIBFormBlockNoQuestion(@NonNull Context context) throws Throwable {
        super(context);
    }

    @Override
    protected int getSubLayoutResId() {
        return R.layout.ui_block_form_block_no_question;
    }

    @Override
    protected void initSubView(View view) {
        textView = view.findViewById(R.id.ui_block_form_block_no_question_textview);
    }

    @Override
    protected void applyFormBlockImpl(@NonNull AppController appController, @NonNull FormBlock formBlock) {
        String text = formBlockContentsTextsToString(formBlock);

        // Hiding the view keeps an empty block from taking up a blank text area.
        if (StringUtils.isNullOrEmpty(text)) {
            textView.setVisibility(View.GONE);

        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void getValidatedUserFormBlockResponseData(@NonNull FormBlock formBlock, @NonNull ResultCallback<FormBlockResponse> userFormBlockResponseDataCallback) {
        // There is nothing to validate, so it always answers at once with an id-only response.
        userFormBlockResponseDataCallback.result(new FormBlockResponse(formBlock.id));
    }

    /**
     * Keeps content order, skips null or empty texts, and separates the rest with a blank line.
     * For example, texts "A", "" and "B" give "A\n\nB".
     */
    @NonNull
    public static String formBlockContentsTextsToString(@NonNull FormBlock formBlock) {
        List<String> contentTexts = new ArrayList<>();
        for (FormBlockContent content : formBlock.form_block_content_list) {
            if (!StringUtils.isNullOrEmpty(content.text)) {
                contentTexts.add(content.text);
            }
        }
        return StringUtils.join(contentTexts, "\n\n");
    }
}
