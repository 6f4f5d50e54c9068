/*
 * Runs one screen that sets the main layout, starts a banner view and creates a touch controller
 * in onCreate. Both objects live in fields and are destroyed in onDestroy before the superclass
 * call, so onDestroy needs onCreate to have run. Lifting a finger activates the touch controller
 * unless it is already active.
 */
package com.talvovex.listapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;

import com.talvovex.i.BannerView;
import com.talvovex.common.SceneLoader;
import com.talvovex.common.TouchController;

public class MainActivity extends Activity {
	BannerView bannerView;
	SceneLoader sceneLoader;
	TouchController touchController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.mainLayout);
		bannerView = new BannerView(this, false, true);
		bannerView.start();
		touchController = new TouchController(this, false, 1);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuResources.mainMenu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		touchController.destroy();
		bannerView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP is checked, and every event is still passed to the superclass afterwards.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!touchController.isActive()) {
				touchController.activate();
			}
		}
		return super.onTouchEvent(event);
	}
}
