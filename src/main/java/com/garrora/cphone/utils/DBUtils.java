/*
 * Keeps the app's local lists (history, favourites, reminders, subscriptions) in one SQLite file,
 * cbox.db, through a private SQLiteOpenHelper whose onCreate builds all four tables. Each public
 * method gets a database from the helper, does one count, insert, delete, update or full read, and
 * closes it in a finally block, so nothing stays open between calls. Reads return new model
 * objects, newest _id first. updateHistory alone uses a transaction, to swap a content's old
 * history row for a new one.
 */
package com.garrora.cphone.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrora.cphone.type.Collect;
import com.garrora.cphone.type.History;
import com.garrora.cphone.type.Remind;
import com.garrora.cphone.type.Subscibe;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of history, favourites, reminders and subscriptions. Each call opens and
 * closes the database, so an instance is cheap and may be used on any thread.
 */
public class DBUtils {
	private static final String HISTORY = "history";
	private static final String COLLECT = "collect";
	private static final String REMIND = "remind";
	private static final String SUBSCIBE = "subscibe";
	/**
	 * With = a NULL column never matches, so lookups through this clause only find rows whose ids
	 * were stored non-null.
	 */
	private static final String BY_CONTENT = "content_id=? AND content_type_id=?";
	/** History keys may be null (live plays have no content id). */
	private static final String BY_HISTORY = "ifnull(content_id,'')=? AND ifnull(content_type_id,'')=?";

	private final SQLiteOpenHelper helper;

	public DBUtils(Context context) {
		// Uses the application context, so the helper keeps no reference to the activity passed
		// in; onCreate runs the first time the file is opened.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "cbox.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE history(_id INTEGER PRIMARY KEY AUTOINCREMENT, pic TEXT, title TEXT, total INTEGER,"
						+ " content_id TEXT, content_type_id TEXT, series_num TEXT, position INTEGER)");
				// collect is UNIQUE on (content_id, content_type_id); SQLite treats NULLs as
				// distinct, so the constraint only rejects a row when both ids are non-null and
				// already stored together.
				db.execSQL("CREATE TABLE collect(_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, total INTEGER, content_id TEXT,"
						+ " intro TEXT, pic TEXT, liveurl TEXT, content_type_id TEXT, UNIQUE(content_id, content_type_id))");
				// remind is UNIQUE on (liveurl, time), so the same URL at the same time can be
				// stored only once.
				db.execSQL("CREATE TABLE remind(_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, channelname TEXT, liveurl TEXT, time INTEGER, UNIQUE(liveurl, time))");
				// subscibe has no UNIQUE key, so the same content can be inserted more than once;
				// flag defaults to 0.
				db.execSQL("CREATE TABLE subscibe(_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, part INTEGER, total INTEGER,"
						+ " content_id TEXT, pic TEXT, content_type_id TEXT, flag INTEGER DEFAULT 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	private int count(String table, String selection, String... args) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// queryNumEntries returns a long that is narrowed to int here; a null selection counts
			// the whole table.
			return (int) DatabaseUtils.queryNumEntries(db, table, selection, args);
		} finally {
			db.close();
		}
	}

	private long insert(String table, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// insertOrThrow raises SQLException on a constraint violation, for example a second
			// favourite with the same content_id and content_type_id, and the public insert
			// methods let it propagate.
			return db.insertOrThrow(table, null, values);
		} finally {
			db.close();
		}
	}

	private void delete(String table, String where, String... args) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// A null where removes every row; an _id that matches nothing changes nothing.
			db.delete(table, where, args);
		} finally {
			db.close();
		}
	}

	private Cursor all(SQLiteDatabase db, String table, String orderBy) {
		// All columns with no filter; every caller passes "_id DESC", so the most recent insert
		// comes first.
		return db.query(table, null, null, null, null, null, orderBy);
	}

	public boolean isCollectExist(String contentId, String contentTypeId) {
		// Both ids are bound as string arguments, and Android's SQLite rejects a null bind value,
		// so neither may be null.
		return count(COLLECT, BY_CONTENT, contentId, contentTypeId) > 0;
	}

	public int getAllCollectsCount() {
		return count(COLLECT, null);
	}

	public void insertCollect(Collect collect) {
		ContentValues v = new ContentValues();
		v.put("title", collect.getTitle());
		v.put("total", collect.getTotal());
		v.put("content_id", collect.getContent_id());
		v.put("intro", collect.getIntro());
		v.put("pic", collect.getPic());
		v.put("liveurl", collect.getLiveurl());
		v.put("content_type_id", collect.getContent_type_id());
		// A duplicate (content_id, content_type_id) pair throws from insertOrThrow; isCollectExist
		// can be checked first.
		insert(COLLECT, v);
	}

	public int getSubscibesCountByID(String contentId, String contentTypeId) {
		// Can exceed 1, since subscibe allows duplicate rows for one content.
		return count(SUBSCIBE, BY_CONTENT, contentId, contentTypeId);
	}

	public int getAllSubscibesCount() {
		return count(SUBSCIBE, null);
	}

	public void insertSubscibe(Subscibe subscibe) {
		ContentValues v = new ContentValues();
		v.put("title", subscibe.getTitle());
		v.put("part", subscibe.getPart());
		v.put("total", subscibe.getTotal());
		v.put("content_id", subscibe.getContent_id());
		v.put("pic", subscibe.getPic());
		v.put("content_type_id", subscibe.getContent_type_id());
		v.put("flag", subscibe.getFlag());
		insert(SUBSCIBE, v);
	}

	public int getAllRemindsCount() {
		return count(REMIND, null);
	}

	public void insertRemind(Remind remind) {
		ContentValues v = new ContentValues();
		v.put("title", remind.getTitle());
		v.put("channelname", remind.getChannelname());
		v.put("liveurl", remind.getLiveurl());
		v.put("time", remind.getTime());
		insert(REMIND, v);
	}

	public List<History> getAllHistory() {
		List<History> list = new ArrayList<History>();
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = all(db, HISTORY, "_id DESC");
			// The cursor starts before the first row, so an empty table yields an empty list,
			// never null.
			while (c.moveToNext()) {
				History h = new History();
				// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
				// so a schema mismatch fails here instead of reading wrong data.
				h.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
				h.setPic(c.getString(c.getColumnIndexOrThrow("pic")));
				h.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
				h.setTotal(c.getInt(c.getColumnIndexOrThrow("total")));
				h.setContent_id(c.getString(c.getColumnIndexOrThrow("content_id")));
				h.setContent_type_id(c.getString(c.getColumnIndexOrThrow("content_type_id")));
				h.setSeries_num(c.getString(c.getColumnIndexOrThrow("series_num")));
				h.setPosition(c.getInt(c.getColumnIndexOrThrow("position")));
				list.add(h);
			}
			c.close();
		} finally {
			db.close();
		}
		return list;
	}

	public List<Collect> getAllCollects() {
		List<Collect> list = new ArrayList<Collect>();
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = all(db, COLLECT, "_id DESC");
			while (c.moveToNext()) {
				Collect o = new Collect();
				o.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
				o.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
				o.setTotal(c.getInt(c.getColumnIndexOrThrow("total")));
				o.setContent_id(c.getString(c.getColumnIndexOrThrow("content_id")));
				o.setIntro(c.getString(c.getColumnIndexOrThrow("intro")));
				o.setPic(c.getString(c.getColumnIndexOrThrow("pic")));
				o.setLiveurl(c.getString(c.getColumnIndexOrThrow("liveurl")));
				o.setContent_type_id(c.getString(c.getColumnIndexOrThrow("content_type_id")));
				list.add(o);
			}
			c.close();
		} finally {
			db.close();
		}
		return list;
	}

	public List<Subscibe> getAllSubscibe() {
		List<Subscibe> list = new ArrayList<Subscibe>();
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = all(db, SUBSCIBE, "_id DESC");
			while (c.moveToNext()) {
				Subscibe s = new Subscibe();
				s.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
				s.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
				s.setPart(c.getInt(c.getColumnIndexOrThrow("part")));
				s.setTotal(c.getInt(c.getColumnIndexOrThrow("total")));
				s.setContent_id(c.getString(c.getColumnIndexOrThrow("content_id")));
				s.setPic(c.getString(c.getColumnIndexOrThrow("pic")));
				s.setContent_type_id(c.getString(c.getColumnIndexOrThrow("content_type_id")));
				s.setFlag(c.getInt(c.getColumnIndexOrThrow("flag")));
				list.add(s);
			}
			c.close();
		} finally {
			db.close();
		}
		return list;
	}

	public List<Remind> getAllReminds() {
		List<Remind> list = new ArrayList<Remind>();
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = all(db, REMIND, "_id DESC");
			while (c.moveToNext()) {
				Remind r = new Remind();
				r.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
				r.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
				r.setChannelname(c.getString(c.getColumnIndexOrThrow("channelname")));
				r.setLiveurl(c.getString(c.getColumnIndexOrThrow("liveurl")));
				// time is read as a long, matching the INTEGER column, so values beyond int range
				// are not truncated.
				r.setTime(c.getLong(c.getColumnIndexOrThrow("time")));
				list.add(r);
			}
			c.close();
		} finally {
			db.close();
		}
		return list;
	}

	public void deleteAllHistory() {
		delete(HISTORY, null);
	}

	public void deleteAllCollects() {
		delete(COLLECT, null);
	}

	public void deleteAllSubscibe() {
		delete(SUBSCIBE, null);
	}

	public void deleteAllRemind() {
		delete(REMIND, null);
	}

	public void deleteOneHistory(int id) {
		delete(HISTORY, "_id=?", String.valueOf(id));
	}

	public void deleteOneCollect(int id) {
		delete(COLLECT, "_id=?", String.valueOf(id));
	}

	public void deleteOneSubscibe(int id) {
		delete(SUBSCIBE, "_id=?", String.valueOf(id));
	}

	public void deleteOneRemind(int id) {
		delete(REMIND, "_id=?", String.valueOf(id));
	}

	/** Records a subscription's newest part; flag 1 marks it as updated. */
	public void updateSubscibe(int part, String contentId, String contentTypeId, int flag) {
		ContentValues v = new ContentValues();
		v.put("part", part);
		v.put("flag", flag);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Changes part and flag on every row for that content; if none matches, zero rows
			// change and nothing is inserted.
			db.update(SUBSCIBE, v, BY_CONTENT, new String[] { contentId, contentTypeId });
		} finally {
			db.close();
		}
	}

	/** Keeps one row per content: the latest episode and position, re-inserted so it lists first. */
	public void updateHistory(History history) {
		ContentValues v = new ContentValues();
		v.put("pic", history.getPic());
		v.put("title", history.getTitle());
		v.put("total", history.getTotal());
		v.put("content_id", history.getContent_id());
		v.put("content_type_id", history.getContent_type_id());
		v.put("series_num", history.getSeries_num());
		v.put("position", history.getPosition());
		String id = history.getContent_id(), type = history.getContent_type_id();
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Null ids are bound as '' to match the ifnull in BY_HISTORY: content_id null and type
			// "3" bind ("", "3"), and ifnull(NULL,'') = '' finds the earlier row.
			db.delete(HISTORY, BY_HISTORY, new String[] { id == null ? "" : id, type == null ? "" : type });
			// The new row gets a fresh AUTOINCREMENT _id larger than any before, so getAllHistory,
			// ordering by _id DESC, lists it first.
			db.insertOrThrow(HISTORY, null, v);
			db.setTransactionSuccessful();
		} finally {
			// If setTransactionSuccessful was not reached, for example because the insert threw,
			// endTransaction rolls the delete back and the old row is kept.
			db.endTransaction();
			db.close();
		}
	}
}
