package com.teltador;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.teltador.jointcarAllView.Welcome;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: launches Welcome under Robolectric, follows each screen it opens
 * and prints the screen it reached. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(Welcome.class).setup().get();
		System.out.println("Started: " + screen.getClass().getSimpleName());
		Intent next;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				break;
			}
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName(next.getComponent().getClassName());
			screen = Robolectric.buildActivity(type, next).setup().get();
			System.out.println("Opened: " + type.getSimpleName());
		}
		System.out.println("Reached screen: " + screen.getClass().getName());
	}
}
