/*
 * Covers the information screens: exchange rates, news, special offers and the web pages for
 * contacts and the bank's details. News, "Call us" and "About" are reached from the login screen's
 * tabs without logging in, through openLoginTab, while rates and offers need a session first.
 * Robolectric shadows take the browser's place: the next started activity holds the link an item
 * opens, and the web view's last loaded URL shows which page a tab asked for.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.bpc.mobilebank.turkmenbashybank.R;

import org.junit.Test;

import ru.garvefen.mobilebank.android.activity.info.OffersActivity;
import ru.garvefen.mobilebank.android.activity.info.RatesActivity;

/**
 * J54 exchange rates, J59 news, J60 special offers, J61 the "Call us" page, J62 about the bank.
 * News, "Call us" and "About" are reached first on the login screen's tab bar.
 */
public class InfoScreensTest extends AppTest {

    /**
     * Title of the news item that the news test reads, marks as read and deletes.
     */
    private static final String NEWEST = "Northwind Financial chooses PayCore to boost its card business";

    private void openLoginTab(String tab) {
        startWithoutRootCheck();
        // The password field shows that the login form, and with it the tab bar, is up.
        waitFor("login form", () -> screen.findViewById(R.id.password) != null);
        tap(tab);
    }

    /** The page the tab's web view loads, once the bank's answer has come. */
    private String loadedPage() {
        WebView web = (WebView) view(R.id.web_view);
        // The URL appears only after the bank's answer names the page, so it is polled instead of
        // read at once.
        waitFor("the page", () -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** This build's side menu (module.properties mainmenu.type unset) has no rates row: opened directly. */
    @Test
    public void ratesScreenShowsOfficialAndCommercialRates() {
        logIn();
        open(RatesActivity.class);
        // "310" is the rate waited for; once it shows, the other values are expected on screen
        // too.
        waitFor("rates", () -> withText("310") != null);
        assertNotNull(withText("Official rates"));
        assertNotNull(withText("300"));
        assertNotNull(withText("290"));
    }

    @Test
    public void newsTabMarksATappedItemReadOpensItsLinkAndDeletesLocally() {
        openLoginTab("News");
        waitFor("news", () -> withText(NEWEST) != null);
        // The new label sits in the same parent as the title.
        View label = ((View) withText(NEWEST).getParent()).findViewById(R.id.new_label);
        assertEquals(View.VISIBLE, label.getVisibility());
        tap(NEWEST);
        // Tapping the item starts an ACTION_VIEW activity for its link, not an in-app screen.
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://payments.example/news/press-releases/northwind-financial-chooses-paycore-boost-its-card-business",
                link.getDataString());
        // The label is looked up again after the tap and is now gone, which marks the item as
        // read.
        assertEquals(View.GONE, ((View) withText(NEWEST).getParent()).findViewById(R.id.new_label).getVisibility());

        ((ListView) view(R.id.listview)).setItemChecked(0, true);
        settle(100);
        click(R.id.action_delete);
        assertNull(withText(NEWEST));
        // Switching tabs and back reloads the news, so the deleted item staying absent shows the
        // deletion is kept locally.
        tap("About");
        tap("News");
        // A different item's title serves as the sign that the list has reloaded.
        waitFor("news again", () -> withText("PayCore empowers entire Afghanistan national payment system") != null);
        assertNull(withText(NEWEST));
    }

    @Test
    public void offersScreenListsOffersAndOpensTheTappedOnesLink() {
        logIn();
        fromDrawer(OffersActivity.class);
        follow(OffersActivity.class);
        waitFor("offers", () -> withText("Special offer2") != null);
        tap("Special offer2");
        assertEquals("http://payments.example/", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void loginScreenOfferOpensItsLink() {
        startWithoutRootCheck();
        waitFor("offers", () -> withText("Special offer1") != null);
        tap("Special offer1");
        assertEquals("http://payments.example/", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void callUsTabShowsTheBanksContactPage() {
        openLoginTab("Call us");
        assertEquals("http://www.examplecorp.example/contact/global-hq/", loadedPage());
        // A dialog is showing while the page loads.
        assertNotNull(dialog());
        WebView web = (WebView) view(R.id.web_view);
        // The shadow web view does not finish loading by itself, so onPageFinished is called by
        // hand; it must close the dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertNull(dialog());
    }

    @Test
    public void aboutTabShowsTheBanksInfoPage() {
        openLoginTab("About");
        assertEquals("http://www.examplecorp.example/about/", loadedPage());
    }
}
