/*
 * Displays the current user's health pass from the web service. The page shows a gradient banner
 * with a status icon, a label and today's date, then the user's name and student id, then the pass
 * name and description. refreshUIImpl requests the pass; a failure closes the page with the error
 * code, and a success binds the views on the UI thread. Binding also starts a once-per-second
 * countdown through a message handler, which closes the page when the pass's validity runs out,
 * after at least 60 seconds.
 */
package com.jalladex.view.page.health;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.HealthPass;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

import java.util.List;

public class HealthPassPage extends BasePage2 {
	
	private View topBanner;
	private WebImageView statusIcon;
	private View bannerSeparator;
	private TextView labelView;
	private TextView dateView;
	private TextView studentNameView;
	private TextView studentIdView;
	private TextView titleView;
	private View descriptionContainer;
	private TextView descriptionView;
	
	/**
	 * Seconds left before the page closes itself. The start value is replaced by bindPass before
	 * the first tick, since ticks only begin there.
	 */
	private int secondsRemaining = Integer.MAX_VALUE;
	/**
	 * Delivers the delayed countdown messages; each one calls tickCountdown on the page the
	 * handler refers to.
	 */
	private final MainActivity.WeakActivityHandler<HealthPassPage> handler = new PassMessageHandler(HealthPassPage.this);
	
	// Drives the once-per-second countdown that closes the page when the pass expires
	private static class PassMessageHandler extends MainActivity.WeakActivityHandler<HealthPassPage>  {
		PassMessageHandler(HealthPassPage object) {
			super(object);
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			HealthPassPage page = reference.get();
			// A tick for a page that is gone or killed is dropped, which also ends the countdown
			// chain because no further message is sent.
			if ((page == null) || page.isKilled()) {
				return;
			}
			
			page.tickCountdown();
		}
	}
	
	public HealthPassPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	/**
	 * Maps the gradient angle: 90 gives BOTTOM_TOP, 180 gives RIGHT_LEFT, 270 gives TOP_BOTTOM.
	 * Any other angle, or no gradient data, keeps LEFT_RIGHT.
	 */
	@NonNull
	private static GradientDrawable.Orientation getGradientOrientation(@NonNull HealthPass pass) {
		GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
		if (pass.color_gradient_data != null) {
			if (pass.color_gradient_data.angle == 90) {
				orientation = GradientDrawable.Orientation.BOTTOM_TOP;
			}
			else if (pass.color_gradient_data.angle == 180) {
				orientation = GradientDrawable.Orientation.RIGHT_LEFT;
			}
			else if (pass.color_gradient_data.angle == 270) {
				orientation = GradientDrawable.Orientation.TOP_BOTTOM;
			}
		}
		return orientation;
	}
	
	private void tickCountdown() {
		if (isKilled()) {
			return;
		}
		
		// Each tick either closes the page or decrements and schedules the next tick 1000 ms
		// later. With valid_for 120, the ticks run 120→119 at bind and reach 0 after 119 s, so the
		// page closes about 120 s after binding.
		if (secondsRemaining <= 0) {
			closeSubPageAsAutomaticAction();
		}
		else {
			secondsRemaining--;
			handler.sendDelayedMessage(1000);
		}
	}
	
	@UiThread
	private void bindPass(@NonNull User user, @NonNull HealthPass pass) {
		
		// Clamps the validity to at least 60 seconds: valid_for 30 becomes 60, while 300 stays
		// 300.
		this.secondsRemaining = Math.max(60, pass.valid_for);
		// Restarts the countdown chain: the earlier chain's pending tick is dropped first, so a
		// later bind never runs two chains side by side.
		handler.removeCallbacksAndMessages(null);
		tickCountdown();
		
		DialogUtils.setBackgroundDrawable(topBanner, createBackground(pass));
		statusIcon.setBitmapUrl(pass.icon_url);
		labelView.setText(pass.label);
		
		String date = formatPassDate(pass);
		// No date hides the separator, the date and the label together, even though the label text
		// was just set.
		if (StringUtils.isNullOrEmpty(date)) {
			bannerSeparator.setVisibility(View.GONE);
			dateView.setVisibility(View.GONE);
			labelView.setVisibility(View.GONE);
		}
		else {
			bannerSeparator.setVisibility(View.VISIBLE);
			dateView.setVisibility(View.VISIBLE);
			labelView.setVisibility(View.VISIBLE);
			dateView.setText(date);
		}
		
		studentNameView.setText(user.username);
		studentIdView.setText(user.student_identifier);
		titleView.setText(pass.name);
		
		if (StringUtils.isNullOrEmpty(pass.description)) {
			descriptionContainer.setVisibility(View.GONE);
		}
		else {
			descriptionContainer.setVisibility(View.VISIBLE);
			descriptionView.setText(pass.description);
		}
		
		setWaitViewVisible(false);
	}
	
	private static int[] getGradientColors(@NonNull HealthPass pass) {
		// Without gradient data, or with fewer than two colours, a fixed two-colour default is
		// used instead of the server colours.
		if ((pass.color_gradient_data == null) || (pass.color_gradient_data.colors.size() < 2)) {
			int color1 = 0xFFDCDCDC;
			int color2 = 0xFFE2E2E2;
			return new int[] { color1, color2 };
		}
		
		List<String> colors = pass.color_gradient_data.colors;
		
		int[] colorInts = new int[colors.size()];
		int defaultColor = 0xFFDCDCDC;
		for (int i = 0; i < colorInts.length; i++) {
			// parseColor is given defaultColor for each entry, and each entry is parsed on its
			// own.
			colorInts[i] = DialogUtils.parseColor(colors.get(i), defaultColor);
		}
		return colorInts;
	}
	
	private static Drawable createBackground(@NonNull HealthPass pass) {
		return new GradientDrawable(getGradientOrientation(pass), getGradientColors(pass));
	}
	
	private String formatPassDate(@NonNull HealthPass pass) {
		String date;
		
		// A default pass shows no date. Any other pass shows today's date taken from the device
		// clock, not a date carried by the pass.
		if (pass.is_default) {
			date = null;
		}
		else {
			date = RETimeFormatter.dateToString(controller.getMainActivity(), System.currentTimeMillis(), false);
		}
		
		return date;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.HEALTH_PASS;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_health_pass;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.my_campus_pass;
	}
	
	@Override
	protected void initComponents(View view) {
		topBanner = view.findViewById(R.id.subpage_health_pass_top_banner);
		statusIcon = (WebImageView) view.findViewById(R.id.subpage_health_pass_status_icon);
		bannerSeparator = view.findViewById(R.id.subpage_health_pass_banner_separator);
		labelView = (TextView) view.findViewById(R.id.subpage_health_pass_label_textview);
		dateView = (TextView) view.findViewById(R.id.subpage_health_pass_date_textview);
		studentNameView = (TextView) view.findViewById(R.id.subpage_health_pass_student_name_textview);
		studentIdView = (TextView) view.findViewById(R.id.subpage_health_pass_student_id_textview);
		titleView = (TextView) view.findViewById(R.id.subpage_health_pass_title);
		descriptionContainer = view.findViewById(R.id.subpage_health_pass_description_container);
		descriptionView = (TextView) view.findViewById(R.id.subpage_health_pass_description);
	}
	
	@Override
	protected void refreshUIImpl(@NonNull Runnable runnable) {
		
		final User user = controller.getSessionManager().getCurrentUser();
		// With no signed-in user the page closes with 404 and no request is made.
		if (user == null) {
			closeSubPageWithHttpErrorCode(404);
			return;
		}
		
		controller.getWebserviceAPI().getHealthPass(new GetRequestCallBack() {
			
			protected void handlePassResult(@Nullable final HealthPass pass, int errorCode, String errorMessage) {
				if (pass == null) {
					closeSubPageWithHttpErrorCode(errorCode);
				}
				else {
					
					// The callback's thread is not known here, and bindPass touches views, so
					// binding is posted to the UI thread.
					controller.getMainActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							bindPass(user, pass);
						}
					});
				}
				// The runnable runs on both outcomes, right after the bind is posted, so it may
				// run before bindPass has executed.
				runnable.run();
			};

			@Override
			protected void requestResult(@Nullable Object result, int errorCode, String errorMessage) {
				handlePassResult((HealthPass) result, errorCode, errorMessage);
			};
		});
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		refreshUI();
	}
	
}
