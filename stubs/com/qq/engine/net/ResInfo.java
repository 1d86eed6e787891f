/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.net;

/**
 * The files of a download reply. The body holds an int file count, then for each file an int size
 * and that many bytes.
 */
public class ResInfo {

	private int filesNum;
	private int[] filesSize;
	private byte[][] fileContent;

	public static ResInfo read(Packet packet) {
		ResInfo info = new ResInfo();
		info.filesNum = packet.decodeInt();
		info.filesSize = new int[info.filesNum];
		info.fileContent = new byte[info.filesNum][];
		for (int i = 0; i < info.filesNum; i++) {
			info.filesSize[i] = packet.decodeInt();
			info.fileContent[i] = packet.decodeBytes(info.filesSize[i]);
		}
		return info;
	}

	public int getFilesNum() {
		return filesNum;
	}

	public int[] getFilesSize() {
		return filesSize;
	}

	public byte[][] getFileContent() {
		return fileContent;
	}
}
