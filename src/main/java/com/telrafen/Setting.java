package com.telrafen;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.lanrario.lib.SessionManager;

/**
 * The sound and vibration switches of the push notifications, kept in the "setting" preferences
 * that ReceiverCallPush reads.
 */
public class Setting extends AppCompatAdsActivity {
	private SessionManager session;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupScreen(R.layout.activity_setting);
		session = new SessionManager(this, "setting");
		bindSwitch(R.id.sound, "sound");
		bindSwitch(R.id.vibration, "viberate");
	}

	private void bindSwitch(int id, final String key) {
		SwitchCompat view = (SwitchCompat) findViewById(id);
		view.setChecked(session.getBoolean(key));
		view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				session.putBoolean(key, isChecked);
				session.commit();
			}
		});
	}
}
