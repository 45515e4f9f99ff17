/*
 * Fetches a column by id, with its brief, the years it has and the videosets of the requested
 * year, and returns them as a ColumnDetailModel.
 */
package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.ColumnDetailItemModel;
import com.garrora.cphone.type.ColumnDetailModel;
import java.util.ArrayList;
import java.util.List;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnDetailDAO {
	/** A column with the episodes of one year; a null year means the latest. */
	public ColumnDetailModel getColumnDetail(String columnid, String year) throws EmptyResultDataAccessException, UnknownException, IOException {
		// id and year are sent as name/value pairs after the reader.
		return Remote.get(CBoxSetting.URL_COLUMN, new Remote.Reader<ColumnDetailModel>() {
			@Override
			public ColumnDetailModel read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
				JSONObject c = r.getJSONObject("column");
				ColumnDetailModel model = new ColumnDetailModel();
				// Every key of the column is required; getString throws JSONException when one is
				// missing.
				model.setColumnid(c.getString("columnid"));
				model.setColumnname(c.getString("columnname"));
				model.setColumnlogo(c.getString("columnlogo"));
				model.setColumnbrief(c.getString("columnbrief"));
				// years is a single comma-separated text: "x,y" gives two entries, and an empty
				// text gives one empty entry.
				model.setYears(c.getString("years").split(","));
				List<ColumnDetailItemModel> videosets = new ArrayList<ColumnDetailItemModel>();
				JSONArray a = c.getJSONArray("videosets");
				// Videosets keep the array's order; an empty array gives an empty list.
				for (int i = 0; i < a.length(); i++) {
					ColumnDetailItemModel item = new ColumnDetailItemModel();
					item.setVideosetid(a.getJSONObject(i).getString("videosetid"));
					item.setVideosetname(a.getJSONObject(i).getString("videosetname"));
					videosets.add(item);
				}
				model.setVideosets(videosets);
				return model;
			}
		}, "id", columnid, "year", year);
	}
}
