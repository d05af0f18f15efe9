package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** J4: log in with login and password. */
public class LoginTest extends AppTest {

    @Test
    public void passwordLoginOpensMainScreenWithTheCards() {
        logIn();
        waitFor("the first card", () -> withText("455555******0064") != null);
        assertNotNull(withText("206,206,400.00 RUB"));
    }
}
