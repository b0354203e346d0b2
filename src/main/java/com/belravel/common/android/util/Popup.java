/*
 * Every public entry point ends in show, popupAndPop or sharePopup, and each of these hands a
 * Runnable to onMainThread. That Runnable builds the dialog through build only once it runs on the
 * UI thread, so the finishing check happens when the dialog would appear, not when it was asked
 * for. build turns each non-null label into a button whose listener comes from run. popupAndPop
 * also adds a dismiss listener that finishes the activity. A null activity makes every call do
 * nothing.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belravel.common.android.social.twitter.Shareable;

/**
 * Dialogs shown over an activity: messages, choices that run an action, and the share choices.
 * They may be asked for from any thread and show on the main thread; nothing is shown once the
 * activity is finishing.
 */
public class Popup {

    /** A message with an OK button. */
    public static void popup(Activity activity, String title, String message) {
        // With a null action the OK button only closes the dialog, because run skips a null
        // Runnable.
        actionPopup(activity, title, message, null, "OK");
    }

    /** A message whose OK button, or its dismissal, closes the activity. */
    public static void popupAndPop(final Activity activity, final String title, final String message) {
        onMainThread(activity, new Runnable() {
            @Override
            public void run() {
                // The dialog is built cancelable, so Back or a touch outside it also dismisses it,
                // and so also finishes the activity.
                AlertDialog dialog = build(activity, title, message, null, "OK", null, null, null, null, true);
                // build returns null when the activity is already finishing by the time this runs;
                // then nothing is shown and finish is not called again.
                if (dialog != null) {
                    // The dismiss listener, not the button's action, finishes the activity. A
                    // button click dismisses the dialog too, so every way of closing it ends in
                    // finish.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            activity.finish();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /** The message shown when the server could not take a request. */
    public static void serverError(Activity activity) {
        popup(activity, "Server Error", "There was a problem communicating with the server.  Please try again later.");
    }

    public static void actionPopup(Activity activity, String title, String message, Runnable action, String actionLabel) {
        show(activity, title, message, action, actionLabel, null, null, null, null, true);
    }

    public static void actionPopup(Activity activity, String title, String message, Runnable positive, String positiveLabel,
                                   Runnable negative, String negativeLabel) {
        show(activity, title, message, positive, positiveLabel, negative, negativeLabel, null, null, true);
    }

    /** Up to three buttons; a button whose label is null is left out. */
    public static void actionPopup(Activity activity, String title, String message, Runnable positive, String positiveLabel,
                                   Runnable negative, String negativeLabel, Runnable neutral, String neutralLabel) {
        show(activity, title, message, positive, positiveLabel, negative, negativeLabel, neutral, neutralLabel, true);
    }

    /** Like {@link #actionPopup}, but only its buttons close it. */
    public static void forcedPopup(Activity activity, String title, String message, Runnable positive, String positiveLabel,
                                   Runnable neutral, String neutralLabel, Runnable negative, String negativeLabel) {
        // The neutral and negative arguments come in the opposite order to actionPopup's, and each
        // is passed to show by its role, so swapping them at a call site swaps the buttons.
        // Passing false for cancelable stops Back and outside touches from closing the dialog.
        show(activity, title, message, positive, positiveLabel, negative, negativeLabel, neutral, neutralLabel, false);
    }

    /** The ways to share the item: each runs the matching method of the sharer. */
    public static void sharePopup(final Activity activity, final Shareable sharer) {
        onMainThread(activity, new Runnable() {
            @Override
            public void run() {
                // This check runs on the UI thread after the post, because the activity may have
                // started finishing between the request and now.
                if (activity.isFinishing()) {
                    return;
                }
                String[] choices = {"Facebook", "Email", "Text Message", "More..."};
                new AlertDialog.Builder(activity)
                        .setTitle("Share")
                        .setItems(choices, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The cases follow the positions in choices: 0 is Facebook, 1
                                // Email and 2 Text Message, and index 3, "More...", falls to
                                // default. Reordering choices needs the same change here.
                                switch (which) {
                                    case 0: sharer.shareOnFacebook(); break;
                                    case 1: sharer.shareInEmail(); break;
                                    case 2: sharer.shareInTextMessage(); break;
                                    default: sharer.systemShare(); break;
                                }
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
    }

    private static AlertDialog build(Activity activity, String title, String message,
                                     Runnable positive, String positiveLabel, Runnable negative, String negativeLabel,
                                     Runnable neutral, String neutralLabel, boolean cancelable) {
        // This also guards a null activity for direct callers, although onMainThread already drops
        // a null activity before this runs.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        // A button appears only when its label is non-null. An action whose label is null can
        // never be reached, while a labelled button with a null action just closes the dialog.
        if (positiveLabel != null) {
            builder.setPositiveButton(positiveLabel, run(positive));
        }
        if (negativeLabel != null) {
            builder.setNegativeButton(negativeLabel, run(negative));
        }
        if (neutralLabel != null) {
            builder.setNeutralButton(neutralLabel, run(neutral));
        }
        return builder.create();
    }

    private static DialogInterface.OnClickListener run(final Runnable action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null action is allowed: the click still dismisses the dialog through
                // AlertDialog's default button handling.
                if (action != null) {
                    action.run();
                }
            }
        };
    }

    private static void show(final Activity activity, final String title, final String message,
                             final Runnable positive, final String positiveLabel, final Runnable negative, final String negativeLabel,
                             final Runnable neutral, final String neutralLabel, final boolean cancelable) {
        onMainThread(activity, new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = build(activity, title, message, positive, positiveLabel, negative, negativeLabel, neutral, neutralLabel, cancelable);
                if (dialog != null) {
                    dialog.show();
                }
            }
        });
    }

    private static void onMainThread(Activity activity, Runnable action) {
        if (activity != null) {
            // runOnUiThread runs the action at once when called on the UI thread and otherwise
            // posts it to the UI thread's queue. A caller on a worker thread therefore returns
            // before the dialog exists.
            activity.runOnUiThread(action);
        }
    }
}
