/*
 * Shows the user's account balance, secondary balance and hold status from a finance record
 * fetched from the web service. initComponents binds the views, and viewAdded asks for a refresh.
 * refreshUIImpl requests the record and, depending on the status, either closes the page or posts
 * updateFinanceViews and then onRefreshed to the UI thread. A missing record with a 404 status
 * swaps the balance rows for an empty-state view. A later refresh that brings data removes that
 * view again.
 */
package com.jalladex.view.page.subpage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.uicomponents.REListSectionHeader;
import com.jalladex.androidutils.view.uicomponents.listview.ListViewAdapter;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UserFinance;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

import java.net.HttpURLConnection;

public class MyFinancesPage extends BasePage2 {
    
    private LinearLayout container;
    private TextView balanceText;
    private REListSectionHeader secondaryBalanceTitle;
    private TextView secondaryBalanceText;
    private TextView holdText;
    /**
     * Holds the empty-state view added by the last update that had no data, so the next update can
     * remove it. It is null until the first such update.
     */
    @Nullable private View emptyStateView;

    public MyFinancesPage(@NonNull MainView mainView) {
        super(mainView);
    }


    @NonNull
    @Override
    public AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.MY_FINANCES;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.subpage_my_finances;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.my_finances;
    }

    @Override
    protected void initComponents(View contentView) {
        container = (LinearLayout) findViewById(R.id.subpage_my_finances_account_main_container);
        balanceText = (TextView) findViewById(R.id.subpage_my_finances_account_balance_textview);
        secondaryBalanceTitle = (REListSectionHeader) findViewById(R.id.subpage_my_finances_secondary_balance_title);
        secondaryBalanceText = (TextView) findViewById(R.id.subpage_my_finances_secondary_balance_textview);
        holdText = (TextView) findViewById(R.id.subpage_my_finances_account_hold_textview);
    }

    @Override
    public void viewAdded() {
        super.viewAdded();
        refreshUI();
    }

    @Override
    protected void refreshUIImpl(@NonNull final Runnable onRefreshed) {
        controller.getWebserviceAPI().getUserFinance(new GetRequestCallBack<UserFinance>() {
            @Override
            protected void requestResult(@Nullable final UserFinance finance, final int statusCode, String errorMessage) {
                // a 404 keeps the page open so the empty state can be shown
                if (finance == null && statusCode != HttpURLConnection.HTTP_NOT_FOUND) {
                    // Any other null result closes the page and returns before onRefreshed runs,
                    // so the refresh is never reported as done on this path.
                    closeSubPageAsAutomaticAction();
                    return;
                }
                controller.getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // finance is null here only when the status was 404.
                                updateFinanceViews(finance);
                                onRefreshed.run();
                            }
                        }
                );
            }
        });
    }

    private void updateFinanceViews(@Nullable UserFinance finance) {
        // The balance rows are hidden, not removed, while the empty-state view replaces them, so a
        // later refresh that brings data shows them again.
        container.removeView(emptyStateView);
        // The old empty view was removed just before this loop, so every child here is a balance
        // row. No data hides all of them, and data shows all of them.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setVisibility(finance == null ? View.GONE : View.VISIBLE);
        }
        if (finance == null) {
            View noDataTextView = ListViewAdapter.createEmptyStateView(controller.getMainActivity(), R.drawable.ic_finance_empty, controller.getMainActivity().getString(R.string.financial_information_not_available), null, null);
            DialogUtils.setBackgroundDrawable(noDataTextView, null);
            container.addView(noDataTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Kept so the next update removes this exact view. Without it, each repeated 404 would
            // stack another empty view below the hidden rows.
            emptyStateView = noDataTextView;
        } else {
            // Each amount is shown as its currency, one space, then the value.
            balanceText.setText(finance.balance_currency + " " + finance.balance);
            secondaryBalanceTitle.setText(finance.secondary_balance_name);
            secondaryBalanceText.setText(finance.secondary_balance_currency + " " + finance.secondary_balance);
            int holdTextResource = finance.hold ?
                    R.string.account_hold_effective : R.string.no_account_hold;
            holdText.setText(holdTextResource);
        }
        // The wait view is hidden on both the empty and the filled branch.
        setWaitViewVisible(false);
    }
}
