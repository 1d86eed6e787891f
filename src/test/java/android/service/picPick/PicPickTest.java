/*
 * Robolectric tests for choosing a role photo. Each test enters the city, triggers
 * QQPicPickService, and plays the album or camera and the crop screen through TransferActivity and
 * PictureZoomActivity. It then checks that the bytes reach the game server's AvatarArea. The
 * callback set in enter records the bytes in picked and forwards them to the role handler's upload
 * request, so a non-null picked shows that the crop finished. Helpers must run in order: picker
 * after a pick call, answer after picker.
 */
package android.service.picPick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.solderen.xdw.R;

import gameserver.AvatarArea;
import xyj.GameHarness;
import xyj.net.NetSystem;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.service.uploadpic.QQPicPickService;
import xyj.window.control.message.MessageItemString;

/** A photo picked from the album or taken with the camera, cropped and uploaded as the role's photo (J1). */
@RunWith(xyj.GameTestRunner.class)
public class PicPickTest {
	private GameHarness game;
	/**
	 * Stays null when no cropped photo comes back, which the cancel test relies on.
	 */
	private byte[] picked;

	@After
	public void stop() {
		NetSystem.close();
		game.stop();
	}

	/** Enters the city; a picked photo is uploaded to slot 0, as the profile's photo slot does. */
	private void enter() throws Exception {
		game = GameHarness.enterCity();
		QQPicPickService.getInstance().setCallback((data, type, status) -> {
			picked = data;
			// The type is narrowed to a byte for the request; slot 0 becomes the key suffix that
			// the tests look up as the hero id followed by _0.
			HandlerManage.getRoleHandler().reqUploadAvatar(data, (byte) type, 0);
		});
	}

	/** The picker screen that the game opened, and the request it made of the album or camera. */
	private TransferActivity picker(int requestCode) {
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		// Builds TransferActivity from the intent the game started; its setup must ask the album
		// or camera for a result carrying the expected request code.
		TransferActivity picker = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
		assertEquals(requestCode, shadowOf(picker).peekNextStartedActivityForResult().requestCode);
		return picker;
	}

	/** Answers the picker as the album or camera does, then crops on the crop screen with that button. */
	private void answer(TransferActivity picker, Intent result, int button) {
		// Consumes the album or camera request and answers RESULT_OK with the given data; the
		// picker must then start the crop screen for a result.
		IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
		shadowOf(picker).receiveResult(asked.intent, Activity.RESULT_OK, result);
		IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
		// The crop screen is built from the picker's crop intent, so it receives the picture the
		// picker passed on.
		PictureZoomActivity zoom = Robolectric.buildActivity(PictureZoomActivity.class, crop.intent).setup().get();
		zoom.findViewById(button).performClick();
		// The crop screen's own result code and intent are fed back to the picker; in the tests
		// below, button 1 yields picked bytes and button 2 yields none.
		shadowOf(picker).receiveResult(crop.intent, shadowOf(zoom).getResultCode(), shadowOf(zoom).getResultIntent());
		// Drops the intents the game queued meanwhile, so the next picker call reads a fresh
		// start.
		shadowOf(game.activity).clearNextStartedActivities();
		// Runs the game for 500 ms so the callback and the upload request can take place.
		game.run(500);
	}

	/** A photo of that size saved at that path. */
	private static void photo(String path, int w, int h) throws Exception {
		// Parent directories are created first, because the media store path or the camera output
		// path may point into folders that do not exist yet.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			// Pixel content does not matter; the tests only look at the sizes and at the bytes
			// arriving.
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** A photo of the album: the uri the album answers with. */
	private Uri albumPhoto(Activity picker) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "album.jpg");
		// Inserting a media store row gives a content uri, and its DATA column names the file path
		// where the photo is then written, so resolving the uri finds a real JPEG.
		Uri uri = picker.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (Cursor c = picker.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			photo(c.getString(0), 600, 720);
		}
		return uri;
	}

	@Test
	public void albumPhotoIsCroppedAndUploaded() throws Exception {
		enter();
		QQPicPickService.getInstance().pickPicFromPhoto();
		TransferActivity picker = picker(TransferActivity.ACTIVITYRESULT_CODE_PHOTO);
		answer(picker, new Intent().setData(albumPhoto(picker)), 1);
		Bitmap cropped = BitmapFactory.decodeByteArray(picked, 0, picked.length);
		// A 600x720 album photo must come back as 200x240, the same 5:6 ratio at a third of each
		// side.
		assertEquals(200, cropped.getWidth());
		assertEquals(240, cropped.getHeight());
		assertTrue(picker.isFinishing());
		// uploadAvatarEnable turning true marks the upload reply, which must carry option 0.
		assertTrue(game.runUntil(() -> HandlerManage.getRoleHandler().uploadAvatarEnable, 3000));
		assertEquals(0, HandlerManage.getRoleHandler().uploadAvatarOption);
		// The server must store exactly the picked bytes under the hero's slot-0 key.
		assertArrayEquals(picked, game.server.area(AvatarArea.class).photos.get(hero() + "_0"));
	}

	@Test
	public void cameraPhotoIsCroppedAndUploaded() throws Exception {
		enter();
		QQPicPickService.getInstance().pickPicFromCamera();
		TransferActivity picker = picker(TransferActivity.ACTIVITYRESULT_CODE_CAMERA);
		// The camera request carries an EXTRA_OUTPUT uri, and an 800x600 photo is written at its
		// path before answering, as a camera app would.
		Uri output = shadowOf(picker).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		photo(output.getPath(), 800, 600);
		// The camera answers with an empty intent, so the photo can only come from the output
		// file.
		answer(picker, new Intent(), 1);
		assertTrue(game.runUntil(() -> game.server.area(AvatarArea.class).photos.containsKey(hero() + "_0"), 3000));
	}

	@Test
	public void cancelledCropNoPictureOrNoCardUploadsNothing() throws Exception {
		enter();
		QQPicPickService.getInstance().pickPicFromPhoto();
		TransferActivity picker = picker(TransferActivity.ACTIVITYRESULT_CODE_PHOTO);
		// Button 2 on the crop screen must leave picked null, so nothing is uploaded.
		answer(picker, new Intent().setData(albumPhoto(picker)), 2);
		assertNull(picked);
		QQPicPickService.getInstance().pickPicFromPhoto();
		picker = picker(TransferActivity.ACTIVITYRESULT_CODE_PHOTO);
		IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
		// An OK answer with no data uri must make the game show the get-picture error message.
		shadowOf(picker).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
		assertTrue(game.runUntil(() -> game.find(MessageItemString.class) != null, 3000));
		assertEquals(Strings.getString(R.string.avatar_get_pic_error), game.find(MessageItemString.class).title);
		shadowOf(game.activity).clearNextStartedActivities();
		// With external storage removed, a camera pick must start no activity at all.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		QQPicPickService.getInstance().pickPicFromCamera();
		assertNull(shadowOf(game.activity).getNextStartedActivity());
		// Across the whole test, lastRequest with 1 and 0xf1 must find nothing at the server.
		assertNull(game.server.lastRequest(1, 0xf1));
	}

	private int hero() {
		// Id of the first role of the account named player; it is the prefix of the photo keys.
		return game.server.area(gameserver.LoginArea.class).account("player").roles.get(0).id;
	}
}
