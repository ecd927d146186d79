/*
 * Keeps each created activity in the static Instance, then constructs an UpdateManager, so code
 * reading Instance during that construction already finds this activity.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.cocos2dx.update.UpdateManager;

public class AppActivity extends Activity {
	public static AppActivity Instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Instance = this;
		new UpdateManager();
	}

	public Context getContext() {
		return this;
	}
}
