/*
 * Prepares the local movie database and imports the genre list for the current language. importAll
 * stores the end callback, copies the bundled database asset into the app's database folder, then
 * runs importSettings. importSettings reads settings_default.json, picks the genre array for the
 * language key and starts ImportGenresTask, which saves each genre into the "temp" set and reports
 * progress to the InfoElementMgr. On completion, ImportGenresTaskDone moves the temp genres into
 * the main set, stores lastUpdate and calls callbackEnd. callbackEnd gets an empty Message on
 * success and on read or parse failure alike.
 */
package com.jalvaria.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvaria.interfaceElements.InfoElementMgr;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.GenreRepository;
import com.jalvaria.moviesDb.MovieGenre;
import com.jalvaria.moviesDb.MovieRepository;
import com.norreto.jalvaria.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckDbInit {

    private Activity activity;
    MySharedPreferences settings;
    MovieRepository movieRepository;
    ActorRepository actorRepository;
    GenreRepository genreRepository;
    InfoElementMgr infoElementMgr;
    /**
     * Set only by importAll, so importSettings needs importAll to run first; a cancelled task
     * never reaches it.
     */
    Handler.Callback callbackEnd;
    /**
     * Held from the settings file until the genre import succeeds, and only then written to
     * preferences.
     */
    long lastUpdate;
    /**
     * Stays null until importSettings starts the task; cancel swallows any exception from the
     * call, including that case.
     */
    AsyncTask<JSONArray, Integer, Long> currentTask;

    public CheckDbInit(final Activity p_activity, InfoElementMgr infoElementMgr) {
        this.activity = p_activity;
        settings = new MySharedPreferences(p_activity);
        movieRepository = new MovieRepository(p_activity);
        actorRepository = new ActorRepository(p_activity);
        genreRepository = new GenreRepository(p_activity);
        this.infoElementMgr = infoElementMgr;
    }

    /**
     * Converts to a percentage with integer division, e.g. 3 of 8 gives 300 / 8 = 37. It goes
     * through runOnUiThread so it can also be called from doInBackground.
     */
    private void ImportTaskUpdate(final int current, final int total) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                        infoElementMgr.setProgressBar(current * 100 / total);
                }
            });
    }

    public void importSettings() {
        InputStream is;
        try {
            infoElementMgr.add(R.string.dbmgmt_db_settings, activity.getResources().getColor(R.color.menu_grey));
            is = activity.getAssets().open("settings_default.json");
            // available() is taken as the whole asset size, and one read call fills the buffer.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decodes the bytes with the platform default charset.
            String bufferString = new String(buffer);
            JSONObject data;
            try {
                data = new JSONObject(bufferString);
                JSONObject datas = data.getJSONObject("datas");
                lastUpdate = datas.getLong("lastUpdate");
                JSONObject genres = datas.getJSONObject("genres");
                String lng = ISOConverter.getLanguageKey();
                // A language key with no array here throws JSONException, which ends the import
                // through callbackEnd.
                JSONArray genres_lang = genres.getJSONArray(lng);
                genreRepository.Open();
                // Clears temp rows left by an earlier cancelled run before new ones are written;
                // the repository stays open until the task ends.
                genreRepository.DeleteAll("temp");
                infoElementMgr.add(R.string.dbmgmt_genders_importation, activity.getResources().getColor(R.color.menu_grey));
                infoElementMgr.setProgressBar(0);
                // execute returns at once; the rest of the import continues in onPostExecute on
                // the UI thread.
                currentTask = new ImportGenresTask().execute(genres_lang);
            } catch (JSONException e) {
                callbackEnd.handleMessage(new Message());
            }
        } catch (IOException e) {
            callbackEnd.handleMessage(new Message());
        }
    }

    private class ImportGenresTask extends AsyncTask<JSONArray, Integer, Long> {
        protected Long doInBackground(JSONArray... genres) {
            JSONArray genreDatas = genres[0];
            int nOfGenres = genreDatas.length();
            ImportTaskUpdate(0, nOfGenres);
            for (int i = 0; i < nOfGenres; i++){
                // Lets cancel stop between genres; genres already saved stay in temp until the
                // next import clears them.
                if (isCancelled()) break;
                JSONObject singleGenreDatas;
                try {
                    singleGenreDatas = (JSONObject) genreDatas.get(i);
                } catch (JSONException e) {
                    // If get fails, an empty object still yields a MovieGenre, so one bad entry
                    // does not stop the loop.
                    singleGenreDatas = new JSONObject();
                }
                MovieGenre genreToPut = new MovieGenre(singleGenreDatas);
                // Progress is posted before the save, so the bar peaks at (n-1)*100/n, e.g. 90 for
                // 10 genres, and is then hidden.
                publishProgress(i, nOfGenres);
                genreRepository.Save(genreToPut, "temp");
            }
            return Long.valueOf(0);
        }

        protected void onProgressUpdate(Integer... progress) {
            ImportTaskUpdate(progress[0], progress[1]);
        }

        /**
         * Runs only when the task was not cancelled.
         */
        protected void onPostExecute(Long result) {
            infoElementMgr.setProgressBarVisibility(View.INVISIBLE);
            ImportGenresTaskDone();
        }

        /**
         * On cancel, the temp genres are not cloned, lastUpdate is not stored and callbackEnd is
         * not called.
         */
        protected void onCancelled() {
            genreRepository.Close();
        }
    }

    private void ImportGenresTaskDone() {
        // The clone must come before the temp rows are deleted, and both need the repository
        // opened in importSettings, so Close comes last.
        genreRepository.cloneFromTemp();
        genreRepository.DeleteAll("temp");
        genreRepository.Close();
        infoElementMgr.add(R.string.dbmgmt_genders_importation_done, activity.getResources().getColor(R.color.menu_grey));
        settings.putLong("lastUpdate", lastUpdate);
        callbackEnd.handleMessage(new Message());
    }

    public void cancel() {
        try {
            currentTask.cancel(true);
        } catch (Exception e) {
        }
    }

    /**
     * copyDb runs on the calling thread and finishes before the genre import starts.
     */
    public void importAll(Handler.Callback cb) {
        callbackEnd = cb;
        copyDb();
        importSettings();
    }

    /**
     * Overwrites the database file with the asset on every call; an IOException is only printed,
     * and importAll goes on.
     */
    public void copyDb() {
        try {
            //Open your local db as the input stream
            InputStream myInput = activity.getAssets().open("MoviesDB.db");

            //Open the empty db as the output stream
            String outFileName = activity.getDatabasePath("MoviesDB.db").getParent() + "/";

            //Create the destination folder if it does not exist
            File f = new File(outFileName);
            // FileOutputStream cannot create missing folders, so the database folder is created
            // first.
            if(!f.exists())f.mkdirs();

            outFileName += "MoviesDB.db";
            OutputStream myOutput = new FileOutputStream(outFileName);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myInput.close();
            myOutput.flush();
            myOutput.close();
        } catch (IOException e){
            e.printStackTrace();
        }
    }
}
