package com.calldorado.optin.lists;

import com.calldorado.optin.pages.BasePage;

import java.util.ArrayList;

/**
 * The opt-in pages in the order they are shown.
 */
public class PageList extends ArrayList<BasePage> {

    /**
     * The first page whose getPageName() equals pageName, or null.
     */
    public BasePage getByName(String pageName) {
        for (BasePage page : this) {
            if (page.getPageName().equals(pageName)) {
                return page;
            }
        }
        return null;
    }
}
