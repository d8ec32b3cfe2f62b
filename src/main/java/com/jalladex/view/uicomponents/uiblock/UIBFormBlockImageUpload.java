/*
 * Lets the user pick a photo for a form block, shows it, and at submit time uploads it so the form
 * response can carry the image URL. The take-photo and change-photo buttons both open a picker
 * dialog through selectPicture. Each new or deleted bitmap passes through updateSelectedBitmap,
 * which swaps the visible controls, drops any cached URL and reports whether the block is empty.
 * getValidatedUserFormBlockResponseData then answers with an id-only response, a cached URL, or
 * the URL from a fresh upload. initSubView must run before any bitmap update, since
 * updateSelectedBitmap uses the views it looks up.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.views.PostLayoutRunnable;
import com.jalladex.androidutils.accessibility.ViewUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.studentlifemobileapi.resource.UploadedImage;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.utils.ResultCallback;

public class UIBFormBlockImageUpload extends AbstractUIBFormBlock<UIBFormBlockImageUpload.Params> {

    /**
     * Adds an optional page image selector to the base form-block params; selectPicture needs it
     * to offer any picking choices.
     */
    public static final class Params extends AbstractUIBFormBlock.Params<UIBFormBlockImageUpload> {

        @Nullable private com.jalladex.view.page.imageselector.ImageSelector pageImageSelector;

        public Params(@NonNull Context context) {
            super(context);
        }

        public UIBFormBlockImageUpload.Params setPageImageSelector(@Nullable com.jalladex.view.page.imageselector.ImageSelector _pageImageSelector) {
            this.pageImageSelector = _pageImageSelector;
            return this;
        }
    }

    private ImageView imageView;
    private View takePhotoButton;
    private View changePhotoButton;

    /**
     * Photo chosen by the user, or null when none is chosen; a non-null value is what gets
     * uploaded at submit time.
     */
    @Nullable private Bitmap currentlySelectedBitmap = null;

    /**
     * URL from the last successful upload of the current bitmap; every call to
     * updateSelectedBitmap resets it to null, so a new photo always forces a new upload.
     */
    @Nullable private String uploadedPictureUrl = null;

    public UIBFormBlockImageUpload(@NonNull Context context) throws Throwable {
        super(context);
    }

    /**
     * Builds a bottom action dialog on the main activity, adds a delete option when a photo is
     * already set, and hands the dialog to the page image selector to fill in and report a pick.
     * It stops silently when there is no app controller.
     */
    private void selectPicture() {
        AppController appController = AppController.getInstance(context);
        if (appController == null) return;
        DialogUtils.ActionDialog dialog = new DialogUtils.ActionDialog(appController.getMainActivity(), DialogUtils.DialogStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_BOTTOM);

        // The delete option is offered only when something can be deleted.
        if (currentlySelectedBitmap != null) {
            dialog.addOption(AnalyticsAction.DIALOG_OPTION_DELETE)
                    .setPosition(Integer.MAX_VALUE)
                    .setTitleRes(R.string.delete_photo)
                    .setButtonStyle(DialogUtils.ButtonStyle.LIGHT_RED_ROUNDED)
                    .setAction(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the selection restores the take-photo button, hides the
                            // image and reports the block as empty.
                            updateSelectedBitmap(null);
                            // The take-photo button's refresh is tied to the root view, after it
                            // has just become visible again.
                            new PostLayoutRunnable(takePhotoButton.getRootView()) {
                                @Override
                                public void run() {
                                    ViewUtils.refreshView(takePhotoButton);
                                }
                            };
                        }
                    });
        }

        // Without params or a page image selector there is no source for a photo, so no picker is
        // started.
        if (params == null) return;
        com.jalladex.view.page.imageselector.ImageSelector pageImageSelector = params.pageImageSelector;
        if (pageImageSelector == null) return;
        // The selector reports the picked bitmap through this callback, and that bitmap becomes
        // the current selection.
        pageImageSelector.selectImage(dialog, 5, false, new ResultCallback2<Bitmap>() {
            @Override
            public void result(@NonNull Bitmap photoBitmap) {
                updateSelectedBitmap(photoBitmap);
            }
        });
    }

    /**
     * Central state change for the block. A null bitmap shows take-photo and hides both the image
     * and change-photo. A non-null bitmap does the reverse and loads the bitmap into the image
     * view. The cached URL is cleared in both cases because it belonged to the previous bitmap.
     */
    private void updateSelectedBitmap(@Nullable Bitmap bitmap) {
        currentlySelectedBitmap = bitmap;
        uploadedPictureUrl = null;

        if (currentlySelectedBitmap == null) {
            takePhotoButton.setVisibility(View.VISIBLE);
            changePhotoButton.setVisibility(View.GONE);
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
        } else {
            takePhotoButton.setVisibility(View.GONE);
            changePhotoButton.setVisibility(View.VISIBLE);
            ImageUtils.setImage(context, imageView, new ImageUtils.IconResource(currentlySelectedBitmap));
            imageView.setVisibility(View.VISIBLE);
        }

        // True means "no input". For example, after the delete option runs, true is passed.
        fireUserInputState(currentlySelectedBitmap == null);
    }

    @Override
    protected int getSubLayoutResId() {
        return R.layout.ui_block_form_block_image_upload;
    }

    @Override
    protected void initSubView(View view) {
        takePhotoButton = view.findViewById(R.id.ui_block_form_block_image_upload_take_photo_button);
        takePhotoButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ADD_PICTURE) {
            @Override
            public void onClickImpl(View view, @NonNull ClickHandle clickHandle) {
                selectPicture();
                clickHandle.complete();
            }
        });
        changePhotoButton = view.findViewById(R.id.ui_block_form_block_image_upload_change_photo_button);
        changePhotoButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.CHANGE_PICTURE) {
            @Override
            public void onClickImpl(View view, @NonNull ClickHandle clickHandle) {
                selectPicture();
                clickHandle.complete();
            }
        });

        imageView = view.findViewById(R.id.ui_block_form_block_image_upload_imageview);

        // Starts in the no-photo state, so the base block is told from the outset that the input
        // is empty.
        updateSelectedBitmap(null);
    }

    /**
     * The form block carries nothing this block needs to configure, so there is nothing to apply.
     */
    @Override
    protected void applyFormBlockImpl(@NonNull AppController appController, @NonNull FormBlock formBlock) {
    }

    /**
     * Answers null when there is no app controller, and an id-only response when no photo is
     * chosen. A cached URL is answered without uploading. Otherwise it uploads the bitmap and
     * answers asynchronously with the returned URL, or with null if the upload fails.
     */
    @Override
    void getValidatedUserFormBlockResponseData(@NonNull final FormBlock formBlock, @NonNull final ResultCallback<FormBlockResponse> userFormBlockResponseDataCallback) {
        AppController appController = AppController.getInstance(context);
        if (appController == null) {
            userFormBlockResponseDataCallback.result(null);
            return;
        }

        if (currentlySelectedBitmap == null) {
            userFormBlockResponseDataCallback.result(new FormBlockResponse(formBlock.id));

        } else if (uploadedPictureUrl != null) {
            userFormBlockResponseDataCallback.result(new FormBlockResponse(formBlock, uploadedPictureUrl));

        } else {
            // Keeps the bitmap being sent, so the callback can tell whether the user replaced the
            // photo while the request was running.
            final Bitmap uploadedBitmap = currentlySelectedBitmap;
            appController.getWebserviceAPI().uploadImage(5, currentlySelectedBitmap, 3, false, new PostRequestCallBack<UploadedImage>() {
                @Override
                protected void requestResult(@Nullable UploadedImage uploadedImageResponse) {
                    // A null upload result means failure. The caller gets null and nothing is
                    // cached, so the next submit tries the upload again.
                    if (uploadedImageResponse == null) {
                        userFormBlockResponseDataCallback.result(null);
                    } else {
                        // Cached so a repeated submit of the same bitmap skips the upload; a photo
                        // changed meanwhile keeps no URL of the earlier one.
                        if (uploadedBitmap == currentlySelectedBitmap) {
                            uploadedPictureUrl = uploadedImageResponse.image_url;
                        }
                        userFormBlockResponseDataCallback.result(new FormBlockResponse(formBlock, uploadedImageResponse.image_url));
                    }
                }
            });
        }
    }
}
