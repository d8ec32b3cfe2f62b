/*
 * Maps a job listing's JSON through Resource's reflective constructor into fields named like its
 * keys. These include the employer store's details and one flag for each kind of work.
 * YearOfStudyCode pairs each study level with its code string.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.List;

/**
 * A job offered through the school, with its employer (store); dates are epoch seconds, -1 for
 * none.
 */
public class JobListing extends Resource {
	public int id;
	public String title;
	public String description;
	public String store_logo_url;
	public String store_name;
	public String store_email;
	public String email;
	public String phone;
	public String location;
	public String how_to_apply;
	public long application_deadline;
	public long contract_start;
	/**
	 * Never null: an empty list when the key is missing or not an array.
	 */
	public List<String> tags;
	public List<String> year_of_study;
	public boolean is_full_time;
	public boolean is_part_time;
	public boolean is_internship;
	public boolean is_summer;
	public boolean is_oncampus;
	public boolean is_credited;
	public boolean is_volunteer;

	public JobListing(@NonNull JSONObject json) {
		super(json);
	}

	/**
	 * The codes of year_of_study.
	 */
	public enum YearOfStudyCode {
		UNDERGRADUATE_FIRST_YEAR("u1"),
		UNDERGRADUATE_SECOND_YEAR("u2"),
		UNDERGRADUATE_THIRD_YEAR("u3"),
		UNDERGRADUATE_FOURTH_YEAR("u4"),
		MASTER_GRADUATE_ANY_YEAR("ms"),
		POST_GRADUATE_PHD_ANY_YEAR("phd");

		/**
		 * The text a year_of_study entry holds for this level, e.g. "u2" for the second
		 * undergraduate year.
		 */
		@NonNull public final String codeString;

		YearOfStudyCode(@NonNull String codeString) {
			this.codeString = codeString;
		}
	}
}
