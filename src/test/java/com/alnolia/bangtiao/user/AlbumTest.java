/*
 * Checks that the album, opened for a result with cropping on, lists the device's pictures after a
 * camera tile and hands back a square crop of the picked one. The test writes a 300x200 JPEG to a
 * temp file and serves its path from a provider registered under the media store authority. It
 * grants storage and camera permissions and starts the album from a plain host activity. Tapping
 * tile 0 must start an image capture whose output is a content URI. Tapping tile 1 must finish the
 * album with RESULT_OK and a photo_path whose image is 200x200.
 */
package com.alnolia.bangtiao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.album.view.AlbumActivity;
import com.alnolia.bangtiao.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The album as My info opens it: the device's pictures, one picked, cropped square, handed back. */
public class AlbumTest extends AppTest {

	/** The device's media store, holding one picture. */
	public static class MediaStoreWithOnePicture extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider instance itself, so the test can only
		 * hand it the path this way; it must be set before setupContentProvider and before the
		 * album queries.
		 */
		static String picture;

		@Override public boolean onCreate() { return true; }

		/**
		 * Answers every query with one row whatever the URI, selection or order asked for.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor's columns are the caller's projection, and the row values fill them by
			// position: path, a number, then "Camera". MatrixCursor.addRow throws if the
			// projection does not have exactly three columns.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[]{picture, 1700000000000L, "Camera"});
			return cursor;
		}

		/**
		 * The write methods return null or 0, so nothing the album writes is kept.
		 */
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Override
	protected String data() {
		return "user-info";
	}

	@Test
	public void cameraTileTakesAPhotoAndAPickedPictureIsCroppedSquare() throws Exception {
		File picture = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A non-square source, so the crop has something to cut: the expected square side is
			// the shorter side, 200.
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		MediaStoreWithOnePicture.picture = picture.getPath();
		Robolectric.setupContentProvider(MediaStoreWithOnePicture.class, MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

		// The album needs a caller that started it for a result; follow(host) is used to get the
		// activity the host started.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.startActivityForResult(new Intent(host, AlbumActivity.class).putExtra("is_crop", true), 104);
		final AlbumActivity album = (AlbumActivity) follow(host);
		final RecyclerView images = album.findViewById(R.id.rv_images);
		// Two items: the camera tile at position 0 and the provider's single picture at position
		// 1.
		waitFor(() -> images.getAdapter().getItemCount() == 2);
		// Measure and layout give the list its view holders; findViewHolderForAdapterPosition
		// returns null for positions that were never laid out.
		images.measure(0, 0);
		images.layout(0, 0, 1080, 1920);

		images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
		Intent camera = shadowOf(album).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

		images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image).performClick();

		assertTrue(album.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		String path = shadowOf(album).getResultIntent().getStringExtra("photo_path");
		Bitmap cropped = BitmapFactory.decodeFile(path);
		// Width and height both 200 = min(300, 200), the square cut from the 300x200 source.
		assertEquals(200, cropped.getWidth());
		assertEquals(200, cropped.getHeight());
	}
}
