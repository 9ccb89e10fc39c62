package com.telrafen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * A message to the app's address, handed to an e-mail app. An empty message is refused.
 */
public class FeedbackActivity extends AppCompatAdsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupScreen(R.layout.activity_feedback);
		final EditText message = (EditText) findViewById(R.id.message);
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = message.getText().toString().trim();
				if (text.length() == 0) {
					Toast.makeText(FeedbackActivity.this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
				email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback));
				email.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(email);
			}
		});
	}
}
