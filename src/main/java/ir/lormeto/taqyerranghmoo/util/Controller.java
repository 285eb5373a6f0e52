/*
 * Application subclass adding nothing beyond the platform's default startup.
 */
package ir.lormeto.taqyerranghmoo.util;

import android.app.Application;

public class Controller extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
