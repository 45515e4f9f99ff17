package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.MediaType;
import java.util.List;
import java.io.IOException;

public class MediaTypeDAO {
	public List<MediaType> getMediaTypes() throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
