/*
 * Decides when to ask the user to rate the app, using a preference file that keeps a launch count,
 * a first-launch time and an opt-out flag. onStart is called on each launch to raise the count;
 * showRateDialogIfNeeded then shows a custom dialog once the count reaches the configured
 * threshold and the flag is unset. The dialog's buttons set the flag and notify the optional
 * static callback, and every way of closing it clears the count so counting starts over. The
 * static Config set by init supplies the thresholds and optional text and image resources.
 */
package com.telrafen.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrafen.R;
import com.lanrario.lib.CheckNetwork;
import com.lanrario.lib.SessionManager;

import java.util.Date;

public class RateThisApp {
    public static final boolean DEBUG = false;

    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";

    private static Callback sCallback = null;
    /**
     * Defaults to 7 days and 10 launches until init replaces it; all calls read this one shared
     * instance.
     */
    private static Config sConfig = new Config();
    private static final String TAG = RateThisApp.class.getSimpleName();



    public interface Callback {
        void onYesClicked();

        void onNoClicked();
    }

    public static class Config {
        private long mCriteriaInstallDays;
        private int mCriteriaLaunchTimes;

        /**
         * A resource id of 0 means unset; showRateDialog then falls back to the bundled string or
         * star drawable.
         */
        private int mTitleId = 0;
        private int mMessageId = 0;
        private int okButton = 0;
        private int noButton = 0;
        private int imageRate = 0;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            // Stored in milliseconds: 7 days gives 7 * 86,400 * 1000 = 604,800,000. The first
            // three multiplications run in int and only the last one in long.
            mCriteriaInstallDays = criteriaInstallDays * 24 * 60 * 60 * 1000L; // msec
            mCriteriaLaunchTimes = criteriaLaunchTimes;
        }

        public Config() {
            this(7, 10);
        }

        public void setTitle(int titleId) {
            mTitleId = titleId;
        }

        public void setMessage(int messageId) {
            mMessageId = messageId;
        }

        public void setYesButtonText(int okButton) {
            this.okButton = okButton;
        }

        public void setNoButtonText(int noButton) {
            this.noButton = noButton;
        }

        public void setImageRate(int imageRate) {
            this.imageRate = imageRate;
        }
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    public static void init(Config config) {
        sConfig = config;
    }

    public static void onStart(Context context) {
        SessionManager sessionRate = new SessionManager(context, PREF_NAME);
        int launch_times = sessionRate.getInt(KEY_LAUNCH_TIMES);
        launch_times++;
        sessionRate.putInt(KEY_LAUNCH_TIMES, launch_times);
        Long date_firstLaunch = sessionRate.getLong(KEY_INSTALL_DATE);
        // A stored time of 0 marks the first launch, so the time is recorded once and the opt-out
        // flag is reset only then.
        if (date_firstLaunch == 0) {
            date_firstLaunch = new Date().getTime();
            sessionRate.putLong(KEY_INSTALL_DATE, date_firstLaunch) ;
            sessionRate.putBoolean(KEY_OPT_OUT, false);
        }
        sessionRate.commit();
    }

    /**
     * Only this overload checks for a network connection first; without one it returns false while
     * onStart keeps raising the count.
     */
    public static boolean showRateDialogIfNeeded(Context context) {
        if(CheckNetwork.isInternetAvailable(context))
            if (shouldShowRateDialog(context)) {
                showRateDialog(context);
                return true;
            } else {
                return false;
            }
        else return false;
    }

    public static boolean showRateDialogIfNeeded(Context context, int themeId) {
        if (shouldShowRateDialog(context)) {
            showRateDialog(context, themeId);
            return true;
        } else {
            return false;
        }
    }

    public static boolean shouldShowRateDialog(Context context) {
        SessionManager sessionRate = new SessionManager(context, PREF_NAME);
        int launch_times = sessionRate.getInt(KEY_LAUNCH_TIMES);
        boolean mOptOut = sessionRate.getBoolean(KEY_OPT_OUT);
        Long mInstallDate = sessionRate.getLong(KEY_INSTALL_DATE);
        // With the default config, a tenth launch and no opt-out returns true and a ninth returns
        // false; once the flag is true, no count shows the dialog again.
        return !mOptOut
                && launch_times >= sConfig.mCriteriaLaunchTimes;
    }

    public static void showRateDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        showRateDialog(context, builder);
    }

    public static void showRateDialog(Context context, int themeId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeId);
        showRateDialog(context, builder);
    }

    private static void showRateDialog(final Context context, AlertDialog.Builder builder) {

        int titleId = sConfig.mTitleId != 0 ? sConfig.mTitleId : R.string.rta_dialog_title;
        int messageId = sConfig.mMessageId != 0 ? sConfig.mMessageId : R.string.rta_dialog_message;
        int okText = sConfig.okButton != 0 ? sConfig.okButton : R.string.rta_dialog_ok;
        int noText = sConfig.noButton != 0 ? sConfig.noButton : R.string.rta_dialog_no;
        int imageResourceId = sConfig.imageRate != 0 ? sConfig.imageRate : R.drawable.ic_star_black_24dp;
        LinearLayout someLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.rate_dialog_layout, null);
        TextView title = (TextView) someLayout.findViewById(R.id.title);
        TextView message = (TextView) someLayout.findViewById(R.id.message);
        ImageView ivRate = (ImageView) someLayout.findViewById(R.id.image_rate);
        ivRate.setImageDrawable(ContextCompat.getDrawable(context, imageResourceId));
        Button btnNo = (Button) someLayout.findViewById(R.id.no);
        btnNo.setText(noText);
        Button btnYes = (Button) someLayout.findViewById(R.id.yes);
        btnYes.setText(okText);
        title.setText(context.getString(titleId));
        message.setText(context.getString(messageId));
        builder.setView(someLayout);
        // Yes and No both close the dialog through cancel(), which also fires this listener, so
        // every way of closing resets the launch count.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                clearSharedPreferences(context);
            }
        });
        // The dialog is shown before the button listeners are attached because each listener needs
        // this instance to cancel it.
        final AlertDialog show = builder.show();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sCallback != null) {
                    sCallback.onYesClicked();
                }
                // Yes keeps shouldShowRateDialog false from then on; No leaves the flag false, so
                // the dialog returns once the count reaches the threshold again.
                setOptOut(context, true);
                show.cancel();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sCallback != null) {
                    sCallback.onNoClicked();
                }
                setOptOut(context, false);
                show.cancel();
            }
        });
    }

    /**
     * Restarts the launch count and, when more than the install-days criterion has passed since
     * the stored time, moves that time to now; with the 7-day default, a time 8 days old is reset
     * while one 3 days old is kept.
     */
    private static void clearSharedPreferences(Context context) {
        SessionManager sessionRate = new SessionManager(context, PREF_NAME);
        Long mInstallDate = sessionRate.getLong(KEY_INSTALL_DATE);
        Long now = new Date().getTime();
        if(now - mInstallDate > sConfig.mCriteriaInstallDays)
            sessionRate.putLong(KEY_INSTALL_DATE, new Date().getTime()) ;
        sessionRate.remove(KEY_LAUNCH_TIMES);
        sessionRate.commit();
    }

    private static void setOptOut(Context context, boolean optOut) {
        SessionManager sessionRate = new SessionManager(context, PREF_NAME);
        sessionRate.putBoolean(KEY_OPT_OUT, optOut);
        sessionRate.commit();
    }

    private static void printStatus(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
        log("*** RateThisApp Status ***");
        log("Install Date: " + new Date(pref.getLong(KEY_INSTALL_DATE, 0)));
        log("Launch Times: " + pref.getInt(KEY_LAUNCH_TIMES, 0));
        log("Opt out: " + pref.getBoolean(KEY_OPT_OUT, false));
    }

    private static void log(String message) {
    }
}
