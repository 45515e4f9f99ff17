package com.garrora.cphone.utils;

import android.content.Context;

import com.garrora.cphone.type.Collect;
import com.garrora.cphone.type.History;
import com.garrora.cphone.type.Remind;
import com.garrora.cphone.type.Subscibe;

import java.util.List;

public class DBUtils {
	public DBUtils(Context context) {
	}

	public boolean isExitCollect(String contentId, String contentTypeId) { return false; }
	public int getAllCollectsCount() { return 0; }
	public void insertCollect(Collect collect) { }
	public int getSubscibesCountByID(String contentId, String contentTypeId) { return 0; }
	public int getAllSubscibesCount() { return 0; }
	public void insertSubscibe(Subscibe subscibe) { }
	public int getAllRemindsCount() { return 0; }
	public void insertRemind(Remind remind) { }
	public List<History> getAllHistory() { return null; }
	public List<Collect> getAllCollects() { return null; }
	public List<Subscibe> getAllSubscibe() { return null; }
	public List<Remind> getAllReminds() { return null; }
	public void deleteAllHistory() { }
	public void deleteAllCollects() { }
	public void deleteAllSubscibe() { }
	public void deleteAllRemind() { }
	public void deleteOneHistory(int id) { }
	public void deleteOneCollect(int id) { }
	public void deleteOneSubscibe(int id) { }
	public void deleteOneRemind(int id) { }
	public void updateSubscibe(int part, String contentId, String contentTypeId, int flag) { }
	public void updateHistory(History history) { }
}
