/*
 * Hosts the inbox list. When the page builds its layout, initComponents creates the
 * InboxListComponent that does all list work, and openConversation hands off to it. The page
 * itself supplies only its layout, title, analytics context and pan soft-input mode.
 */
package com.jalladex.view.page.community.chat;

import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

public final class InboxPage extends BasePage2 {
	
	private InboxListComponent inboxList;
	
	public InboxPage(MainView mainView) {
		super(mainView);
	}
	
	/**
	 * Must only be called after initComponents has set inboxList.
	 */
	public void openConversation(final int userId) {
		inboxList.openConversation(userId);
	}
	
	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.INBOX;
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.page_inbox;
	}
	
	@Override
	protected int getSoftInputMode() {
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.inbox;
	}
	
	@Override
	public void initComponents(View view) {
		inboxList = new InboxListComponent(mainView, this, view, R.id.page_inbox_list, R.id.page_inbox_fab_menu_overlay);
	}
	
}
