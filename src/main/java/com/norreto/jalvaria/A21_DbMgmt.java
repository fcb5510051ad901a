/*
 * Checks whether a server-side movie database is newer than the local copy and, when the user
 * asks, downloads genres, movies and actors into "temp" tables before promoting them into the main
 * tables. onCreate posts beginProcess; getIfUpdateCb compares the server date with the stored one
 * and offers an update button. The update runs as a strict chain: getSettingsDb, ImportGenresTask,
 * getMoviesDb, ImportMoviesTask, getActorsDb, ImportActorsTask, checkForPosters, importDbDone.
 * Each step starts the next from its completion callback. myLastUpdate chooses between a full
 * import (0) and an incremental merge, and cancelUpdate plus currentAsyncTask let onPause stop the
 * chain.
 */
package com.norreto.jalvaria;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvaria.common.BannerMgmt;
import com.jalvaria.common.BuyUnlockGames;
import com.jalvaria.common.CheckCovers;
import com.jalvaria.common.DbFunctions;
import com.jalvaria.common.ISOConverter;
import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.interfaceElements.InfoElementMgr;
import com.jalvaria.moviesDb.Actor;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.GenreRepository;
import com.jalvaria.moviesDb.Movie;
import com.jalvaria.moviesDb.MovieGenre;
import com.jalvaria.moviesDb.MovieRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A21_DbMgmt extends Activity {
	MySharedPreferences settings;
	MovieRepository movieRepository;
	ActorRepository actorRepository;
	GenreRepository genreRepository;
	private DbFunctions dbFunctions = new DbFunctions();
	private InfoElementMgr infoElementMgr;

	BuyUnlockGames buyModePro;
	Handler.Callback callback;
	private BannerMgmt bannerMgmt;
	/**
	 * lastUpdate is the server date read in getIfUpdateCb and stored only at the end of
	 * importDbDone. myLastUpdate is the stored local date, 0 before any import; 0 selects full
	 * downloads and cloneFromTemp, any other value selects the dated requests and mergeFromTemp.
	 */
	private long lastUpdate, myLastUpdate;
	/**
	 * Set in onPause; each network callback reads it first and returns without touching the UI
	 * once the activity is leaving.
	 */
	Boolean cancelUpdate;
	CheckCovers checkCovers;
	/**
	 * Holds whichever import task is currently running so onPause can cancel it; only one phase
	 * runs at a time because each starts the next from its own completion.
	 */
	AsyncTask<JSONArray, Integer, Long> currentAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		movieRepository = new MovieRepository(this);
		actorRepository = new ActorRepository(this);
		genreRepository = new GenreRepository(this);

		settings = new MySharedPreferences(this);
		setContentView(R.layout.activity_a21_dbmgmt);
		cancelUpdate = false;

		RelativeLayout parentLayout = findViewById(R.id.db_mgmt_menu_layout);
		RelativeLayout headerLayout = findViewById(R.id.db_mgmt_header_layout);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) headerLayout
				.getLayoutParams();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenHeight = metrics.heightPixels;
		// The header takes 30% of the screen height minus 60 px, e.g. 1920 px gives floor(1860 *
		// 0.3) = 558 px.
		int headerHeight = (int) Math.floor((screenHeight - 60) * 0.3);
		p.height = headerHeight;
		headerLayout.setLayoutParams(p);

		infoElementMgr = new InfoElementMgr(this, parentLayout);
		infoElementMgr.createTitle(R.string.dbmgmt_check_db_title);

		Runnable beginProcessRunnable = new Runnable() {
			@Override
			public void run() {
				beginProcess();
			}
		};

		// The Handler is bound to the main thread, so beginProcess runs on the UI thread 300 ms
		// after onCreate returns.
		new Handler().postDelayed(beginProcessRunnable, 300);

		// Purchase result handler: arg1 indexes BillType and arg2 indexes BillResult. An arg1
		// outside the enum is caught and ignored, and only a successful pro purchase stores
		// pro_unlocked and removes the banner.
		callback = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				BuyUnlockGames.BillType billType;
				try {
					billType = BuyUnlockGames.BillType.values()[msg.arg1];
				} catch (Exception e) {
					return false;
				}
				if (billType == BuyUnlockGames.BillType.BILLING_PRO_VERSION) {
					if (BuyUnlockGames.BillResult.values()[msg.arg2] == BuyUnlockGames.BillResult.OK) {
						settings.putBoolean("pro_unlocked", true);
						bannerMgmt.destroyAdView();
					}
				}
				return false;
			}
		};

		buyModePro = new BuyUnlockGames(this);

		// Tapping the banner removes it for pro users; anyone else is sent into the pro purchase
		// flow, whose result reaches the callback above.
		View.OnClickListener bannerListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (settings.getBoolean("pro_unlocked", false))
					bannerMgmt.destroyAdView();
				else {
					buyModePro.purchase(BuyUnlockGames.BillType.BILLING_PRO_VERSION, callback);
				}
			}

		};
		bannerMgmt = new BannerMgmt(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
				R.id.db_mgmt_banner_layout,
				bannerListener);

	}

	/**
	 * Shows the check title, then asks the server for its last update date; the reply arrives in
	 * getIfUpdateCb. Offline, it goes straight to an error line and a quit button.
	 */
	public void beginProcess() {
		infoElementMgr.add(R.string.dbmgmt_check_db_title,
				getResources().getColor(R.color.menu_grey));
		if (isOnline()) {
			Handler.Callback callback = new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					return getIfUpdateCb(msg);
				}
			};
			dbFunctions.getIfUpdate(this, callback);
		} else {
			handleError(R.string.general_no_connection_label);
		}

	}

	/**
	 * Each cancel is wrapped because its field is still null if that phase never started. The
	 * activity then finishes, so an interrupted import cannot resume. Leftover temp rows are
	 * cleared by DeleteAll("temp") at the start of the next import.
	 */
	public void onPause() {
		super.onPause();
		cancelUpdate = true;
		try {
			currentAsyncTask.cancel(true);
		} catch (Exception e) {
		}
		try {
			checkCovers.cancel();
		} catch (Exception e) {
		}
		finish();

	}

	/**
	 * Releases the billing helper and nulls it so it is disposed only once.
	 */
	public void onDestroy() {
		bannerMgmt.destroyAdView();
		if (buyModePro.getMHelper() != null) {
			buyModePro.getMHelper().dispose();
			buyModePro.setMHelper(null);
		}
		super.onDestroy();
	}

	public void onStart() {
		super.onStart();
		bannerMgmt.reload();
	}

	/**
	 * True only when an active network exists and is connected or connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	/**
	 * Hides the progress bar, plays the info element exit animation, and only when that finishes
	 * returns RESULT_OK with an empty intent and closes without a transition.
	 */
	public void quitActivity() {
		Handler.Callback cbDone = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Intent returnIntent = new Intent();
				setResult(RESULT_OK, returnIntent);
				finish();
				overridePendingTransition(R.anim.none, R.anim.none);
				return false;
			}

		};
		infoElementMgr.setProgressBarVisibility(View.INVISIBLE);
		infoElementMgr.disappear(cbDone);
	}

	public void onBackPressed() {
		quitActivity();
	}

	/**
	 * Also shows the banner button again, which getSettingsDb and getSettingsDbCb hide while an
	 * import is in progress.
	 */
	public void createQuitButton() {
		View.OnClickListener quitListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quitActivity();
			}
		};
		bannerMgmt.setButtonVisibility(View.VISIBLE);
		infoElementMgr.createButton(R.string.common_quit,
				getResources().getColor(R.color.menu_red), quitListener);
	}
	
	/**
	 * The only entry point into the import chain, offered by getIfUpdateCb when the server is
	 * newer.
	 */
	public void createUpdateButton() {
		View.OnClickListener updateListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSettingsDb();
			}
		};
		infoElementMgr.createButton(R.string.dbmgmt_update,
				getResources().getColor(R.color.menu_green), updateListener);
	}


	/**
	 * Every error path ends in the same state: message shown, spinner hidden, quit button offered.
	 */
	private void handleError(int resId) {
		infoElementMgr.add(resId, getResources().getColor(R.color.menu_grey));
		infoElementMgr.setSpinnerVisibility(View.INVISIBLE);
		createQuitButton();

	}

	private void handleError(String message) {
		infoElementMgr.add(message, getResources().getColor(R.color.menu_grey));
		infoElementMgr.setSpinnerVisibility(View.INVISIBLE);
		createQuitButton();
	}

	/**
	 * Maps a DbFunctions error code to its message string and delegates to the String overload.
	 */
	private void handleError(DbFunctions.Errors errorCode) {
		int resId = 0;
		switch (errorCode) {
		case CONNECTION_ERROR:
			resId = R.string.error_connection;
			break;
		case DB_NOT_READY:
			resId = R.string.error_not_ready;
			break;
		case INTERNAL:
			resId = R.string.error_internal;
			break;
		case UNAUTHORIZED:
			resId = R.string.error_unauthorized;
			break;
		case PARSING:
			resId = R.string.error_parsing;
			break;
		default:
			break;
		}

		handleError(getResources().getString(resId));
	}

	/**
	 * The reply body is JSON holding a "date" number. With server 1500 and stored 1200, needUpdate
	 * becomes true and the update button appears; with stored 1500 the strict comparison treats
	 * the copy as current. An unreadable reply returns true after showing a parsing error.
	 */
	private boolean getIfUpdateCb(Message msg) {
		if (cancelUpdate)
			return false;
		try {
			infoElementMgr.setSpinnerVisibility(View.INVISIBLE);
			if (msg.what == DbFunctions.MSG_ERROR) {
				handleError(DbFunctions.Errors.values()[msg.arg1]);
				createQuitButton();
				return false;
			} else {
				JSONObject json = new JSONObject(new String((byte[]) msg.obj));
				lastUpdate = json.getLong("date");

				myLastUpdate = settings.getLong("lastUpdate", 0);
				if (lastUpdate > myLastUpdate) {
					settings.putBoolean("needUpdate", true);
					infoElementMgr.add(R.string.dbmgmt_db_not_updated,
							getResources().getColor(R.color.menu_grey));
					
					createUpdateButton();
				} else {
					settings.putBoolean("needUpdate", false);
					infoElementMgr.add(R.string.dbmgmt_db_updated,
							getResources().getColor(R.color.menu_grey));
					createQuitButton();
				}
				return false;
			}

		} catch (JSONException e) {
			handleError(R.string.general_error_parsing);
			return true;
		}
	}

	/**
	 * Clears the update button and banner button and shows a progress bar before requesting the
	 * settings; server errors go to handleError and successes to getSettingsDbCb.
	 */
	private void getSettingsDb() {
		Handler.Callback callback = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == DbFunctions.MSG_ERROR) {
					handleError(DbFunctions.Errors.values()[msg.arg1]);
					createQuitButton();
					return false;
				} else
					return getSettingsDbCb(msg);
			}
		};
		bannerMgmt.setButtonVisibility(View.INVISIBLE);
		infoElementMgr.removeButton();
		infoElementMgr.createProgressBar();
		infoElementMgr.add(R.string.dbmgmt_db_settings,
				getResources().getColor(R.color.menu_grey), true);
		dbFunctions.getSettingsDb(this, callback);
	}

	/**
	 * Genres are read from datas.genres under the device language key, so a missing key throws
	 * JSONException and ends in a parsing error. The genre repository is opened here and closed by
	 * the task's onPostExecute or onCancelled.
	 */
	public boolean getSettingsDbCb(Message msg) {
		if (cancelUpdate)
			return false;
		try {
			bannerMgmt.setButtonVisibility(View.INVISIBLE);
			JSONObject json = new JSONObject(new String((byte[]) msg.obj));
			JSONObject genresByLanguage = json.getJSONObject("datas").getJSONObject(
					"genres");
			String lng = ISOConverter.getLanguageKey();
			JSONArray genres = genresByLanguage.getJSONArray(lng);

			genreRepository.Open();
			// Empties the temp table first so the import does not mix with rows left by an
			// interrupted run.
			genreRepository.DeleteAll("temp");

			String message = String.format(getResources().getString(
					R.string.dbmgmt_genders_importation), genres.length());
			infoElementMgr.add(message,
					getResources().getColor(R.color.menu_grey));

			infoElementMgr.setProgressBar(0);

			// Runs the inserts off the UI thread; onPostExecute continues the chain through
			// ImportGenresTaskDone.
			currentAsyncTask = (new ImportGenresTask()).execute(genres);

		} catch (JSONException e) {
			handleError(R.string.general_error_parsing);
			return true;
		}
		return false;
	}

	/**
	 * Closes the repository opened in getSettingsDbCb before moving on to movies.
	 */
	private void ImportGenresTaskDone() {
		genreRepository.Close();
		infoElementMgr.add(R.string.dbmgmt_genders_importation_done,
				getResources().getColor(R.color.menu_grey));
		getMoviesDb();
	}

	private void getMoviesDb() {
		Handler.Callback callback = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == DbFunctions.MSG_ERROR) {
					handleError(DbFunctions.Errors.values()[msg.arg1]);
					createQuitButton();
					return false;
				} else
					return getMoviesDbCb(msg);
			}
		};
		infoElementMgr.removeButton();
		infoElementMgr.add(R.string.dbmgmt_db_movies,
				getResources().getColor(R.color.menu_grey), true);

		// A first import requests every movie; otherwise the stored date is passed with the
		// request.
		if (myLastUpdate==0)
			dbFunctions.getMoviesDb(this, callback);
		else
			dbFunctions.getMoviesDb(this, myLastUpdate, callback);
	}

	/**
	 * Turns a count into a percentage, e.g. 25 of 200 gives 12.5. It is also called from
	 * doInBackground, so the UI change is posted with runOnUiThread. For an empty array, 0/0 in
	 * float gives NaN rather than an exception.
	 */
	private void ImportTaskUpdate(final int current, final int total) {
		runOnUiThread(new Runnable() {
			public void run() {
				float p = (float) (current * 100) / total;
				infoElementMgr.setProgressBar(p);
			}
		});	
	}

	/**
	 * Closes the movie repository opened in getMoviesDbCb and starts the actor download.
	 */
	private void ImportMoviesTaskDone() {
		movieRepository.Close();
		infoElementMgr.add(R.string.dbmgmt_movies_importation_done,
				getResources().getColor(R.color.menu_grey));
		getActorsDb();
	}

	/**
	 * Same pattern as the genre step: parse "items", open the repository, clear temp, show the
	 * count, then hand the array to ImportMoviesTask.
	 */
	private boolean getMoviesDbCb(Message msg) {
		if (cancelUpdate)
			return false;
		try {
			infoElementMgr.setSpinnerVisibility(View.INVISIBLE);

			JSONObject json = new JSONObject(new String((byte[]) msg.obj));
			JSONArray items = json.getJSONArray("items");

			movieRepository.Open();
			movieRepository.DeleteAll("temp");

			String message = String.format(getResources().getString(
					R.string.dbmgmt_movies_importation), items.length());
			infoElementMgr.add(message,
					getResources().getColor(R.color.menu_grey));

			infoElementMgr.setProgressBar(0);

			currentAsyncTask = (new ImportMoviesTask()).execute(items);

		} catch (JSONException e) {
			handleError(R.string.general_error_parsing);
			return true;
		}
		return false;
	}

	/**
	 * Chooses the full or dated actor request by myLastUpdate, like getMoviesDb.
	 */
	private void getActorsDb() {
		Handler.Callback callback = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == DbFunctions.MSG_ERROR) {
					handleError(DbFunctions.Errors.values()[msg.arg1]);
					createQuitButton();
					return false;
				} else
					return getActorsDbCb(msg);
			}
		};
		infoElementMgr.add(R.string.dbmgmt_db_actors,
				getResources().getColor(R.color.menu_grey), true);
		if (myLastUpdate == 0)
			dbFunctions.getActorsDb(this, callback);
			else
		dbFunctions.getActorsDb(this, myLastUpdate, callback);
	}

	/**
	 * Cover checking starts only after all three imports have reached their temp tables.
	 */
	private void ImportActorsTaskDone() {
		actorRepository.Close();
		checkForPosters();
	}

	/**
	 * Parses "items", opens the actor repository, clears temp and starts ImportActorsTask; the
	 * task closes the repository when it finishes or is cancelled.
	 */
	private boolean getActorsDbCb(Message msg) {
		if (cancelUpdate)
			return false;
		try {
			infoElementMgr.setSpinnerVisibility(View.INVISIBLE);

			JSONObject json = new JSONObject(new String((byte[]) msg.obj));
			JSONArray items = json.getJSONArray("items");

			actorRepository.Open();
			actorRepository.DeleteAll("temp");

			String message = String.format(getResources().getString(
					R.string.dbmgmt_actors_importation), items.length());
			infoElementMgr.add(message,
					getResources().getColor(R.color.menu_grey));

			infoElementMgr.setProgressBar(0);

			currentAsyncTask = (new ImportActorsTask()).execute(items);

		} catch (JSONException e) {
			handleError(R.string.general_error_parsing);
			return true;
		}
		return false;
	}

	/**
	 * The callback ignores the message contents; any reply from the cover check leads to
	 * importDbDone.
	 */
	private void checkForPosters() {
		checkCovers = new CheckCovers(this, infoElementMgr);
		Handler.Callback cb = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				importDbDone();
				return true;
			}
		};
		checkCovers.checkFiles(isOnline(), cb);
	}

	/**
	 * Promotes temp data into the main tables. Genres are always cloned whole, while movies and
	 * actors are cloned on a first import and merged afterwards. Temp tables are emptied
	 * afterwards.
	 */
	private void importDbDone() {
		genreRepository.Open();
		genreRepository.cloneFromTemp();
		genreRepository.DeleteAll("temp");
		genreRepository.Close();

		movieRepository.Open();
		if (myLastUpdate == 0)
			movieRepository.cloneFromTemp();
		else
			movieRepository.mergeFromTemp();
		movieRepository.DeleteAll("temp");
		movieRepository.Close();

		actorRepository.Open();
		if (myLastUpdate == 0)
			actorRepository.cloneFromTemp();
		else
			actorRepository.mergeFromTemp();
		actorRepository.DeleteAll("temp");
		actorRepository.Close();
		infoElementMgr.add(R.string.dbmgmt_db_importation_done,
				getResources().getColor(R.color.menu_grey));
		settings.putBoolean("needUpdate", false);
		// Written only after every table is promoted, so a run stopped earlier keeps the old date
		// and the next check offers the update again.
		settings.putLong("lastUpdate", lastUpdate);
		createQuitButton();
	}

	/**
	 * The billing helper gets the result first; only results it does not handle reach the default
	 * implementation.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (!buyModePro.getMHelper()
				.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Saves each actor into the temp table on a background thread; an entry that cannot be read
	 * becomes an empty JSONObject and is still passed to Actor.
	 */
	private class ImportActorsTask extends AsyncTask<JSONArray, Integer, Long> {
		protected Long doInBackground(JSONArray... items) {
			Actor actorToPut;
			JSONObject actor;
			JSONArray actors = items[0];
			int nOfActors = actors.length();
			ImportTaskUpdate(0, nOfActors);
			for (int i = 0; i < nOfActors; i++) {
				// cancel(true) from onPause lands here. After a cancel, AsyncTask calls onCancelled
				// in place of onPostExecute, so the next import phase is never started.
				if (isCancelled()) {
					break;
				}
				try {
					actor = (JSONObject) actors.get(i);
				} catch (JSONException e) {
					actor = new JSONObject();
				}
				actorToPut = new Actor(actor);

				// Reported before the save, so the last value published is (n-1)/n, e.g. 199 of
				// 200 gives 99.5.
				publishProgress(i, nOfActors);

				// Incremental runs pass the extra true flag to Save; full imports use the
				// two-argument form.
				if (myLastUpdate == 0)
					actorRepository.Save(actorToPut, "temp");
				else
					actorRepository.Save(actorToPut, "temp", true);

			}

			return 0L;
		}

		protected void onProgressUpdate(Integer... progress) {
			ImportTaskUpdate(progress[0], progress[1]);
		}

		protected void onPostExecute(Long result) {
			infoElementMgr.setProgressBarVisibility(View.INVISIBLE);
			ImportActorsTaskDone();
		}

		// On the UI thread, after doInBackground has stopped, or at once if it never began.
		protected void onCancelled(Long result) {
			infoElementMgr.setProgressBarVisibility(View.INVISIBLE);
			actorRepository.Close();
		}
	}

	/**
	 * Same loop as ImportActorsTask but always uses the two-argument Save, matching the full genre
	 * clone in importDbDone.
	 */
	private class ImportGenresTask extends AsyncTask<JSONArray, Integer, Long> {
		protected Long doInBackground(JSONArray... items) {
			MovieGenre genreToPut;
			JSONObject genre;
			JSONArray genres = items[0];
			int nOfGenres = genres.length();
			ImportTaskUpdate(0, nOfGenres);
			for (int i = 0; i < nOfGenres; i++) {
				if (isCancelled()) {
					break;
				}
				try {
					genre = (JSONObject) genres.get(i);
				} catch (JSONException e) {
					genre = new JSONObject();
				}
				genreToPut = new MovieGenre(genre);

				publishProgress(i, nOfGenres);
				genreRepository.Save(genreToPut, "temp");

			}

			return 0L;
		}

		protected void onProgressUpdate(Integer... progress) {
			ImportTaskUpdate(progress[0], progress[1]);
		}

		protected void onPostExecute(Long result) {
			infoElementMgr.setProgressBarVisibility(View.INVISIBLE);
			ImportGenresTaskDone();
		}

		// On the UI thread, after doInBackground has stopped, or at once if it never began.
		protected void onCancelled(Long result) {
			infoElementMgr.setProgressBarVisibility(View.INVISIBLE);
			genreRepository.Close();
		}
	}

	/**
	 * Same loop as ImportActorsTask for movies, with the flagged Save on incremental runs.
	 */
	private class ImportMoviesTask extends AsyncTask<JSONArray, Integer, Long> {
		protected Long doInBackground(JSONArray... items) {
			Movie movieToPut;
			JSONObject movie;
			JSONArray movies = items[0];
			int nOfMovies = movies.length();
			ImportTaskUpdate(0, nOfMovies);
			for (int i = 0; i < nOfMovies; i++) {
				if (isCancelled()) {
					break;
				}
				try {
					movie = (JSONObject) movies.get(i);
				} catch (JSONException e) {
					movie = new JSONObject();
				}
				movieToPut = new Movie(movie);

				publishProgress(i, nOfMovies);

				if (myLastUpdate == 0)
					movieRepository.Save(movieToPut, "temp");
				else
					movieRepository.Save(movieToPut, "temp", true);

			}

			return 0L;
		}

		protected void onProgressUpdate(Integer... progress) {
			ImportTaskUpdate(progress[0], progress[1]);
		}

		protected void onPostExecute(Long result) {
			infoElementMgr.setProgressBarVisibility(View.INVISIBLE);
			ImportMoviesTaskDone();
		}

		// On the UI thread, after doInBackground has stopped, or at once if it never began.
		protected void onCancelled(Long result) {
			infoElementMgr.setProgressBarVisibility(View.INVISIBLE);
			movieRepository.Close();
		}
	}

}
