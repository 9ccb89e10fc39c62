// Stand-in for the bottom-sheet library's intent picker (not served by the registry): lists, with
// their labels, the activities that the package manager resolves for an intent.
package com.flipboard.bottomsheet.commons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a vertical list with the title row first, then one plain text row per activity the
 * package manager resolves for the intent; a tap hands that activity's label and component to the
 * listener. Unlike the library's picker, no icons are shown.
 */
public class IntentPickerSheetView extends LinearLayout {

    public interface OnIntentPickedListener {
        void onIntentPicked(ActivityInfo activityInfo);
    }

    public static class ActivityInfo {
        public final String label;
        public final ComponentName componentName;

        ActivityInfo(String label, ComponentName componentName) {
            this.label = label;
            this.componentName = componentName;
        }

        public Intent getConcreteIntent(Intent intent) {
            return new Intent(intent).setComponent(componentName);
        }
    }

    public IntentPickerSheetView(Context context, Intent intent, String title, final OnIntentPickedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        addView(row(title));
        PackageManager manager = context.getPackageManager();
        for (ResolveInfo resolved : manager.queryIntentActivities(intent, 0)) {
            final ActivityInfo info = new ActivityInfo(resolved.loadLabel(manager).toString(),
                    new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name));
            TextView row = row(info.label);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onIntentPicked(info);
                }
            });
            addView(row);
        }
    }

    private TextView row(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(18);
        view.setPadding(0, getPaddingTop() / 2, 0, getPaddingTop() / 2);
        return view;
    }
}
