package com.norreto.jalvaria;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;

/**
 * Runs the stand-in server (stubs/server/QuizServer.java) for the tests that need its replies:
 * start() launches it from the project dir and waits until its port answers; stop() ends it.
 */
public final class StandInServer {

	/** The port of the quiz.host the build points the app at. */
	private static final int PORT = URI.create(System.getProperty("quiz.host", "http://127.0.0.1:8901")).getPort();
	private static Process process;

	public static void start() throws Exception {
		if (answers()) {
			return;
		}
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/QuizServer.java", String.valueOf(PORT))
				.directory(new File(System.getProperty("user.dir")))
				.redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.start();
		long end = System.currentTimeMillis() + 60000;
		while (!answers()) {
			if (!process.isAlive() || System.currentTimeMillis() > end) {
				throw new IllegalStateException("stand-in server did not start");
			}
			Thread.sleep(50);
		}
	}

	public static void stop() throws InterruptedException {
		if (process != null) {
			process.destroy();
			process.waitFor();
			process = null;
		}
	}

	private static boolean answers() {
		try (Socket s = new Socket("127.0.0.1", PORT)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
