package org.jalbelio.suvidhadiscomofficials;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The app's start: the launcher as a user opens it. Prints what the first screen shows. */
public class AppStartTest extends AppTest {
    @Test
    public void launcherShowsTheSignInScreen() {
        LoginActivity login = start(LoginActivity.class);
        String shown = text(login.getWindow().getDecorView());
        System.out.println("The first screen shows:\n" + shown);
        assertTrue(shown.contains("3.0"));
        assertTrue(login.findViewById(R.id.a1_cardView_login).isShown());
    }
}
