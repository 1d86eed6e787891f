/*
 * Android side of the picture-picking service. Both pick methods first check that external storage
 * is mounted, then start TransferActivity with a "target" extra: 1 from pickPicFromCamera, 0 from
 * pickPicFromPhoto. Static helpers save a bitmap as a PNG under SDCARD_PATH and convert between
 * byte arrays and bitmaps.
 */
package android.service.picPick;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.solderen.xdw.R;
import com.qq.engine.GameDriver;
import com.qq.engine.utils.Debug;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import xyj.resource.Strings;
import xyj.service.uploadpic.QQPicPickService;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class AndroidQQPicPickService extends QQPicPickService
{
	@Override
	public void pickPicFromCamera()
	{
		if (loadSDCard())
		{
			Intent tit = new Intent(GameDriver.ANDROID_ACTIVITY, TransferActivity.class);
			tit.putExtra("target", 1);
			GameDriver.ANDROID_ACTIVITY.startActivity(tit);
		}
	}

	@Override
	public void pickPicFromPhoto()
	{
		if (loadSDCard())
		{
			Intent tit = new Intent(GameDriver.ANDROID_ACTIVITY, TransferActivity.class);
			tit.putExtra("target", 0);
			GameDriver.ANDROID_ACTIVITY.startActivity(tit);
		}
	}

	public static boolean loadSDCard()
	{
		String state = Environment.getExternalStorageState();
		// Any state other than MEDIA_MOUNTED, read-only mounts included, counts as unavailable and
		// queues the no-sdcard message instead.
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			return true;
		} else
		{
			MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.no_sdcard), 3l));
			return false;
		}
	}

	public static void saveMyBitmap(Bitmap mBitmap, String bitName)
	{
		// For bitName "head" the path is SDCARD_PATH + "head.png"; createNewFile leaves an
		// existing file in place and FileOutputStream then overwrites it.
		File f = new File(SDCARD_PATH + bitName + ".png");
		FileOutputStream fOut = null;
		try
		{
			f.createNewFile();
			fOut = new FileOutputStream(f);
			// PNG is lossless, so the quality argument 100 has no effect here.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
			Debug.initError(e, false);
		} catch (IOException e)
		{
			e.printStackTrace();
			Debug.initError(e, false);
		} finally
		{
			// The stream is flushed and closed only if it was opened; errors at every stage are
			// printed and reported to Debug, not rethrown.
			if (fOut != null)
			{
				try
				{
					fOut.flush();
					fOut.close();
				} catch (IOException e)
				{
					e.printStackTrace();
					Debug.initError(e, false);
				}
			}
		}
	}

	public static Bitmap Bytes2Bimap(byte[] b)
	{
		// An empty array gives null without decoding; decodeByteArray also returns null for data
		// it cannot decode.
		if (b.length != 0)
		{
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else
		{
			return null;
		}
	}

	public static byte[] Bitmap2Bytes(Bitmap bm)
	{
		byte[] b = null;
		if(bm != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG keeps no alpha channel, unlike the PNG written by saveMyBitmap.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			b = baos.toByteArray();
		}
		return b;
	}
}
