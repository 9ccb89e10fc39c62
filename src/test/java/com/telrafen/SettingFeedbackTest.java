/*
 * Robolectric tests for the settings screen, reached from a drug's detail menu, and the feedback
 * screen on the eighth home tile. Settings must keep the sound and vibration switches as separate
 * saved flags and show them again on a fresh settings screen. Feedback must refuse an empty
 * message with a toast; otherwise it starts an email intent to the app's feedback address that
 * carries the message.
 */
package com.telrafen;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingFeedbackTest extends AppTestBase {

    @Test
    public void settingsKeepBothSwitches() {
        Detail detail = openAspirin();
        clickMenu(detail, R.id.setting);
        Setting setting = next(detail, Setting.class);
        ((SwitchCompat) setting.findViewById(R.id.sound)).setChecked(true);
        ((SwitchCompat) setting.findViewById(R.id.vibration)).setChecked(true);
        ((SwitchCompat) setting.findViewById(R.id.vibration)).setChecked(false);
        // Sound was turned on, then vibration on and off again. A fresh screen must show sound
        // still on and vibration off, so changing one switch does not overwrite the other.
        clickMenu(detail, R.id.setting);
        Setting again = next(detail, Setting.class);
        assertTrue(((SwitchCompat) again.findViewById(R.id.sound)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.vibration)).isChecked());
        // The sound flag lives under sound in the same setting preferences whose viberate flag
        // shapes notifications in NewsTest.
        assertTrue(again.getSharedPreferences("setting", 0).getBoolean("sound", false));
    }

    @Test
    public void feedbackRefusesEmptyMessageAndSendsWrittenOne() {
        FeedbackActivity feedback = openFromHome(7, FeedbackActivity.class);
        feedback.findViewById(R.id.send).performClick();
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        // An empty message starts no activity at all.
        assertNull(shadowOf(feedback).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.message)).setText("Please add more antibiotics");
        // Pressing send again after a message is written starts the email intent.
        feedback.findViewById(R.id.send).performClick();
        Intent email = shadowOf(feedback).getNextStartedActivity();
        // ACTION_SENDTO with a mailto URI goes to email apps, and the address comes from the
        // feedback_email string.
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:" + feedback.getString(R.string.feedback_email)), email.getData());
        assertEquals("Please add more antibiotics", email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
