package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.Subscibe;
import java.util.List;
import java.io.IOException;

public class SubscibeDAO {
	public List<Subscibe> getSubscibes(String videosetids, String partnumbers) throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
