/*
 * Builds a zip holding a folder entry and a nested file, and stores it as assets/covers.zip inside
 * a second archive. An AssetManager loads that archive, and an Activity hands out this
 * AssetManager. Unzip runs on covers.zip, and the test checks that the folder and the file with
 * its bytes appear under dest with MSG_SUCCESS. It then expects MSG_ERROR for an asset name that
 * does not exist.
 */
package com.jalvaria.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.widget.RelativeLayout;

import com.jalvaria.interfaceElements.InfoElementMgr;
import com.norreto.jalvaria.AppRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnzipTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void foldersAndNestedFilesComeOutAndTheCallbackTellsSuccessFromFailure() throws Exception {
		// An asset zip with a folder entry and a file two folders down, served as the app's assets are.
		ByteArrayOutputStream covers = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(covers)) {
			// The trailing slash makes old/ a folder entry with no data.
			zip.putNextEntry(new ZipEntry("old/"));
			// new/ and new/big/ have no entries of their own, so reading the file back shows that
			// the missing parent folders were created.
			zip.putNextEntry(new ZipEntry("new/big/m1.png"));
			zip.write(new byte[] {1, 2, 3});
		}
		File apk = new File(context.getCacheDir(), "assets.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/covers.zip"));
			zip.write(covers.toByteArray());
		}
		// The archive is added as an asset path, so covers.zip is found as an asset name.
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		Activity activity = new Activity() {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
		File dest = new File(context.getFilesDir(), "img");
		dest.mkdirs();
		assertEquals(DbFunctions.MSG_SUCCESS, unzip(activity, "covers.zip", dest));
		assertTrue(new File(dest, "old").isDirectory());
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(dest, "new/big/m1.png").toPath()));
		// Unzip reports a missing asset through the callback with MSG_ERROR.
		assertEquals(DbFunctions.MSG_ERROR, unzip(activity, "missing.zip", dest));
	}

	/** Runs the extraction and returns the code its callback gets. */
	private int unzip(Activity activity, String zipFile, File dest) {
		int[] what = {-1};
		// The callback stores msg.what; -1 means no answer yet. The InfoElementMgr over a bare
		// RelativeLayout gives Unzip a progress display.
		new Unzip(activity, zipFile, dest.getPath(), msg -> (what[0] = msg.what) >= 0,
				new InfoElementMgr(context, new RelativeLayout(context))).execute();
		AppRunner.idleUntil(() -> what[0] != -1);
		return what[0];
	}
}
