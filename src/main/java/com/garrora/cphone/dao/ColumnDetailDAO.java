package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.ColumnDetailModel;
import java.io.IOException;

public class ColumnDetailDAO {
	public ColumnDetailModel getColumnDetail(String columnid, String year) throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
