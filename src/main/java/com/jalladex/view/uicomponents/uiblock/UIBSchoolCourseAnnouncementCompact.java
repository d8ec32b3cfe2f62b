/*
 * Builds a compact announcement row by copying the announcement's title and body into RowParams.
 * setRead only switches the title to the faint grey style.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;

/**
 * A course announcement's row: its title, faint once read, and the start of its text.
 */
public class UIBSchoolCourseAnnouncementCompact extends UIBRow<UIBSchoolCourseAnnouncementCompact.Params> {

	public UIBSchoolCourseAnnouncementCompact(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBSchoolCourseAnnouncementCompact, Params> {

		public Params(@NonNull Context context, @NonNull SchoolCourseAnnouncement announcement) {
			super(context);
			title = announcement.title;
			description = announcement.body;
			// Two description lines instead of the row's default three keep the preview short. No
			// icon is set, so the image view is hidden.
			descriptionMaxLines = 2;
		}

		public Params setRead(boolean read) {
			faintTitle = read;
			return this;
		}
	}
}
