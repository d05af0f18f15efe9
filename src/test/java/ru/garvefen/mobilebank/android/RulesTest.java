package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.orm.SugarRecord;

import org.junit.Test;

import java.util.Map;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.SplashActivity;
import ru.garvefen.mobilebank.android.activity.login.LoginActivity;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.dbmodel.WebRequestCacheFactoryRecord;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebService;
import ru.garvefen.mobilebanksdk.ui.views.PrivacyPolicyButton;

/**
 * The rules the jobs rest on: what the app keeps between starts (ConfigHelper's preferences, N5's
 * capabilities), the response cache (N6), the privacy policy link (J70) and what the crash-report
 * kit is handed (N7; the analytics kit's search count is in PaymentsTest).
 */
public class RulesTest extends AppTest {

    @Test
    public void savedLoginSettingsAndCapabilitiesSurviveARestart() throws ReflectiveOperationException {
        logIn();
        endProcess();
        // A new process has the capabilities that the last start saved, before any answer.
        assertEquals("Moscow", CapabilitiesManager.getInstance().getSupportedRegions().get(0).getName());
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
    public void crashReportsCarryTheHost() {
        logIn();
        Map<String, Object> keys = Crashlytics.getInstance().core.keys;
        assertEquals("fake", keys.get("host"));
        assertEquals(BuildConfig.FLAVOR, keys.get("flavor_name"));
        assertEquals(false, keys.get("is_debug"));
    }
}
