/*
 * Background task that makes a movie's poster, chosen by the current language key, available in a
 * folder under the app's files directory. doInBackground checks the sources in order: no poster
 * name means done, then a file already saved, then a bundled asset listed in assetMovieslist, and
 * finally a download from HOST when canGoToWeb is true. The status string it returns is mapped in
 * onPostExecute to MSG_SUCCESS or MSG_ERROR and passed to the callback. A download that fails
 * removes whatever it had written.
 */
package com.jalvaria.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvaria.moviesDb.Movie;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloaderCoverMovie extends AsyncTask<Void, Void, String> {

    Activity activity;
    Movie movie;
    String moviePath;
    Handler.Callback cb;
    String folderDest;
    ProgressDialog mProgressDialog;
    String url;
    String[] assetMovieslist;
    Boolean canGoToWeb;

    public DownloaderCoverMovie(Activity activity, Movie movie, String moviePath, String[] assetMovieslist, Boolean canGoToWeb, Handler.Callback cb) {
        this.activity = activity;
        this.movie = movie;
        this.moviePath = moviePath;
        this.cb = cb;
        this.assetMovieslist = assetMovieslist;
        this.canGoToWeb = canGoToWeb;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        // Destination folder, e.g. moviePath "movies" gives <filesDir>/movies/.
        String path = activity.getApplicationContext().getFilesDir() + "/" + moviePath + "/";
        // The poster name depends on the language key, so a language change can call for a
        // different file.
        String fileName = movie.getPosterPath(ISOConverter.getLanguageKey());
        String status;

        // A movie with no poster for this language is reported as done.
        if (fileName.equals("")) {
            status = "done";
        }
        else if (doesFileExist(path, fileName)) {
            status = "done";
        }
        else if (isFileInPackage("/"+moviePath, fileName, assetMovieslist)) {
            // Asset paths are relative to the assets root, so no leading slash is added.
            status = this.copyFileFromAsset(moviePath + "/", fileName);
        }
        else if (canGoToWeb) {

            String folderDest = activity.getApplicationContext().getFilesDir() + "/" + moviePath + "/";
            // For example, moviePath "movies" and file "p.jpg" request HOST + "/movies/p.jpg".
            status = this.download(DbFunctions.HOST + "/" + moviePath + "/" + fileName, folderDest);
        }
        else {
            // Reached when no local or bundled poster exists and web access is not allowed.
            status = " not done";
        }
        return status;
    }

    @Override
    protected void onPostExecute(String result) {

        Message msg = new Message();
        // Only an exact "done" counts as success; any other status becomes MSG_ERROR.
        if (result.equals("done")) {
            msg.what = DbFunctions.MSG_SUCCESS;
        }
        else {
            msg.what = DbFunctions.MSG_ERROR;
        }
        cb.handleMessage(msg);
    }

    /**
     * Looks for an entry whose full path equals path + fnm; path must end with a slash.
     */
    private Boolean doesFileExist(String path, String fnm) {
        File f = new File(path);
        File file[] = f.listFiles();
        String completePath = path + fnm;
        for (int i=0; i < file.length; i++)
        {
            if (file[i].toString().equals(completePath.toString())) {
                return true;
            }
        }
        return false;
    }

    private Boolean isFileInPackage(String path, String fnm, String[] list) {
        for (int i=0; i < list.length; i++)
        {
            if (list[i].equals(fnm.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies to the same relative path under the files directory, whose folder must already exist.
     */
    private String copyFileFromAsset(String path, String fileName) {
        try {
            //Open the asset as the input stream
            InputStream myInput = activity.getAssets().open(path + fileName);

            //Open the destination file as the output stream
            String outFileName = activity.getApplicationContext().getFilesDir() + "/" + path + fileName;
            OutputStream myOutput = new FileOutputStream(outFileName);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myInput.close();
            myOutput.flush();
            myOutput.close();
            return "done";
        } catch (IOException e){
            e.printStackTrace();
            return "not done";
        }
    }

    private String download(String myUrl, String folderDest) {

        File file = null;
        File outputFile = null;
        InputStream is;
        int count;

        try {
            URL url = new URL(myUrl);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.connect();
            // The saved file is named after the last URL path segment, which is the requested
            // poster name.
            String path[] = url.getPath().split("/");
            String fileName = path[path.length - 1];

            file = new File(folderDest);
            outputFile = new File(file, fileName);

            FileOutputStream fos = new FileOutputStream(outputFile);
            is = c.getInputStream();

            byte[] buffer = new byte[1024];
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
            return "done";
        } catch (IOException e) {
            // Removing the partial file keeps doesFileExist from treating a truncated poster as
            // present.
            if (outputFile != null) {
                outputFile.delete();
            }
            return "not done";
        }
    }
}
