/*
 * Shows the school's personas as a single-choice list of their names, in the order of the given
 * list, with the current persona checked. A tap sends the chosen persona's id to the web service,
 * and the wait view shows while the request runs. On success the controller's persona state takes
 * the persona and the page closes by itself. On failure the controller handles the status code and
 * the page stays open.
 */
package com.jalladex.view.page.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.androidutils.view.listeners.AnalyticsItemClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the user's persona among the school's, the current one marked. The service stores the
 * choice; the page closes once it has.
 */
public class SchoolPersonaPage extends BasePage2 {
	@Nullable private final SchoolPersona currentPersona;
	/**
	 * List positions are indexes into this list: the adapter's names are added in the same order,
	 * so the tapped position picks the persona directly.
	 */
	@NonNull private final List<SchoolPersona> personas;

	public SchoolPersonaPage(@NonNull MainView mainView, @Nullable SchoolPersona currentPersona, @NonNull List<SchoolPersona> personas) {
		super(mainView);
		this.currentPersona = currentPersona;
		this.personas = personas;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SCHOOL_PERSONA;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_school_persona;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.school_persona;
	}

	@Override
	protected void initComponents(View pageView) {
		ListView listView = pageView.findViewById(R.id.subpage_school_persona_listview);
		List<String> names = new ArrayList<>();
		for (SchoolPersona persona : personas) {
			names.add(persona.name);
		}
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<>(controller.getMainActivity(), android.R.layout.simple_list_item_single_choice, names));
		// indexOf gives -1 when currentPersona is null or is not in the list, so in that case no
		// row matches the current persona.
		listView.setItemChecked(personas.indexOf(currentPersona), true);
		listView.setOnItemClickListener(new AnalyticsItemClickListener(AnalyticsAction.CHANGE_PERSONA) {
			@Override
			protected void onItemClickImpl(AdapterView<?> parent, View view, int position, long id, @NonNull ClickHandle clickHandle) {
				choose(personas.get(position));
				// The click is completed right away with the persona's id, without waiting for the
				// service's answer.
				clickHandle.completeWithItemId(personas.get(position).id);
			}
		});
	}

	private void choose(@NonNull final SchoolPersona persona) {
		setWaitViewVisible(true);
		controller.getWebserviceAPI().setSchoolPersona(persona.id, new PutRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User user, int statusCode, @Nullable String errorMessage) {
				setWaitViewVisible(false);
				// A null user means the request failed: the status code goes to the controller,
				// and the persona state keeps its old value.
				if (user == null) {
					controller.handleRequestError(statusCode);
					return;
				}
				// The local persona state changes only after the service has accepted the choice.
				controller.getPersonaState().setPersona(persona);
				closeSubPageAsAutomaticAction();
			}
		});
	}
}
