package com.jalladex.view.page.login.integration;

/**
 * A page where the user signs in to the school's own system.
 */
public interface IntegrationLoginPage {
}
