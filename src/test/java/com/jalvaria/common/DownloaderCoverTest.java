/*
 * Runs DownloaderCoverMovie and DownloaderCoverActor one at a time and checks the code each passes
 * to its callback. A cover already in the folder gives MSG_SUCCESS, and one missing while offline
 * gives MSG_ERROR. Online, an actor photo gives MSG_SUCCESS only when the server has it, and the
 * saved bytes must then equal the file under stubs/server. The server is started once before the
 * class runs and stopped after it.
 */
package com.jalvaria.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.jalvaria.moviesDb.Actor;
import com.jalvaria.moviesDb.Movie;
import com.norreto.jalvaria.AppRunner;
import com.norreto.jalvaria.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The code each cover download hands its callback: MSG_SUCCESS once the cover is there. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderCoverTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final int[] what = {-1};
	/**
	 * Stores msg.what in what[0]; -1 means no answer yet, and run resets it before each task.
	 */
	private final Handler.Callback cb = msg -> (what[0] = msg.what) >= 0;

	/**
	 * Started once for the whole class, because only the online test fetches from it.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		StandInServer.stop();
	}

	@Test
	public void aCoverAlreadyThereGetsSuccessAndOneMissingOfflineGetsError() throws Exception {
		for (String folder : new String[] {CheckCovers.MOVIES_FOLDER, CheckCovers.ACTORS_FOLDER}) {
			new File(activity.getFilesDir(), folder).mkdirs();
			// A one-byte c1.png in each folder counts as a cover already there; c2.png is never
			// written.
			Files.write(new File(activity.getFilesDir(), folder + "/c1.png").toPath(), new byte[] {1});
		}
		assertEquals(DbFunctions.MSG_SUCCESS, movie("c1.png", false));
		assertEquals(DbFunctions.MSG_ERROR, movie("c2.png", false));
		assertEquals(DbFunctions.MSG_SUCCESS, actor("c1.png", false));
		assertEquals(DbFunctions.MSG_ERROR, actor("c2.png", false));
	}

	@Test
	public void anActorPhotoFromTheServerGetsSuccessOnlyOnceItCame() throws Exception {
		File folder = new File(activity.getFilesDir(), CheckCovers.ACTORS_FOLDER);
		folder.mkdirs();
		assertEquals(DbFunctions.MSG_SUCCESS, actor("a145.png", true));
		// The photo written to the actors folder must match the server's file byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/img/actors/a145.png")), Files.readAllBytes(new File(folder, "a145.png").toPath()));
		// A name the server does not hold gives an error and leaves no file behind.
		assertEquals(DbFunctions.MSG_ERROR, actor("a999.png", true));
		assertFalse(new File(folder, "a999.png").exists());
	}

	private int movie(String poster, boolean online) throws Exception {
		// The JSON constructor is given empty genres and cast arrays along with the English poster
		// name.
		Movie movie = new Movie(new JSONObject().put("posterPath_en", poster).put("genres", new JSONArray()).put("cast", new JSONArray()));
		// An empty asset list means the assets never supply the cover, so only the folder or the
		// server can.
		return run(new DownloaderCoverMovie(activity, movie, CheckCovers.MOVIES_FOLDER, new String[0], online, cb));
	}

	private int actor(String photo, boolean online) {
		// The photo name is passed as the Actor's last constructor argument.
		return run(new DownloaderCoverActor(activity, new Actor(1, "", "", "", "", photo), CheckCovers.ACTORS_FOLDER, new String[0], online, cb));
	}

	private int run(AsyncTask<Void, Void, String> task) {
		what[0] = -1;
		task.execute();
		// Spins the main looper until the task's callback has set what[0].
		AppRunner.idleUntil(() -> what[0] != -1);
		return what[0];
	}
}
