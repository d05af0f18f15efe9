/*
 * Runs the app's REST path against a real HTTPS server that each test starts on the loopback
 * address with a freshly generated EC certificate. startServer builds that server. answer records
 * every request under PATH into requests and replies from answers, or with a default result-0 JSON
 * when no answer is set. A test first fills answers, then calls startAgainstServer to point the
 * app at the server through its settings screen and accept the certificate prompt, and last
 * inspects the recorded requests through request. stopServer restores the JVM-wide hostname
 * verifier and clears the app's process-wide trust manager before the next test.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.squareup.okhttp.internal.tls.OkHostnameVerifier;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import app.transfer.DirectTransferFlow;
import ru.garvefen.mobilebank.android.activity.AppSettingsActivity;
import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.SplashActivity;
import ru.garvefen.mobilebank.android.activity.login.LoginActivity;
import ru.garvefen.mobilebanksdk.DI.ImageLoaderFactory;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.activity.AlertActivity;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;

/**
 * The REST path (RestApiClient -> RestCall -> RestClient over OkHttp) against an HTTPS server on
 * loopback, reached as the app reaches a host: the runtime settings' server address with the
 * simulator off. The server's throwaway certificate is unknown to the app, so the user is asked
 * to trust it first. Also N3 (device info sent at login) and the image cache of N6.
 */
public class RestClientTest extends AppTest {
    /**
     * Context prefix the server handles. answer strips it to get the key looked up in answers, so
     * /mobilebank/service/login becomes login.
     */
    private static final String PATH = "/mobilebank/service/";

    /**
     * Created and started in startServer and stopped in stopServer. Its OS-chosen port is read
     * back when the host is typed into the settings screen.
     */
    private HttpsServer server;
    /**
     * The JVM's default verifier, saved before it is replaced and restored after each test,
     * because setDefaultHostnameVerifier changes it for the whole process.
     */
    private HostnameVerifier platformVerifier;
    /** Each request: "METHOD uri", its headers, its body. */
    private final List<String[]> requests = new CopyOnWriteArrayList<>();
    /**
     * Response bodies keyed by the path after PATH. The map is concurrent because the server's own
     * thread reads it while the test thread writes it. A missing key is answered with
     * {"result":0}.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    /**
     * Generates a two-day EC key pair for CN=localhost with an IP subject alternative name of
     * 127.0.0.1. OkHttp's verifier therefore accepts the address by name, while the certificate
     * itself stays unknown to the app's trust store.
     */
    @Before
    public void startServer() throws Exception {
        // The keystore file only exists long enough to be loaded into memory; the file and its
        // directory are deleted right after loading.
        File dir = Files.createTempDirectory("tls").toFile();
        File store = new File(dir, "server.p12");
        // keytool is taken from the running JDK's java.home. Its stderr is merged into stdout so
        // that a failure message reaches the assertion below.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "EC", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret")
                .redirectErrorStream(true).start();
        // readAllBytes drains keytool's output before waitFor, so the process cannot block on a
        // full pipe. A non-zero exit fails the test with keytool's own output as the message.
        assertEquals(new String(keytool.getInputStream().readAllBytes()), 0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        // The file goes first, because a directory can only be deleted once it is empty.
        store.delete();
        dir.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and a null SecureRandom take the provider defaults. For this server
        // only the key managers matter, since they present the generated certificate.
        tls.init(keyManagers.getKeyManagers(), null, null);

        // Port 0 lets the OS pick a free port, which getAddress later reports. Backlog 0 means the
        // system default.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Every path under PATH is handed to answer. No executor is set, so requests are handled
        // on the server's dispatcher thread, not the test thread.
        server.createContext(PATH, this::answer);
        server.start();
        // A phone's default verifier checks the name against the certificate (OkHttp's verifier);
        // the JDK's default refuses every name.
        platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }

    /**
     * Records the request before replying, so tests can assert on calls even when the app ignores
     * the response.
     */
    private void answer(HttpExchange exchange) throws IOException {
        // getPath drops the query. For example, /mobilebank/service/serverCapabilities?stamp=1
        // yields the key serverCapabilities.
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        // Element 0 keeps the full URI with its query, so request can match prefixes such as
        // serverCapabilities?stamp=. Element 1 is the header map's entrySet string, in the form
        // Platform=[android]. Element 2 is the body decoded as UTF-8.
        requests.add(new String[]{exchange.getRequestMethod() + " " + exchange.getRequestURI(),
                exchange.getRequestHeaders().entrySet().toString(),
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
        byte[] body = answers.getOrDefault(path, "{\"result\":0}").getBytes(StandardCharsets.UTF_8);
        // getImage is labelled image/png even though the body is plain text; the image test checks
        // caching, not decoding.
        exchange.getResponseHeaders().add("Content-Type", path.equals("getImage") ? "image/png" : "application/json");
        // Sends the exact byte count as a fixed length. For HttpExchange, 0 would instead mean
        // chunked and -1 no body.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
        HttpsURLConnection.setDefaultHostnameVerifier(platformVerifier);
        // The trust manager, with the user's trust decisions, belongs to the process.
        Field trustManager = network.CertificateTrustProvider.class.getDeclaredField("trustManager");
        trustManager.setAccessible(true);
        trustManager.set(network.CertificateTrustProvider.getInstance(), null);
    }

    /** The requests whose "METHOD uri" starts with this. */
    private String[] request(String start) {
        // Returns the first match in arrival order, so for repeated calls the earliest one is
        // checked. On no match it fails, reporting how many requests were recorded.
        for (String[] request : requests) {
            if (request[0].startsWith(start)) {
                return request;
            }
        }
        throw new AssertionError("no request " + start + " in " + requests.size());
    }

    /** Points the app at the server on the runtime settings screen, restarts, trusts the server. */
    private LoginActivity startAgainstServer() {
        // Registered before the restart that fetches capabilities. The capability test reads
        // region index 1 as Balkan and the TMT decimals as 2 from this body.
        answers.put("serverCapabilities", "{\"result\":0,"
                + "\"supportedCurrencies\":[{\"symCode\":\"TMT\",\"numCode\":934,\"decimal\":2}],"
                + "\"supportedFunctions\":{\"transferFromCardToCard\":1},"
                + "\"supportedRegions\":[{\"rid\":\"7\",\"name\":\"Ahal\"},{\"rid\":\"8\",\"name\":\"Balkan\"}]}");
        open(AppSettingsActivity.class);
        // Each switch is clicked only when checked, because performClick toggles it: clicking an
        // unchecked box would turn it on. Simulator mode off makes the app call the typed host.
        for (int id : new int[]{R.id.simulator_mode, R.id.root_check}) {
            CompoundButton on = screen.findViewById(id);
            if (on.isChecked()) {
                on.performClick();
            }
        }
        type(R.id.host, "127.0.0.1:" + server.getAddress().getPort() + "/mobilebank/service");
        click(R.id.save_button);
        // Saving restarts at the splash screen, and the alert with the trust question follows it.
        follow(SplashActivity.class);
        follow(AlertActivity.class);
        assertEquals("The server certificate cannot be verified. Trust it?", dialogMessage());
        // Accepting lets the start go on to the main and login screens; the login screen is
        // returned as the caller's starting point.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        follow(MainActivity.class);
        return follow(LoginActivity.class);
    }

    /**
     * Header values appear as Name=[value] because element 1 of a recorded request is the header
     * map's entrySet string.
     */
    @Test
    public void trustedServerAnswersTheCapabilityCheckAndTheAppMapsIt() {
        startAgainstServer();
        String[] capabilities = request("GET " + PATH + "serverCapabilities?stamp=");
        assertTrue(capabilities[1], capabilities[1].contains("Platform=[android]"));
        assertTrue(capabilities[1], capabilities[1].contains("Spec-revision=[1.0]"));
        // Index 1 is the second region in the body set in startAgainstServer, and decimal 2 comes
        // from its TMT entry.
        assertEquals("Balkan", CapabilitiesManager.getInstance().getSupportedRegions().get(1).getName());
        assertEquals(2, CapabilitiesManager.getInstance().findCurrency("TMT").getDecimal());
    }

    @Test
    public void loginSendsCredentialsAndDeviceInfoThenShowsTheServersCards() {
        // Set before the start so the cards call after login gets it. The balance 1234.5 in TMT is
        // expected on screen as 1,234.50 TMT.
        answers.put("cards", "{\"result\":0,\"cards\":[{\"id\":\"1\",\"number\":\"400000******0001\","
                + "\"expDate\":\"202812\",\"currency\":\"TMT\",\"brand\":\"VISA_CLASSIC\",\"balance\":1234.5,"
                + "\"active\":1,\"status\":0,\"category\":\"REGULAR\",\"type\":\"DEBIT\"}]}");
        startAgainstServer();
        waitFor("login form", () -> screen.findViewById(R.id.password) != null);
        // A dialog may sit over the login form. It is accepted when present so that submit reaches
        // the form.
        if (dialog() != null) {
            dialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        submit("test", "111111q");
        follow(MainActivity.class);
        waitFor("the server's card", () -> withText("400000******0001") != null);
        assertNotNull(withText("1,234.50 TMT"));
        // Element 2 is the form-encoded body, in which name and pwd appear as
        // name=test&pwd=111111q.
        String login = request("POST " + PATH + "login")[2];
        assertTrue(login, login.contains("name=test&pwd=111111q"));
        String device = request("POST " + PATH + "deviceInfo")[2];
        // The regex fixes the field order and formats: a numeric OS version, a WxH screen, the app
        // version 1.20.0 and a non-empty stamp.
        assertTrue(device, device.matches("osType=ANDROID&osVersion=\\d+&vendor=.+&model=.+&screen=\\d+x\\d+&appVersion=1\\.20\\.0&stamp=.+"));
    }

    /** On the login form against the server, answering the login with this result. */
    private void logInAnswered(int result) {
        // Only the login answer is overridden; every other call still gets the default result 0.
        answers.put("login", "{\"result\":" + result + "}");
        startAgainstServer();
        waitFor("login form", () -> screen.findViewById(R.id.password) != null);
        if (dialog() != null) {
            dialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        submit("test", "111111q");
    }

    /** J7: a new device is confirmed with a code under the name that the user gives it. */
    @Test
    public void newDeviceIsConfirmedUnderTheNameTheUserGives() {
        // Result 106 leads to the device confirmation form this test then waits for.
        logInAnswered(106);
        waitFor("the device confirmation", () -> screen.findViewById(R.id.device_name) != null);
        type(R.id.device_name, "My phone");
        type(R.id.confirm_code, "012345");
        click(R.id.button);
        // Requests arrive asynchronously, so the recorded list is polled before request reads it.
        waitFor("the confirmation", () -> requests.stream().anyMatch(r -> r[0].startsWith("POST " + PATH + "deviceConfirm")));
        // The space in My phone is form-encoded as +.
        assertTrue(request("POST " + PATH + "deviceConfirm")[2].contains("=My+phone"));
    }

    /** J8: an expired password is changed during login. */
    @Test
    public void expiredPasswordIsChangedAtTheServersPath() {
        // Result 125 leads to the new-password form this test waits for.
        logInAnswered(125);
        waitFor("the new password form", () -> screen.findViewById(R.id.view_start_afresh) != null);
        // The parameter fields are added to the container after the form appears, so the test
        // waits for children before taking the first focusable as the password field.
        waitFor("the password field", () -> ((ViewGroup) view(R.id.container_parameters)).getChildCount() > 0);
        ((EditText) ((ViewGroup) view(R.id.container_parameters)).getFocusables(View.FOCUS_DOWN).get(0)).setText("222222q");
        click(R.id.button);
        waitFor("the change", () -> requests.stream().anyMatch(r -> r[0].startsWith("POST " + PATH + "password/change/expired")));
    }

    /** J41: a transfer confirmed by 3-D Secure is completed as a transfer. */
    @Test
    public void transferCompletedAfter3dSecureGoesToTheTransfersPath() {
        // Drives the transfer flow directly, without its screens; only the completion path and the
        // form-encoded PaRes are checked, so an empty check request is enough.
        startAgainstServer();
        OperationCompleteRequest complete = new OperationCompleteRequest();
        complete.md = "md";
        complete.paRes = "pares";
        // Nothing is sent until subscribe is called on the returned chain.
        new DirectTransferFlow().createOperation("7", new TransferCheckRequest()).complete(complete).subscribe();
        waitFor("the completion", () -> requests.stream().anyMatch(r -> r[0].startsWith("POST " + PATH + "transfers/complete")));
        assertTrue(request("POST " + PATH + "transfers/complete")[2].contains("PaRes=pares"));
    }

    @Test
    public void loadedImageIsKeptAndServedFromTheCache() {
        // The body is not an image. The test only checks that the bytes are stored and not fetched
        // a second time.
        answers.put("getImage", "not decoded here");
        startAgainstServer();
        ImageLoaderFactory.create().load(new ImageView(screen), "21", false);
        // The file named after the resource id under cached_images in the cache directory marks a
        // finished cache write.
        waitFor("the image", () -> new File(screen.getCacheDir(), "cached_images/21").exists());
        ImageLoaderFactory.create().load(new ImageView(screen), "21", false);
        // Gives the second load time to send a request if it were going to, before the count is
        // taken.
        settle(1000);
        request("GET " + PATH + "getImage?resid=21");
        // Exactly one getImage request means the second load was served from the cache.
        assertEquals(1, requests.stream().filter(r -> r[0].contains("getImage")).count());
    }
}
