/*
 * Runs in the background, reading the asset zip twice: once to count entries and once to stream
 * each entry to disk under folderName. Before each entry it publishes (index, total), which
 * onProgressUpdate turns into a whole percentage on infoElementMgr. doInBackground returns 0 or 1,
 * and onPostExecute maps that to a message for cb on the UI thread.
 */
package com.jalvaria.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvaria.interfaceElements.InfoElementMgr;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;

/**
 * Extracts every entry of an asset zip into folderName, reports percent progress, then calls cb on
 * the UI thread with MSG_SUCCESS or MSG_ERROR.
 */
public class Unzip extends AsyncTask<JSONArray, Integer, Long>{
    
    private Activity activity;
    private String zipFile;
    private String folderName;
    private Handler.Callback cb;
    private InfoElementMgr infoElementMgr;
    /**
     * Set by countFiles at the start of doInBackground; it counts folder entries too, so it
     * matches how currentIdx advances.
     */
    private int nOfFiles;
    
    public Unzip(Activity activity, String zipFile, String folderName, Handler.Callback cb, InfoElementMgr infoElementMgr){
    	this.cb = cb;
    	this.activity = activity;
    	this.zipFile = zipFile;
    	this.folderName = folderName;
    	this.infoElementMgr = infoElementMgr;
    }
    
    @Override
    protected Long doInBackground(JSONArray... params) {
        try {
        	// The count must come first so progress has a denominator. If counting fails, the
        	// count read so far, possibly 0, is used and extraction still runs.
        	nOfFiles = countFiles();
            
            InputStream fis = activity.getAssets().open(zipFile);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            
            int currentIdx = 0;
            while (true) {
                ZipEntry ze = zis.getNextEntry();
                if(ze == null)break;
                
                // Published before the entry is written, so the last update is (n-1, n): with 10
                // entries the bar stops at 90 here.
                publishProgress(currentIdx, nOfFiles);
                currentIdx++;
                
                File defaultDir = new File(folderName);
                File targetFile = new File(defaultDir, ze.getName());
                // A folder entry only makes its folder; a file gets its missing parent folders.
                if(ze.isDirectory()){
                    targetFile.mkdirs();
                    continue;
                }
                // The parent is at least folderName, because targetFile was built from defaultDir.
                targetFile.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(targetFile);
                
                //read and write the entry to the destination file    
                byte[] buffer = new byte[1024];
                // Copies the entry 1024 bytes at a time until read returns -1 at the end of the
                // current entry.
                while (true) {
                    int len = zis.read(buffer, 0, buffer.length);
                    if (len == -1) {
                        break;
                    } else {
                        fos.write(buffer, 0, len);
                    }
                }
                //close the stream to the destination file and the zip file
                //entry as well
                fos.flush();
                fos.close();
                zis.closeEntry();
            }
            zis.close();
        }catch (IOException e) {
            e.printStackTrace();
            // Any read or write failure ends extraction at once and returns 1, which onPostExecute
            // reports as MSG_ERROR.
            return (long) 1;
        }
        return (long) 0;
    }
    
    /**
     * Counts every entry, folders included, by walking the zip without reading data. On
     * IOException it returns the count reached so far.
     */
    private int countFiles(){
    	int sol = 0;
        try {
            InputStream fis = activity.getAssets().open(zipFile);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            
            while (true) {
                ZipEntry ze = zis.getNextEntry();
                if(ze == null)break;
                sol ++;
                zis.closeEntry();
            }
            zis.close();
        }catch (IOException e) {
            e.printStackTrace();
        }
        
        return sol;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        float p;
        // Guards the division when the zip had no entries or could not be counted.
        if(progress[1] == 0){
        	p = 0;
        }
        else{
        	// Integer arithmetic runs before the float assignment: 3*100/7 gives 42, so the floor
        	// below changes nothing.
        	p = progress[0]*100/progress[1];
        }
        this.infoElementMgr.setProgressBar((int) Math.floor(p));
    }

    @Override
    protected void onPostExecute(Long result) {
        // MSG_SUCCESS once every entry is written, MSG_ERROR when reading or writing failed.
        Message msg = new Message();
        msg.what = (result == 0) ? DbFunctions.MSG_SUCCESS : DbFunctions.MSG_ERROR;
        // Runs on the UI thread because onPostExecute does. The callback's return value is
        // ignored.
        cb.handleMessage(msg);
    }
}
