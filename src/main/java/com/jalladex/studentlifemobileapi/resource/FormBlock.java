package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.subresource.FormBlockContent;

import org.json.JSONObject;

import java.util.List;

/**
 * One step of a form: its question (title) and contents, which are the choices of a choice block,
 * the hint of a text block and the text of an info block. block_type: 0 info, 1 single choice,
 * 2 multiple choice, 3 text, 4 decimal number, 5 picture, 6 whole number.
 */
public class FormBlock extends Resource {
	public int id;
	public int block_type;
	public boolean is_terminal;
	public boolean is_required;
	public String title;
	public List<FormBlockContent> form_block_content_list;

	public FormBlock(@NonNull JSONObject json) {
		super(json);
	}

	@Nullable
	public String getFirstFormBlockContentHintText() {
		// The list is never null, only empty; an empty one gives null instead of an exception.
		// Only the first content's text is used.
		return form_block_content_list.isEmpty() ? null : form_block_content_list.get(0).text;
	}
}
