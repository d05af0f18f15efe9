package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;
import com.orm.SugarRecord;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.SplashActivity;
import ru.garvefen.mobilebank.android.activity.login.LoginActivity;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.dbmodel.WebRequestCacheFactoryRecord;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.MapPoint;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.PointsResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebService;
import ru.garvefen.mobilebanksdk.ui.views.PrivacyPolicyButton;
import ru.garvefen.module.components.payment.activity.PaymentsActivity;

/**
 * The rules the jobs rest on: what the app keeps between starts (ConfigHelper's preferences, N5's
 * capabilities), the response cache (N6), the JSON mapping of int-coded enums, the privacy policy
 * link (J70) and what the crash-report and analytics kits are handed (N7).
 */
public class RulesTest extends AppTest {

    @Test
    public void savedLoginSettingsAndCapabilitiesSurviveARestart() throws ReflectiveOperationException {
        logIn();
        endProcess();
        // A new process has the capabilities that the last start saved, before any answer.
        assertEquals("Moscow", CapabilitiesManager.getInstance().getSupportedRegions2().get(0).getName());
        open(SplashActivity.class);
        follow(MainActivity.class);
        follow(LoginActivity.class);
        // The saved login asks only for the password; the root check stays off.
        waitFor("saved login", () -> withText("test") != null && withText("Enter your password") != null);
    }

    private Card detail(String id) {
        Card[] card = new Card[1];
        ServiceApi.getCardDetail(id).subscribe(response -> card[0] = ((CardDetailResponse) response).getCard());
        waitFor("card " + id, () -> card[0] != null);
        return card[0];
    }

    @Test
    public void cachedAnswerServesItsOwnKeyUntilItsMaxAge() {
        assertNull(detail("64").getName());
        FakeWebService.getInstance().updateProduct("64", "Salary", null, null, null);
        assertNull(detail("64").getName());
        assertEquals("66", detail("66").getId());
        // An hour later the stored answer is too old and the card is fetched again.
        for (WebRequestCacheFactoryRecord row : SugarRecord.find(WebRequestCacheFactoryRecord.class,
                "tag = ?", "card_detail_64")) {
            row.time -= CardDetailResponse.EXPIRE_TIME + 1;
            row.save();
        }
        assertEquals("Salary", detail("64").getName());
    }

    @Test
    public void simulatorPointsMapTheirTypeCodesToEnums() {
        Location here = new Location("test");
        here.setLatitude(55.75);
        here.setLongitude(37.62);
        List<?>[] points = new List<?>[1];
        ServiceApi.getNearbyPoints(0, here, 0, null).subscribe(response -> points[0] = ((PointsResponse) response).getPoints());
        waitFor("points", () -> points[0] != null);
        MapPoint atm = (MapPoint) points[0].get(0);
        MapPoint branch = (MapPoint) points[0].get(13);
        assertEquals("ATM 1 ATM", atm.getName() + " " + atm.getType());
        assertEquals("Branch 14 BRANCH", branch.getName() + " " + branch.getType());
    }

    @Test
    public void privacyPolicyOpensTheHostsPolicyPageInTheBrowser() {
        startWithoutRootCheck();
        // No screen of the app places the button; it is built here as a layout would build it.
        new PrivacyPolicyButton(screen).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // In simulator mode the host is the simulator's name, which no browser can reach.
        assertEquals("https://fake/policy?lang=en", browser.getDataString());
    }

    @Test
    public void crashReportsCarryTheHostAndSearchesAreCounted() {
        logIn();
        Map<String, Object> keys = Crashlytics.getInstance().core.keys;
        assertEquals("fake", keys.get("host"));
        assertEquals(BuildConfig.FLAVOR, keys.get("flavor_name"));
        assertEquals(false, keys.get("is_debug"));
        fromDrawer(PaymentsActivity.class);
        follow(PaymentsActivity.class);
        waitFor("recent payments", () -> screen.findViewById(R.id.retryButtonId) != null);
        click(R.id.retryButtonId);
        waitFor("categories", () -> withText("Security") != null);
        shadowOf(screen).clickMenuItem(R.id.action_search);
        settle(300);
        type(R.id.search_input, "Prov");
        List<Object> events = Answers.getInstance().events;
        waitFor("search event", () -> !events.isEmpty());
        assertEquals("Prov", ((SearchEvent) events.get(0)).query);
    }
}
