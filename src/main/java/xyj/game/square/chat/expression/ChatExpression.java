/*
 * Loads the chat expression list from a JSON resource, attaches an animation to each entry, and
 * rewrites chat text so that each "/name" token becomes an animation style tag for rendering.
 * read() fills datas and then calls load(), which sets count, and every lookup is bounded by count
 * rather than by the list size. One shared instance is created lazily through getInstance().
 */
package xyj.game.square.chat.expression;

import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import xyj.resource.ResLoader;
import xyj.resource.animi.AnimiInfo;
import xyj.utils.styles.Styles;

public class ChatExpression {
	private static ChatExpression instance;

	/**
	 * 表情解析字段
	 */
	public static final String EXP_NAME = "expression";
	/**
	 * Entries in file order, so an entry's index is also its grid position in the picker.
	 */
	public ArrayList<EXPData> datas = new ArrayList<EXPData>();

	/**
	 * Stays 0 until load() runs, so getExpStyles and getInputText do nothing before a successful
	 * read().
	 */
	public int count;

	protected ChatExpression() {
		
	}

	public static ChatExpression getInstance() {
		if (instance == null) {
			instance = new ChatExpression();
		}
		return instance;
	}

	/**
	 * Animation creation may return null, and such entries are kept with a null exp.
	 */
	private void load() {
		for (EXPData data : datas) {
			data.exp = AnimiInfo.create("animi/expression/" + data.aniName);
			if (data.exp != null) {
				data.exp.setCleanByAnimiSprite(false);
			}
		}
		count = datas.size();
	}

	/**
	 * 根据表情输入文字替换制作文字样式，以便渲染表情
	 */
	public String getExpStyles(String msg) {
		String str = msg;
		// Each input text is used by replaceAll as a regular expression pattern; for an entry
		// named "smile", "/smile" becomes a 40x40 animation tag for "animi/expression/" plus its
		// animation name.
		for (int i = 0; i < count; i++) {
			str = str.replaceAll(getInputText(i), Styles.createAnimiTagString(
					40, 40, 2, "animi/expression/" + datas.get(i).aniName));
		}
		return str;
	}

	public String getInputText(int index) {
		return index < count ? "/" + datas.get(index).expName : "";
	}

	/**
	 * Expects one object whose first field is an array of objects. Each inner object gives two
	 * string fields in order: the first is the animation name and the second is the input name,
	 * and field names are ignored.
	 */
	public void read() {
		count = 0;
		boolean loadSuc = true;
		InputStream is = ResLoader.getResourceAsStream("data/" + EXP_NAME + ".json");
		JsonReader reader = new JsonReader(new InputStreamReader(is));
		try {
			reader.beginObject();
			reader.nextName();
			reader.beginArray();
			while (reader.hasNext()) {
				reader.beginObject();
				while (reader.hasNext()) {
					EXPData data = new EXPData();
					reader.nextName();
					data.aniName = reader.nextString();
					reader.nextName();
					data.expName = reader.nextString();
					datas.add(data);
				}
				reader.endObject();
			}
			reader.endArray();
		} catch (IOException e) {
			e.printStackTrace();
			datas.clear();
			count = 0;
			loadSuc = false;
		}
		if (loadSuc) load();
	}

	/**
	 * Lines are joined with no separator, so the lines "ab" and "cd" give "abcd".
	 */
	public String readFile(InputStream animiIs) {
		StringBuffer msg = new StringBuffer();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(animiIs));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				msg.append(tempString);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return msg.toString();
	}

	class EXPData {
		String aniName;
		String expName;
		AnimiInfo exp;
	}

}
