/*
 * Checks the paths between screens: the chooser on the first launch and on later ones, the intro's
 * button, the home screen's five buttons, and that two app flags survive a restart. nextScreen
 * takes the next intent that Robolectric recorded the activity starting, and returns its class
 * name, so each check compares class names.
 */
package com.torrovo.carphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static String nextScreen(Activity activity) {
        // getNextStartedActivity returns started intents in order and removes each one, so
        // consecutive calls see consecutive starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensTheIntroAndLaterLaunchesTheHomeScreen() {
        Activity chooser = Robolectric.setupActivity(ChooserActivity.class);
        // On the first launch, ChooserActivity must send the user to the intro.
        assertEquals(IntroActivity.class.getName(), nextScreen(chooser));

        // A later launch: the process starts again on the preferences that the first one stored.
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        chooser = Robolectric.setupActivity(ChooserActivity.class);
        // Once the first launch's preferences are stored, ChooserActivity must go straight to the
        // home screen.
        assertEquals(LoginActivity.class.getName(), nextScreen(chooser));
    }

    @Test
    public void purchaseAndAdsFlagsAreKeptForLaterLaunches() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setUserPurchased(true);
        app.setAdsEnabled(false);
        // Calling onCreate again starts the app over on the stored preferences, so both flags set
        // before it must come back unchanged.
        app.onCreate();
        assertTrue(app.isUserPurchased());
        assertFalse(app.isAdsEnabled());
    }

    @Test
    public void introLeadsOnToTheHomeScreen() {
        Activity intro = Robolectric.setupActivity(IntroActivity.class);
        intro.findViewById(R.id.introButton).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(intro));
        // The intro must finish itself once it has started the home screen.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void homeScreenOpensEveryScreen() {
        Activity home = Robolectric.setupActivity(LoginActivity.class);
        int[] buttons = {R.id.bmwButton, R.id.audiButton, R.id.mercedesButton, R.id.walpapersButton, R.id.favoritesButton};
        Class<?>[] screens = {BmwActivity.class, AudiActivity.class, MercedesActivity.class, WalpapersActivity.class, FavoritesActivity.class};
        // buttons and screens are parallel arrays: index i pairs a button with the screen it must
        // start. Each click's intent is taken before the next click.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(home));
        }
    }
}
