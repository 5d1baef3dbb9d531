/*
 * Runs the app's launch as a chain of screens. Each activity is built and set up from the intent
 * that the one before it started, and its window's visible, non-empty texts are printed under its
 * class name. The loop ends when an activity starts nothing. FlickrStandIn runs for the whole
 * chain and is stopped after the last screen.
 */
package com.torrovo.carphotos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;

import flickr.FlickrStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does on a fresh install (README: mvn -q test -Dtest=StartApp): starts
 * the Flickr stand-in and points the app's FlickrApiUrl setting at it, does the host's part that
 * Robolectric leaves out, launches the launcher activity, delivers each activity that it starts,
 * and prints each screen's activity and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        FlickrStandIn flickr = new FlickrStandIn(0);
        MyApplication.getInstance().getSharedPreferences().edit().putString("FlickrApiUrl", flickr.url()).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Robolectric.setupContentProvider(FacebookInitProvider.class);

        // The first intent names ChooserActivity with the MAIN action and LAUNCHER category, as a
        // launcher would.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ChooserActivity.class);
        while (intent != null) {
            // setup drives the activity through create, start and resume, so each screen is
            // printed in its resumed state.
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            System.out.println("== " + activity.getClass().getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            // Only the next started intent is followed; if a screen starts several activities, the
            // later ones are not visited.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        flickr.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Robolectric builds an activity from its class, so the component's class name is
            // loaded; a name that cannot be found is rethrown unchecked and ends the run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        // isShown requires this view and all its ancestors to be visible, so text in hidden parts
        // of a layout is left out, and so are empty texts.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // The walk goes depth-first from the decor view, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
