/*
 * Builds the about screen: an image with a hidden tap animation, the about text, and a block list
 * with a rate-app row and a terms-of-use row. initComponents wires everything after the layout is
 * inflated. The two private factories build single rotate and translate steps, and the image's
 * click listener combines them into one AnimationSet. The tap count lives inside that listener, so
 * it persists for as long as the listener stays attached.
 */
package com.jalladex.view.page.account;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.PrivacyPolicyHelper;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.uiblock.UIBHorizontalSeparator;
import com.jalladex.view.uicomponents.uiblock.UIBLeftIconRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

public class AboutPage extends BasePage2 {

	AboutPage(MainView mainView) {
		super(mainView);
	}

	/**
	 * Builds one movement step of 500 ms that starts after startOffset ms. ABSOLUTE means the
	 * offsets are pixels, not fractions of the view or parent size. For example, horizontalSpace
	 * -100 moves the view 100 px to the left of where it started.
	 */
	private Animation createTranslateAnimation(int horizontalSpace, int verticalSpace, int startOffset, Interpolator interpolator) {
		Animation animation = new TranslateAnimation(
				Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, horizontalSpace,
				Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, verticalSpace
		);
		animation.setDuration(500);
		animation.setStartOffset(startOffset);
		animation.setInterpolator(interpolator);
		return animation;
	}

	/**
	 * Builds one full turn from 0 to 360 degrees about the view's own centre, since 0.5f
	 * RELATIVE_TO_SELF is used on both axes, lasting 500 ms after startOffset.
	 */
	private Animation createRotateAnimation(int startOffset, Interpolator interpolator) {
		Animation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		animation.setStartOffset(startOffset);
		animation.setInterpolator(interpolator);

		return animation;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.VERSION_INFORMATION;
	}

	@Override
	public int getLayoutID() {
		return R.layout.subpage_about;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.about;
	}

	@Override
	public void initComponents(View parentView) {
		super.initCommonComponents(parentView);

		final View imageView = parentView.findViewById(R.id.subpage_about_imageview);
		// Every tenth tap spins the image and moves it around its parent
		imageView.setOnClickListener(new View.OnClickListener() {
			// Counts taps for this listener only; taps 1 to 9 return early, and the tenth resets
			// the count so another ten taps are needed.
			private int clickCount = 0;
			@Override
			public void onClick(View v) {
				clickCount++;
				if(clickCount < 10){ return; }
				clickCount = 0;
				// Free width left in the parent beside the image, from the last measure pass. For
				// example, a parent 1080 px wide and an image 400 px wide give 680, so each
				// half-step moves 340 px.
				final int horizontalSpace = (((View) imageView.getParent()).getMeasuredWidth()) - imageView.getMeasuredWidth();
				// Also subtracts 16 dp converted to pixels, so the vertical travel keeps that
				// margin; the int cast drops any fractional pixel.
				final int verticalSpace = (int) (((View) imageView.getParent()).getMeasuredHeight() - imageView.getMeasuredHeight() - DialogUtils.dpToPixels(controller.getMainActivity(), 16));

				// With shareInterpolator set to false, each child animation keeps the interpolator
				// given to it below.
				final AnimationSet set = new AnimationSet(false);
				// Six 500 ms turns start at 0, 500, …, 2500 ms, so they run back to back for 3 s.
				// The first accelerates and the last decelerates, so the spin starts and stops
				// softly.
				set.addAnimation(createRotateAnimation(0, new AccelerateInterpolator(0.5f)));
				set.addAnimation(createRotateAnimation(500, new LinearInterpolator()));
				set.addAnimation(createRotateAnimation(1000, new LinearInterpolator()));
				set.addAnimation(createRotateAnimation(1500, new LinearInterpolator()));
				set.addAnimation(createRotateAnimation(2000, new LinearInterpolator()));
				set.addAnimation(createRotateAnimation(2500, new DecelerateInterpolator(0.5f)));
				// The four moves run from 500 to 2500 ms, inside the spin. Their x steps are -h/2,
				// +h/2, +h/2, -h/2 and their y steps are +v/2, +v/2, -v/2, -v/2, so both axes sum
				// to zero.
				set.addAnimation(createTranslateAnimation(-horizontalSpace/2, verticalSpace/2, 500, new AccelerateInterpolator(0.5f)));
				set.addAnimation(createTranslateAnimation(horizontalSpace/2, verticalSpace/2, 1000, new LinearInterpolator()));
				set.addAnimation(createTranslateAnimation(horizontalSpace/2, -verticalSpace/2, 1500, new LinearInterpolator()));
				set.addAnimation(createTranslateAnimation(-horizontalSpace/2, -verticalSpace/2, 2000, new DecelerateInterpolator(0.5f)));

				imageView.startAnimation(set);
			}
		});

		TextView textview = (TextView) parentView.findViewById(R.id.subpage_about_textview);
		// The about text is taken from PrivacyPolicyHelper using the main activity.
		textview.setText(PrivacyPolicyHelper.getAboutText(controller.getMainActivity()));
		
		UIBlocksContainer bottomContainer = (UIBlocksContainer) parentView.findViewById(R.id.subpage_about_bottom_ui_blocks_container);
		
		// Items are added in display sequence: separator, rate row, separator, terms row,
		// separator, so each row is framed above and below.
		bottomContainer.addUIBlockItem(controller.getMainActivity(), new UIBHorizontalSeparator.Params(controller.getMainActivity()));
		
		bottomContainer.addUIBlockItem(controller.getMainActivity(), new UIBLeftIconRowItem.Params(controller.getMainActivity())
			.setIconImageResId(R.drawable.ic_rate_app)
			.setIconUseBrandingColor(true)
			.setTitle(controller.getMainActivity().getString(R.string.rating_option_rate, PrivacyPolicyHelper.getAppName(controller.getMainActivity())))
			.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.RATE_OUR_APP_BUTTON) {
				@Override
				public void onClickImpl(View view, @NonNull final ClickHandle clickHandle) {
					// Hands the rating flow to the controller, then completes the analytics click.
					controller.openAppRating();
					clickHandle.complete();
				}
			}));
		
		bottomContainer.addUIBlockItem(controller.getMainActivity(), new UIBHorizontalSeparator.Params(controller.getMainActivity()));
		bottomContainer.addUIBlockItem(controller.getMainActivity(), new UIBLeftIconRowItem.Params(controller.getMainActivity())
			.setIconImageResId(R.drawable.ic_terms_of_use)
			.setIconUseBrandingColor(true)
			.setTitle(R.string.terms_of_use)
				.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.TERMS_OF_USE_BUTTON) {
					@Override
					public void onClickImpl(View view, @NonNull final ClickHandle clickHandle) {
						// Opens the terms page on the same mainView as a new page.
						openPage(new TermsOfUsePage(mainView));
						clickHandle.complete();
					}
				})
		);
		bottomContainer.addUIBlockItem(controller.getMainActivity(), new UIBHorizontalSeparator.Params(controller.getMainActivity()));
	}

	
}
