/*
 * Robolectric test that fills in a form block by block and checks what the stub stores. answer
 * types into the current block's field and presses its bottom button; the test then follows the
 * validation dialogs, the choice buttons and a photo picked through a content intent, and reads
 * the stored response once the form is finished.
 */
package com.jalladex.view.page.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FormPageTest extends AppTestBase {

	/**
	 * Targets the one text field and bottom button of whichever block is showing, so it serves
	 * text and number blocks alike.
	 */
	private void answer(String text) {
		((EditText) activity.findViewById(R.id.ui_block_form_block_text_edittext)).setText(text);
		click(activity.findViewById(R.id.uib_form_block_container_main_bottom_button));
	}

	private void waitForQuestion(String question) {
		waitFor(() -> shownTexts().contains(question));
	}

	/**
	 * Reads the message of the latest dialog, which is how validation errors are checked.
	 */
	private String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void fillsInAFormBlockByBlockAndTheServiceKeepsTheAnswers() throws Exception {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("Forms");
		waitFor(() -> shownTexts().contains("Daily symptom check"));
		click(findViewWithText("Daily symptom check"));
		assertTrue(shownTexts().contains("Answer a few questions about your health today."));
		click(findViewWithText("Next"));

		waitForQuestion("How are you feeling today?");
		// A required answer can't be left empty.
		assertFalse(activity.findViewById(R.id.uib_form_block_container_main_bottom_button).isEnabled());
		answer("Fine");

		waitForQuestion("Your temperature (\u00b0C)");
		// A non-numeric answer brings an error dialog and keeps the block; the valid answer then
		// moves on.
		answer("warm");
		assertEquals("Please enter a valid number.", latestDialogMessage());
		answer("37.5");

		waitForQuestion("How many people did you meet yesterday?");
		// The whole-number block refuses a decimal; the 20-digit answer is accepted but is stored
		// as its first 16 digits, as the final checks show.
		answer("2.5");
		assertEquals("Please enter a whole number.", latestDialogMessage());
		answer("12345678901234567890");
		waitForQuestion("Do you have a cough?");
		// After Yes then No, the stored answer for this block holds a single choice id.
		click(findViewWithText("Yes"));
		click(findViewWithText("No"));
		click(findViewWithText("Next"));

		waitForQuestion("Which of these do you have?");
		// Both choices stay selected, so this block stores two content ids.
		click(findViewWithText("Fever"));
		click(findViewWithText("Headache"));
		click(findViewWithText("Next"));

		waitForQuestion("A photo of your test result");
		Uri photo = Uri.parse("content://photos/1");
		// Registers three bytes for the photo URI so the app can read it; item 0 of the choice
		// dialog starts an ACTION_GET_CONTENT picker, whose result is fed back with that URI.
		shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3}));
		click(findViewWithText("Add a photo"));
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choices).clickOnItem(0);
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
		assertTrue(shownTexts().contains("Change photo"));
		click(findViewWithText("Next"));

		waitForQuestion("Thank you");
		click(activity.findViewById(R.id.uib_form_block_container_main_bottom_button));
		// Finishing removes the form from the page stack, after which stored response 5 is
		// checked.
		waitFor(() -> controller.getMainView().getPageStack().findPage(FormPage.class) == null);

		JSONObject response = stub.find("form_responses", 5);
		assertTrue(response.has("response_completed_epoch"));
		JSONArray answers = response.getJSONArray("block_responses");
		// There is one answer per block, from the opening text at index 0 to the closing block at
		// 7; the checked answers sit at 1 to 6.
		assertEquals(8, answers.length());
		assertEquals("Fine", answers.getJSONObject(1).getString("response_data"));
		assertEquals("37.5", answers.getJSONObject(2).getString("response_data"));
		assertEquals("1234567890123456", answers.getJSONObject(3).getString("response_data"));
		assertEquals("[152]", answers.getJSONObject(4).getJSONArray("response_form_block_content_ids").toString());
		assertEquals(2, answers.getJSONObject(5).getJSONArray("response_form_block_content_ids").length());
		// The photo answer is a URL under the stub's images/ path.
		assertTrue(answers.getJSONObject(6).getString("response_data").startsWith(stub.getUrl() + "images/"));
	}
}
