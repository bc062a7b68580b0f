package com.evletix.life.ehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evletix.life.ehome.ui.album.AlbumActivity;
import com.evletix.life.ehome.ui.album.ImageFile;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user does and sees on a screen, for the green-life and ideas job tests: read texts, tap
 * list rows, go to a screen and come back with a result, tick photos in the album.
 */
final class UserSteps {
    private UserSteps() {
    }

    /** Ticks a photo of the album grid. */
    static void pickPhoto(GridView photos, int position) {
        first(row(photos, position), ToggleButton.class).performClick();
    }

    /** The album's first folder, its first count photos ticked, then 完成; returns the photo screen. */
    static AlbumActivity pickPhotos(ImageFile folders, int count) {
        row(folders.findViewById(R.id.fileGridView), 0).performClick();
        AlbumActivity album = AppTestBase.next(folders, AlbumActivity.class);
        for (int i = 0; i < count; i++) {
            pickPhoto(album.findViewById(R.id.myGrid), i);
        }
        album.findViewById(R.id.ok_button).performClick();
        return album;
    }

    /** Leaves a finished screen as the system does: pause, stop, destroy. */
    static void close(ActivityController<?> screen) {
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    /** Hands the result the callee set back to the caller, as the system does when it finishes. */
    static void returnResult(Activity callee, Activity caller) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
    }

    /** Like next, with the controller, so that the screen can be left and come back to. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Clicks the view showing text that was added last (the one on top). */
    static void clickText(View root, String text) {
        List<TextView> views = all(root, TextView.class);
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown() && views.get(i).getText().toString().equals(text)) {
                views.get(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    static <T extends View> T first(View root, Class<T> type) {
        List<T> found = all(root, type);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found.get(0);
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static int headers(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getHeadersCount() : 0;
    }

    static int rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            ListAdapter wrapped = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            return wrapped == null ? 0 : wrapped.getCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The view of a list row (headers counted). */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static List<String> rowTexts(AdapterView<?> list) {
        List<String> all = new ArrayList<>();
        for (int p = headers(list); p < headers(list) + rows(list); p++) {
            all.addAll(texts(row(list, p)));
        }
        return all;
    }

    static void tapRow(AdapterView<?> list, String text) {
        for (int p = headers(list); p < headers(list) + rows(list); p++) {
            if (texts(row(list, p)).contains(text)) {
                list.performItemClick(row(list, p), p, list.getAdapter().getItemId(p));
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + rowTexts(list));
    }
}
