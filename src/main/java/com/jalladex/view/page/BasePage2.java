package com.jalladex.view.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.view.MainView;

/**
 * The base of the pages: a title bar (back button, title, and the help and validate buttons of
 * the pages that handle them), the page's own layout and a wait view over it.
 */
public abstract class BasePage2 extends Page {

	protected BasePage2(@NonNull MainView mainView) {
		super(mainView);
	}

	@LayoutRes
	protected abstract int getLayoutID();

	protected abstract void initComponents(View pageView);

	@StringRes
	protected int getTitleStringResId() {
		return 0;
	}

	protected void actionHelpButton(@NonNull ClickHandle clickHandle) {
		clickHandle.complete();
	}

	protected void actionValidateButton(@NonNull ClickHandle clickHandle) {
		clickHandle.complete();
	}

	@NonNull
	@Override
	protected View createView() {
		LayoutInflater inflater = controller.getMainActivity().getLayoutInflater();
		View frame = inflater.inflate(R.layout.page_frame, null, false);
		ViewGroup content = frame.findViewById(R.id.page_frame_content);
		View pageView = inflater.inflate(getLayoutID(), content, false);
		content.addView(pageView);

		TextView title = frame.findViewById(R.id.page_frame_title_text);
		if (getTitleStringResId() != 0) {
			title.setText(getTitleStringResId());
		}
		setUpTitleButton(frame.findViewById(R.id.page_frame_back_button), true, AnalyticsAction.BACK_CLOSE_BUTTON, clickHandle -> {
			closeSubPage();
			clickHandle.complete();
		});
		setUpTitleButton(frame.findViewById(R.id.page_frame_help_button), overrides("actionHelpButton"), AnalyticsAction.HELP_BUTTON, this::actionHelpButton);
		setUpTitleButton(frame.findViewById(R.id.page_frame_validate_button), overrides("actionValidateButton"), AnalyticsAction.VALIDATE_BUTTON, this::actionValidateButton);

		view = frame;
		initComponents(pageView);
		return frame;
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		// The root page has nowhere to go back to.
		view.findViewById(R.id.page_frame_back_button).setVisibility(mainView.getPageStack().getRootPage() == this ? View.GONE : View.VISIBLE);
	}

	/**
	 * Safe to call from any thread.
	 */
	@Override
	public void setWaitViewVisible(final boolean visible) {
		controller.getMainActivity().runOnUiThread(() -> getView().findViewById(R.id.page_frame_wait_view).setVisibility(visible ? View.VISIBLE : View.GONE));
	}

	private interface TitleAction {
		void run(@NonNull ClickHandle clickHandle);
	}

	private static void setUpTitleButton(View button, boolean shown, AnalyticsAction action, final TitleAction titleAction) {
		button.setVisibility(shown ? View.VISIBLE : View.GONE);
		button.setOnClickListener(new AnalyticsClickListener(action) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				titleAction.run(clickHandle);
			}
		});
	}

	/**
	 * Whether a subclass handles the given title-bar action.
	 */
	private boolean overrides(String methodName) {
		for (Class<?> type = getClass(); type != BasePage2.class; type = type.getSuperclass()) {
			try {
				type.getDeclaredMethod(methodName, ClickHandle.class);
				return true;
			} catch (NoSuchMethodException e) {
				// Not declared at this level.
			}
		}
		return false;
	}
}
