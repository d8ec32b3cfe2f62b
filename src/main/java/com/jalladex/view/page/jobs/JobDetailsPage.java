/*
 * Shows one job listing as a stack of UI blocks. initComponents adds the blocks to a container and
 * fills them at once from the listing given to the constructor, then requests a fresh copy by id.
 * When that request returns a non-null listing, fillUI runs again on the UI thread and overwrites
 * every block's params. fillUI turns raw listing fields into display text through small helpers;
 * the date, tag, year-of-study and job-type helpers return null when there is nothing to show.
 * Dates are formatted from epoch seconds, lists are joined with commas, and codes and flags are
 * mapped to localized strings.
 */
package com.jalladex.view.page.jobs;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBEmail;
import com.jalladex.view.uicomponents.uiblock.UIBImageBanner;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBLocationString;
import com.jalladex.view.uicomponents.uiblock.UIBPhone;
import com.jalladex.view.uicomponents.uiblock.UIBTags;
import com.jalladex.view.uicomponents.uiblock.UIBTimeWithTitle;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.List;

public class JobDetailsPage extends BasePage2 {

	/**
	 * The caller's listing. Only its id is used by refreshUI; fresh results go to fillUI and never
	 * replace this field.
	 */
	private final JobListing listing;

	/**
	 * The block fields are assigned in initComponents and dereferenced by fillUI, so fillUI must
	 * not run before initComponents.
	 */
	private UIBImageBanner banner;
	private UIBDescription description;
	private UIBImageRowItem employer;
	private UIBTimeWithTitle applicationDeadline, jobStartDate;
	private UIBLocationString location;
	private UIBTags tags, yearOfStudy, jobType;
	private UIBBaseRowItem howToApply;
	private UIBPhone phone;
	private UIBEmail email;

	public JobDetailsPage(MainView mainView, JobListing listing) {
		super(mainView);
		this.listing = listing;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.JOB_DETAILS;
	}

	@Override
	public int getLayoutID() {
		return R.layout.subpage_joblisting_details;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.job_details;
	}

	@Override
	public void initComponents(View v) {
		// One separator-after params object is shared by every block except the banner, which is
		// added without params.
		UIBlocksContainer.UIBAddParams params = new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true);

		UIBlocksContainer uibContainer = v.findViewById(R.id.subpage_joblisting_details_uiblock);
		// The order of these calls is the order in which the blocks are added to the container.
		banner = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBImageBanner.class);
		description = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBDescription.class, params);
		employer = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBImageRowItem.class, params);
		location = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBLocationString.class, params);
		applicationDeadline = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBTimeWithTitle.class, params);
		jobStartDate = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBTimeWithTitle.class, params);
		tags = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBTags.class, params);
		yearOfStudy = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBTags.class, params);
		jobType = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBTags.class, params);
		howToApply = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBBaseRowItem.class, params);
		phone = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBPhone.class, params);
		email = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBEmail.class, params);

		// Filling from the passed-in listing first gives the page content before the network copy
		// arrives.
		fillUI(listing);

		refreshUI();
	}

	@Override
	public void refreshUI() {
		// The listing is fetched again by id, and the fresh copy redraws all blocks.
		controller.getWebserviceAPI().getJobListing(listing.id, new GetRequestCallBack<JobListing>() {
            @Override
            public void requestResult(JobListing listing) {
                // A null result leaves whatever is already displayed untouched.
                if (listing == null) {
                    return;
                }
                // The block updates are posted with runOnUiThread so they run on the UI thread.
                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fillUI(listing);
                    }
                });
            }
        });
	}

	/**
	 * Every block gets new params on each call, so calling this twice simply replaces the first
	 * result.
	 */
	private void fillUI(JobListing jobListing) {
		banner.setParams(new UIBImageBanner.Params(controller.getMainActivity())
				.setImageUrl(jobListing.store_logo_url)
				.setTitleText(jobListing.title));

		description.setText(jobListing.description);

		// The employer row reuses the store logo shown in the banner, and unlimited description
		// lines keep long employer names from being cut.
		employer.setParams(new UIBImageRowItem.Params(controller.getMainActivity())
				.applyFaintTitleStyle()
				.setDescriptionMaxLines(Integer.MAX_VALUE)
				.setImage(new ImageUtils.IconResource(jobListing.store_logo_url))
				.setTitle(R.string.employer)
				.setDescription(jobListing.store_name));

		// application_deadline and contract_start are epoch-second values, with -1 meaning unset
		// (see setTimeBlock).
		setTimeBlock(applicationDeadline, R.string.application_deadline, jobListing.application_deadline);
		setTimeBlock(jobStartDate, R.string.job_start_date, jobListing.contract_start);

		location.setParams(new UIBLocationString.Params(controller.getMainActivity())
				.setLocationString(jobListing.location));

		tags.setParams(buildTagsParams(R.string.tags, getTagsText(jobListing)));
		yearOfStudy.setParams(buildTagsParams(R.string.desired_year_of_study, getYearOfStudyText(jobListing)));
		jobType.setParams(buildTagsParams(R.string.job_type, getJobTypeText(jobListing)));

		howToApply.setParams(new UIBBaseRowItem.Params(controller.getMainActivity())
				.applyFaintTitleStyle()
				.setTitleMaxLines(Integer.MAX_VALUE)
				.setDescriptionMaxLines(Integer.MAX_VALUE)
				.setTitle(R.string.how_to_apply)
				.setDescription(jobListing.how_to_apply));

		phone.setParams(new UIBPhone.Params(controller.getMainActivity()).setPhoneNumber(jobListing.phone));

		// Falls back to the employer's address when the listing has no e-mail of its own
		String email = StringUtils.isNullOrEmpty(jobListing.email) ? jobListing.store_email : jobListing.email;
		this.email.setParams(new UIBEmail.Params(controller.getMainActivity()).setEmail(email));
	}

	/**
	 * Shared builder for the three tag rows; a null content value comes from helpers that found
	 * nothing to list.
	 */
	private UIBTags.Params buildTagsParams(@StringRes int title, @Nullable String content) {
		return new UIBTags.Params(controller.getMainActivity())
				.setContentText(content)
				.setTitle(title);
	}

	/**
	 * fromEpochSeconds treats the value as seconds. Only -1 maps to null; 0 or any other value,
	 * even negative, is formatted as a date.
	 */
	private void setTimeBlock(@NonNull UIBTimeWithTitle timeWithTitle, @StringRes int title, long time) {
		// -1 means the listing has no date set
		String timeText = time == -1 ? null : RETimeFormatter.dateToString(controller.getMainActivity(), RETimeFormatter.TimeConverter.fromEpochSeconds(time));

		timeWithTitle.setParams(new UIBTimeWithTitle.Params(controller.getMainActivity())
				.setTimeString(timeText)
				.setTitle(title));
	}

	@Nullable
	private String getTagsText(@NonNull JobListing jobListing) {
		// tags must be non-null here. An empty list yields null rather than an empty string; two
		// tags such as "paid" and "remote" become "paid, remote".
		if (jobListing.tags.isEmpty()) {
			return null;
		}
		return StringUtils.join(jobListing.tags, ", ");
	}

	@Nullable
	private String getYearOfStudyText(@NonNull JobListing jobListing) {
		// Each code adds exactly one entry, so the order of year_of_study is kept in the output.
		List<String> yearOfStudyTags = new ArrayList<>();
		for (String yearOfStudyCode : jobListing.year_of_study) {

			String yearTag;
			// Boxed Integer so null can mark a code that matched none of the known values.
			Integer tagId = null;

			if (JobListing.YearOfStudyCode.UNDERGRADUATE_FIRST_YEAR.codeString.equals(yearOfStudyCode)) {
				tagId = R.string.year_of_study_text_u1;

			} else if (JobListing.YearOfStudyCode.UNDERGRADUATE_SECOND_YEAR.codeString.equals(yearOfStudyCode)) {
				tagId = R.string.year_of_study_text_u2;

			} else if (JobListing.YearOfStudyCode.UNDERGRADUATE_THIRD_YEAR.codeString.equals(yearOfStudyCode)) {
				tagId = R.string.year_of_study_text_u3;

			} else if (JobListing.YearOfStudyCode.UNDERGRADUATE_FOURTH_YEAR.codeString.equals(yearOfStudyCode)) {
				tagId = R.string.year_of_study_text_u4;

			} else if (JobListing.YearOfStudyCode.MASTER_GRADUATE_ANY_YEAR.codeString.equals(yearOfStudyCode)) {
				tagId = R.string.year_of_study_text_ms;

			} else if (JobListing.YearOfStudyCode.POST_GRADUATE_PHD_ANY_YEAR.codeString.equals(yearOfStudyCode)) {
				tagId = R.string.year_of_study_text_phd;
			}

			// Unknown codes are shown as they are
			if (tagId != null) {
				// A list holding a first-year code and an unknown code "X" yields the localized
				// first-year text, then ", X".
				yearTag = controller.getMainActivity().getString(tagId);
			} else {
				yearTag = yearOfStudyCode;
			}
			yearOfStudyTags.add(yearTag);
		}

		// This is empty only when year_of_study itself is empty, since every code adds an entry.
		if (yearOfStudyTags.isEmpty()) {
			return null;
		} else {
			return StringUtils.join(yearOfStudyTags, ", ");
		}
	}

	@Nullable
	private String getJobTypeText(@NonNull JobListing jobListing) {
		// The flags are checked in a fixed order, so the output order never depends on the data.
		// For example, is_part_time and is_volunteer both true gives the part-time text, then ",
		// ", then the volunteer text.
		List<Integer> jobTypesRes = new ArrayList<>();

		if (jobListing.is_full_time) {
			jobTypesRes.add(R.string.jobs_job_type_full_time);
		}

		if (jobListing.is_part_time) {
			jobTypesRes.add(R.string.jobs_job_type_part_time);
		}

		if (jobListing.is_internship) {
			jobTypesRes.add(R.string.jobs_job_type_internship);
		}

		if (jobListing.is_summer) {
			jobTypesRes.add(R.string.jobs_job_type_summer);
		}

		if (jobListing.is_oncampus) {
			jobTypesRes.add(R.string.jobs_job_type_on_campus);
		}

		if (jobListing.is_credited) {
			jobTypesRes.add(R.string.jobs_job_type_for_credit);
		}

		if (jobListing.is_volunteer) {
			jobTypesRes.add(R.string.jobs_job_type_volunteer);
		}

		// With no flag set, null is returned and no strings are resolved.
		if (jobTypesRes.isEmpty()) {
			return null;
		} else {
			List<String> jobTypesText = new ArrayList<>();
			for (int id : jobTypesRes) {
				jobTypesText.add(controller.getMainActivity().getString(id));
			}
			return StringUtils.join(jobTypesText, ", ");
		}
	}
}
