/*
 * Fills the app's files folder with cover images. initFiles creates the two image folders and
 * unpacks the movie archive; that task's callback then starts the actor archive, and its callback
 * is the caller's. checkFiles loads the temp movie and actor rows. It then runs one cover task per
 * row, one after another, by handing every task the same counting callback, which moves the
 * progress bar and calls the caller back after the last row. cancel sets a flag that stops this
 * chain at its next step and cancels the task that is running.
 */
package com.jalvaria.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvaria.interfaceElements.InfoElementMgr;
import com.jalvaria.moviesDb.Actor;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.Movie;
import com.jalvaria.moviesDb.MovieRepository;
import com.norreto.jalvaria.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Puts the covers where the screens read them: initFiles unpacks the shipped ones, checkFiles
 * takes the poster of each movie and the photo of each actor being imported (the temp tables,
 * before they are committed) from the assets or the server when missing.
 */
public class CheckCovers {

	public static final String MOVIES_FOLDER = "img/movies";
	public static final String ACTORS_FOLDER = "img/actors";

	private Activity activity;
	private InfoElementMgr infoElementMgr;
	private AsyncTask<?, ?, ?> currentTask;
	/**
	 * Read by the chain's callback each time a task finishes.
	 */
	private Boolean cancelled = false;

	public CheckCovers(Activity activity, InfoElementMgr infoElementMgr) {
		this.activity = activity;
		this.infoElementMgr = infoElementMgr;
	}

	public void initFiles(final Handler.Callback cb) {
		final String filesDir = activity.getFilesDir() + "/";
		new File(filesDir + MOVIES_FOLDER).mkdirs();
		new File(filesDir + ACTORS_FOLDER).mkdirs();
		infoElementMgr.setProgressBarVisibility(View.VISIBLE);
		Handler.Callback moviesDone = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// This callback ignores the message code, so the actor archive is unpacked even if
				// the movie archive reported an error.
				currentTask = new Unzip(activity, "img_actors.zip", filesDir + ACTORS_FOLDER, cb, infoElementMgr).execute();
				return true;
			}
		};
		currentTask = new Unzip(activity, "img_movies.zip", filesDir + MOVIES_FOLDER, moviesDone, infoElementMgr).execute();
	}

	public void checkFiles(final Boolean online, final Handler.Callback cb) {
		MovieRepository movieRepository = new MovieRepository(activity);
		movieRepository.Open();
		final List<Movie> movies = movieRepository.GetAll("temp");
		movieRepository.Close();
		ActorRepository actorRepository = new ActorRepository(activity);
		actorRepository.Open();
		final List<Actor> actors = actorRepository.GetAll("temp");
		actorRepository.Close();

		final String[] assetMovies = assetList(MOVIES_FOLDER);
		final String[] assetActors = assetList(ACTORS_FOLDER);
		infoElementMgr.add(R.string.dbmgmt_db_cover_movies, activity.getResources().getColor(R.color.menu_grey));
		infoElementMgr.setProgressBarVisibility(View.VISIBLE);
		infoElementMgr.setProgressBar(0);

		// One download at a time: each one's callback starts the next, movies first, then actors.
		Handler.Callback next = new Handler.Callback() {
			// Counts tasks started. Indexes below movies.size() are movies; the rest are actors,
			// offset by movies.size().
			int idx = 0;

			@Override
			public boolean handleMessage(Message msg) {
				// After cancel, a finishing task's callback starts nothing more and cb is never
				// called.
				if (cancelled) {
					return true;
				}
				int total = movies.size() + actors.size();
				// With 3 movies and 2 actors, the actors header is added on the call with idx 3,
				// which starts actors.get(0). With no movies it is added on the first call, even
				// if both lists are empty.
				if (idx == movies.size()) {
					infoElementMgr.add(R.string.dbmgmt_db_cover_actors, activity.getResources().getColor(R.color.menu_grey));
				}
				// With 5 rows in all, the sixth call (idx 5) hides the bar and hands over to cb.
				if (idx >= total) {
					infoElementMgr.setProgressBarVisibility(View.INVISIBLE);
					cb.handleMessage(new Message());
					return true;
				}
				// Percent of the tasks started so far, in integer division: with 5 rows, idx 3
				// gives 300 / 5 = 60.
				infoElementMgr.setProgressBar(idx * 100 / total);
				if (idx < movies.size()) {
					currentTask = new DownloaderCoverMovie(activity, movies.get(idx), MOVIES_FOLDER, assetMovies, online, this).execute();
				} else {
					currentTask = new DownloaderCoverActor(activity, actors.get(idx - movies.size()), ACTORS_FOLDER, assetActors, online, this).execute();
				}
				idx++;
				return true;
			}
		};
		// The first call runs directly on the calling thread and starts the first task; every
		// later call comes from a task's callback.
		next.handleMessage(new Message());
	}

	private String[] assetList(String folder) {
		try {
			return activity.getAssets().list(folder);
		} catch (IOException e) {
			// A folder that cannot be listed in the assets counts as empty, so every cover is
			// looked for elsewhere.
			return new String[0];
		}
	}

	/**
	 * The flag is set before the task is cancelled, so a callback that still arrives stops the
	 * chain.
	 */
	public void cancel() {
		cancelled = true;
		if (currentTask != null) {
			currentTask.cancel(true);
		}
	}
}
