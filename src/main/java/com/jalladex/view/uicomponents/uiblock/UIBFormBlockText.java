/*
 * Text or number entry block. applyFormBlockImpl reads the required flag, the hint and the block
 * type, which together set the keyboard type, numeric mode and length limit. A text watcher
 * reports after every edit whether the trimmed input is empty. At submit time the trimmed value is
 * checked. An unparsable number shows an error dialog and answers null, and any other value is
 * returned as entered.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.SimpleTextWatcher;
import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;

public class UIBFormBlockText extends AbstractUIBFormBlock<UIBFormBlockText.Params> {

    public static final class Params extends AbstractUIBFormBlock.Params<UIBFormBlockText> {

        public Params(@NonNull Context context) {
            super(context);
        }
    }

    private EditText editText;

    /**
     * Copied from the block in applyFormBlockImpl. An optional block that is left blank skips the
     * numeric checks.
     */
    private boolean isRequired = false;

    /**
     * Set for block types 4 and 6.
     */
    private boolean isNumeric = false;
    /**
     * Set only for block type 6, where a decimal value is rejected.
     */
    private boolean isNumericInteger = false;

    public UIBFormBlockText(@NonNull Context context) throws Throwable {
        super(context);
    }

    @Override
    protected int getSubLayoutResId() {
        return R.layout.ui_block_form_block_text;
    }

    @Override
    protected void initSubView(View view) {
        editText = view.findViewById(R.id.ui_block_form_block_text_edittext);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty because it is trimmed first.
                fireUserInputState(StringUtils.isNullOrEmpty(editText.getText().toString().trim()));
            }
        });
    }

    @Override
    protected void applyFormBlockImpl(@NonNull AppController appController, @NonNull FormBlock formBlock) {
        isRequired = formBlock.is_required;

        editText.setHint(formBlock.getFirstFormBlockContentHintText());

        // block type 4: decimal number, block type 6: integer number
        if (formBlock.block_type == 4) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            isNumeric = true;
            isNumericInteger = false;

        } else if (formBlock.block_type == 6) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            isNumeric = true;
            isNumericInteger = true;

        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            isNumeric = false;
            isNumericInteger = false;
        }

        // Replaces any existing filters with a single length cap: 16 characters for numbers, 255
        // for text.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(isNumeric ? NUMBER_FORM_BLOCK_CHAR_COUNT_LIMIT : TEXT_FORM_BLOCK_CHAR_COUNT_LIMIT) });
    }

    private static final int TEXT_FORM_BLOCK_CHAR_COUNT_LIMIT   = 255;
    private static final int NUMBER_FORM_BLOCK_CHAR_COUNT_LIMIT = 16;

    /**
     * Accepts anything Double.parseDouble accepts, for example "-3.5" or "1e3". Any parse failure
     * returns false.
     */
    private static boolean isValidNumber(@NonNull String string) {
        try {
            Double.parseDouble(string);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * For example, "42" passes and "4.0" fails. The 16-character cap keeps digit strings within
     * long range, since 9999999999999999 is below Long.MAX_VALUE.
     */
    private static boolean isValidIntegerNumber(@NonNull String string) {
        try {
            Long.parseLong(string);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    void getValidatedUserFormBlockResponseData(@NonNull FormBlock formBlock, @NonNull ResultCallback<FormBlockResponse> userFormBlockResponseDataCallback) {
        AppController appController = AppController.getInstance(context);
        if (appController == null) {
            userFormBlockResponseDataCallback.result(null);
            return;
        }
        // Trimmed, so " 12 " is validated and submitted as "12".
        String userEnteredValue = editText.getText().toString().trim();

        // An optional block left blank is answered with the empty string, and no number check
        // runs.
        if (!isRequired && StringUtils.isNullOrEmpty(userEnteredValue)) {
            userFormBlockResponseDataCallback.result(new FormBlockResponse(formBlock, userEnteredValue));

        } else if (!isNumeric) {
            userFormBlockResponseDataCallback.result(new FormBlockResponse(formBlock, userEnteredValue));

        } else if (!isValidNumber(userEnteredValue)) {
            DialogUtils.showDialog(new DialogUtils.DialogBuilder(appController.getMainActivity())
                    .setTitle(R.string.form_number_validation_error_title)
                    .setMessage(R.string.form_number_validation_error_message));
            // Null tells the caller that validation failed, after the dialog has already explained
            // why.
            userFormBlockResponseDataCallback.result(null);

        } else if (isNumericInteger && !isValidIntegerNumber(userEnteredValue)) {
            DialogUtils.showDialog(new DialogUtils.DialogBuilder(appController.getMainActivity())
                    .setTitle(R.string.form_number_validation_error_title)
                    .setMessage(R.string.form_number_integer_validation_error_message));
            userFormBlockResponseDataCallback.result(null);

        } else {
            userFormBlockResponseDataCallback.result(new FormBlockResponse(formBlock, userEnteredValue));
        }
    }

}
