package com.jalladex.view.page.campusservices;

import androidx.annotation.NonNull;

import com.jalladex.view.MainView;
import com.jalladex.view.page.store.StorePage;

/**
 * A campus service's page: the page of the store that presents it, which has the service's id.
 */
public class CampusServicePage extends StorePage {

	public CampusServicePage(@NonNull MainView mainView, int serviceId) {
		// The service's id is passed as both of the ids the store page takes.
		super(mainView, serviceId, serviceId);
	}
}
