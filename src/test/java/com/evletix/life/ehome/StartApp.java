/*
 * Drives the app under Robolectric from log-in into the main screen and through its four tabs,
 * dumping what each screen shows. The flow relies on the base class's launch, typeLogin, await and
 * next. print flattens a view tree through collect, which walks it depth first, so texts come out
 * in layout order with parents before their children.
 */
package com.evletix.life.ehome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.login.LoginActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command of the README: the stand-in server, then the app's own start under Robolectric
 * (application, launcher, log-in screen), a log-in as a seeded user, the four main tabs; each screen
 * it shows is printed with its visible texts.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        System.out.println("stand-in server: " + server.url());
        LoginActivity login = launch();
        print(login.getClass().getSimpleName(), login.getWindow().getDecorView());
        typeLogin(login, "zhangwei", "zw123456");
        // Waits until the log-in screen has queued an activity start, so that next has an intent
        // to take.
        await(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
        TpleMainActivity main = next(login, TpleMainActivity.class);
        for (int tab = 0; tab < 4; tab++) {
            main.mNavigationController.setSelect(tab);
            await(() -> true);
            ViewPager pager = main.findViewById(R.id.viewPager);
            // getItem asks the adapter for the fragment at this position. If the adapter builds a
            // fresh instance, that fragment has no view yet, and the print below falls back to the
            // whole window.
            Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
            print(main.getClass().getSimpleName() + " tab " + tab
                    + (shown != null ? " " + shown.getClass().getSimpleName() : ""),
                    shown != null && shown.getView() != null ? shown.getView() : main.getWindow().getDecorView());
        }
    }

    private static void print(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + screen + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone cuts off its whole subtree, so texts inside a hidden
        // group are left out as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are dropped. Buttons and edit fields count too, since they extend TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
