/*
 * Turns a numeric server code into on-screen feedback. Each constant carries a bit value, and
 * handleCode tests the current mCode against each bit in turn, so one code can trigger several
 * messages. The form and general-message bits show a red snackbar, while the token and account
 * bits show a toast.
 */
package com.app.outLine.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

public enum StatusCodes {

    CODE(-1),
    ERROR(0),
    SUCCESS(1),
    SHOW_MESSAGE(1 << 1),
    HIDE_MESSAGE(4),
    FORM(1 << 3),
    ACCESS_TOKEN_MISSING(1 << 4),
    ACCESS_TOKEN_INVALID(1 << 5),
    USER_DEACTIVATED(1 << 6),;

    public int mCode;

    StatusCodes(int code) {
        this.mCode = code;
    }

    /**
     * Example: mCode 10 has bits 2 and 8 set, so the SHOW_MESSAGE and FORM tests both pass and two
     * snackbars are shown. A value of -1 has every bit set, so it passes every bit test.
     */
    public void handleCode(Context ctx, String serverMsg, boolean showServerMessage) {

        // ERROR is 0 and has no bit to test, so it is matched whole.
        if (mCode == ERROR.mCode) {
            showSnack(ctx, serverMsg, showServerMessage);
        }

        if ((mCode & SUCCESS.mCode) == SUCCESS.mCode) {
        }

        if ((mCode & SHOW_MESSAGE.mCode) == SHOW_MESSAGE.mCode) {
            showSnack(ctx, serverMsg, showServerMessage);
        }

        if ((mCode & FORM.mCode) == FORM.mCode) {
            showSnack(ctx, serverMsg, showServerMessage);
        }

        if ((mCode & ACCESS_TOKEN_MISSING.mCode) == ACCESS_TOKEN_MISSING.mCode) {
            showToast(ctx, serverMsg, showServerMessage);
        }

        if ((mCode & ACCESS_TOKEN_INVALID.mCode) == ACCESS_TOKEN_INVALID.mCode) {
            showToast(ctx, serverMsg, showServerMessage);
        }

        if ((mCode & USER_DEACTIVATED.mCode) == USER_DEACTIVATED.mCode) {
            showToast(ctx, serverMsg, showServerMessage);
        }

    }

    /**
     * Toasts need only a Context, unlike showSnack.
     */
    private void showToast(Context ctx, String msg, boolean showServerMessage) {
        if (showServerMessage)
            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Needs ctx to be an Activity whenever showServerMessage is true, since the snackbar is
     * anchored to that activity's content view.
     */
    private void showSnack(Context ctx, String msg, boolean showServerMessage) {
        if (showServerMessage) {
            final Snackbar snackbar = Snackbar.make(((Activity) ctx).getWindow().getDecorView().findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(Color.RED);

            snackbar.show();
        }
    }

}
