/*
 * Starts the Welcome activity under Robolectric, lets two seconds of main-looper time pass, and
 * checks that the next activity it launched is LoginActivity. It then builds LoginActivity from
 * that same intent and checks that its login button is in the layout.
 */
package com.teltador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.teltador.jointcarAllView.LoginActivity;
import com.teltador.jointcarAllView.Welcome;
import com.teltador.jointcarClient.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void welcomeOpensLoginWhenItsAnimationEnds() {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		// idleFor runs only the tasks due within two seconds, so a start scheduled later would
		// leave next null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertNotNull(login.findViewById(R.id.login_btn_login));
	}
}
