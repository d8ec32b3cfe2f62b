/*
 * Shows a form block's content items as selectable buttons and reports the selected item ids as
 * the block's response. Block type 1 gives radio-style single selection, and any other type gives
 * checkbox-style multiple selection. applyFormBlockImpl rebuilds the buttons and records each item
 * id with its button and params in a map. Click handlers update the shared set of selected ids and
 * use that map to restyle the affected buttons. The selected-id set is never cleared on rebuild,
 * so reapplying a block keeps earlier choices checked.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.studentlifemobileapi.resource.subresource.FormBlockContent;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.collections.KeyValuePair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UIBFormBlockMultiChoice extends AbstractUIBFormBlock<UIBFormBlockMultiChoice.Params> {

    public static final class Params extends AbstractUIBFormBlock.Params<UIBFormBlockMultiChoice> {

        public Params(@NonNull Context context) {
            super(context);
        }
    }

    private UIBlocksContainer mainContainer;

    /**
     * Set in applyFormBlockImpl and read by the click handlers each time a button is clicked.
     */
    private boolean isSingleSelection;
    /**
     * Single source of truth for the selection. It sets each button's initial state, drives the
     * click toggling and becomes the submitted response.
     */
    @NonNull private final Set<Integer> currentlySelectedItemIds = new HashSet<>();

    /**
     * Holds each button together with the params object it was built from. Selection changes are
     * made by editing those params and applying them again.
     */
    private final Map<Integer, KeyValuePair<UIBSelectableButton, UIBSelectableButton.Params>> itemIdToSelectableButton = new HashMap<>();

    public UIBFormBlockMultiChoice(@NonNull Context context) throws Throwable {
        super(context);
    }

    /**
     * Ids with no button in the map are ignored. Otherwise the stored params get the new selected
     * flag and are reapplied to the button.
     */
    private void markItemSelected(int itemId, boolean selected) {
        KeyValuePair<UIBSelectableButton, UIBSelectableButton.Params> itemButtonAndParams = itemIdToSelectableButton.get(itemId);
        if (itemButtonAndParams == null) return;
        itemButtonAndParams.getKey().applyParams(itemButtonAndParams.getValue().setSelected(selected));
    }

    private void markItemsUnSelected(@NonNull Set<Integer> itemIds) {
        for (int itemId : itemIds) {
            markItemSelected(itemId, false);
        }
    }

    @Override
    protected int getSubLayoutResId() {
        return R.layout.ui_block_form_block_multi_choice;
    }

    @Override
    protected void initSubView(View view) {
        mainContainer = view.findViewById(R.id.ui_block_form_block_multi_choice_main_container);
    }

    @Override
    protected void applyFormBlockImpl(@NonNull AppController appController, @NonNull FormBlock formBlock) {
        // Only block_type 1 is single selection. For example, type 2 renders checkboxes.
        isSingleSelection = formBlock.block_type == 1;

        mainContainer.clearContent();
        // Puts a 12 dip spacer between consecutive items but not before the first, so three items
        // get two spacers.
        boolean isFirstItemSet = true;
        for (final FormBlockContent fbc : formBlock.form_block_content_list) {
            if (isFirstItemSet) {
                isFirstItemSet = false;
            } else {
                mainContainer.addUIBlockItem(appController.getMainActivity(),
                        new UIBListEmptySection.Params(appController.getMainActivity()).setSectionHeightDip(12));
            }

            // The initial selected state comes from the shared id set, which carries selections
            // across rebuilds.
            UIBSelectableButton.Params params = (UIBSelectableButton.Params) new UIBSelectableButton.Params(appController.getMainActivity())
                    .setText(fbc.text)
                    .setSelected(currentlySelectedItemIds.contains(fbc.id))
                    .setSelectableButtonStyle(isSingleSelection ? UIBSelectableButton.UIBSelectableButtonStyle.RADIOBUTTON : UIBSelectableButton.UIBSelectableButtonStyle.CHECKBOX)
                    .setTextGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL)
                    .setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
                        @Override
                        public void onClickImpl(View view, @NonNull ClickHandle clickHandle) {
                            // In single mode, clicking the already selected item changes nothing,
                            // so a radio choice cannot be undone. In multiple mode, each click
                            // toggles the item.
                            if (isSingleSelection) {
                                if (!currentlySelectedItemIds.contains(fbc.id)) {
                                    // The old buttons must be unmarked before the set is cleared,
                                    // because the set is the list of buttons to unmark.
                                    markItemsUnSelected(currentlySelectedItemIds);
                                    currentlySelectedItemIds.clear();

                                    currentlySelectedItemIds.add(fbc.id);
                                    markItemSelected(fbc.id, true);
                                }
                            } else {
                                if (currentlySelectedItemIds.contains(fbc.id)) {
                                    currentlySelectedItemIds.remove(fbc.id);
                                    markItemSelected(fbc.id, false);
                                } else {
                                    currentlySelectedItemIds.add(fbc.id);
                                    markItemSelected(fbc.id, true);
                                }
                            }

                            // Passes true when nothing is selected. For example, unchecking the
                            // only checked checkbox reports empty input.
                            fireUserInputState(currentlySelectedItemIds.isEmpty());
                            clickHandle.completeWithItemId(fbc.id);
                        }
                    });

            UIBSelectableButton itemButton = mainContainer.addUIBlockItem(appController.getMainActivity(), params);

            // A later entry for the same item id replaces the earlier button and params pair.
            itemIdToSelectableButton.put(fbc.id, new KeyValuePair<UIBSelectableButton, UIBSelectableButton.Params>(itemButton, params));
        }

    }

    /**
     * Answers synchronously: null without an app controller, otherwise the block id with the
     * selected ids, which may be an empty set.
     */
    @Override
    void getValidatedUserFormBlockResponseData(@NonNull final FormBlock formBlock, @NonNull final ResultCallback<FormBlockResponse> userFormBlockResponseDataCallback) {
        AppController appController = AppController.getInstance(context);
        if (appController == null) {
            userFormBlockResponseDataCallback.result(null);
            return;
        }
        userFormBlockResponseDataCallback.result(new FormBlockResponse(formBlock.id, currentlySelectedItemIds));
    }

}
