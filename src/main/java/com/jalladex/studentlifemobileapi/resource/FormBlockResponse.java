package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The user's answer to one form block: data (text, a number or a picture's URL) or the chosen
 * contents' ids. An answer made in the app carries null for what it lacks; one from the web
 * service comes with its block.
 */
public class FormBlockResponse extends Resource {
	public int form_block_id;
	public String response_data;
	public List<Integer> response_form_block_content_ids;
	public FormBlock form_block;

	public FormBlockResponse(@NonNull JSONObject json) {
		super(json);
	}

	/**
	 * An answer without data or choices, as to an info block.
	 */
	public FormBlockResponse(int formBlockId) {
		super(new JSONObject());
		form_block_id = formBlockId;
		// The Resource constructor sets this to an empty list; null here marks an answer with no
		// choices at all.
		response_form_block_content_ids = null;
	}

	public FormBlockResponse(@NonNull FormBlock formBlock, @Nullable String data) {
		// Only the block's id is kept; form_block stays null for answers made in the app.
		this(formBlock.id);
		response_data = data;
	}

	public FormBlockResponse(int formBlockId, @NonNull Set<Integer> contentIds) {
		this(formBlockId);
		// Copied into a list, in the set's iteration order.
		response_form_block_content_ids = new ArrayList<>(contentIds);
	}
}
