package com.lantevel.quasavel.ui.activity.theme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.stools.bluecallblocker.R;

import app.common.SwipeBackSupport;
import app.quasavel.ui.ThemedActivity;

public class DialThemeDialogActivity extends ThemedActivity implements View.OnClickListener, SwipeBackSupport {

	private TextView tryItView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dial_theme_dialog_layout);
		this.tryItView = (TextView) findViewById(R.id.tv_try_it);
		this.tryItView.setOnClickListener(this);
	}

	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, ThemeSelectActivity.class);
		intent.putExtra("dial_theme_dialog", "DIALTHEMEDIALOG");
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

}
