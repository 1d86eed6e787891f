/*
 * Copies packed resources from classpath archives into ResStore, one archive per resource id. An
 * archive starts with an int entry count; each entry is a UTF name, an int length and that many
 * bytes. copy turns one entry into a ResData. resDoing copies entries for about 60 ms per update
 * and then opens the next archive. resOk marks the copy done in ResLoader and closes the buffer
 * and stream.
 */
package xyj.welcome.login.cleanres;

import com.qq.engine.utils.Debug;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import xyj.resource.ResData;
import xyj.resource.ResLoader;
import xyj.resource.ResSetting;
import xyj.resource.ResStore;

public class ResCopy extends ResList {

	private DataInputStream dis;

	private int currentName;

	private ByteArrayOutputStream bos;

	private int fileCount;

	private byte[] buffs;

	private long firstTime;

	public ResCopy() {
		super();
		// The 128 KiB buffer and output stream are reused for every entry; copy resets bos first.
		bos = new ByteArrayOutputStream(128 * 1024);
		buffs = new byte[128 * 1024];
		firstTime = System.currentTimeMillis();
	}

	/**
	 * dis must be positioned at the start of an entry.
	 */
	private void copy(byte resID) throws IOException {
		bos.reset();
		String id = dis.readUTF();

		boolean isPng = id.endsWith(".png");

		int len = dis.readInt();
		// Entries ending in .png get a leading byte 1 in the data and "x" appended to their key.
		if (isPng) {
			bos.write(1);
		}

		int bytesReadTotal = 0;
		// read may return fewer bytes than asked, so it loops until len bytes are taken.
		while (bytesReadTotal < len) {
			int bytesReadNum = dis.read(buffs, 0,
					Math.min(len - bytesReadTotal, buffs.length));
			bos.write(buffs, 0, bytesReadNum);
			bytesReadTotal += bytesReadNum;
		}

		bos.flush();
		byte[] datas = bos.toByteArray();

		ResData resData = new ResData(resID);
		resData.setKey(isPng ? (id + "x") : id);
		resData.setData(datas);
		ResStore.write(resData);

		Debug.d("CopyRes.copy: copy name = ", resID, "/", id);
	}

	protected void destroy() {
		if (dis != null) {
			try {
				dis.close();
				dis = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected float getPercent() {
		if (currentRes == resIDs.length) {
			return 100;
		}
		// Uses integer arithmetic: 3 of 8 entries at currentRes 1 of 4 gives (37 + 100) / 4 = 34.
		// A missing archive counts as 100.
		float percent = ((fileCount == 0 ? 100 : ((currentName * 100)
				/ fileCount))
				+ (100 * currentRes)) / resIDs.length;
		return percent;
	}

	@Override
	protected void initCurrentRes() {
		currentRes++;
		if (currentRes < resIDs.length) {

			// Stays 0 if the archive is missing or its header fails, so resDoing moves straight to
			// the next id.
			fileCount = 0;
			if (dis != null) {
				try {
					dis.close();
					dis = null;
				} catch (Exception e) {
					e.printStackTrace();
					Debug.initError(e, false);
				}
			}
			InputStream is = ResLoader.class.getResourceAsStream("/assets/xiyou/res/"
					+ ResLoader.getResName(resIDs[currentRes]) + ".z");
			if (is != null) {
				try {
					dis = new DataInputStream(is);
					fileCount = dis.readInt();
				} catch (Exception e) {
					e.printStackTrace();
					Debug.initError(e, false);
				}
			}
			currentName = 0;
		}
	}

	@Override
	protected void resDoing() {
		// The id is read once; the loop breaks right after initCurrentRes changes currentRes.
		byte b = resIDs[currentRes];
		long begin = System.currentTimeMillis();
		while ((System.currentTimeMillis() - begin) < 60) {
			if (currentName >= fileCount) {
				this.initCurrentRes();
				break;
			}

			try {
				copy(b);
			} catch (Exception e) {
				e.printStackTrace();
				Debug.initError(e, false);
			}
			currentName++;
		}
	}

	@Override
	protected void resOk() {
		super.resOk();
		try {
			bos.close();
			bos = null;
		} catch (Exception e) {
			e.printStackTrace();
			Debug.initError(e, false);
		}
		ResLoader.setVersion();
		ResLoader.setDoneCopyRes(true);
		ResSetting.getInstance().writeVersion();
		ResLoader.isCleanRes = false;

		Debug.d("CopyRes.doing: timespan = ", (System.currentTimeMillis()
				- firstTime));

		destroy();
	}
}
