/*
 * Adds a PageCallback that subclasses notify when their step finishes.
 */
package com.calldorado.optin.pages;

public abstract class ListenerBasePage extends BasePage {

	protected PageCallback listener;

	protected void setListener(PageCallback listener) {
		this.listener = listener;
	}

}
