/*
 * Keeps resource files on external storage, one subdirectory per resource ID under
 * ResLoader.PATH_SDCARD. init must run first: it sets that root (and the picture upload service's
 * root) only when storage is mounted. The getFile variants build every path by appending the ID's
 * decimal value and an optional name to the root. create makes a directory before write puts a
 * file into it. read and write move whole files as byte arrays.
 */
package xyj.resource;

import android.os.Environment;

import com.qq.engine.utils.Debug;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import xyj.service.uploadpic.QQPicPickService;

/**
 * 系统内存卡文件存储
 */
public class ResStore {
	
	public static boolean checkExist(byte resID, String name) {
		StringBuffer sb = new StringBuffer();
		// The byte is appended as its decimal number, so resID 3 and name "a.png" give the
		// relative path "3/a.png".
		sb.append(resID).append(File.separator).append(name);
		File file = getFile(sb.toString());
		return file.exists();
	}

	public static void create(byte resID) {
		File file = getFile(resID);
		if (!file.exists()) {
			// mkdirs also creates any missing parent directories.
			file.mkdirs();
		}
	}

	public static boolean delete(byte resID) {
		Debug.d("ResStore.delete:resID = ", resID);
		boolean result = true;

		File file = getFile(resID);
		// listFiles returns null when the directory is missing or unreadable. Only its direct
		// entries are deleted, and a non-empty subdirectory is left in place.
		File[] files = file.listFiles();
		if (files != null) {
			for (File nextFile : files) {
				nextFile.delete();
			}
		}
		return result;
	}

	public static boolean delete(byte resID, String name) {
		File file = getFile(resID, name);
		return file.delete();
	}

	public static File getFile(byte resID) {
		// After init the root ends in "HYXY/", so resID 3 resolves to ".../HYXY/3".
		return new File(ResLoader.PATH_SDCARD + resID);
	}

	public static File getFile(byte resID, String name) {
		File file = new File(getFile(resID), name);
		return file;
	}

	public static File getFile(String pParent) {
		return new File(ResLoader.PATH_SDCARD + pParent);
	}

	public static void init() {
		String sdcard = Environment.MEDIA_MOUNTED;
		// When storage is not mounted, PATH_SDCARD keeps whatever value it already had.
		if (Environment.getExternalStorageState().equals(sdcard)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			if (!sdcardDir.exists()) {
				sdcardDir.mkdirs();
			}
			ResLoader.PATH_SDCARD = new StringBuilder(sdcardDir.getPath())
					.append(File.separator).append("HYXY/").toString();
			Debug.i("ResStore", "  path_sdcard=", ResLoader.PATH_SDCARD);
			QQPicPickService.SDCARD_PATH = ResLoader.PATH_SDCARD;
		}
	}

	public static void list(byte resID) {
		Debug.d("ResStore.list:resID = ", resID);

		File file = getFile(resID);
		File[] files = file.listFiles();
		if (files != null) {
			Debug.d("ResStore...filecount = ", files.length);
			for (File nextFile : files) {
				Debug.d("ResStore...filename = ", nextFile.getName());
			}
		}
	}

	public static byte[] read(byte resID, String filename) {
		return read(getFile(resID, filename));
	}

	public static byte[] read(File file) {
		byte[] result = null;
		// A missing file or an IOException yields null, and an empty file yields a zero-length
		// array.
		if (file.exists()) {
			FileInputStream fis = null;

			try {
				fis = new FileInputStream(file);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				// Reads in 1024-byte chunks into a growing buffer until read returns -1.
				byte[] buffer = new byte[1024];

				int length = 0;
				while ((length = fis.read(buffer, 0, buffer.length)) != -1) {
					baos.write(buffer, 0, length);
				}
				result = baos.toByteArray();
			} catch (IOException e) {
				// 读取失败时返回 null
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return result;
	}

	public static void write(ResData resData) {
		FileOutputStream fos = null;

		// The resource's directory must already exist, for example via create. Otherwise the open
		// fails and the error is only logged.
		File file = getFile(resData.getId(), resData.getStoreName());
		try {
			/**
			 * 第二个参数:是否追加内容到文件<br>
			 * 如果true:表示原来文件内容后追加<br>
			 * 如果false:表示覆盖原文件内容<br>
			 */
			fos = new FileOutputStream(file, false);
			fos.write(resData.getData());

			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Debug.initError(e, false);
		} catch (IOException e) {
			e.printStackTrace();
			Debug.initError(e, false);
		}
	}
}
