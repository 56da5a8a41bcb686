package com.evribex.mailbox.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.StandIn;
import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Test support for the users and recipients screens: what a list shows, tapping its rows and buttons. */
public final class Screen {
    private Screen() {
    }

    /** The visible texts of a view and its children, buttons included. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && !(view instanceof EditText)) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The rows the list shows, each as its visible texts. */
    public static List<List<String>> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    /** The first texts of the rows: the names listed. */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (List<String> row : rows(list)) names.add(row.get(0));
        return names;
    }

    /** Waits for a row naming rowText and taps it, or its visible button of that label. */
    public static void tap(RecyclerView list, String rowText, String button) {
        StandIn.idleUntil(() -> names(list).contains(rowText)
                && (button == null || find(list.getChildAt(names(list).indexOf(rowText)), button) != null));
        View row = list.getChildAt(names(list).indexOf(rowText));
        View target = button == null ? row : find(row, button);
        if (target == null) throw new AssertionError(rowText + " has no " + button);
        target.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Answers the confirmation dialog shown last with its OK button. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    public static void awaitToast(String text) {
        StandIn.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String error(Activity activity, int inputLayoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(inputLayoutId)).getError();
        return error == null ? null : error.toString();
    }

    public static void type(Activity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    /** The activity the screen started last, and hands its RESULT_OK back once it has finished. */
    public static Intent started(Activity host) {
        return shadowOf(host).getNextStartedActivity();
    }

    public static void returnOk(Activity host, Intent started) {
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, new Intent());
    }
}
