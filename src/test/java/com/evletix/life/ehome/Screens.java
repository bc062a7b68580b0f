package com.evletix.life.ehome;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user does on a screen, for the job tests of the activities and help areas: tap a list
 * row by what it shows, read a screen's texts, answer the dialog on top.
 */
final class Screens {
    /**
     * Only static helpers; no instances.
     */
    private Screens() {
    }

    /** The visible texts under root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so text in a gone or invisible parent is never
        // collected; null ends a branch quietly.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out so blank labels add no "" entries; buttons and edit fields
        // count here too, as they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of a list row: the one on screen, or else the one its adapter makes. */
    static View row(AdapterView<?> list, int position) {
        // Children hold only the rows now on screen, indexed from the first visible position, so a
        // row above or below the screen gives no child here and its view is built from the adapter
        // instead.
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        return shown != null && position >= list.getFirstVisiblePosition() ? shown
                : list.getAdapter().getView(position, null, list);
    }

    /** The list position (headers counted) of the first data row that shows text; -1 if none. */
    static int positionOf(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        if (adapter == null) {
            return -1;
        }
        int headers = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getHeadersCount() : 0;
        // Positions are in the wrapping adapter's numbering: with 1 header and 3 rows the data
        // rows are 1 to 3, and footers after them are never searched.
        for (int p = headers; p < headers + rows(list); p++) {
            if (texts(adapter.getView(p, null, list)).contains(text)) {
                return p;
            }
        }
        return -1;
    }

    /** The number of data rows (headers and footers not counted). */
    static int rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            // The wrapping adapter's own count includes headers and footers, so only the wrapped
            // adapter's count gives the data rows.
            ListAdapter wrapped = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            return wrapped == null ? 0 : wrapped.getCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The texts of every data row. */
    static List<String> rowTexts(AdapterView<?> list) {
        List<String> all = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        int headers = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getHeadersCount() : 0;
        for (int p = headers; p < headers + rows(list); p++) {
            all.addAll(texts(adapter.getView(p, null, list)));
        }
        return all;
    }

    /** Taps the list row that shows text. */
    static void tapRow(AdapterView<?> list, String text) {
        int position = positionOf(list, text);
        if (position < 0) {
            // The message lists every row's texts, so a failing test shows what the list held
            // instead.
            throw new AssertionError("no row shows " + text + ": " + rowTexts(list));
        }
        tapRow(list, position);
    }

    static void tapRow(AdapterView<?> list, int position) {
        // The list's click listener gets the row view, the position with headers counted and the
        // adapter's id for it, as a real tap would give them.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /** The dialog shown last (still showing). */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test at once rather than handing null to the caller.
        assertNotNull("no dialog is shown", dialog);
        return dialog;
    }

    /** Types into the text field of the dialog on top and presses its button. */
    static void answer(int fieldId, String text, int buttonId) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(fieldId)).setText(text);
        dialog.findViewById(buttonId).performClick();
    }

    /** The first fragment of the given type among the manager's fragments. */
    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Fragments are checked in the manager's order; with two of one type the first one wins.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + manager.getFragments());
    }
}
