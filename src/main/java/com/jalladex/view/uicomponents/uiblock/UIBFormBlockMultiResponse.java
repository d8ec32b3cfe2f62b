/*
 * Read-only block that shows a single answer text in a configurable color on a white background.
 * Params holds the text and color. initView finds the text view, and applyParams copies both
 * values into it after the base params are applied.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;

public class UIBFormBlockMultiResponse extends AbstractUIB<UIBFormBlockMultiResponse.Params> {

    public static class Params extends AbstractUIBParams<UIBFormBlockMultiResponse> {

        /**
         * A null value shows an empty text view.
         */
        @Nullable private String formBlockResponseAnswerText;
        /**
         * Defaults to the dark_gray3 color resolved in the constructor; setAnswerTextColor
         * overrides it.
         */
        @ColorInt private int answerTextColor;

        public Params(@NonNull Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);

            answerTextColor = DialogUtils.getColor(context, R.color.dark_gray3);
        }

        public Params setFormBlockResponseAnswerText(@Nullable String _formBlockResponseAnswerText) {
            this.formBlockResponseAnswerText = _formBlockResponseAnswerText;
            return this;
        }

        /**
         * Resolves the string resource at once with the params' context, so the stored value is
         * plain text just as with the String setter.
         */
        public Params setFormBlockResponseAnswerText(@StringRes int formBlockResponseAnswerTextResId) {
            this.formBlockResponseAnswerText = context.getString(formBlockResponseAnswerTextResId);
            return this;
        }

        public Params setAnswerTextColor(@ColorInt int _answerTextColor) {
            this.answerTextColor = _answerTextColor;
            return this;
        }

    }

    private TextView answerTextView;

    public UIBFormBlockMultiResponse(@NonNull Context context) throws Throwable {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ui_block_form_block_response;
    }

    @Override
    protected void initView(View view) {
        answerTextView = view.findViewById(R.id.ui_block_form_block_response_answer);
    }

    @Override
    protected void applyParams(@NonNull Params params) {
        // Base params go first, including the white background set in the constructor, and then
        // the answer-specific fields.
        super.applyParams(params);

        answerTextView.setText(params.formBlockResponseAnswerText);
        answerTextView.setTextColor(params.answerTextColor);
    }

}
