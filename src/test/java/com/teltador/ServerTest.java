package com.teltador;

import org.junit.After;
import org.junit.BeforeClass;

/** Starts the server stand-in for a test class, and lets each test's work end before the next one. */
public abstract class ServerTest {
	@BeforeClass
	public static void server() throws Exception {
		Backend.start();
	}

	@After
	public void settle() throws Exception {
		Backend.settle();
	}
}
