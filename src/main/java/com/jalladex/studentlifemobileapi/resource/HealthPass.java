package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.List;

/**
 * The user's health pass, valid for valid_for seconds from when it is given; a default pass is
 * the one shown without a current status.
 */
public class HealthPass extends Resource {
	/**
	 * Seconds; 0 when the key is absent.
	 */
	public int valid_for;
	public String icon_url;
	public String label;
	public String name;
	public String description;
	public boolean is_default;
	/**
	 * Null when the JSON has no gradient object.
	 */
	public ColorGradientData color_gradient_data;

	public HealthPass(@NonNull JSONObject json) {
		super(json);
	}

	/**
	 * The pass's background: its colours ("#RRGGBB") and the gradient's angle in degrees.
	 */
	public static class ColorGradientData extends Resource {
		public int angle;
		/**
		 * Never null; empty when the JSON lists no colours.
		 */
		public List<String> colors;

		public ColorGradientData(@NonNull JSONObject json) {
			super(json);
		}
	}
}
