package com.garrora.cphone;

/**
 * The content server's address and paths. The address is one setting, the system property
 * "cbox.server", which points at this machine unless it is given. Every answer is the envelope
 * {"status":{"code":0,"now":"yyyy-MM-dd HH:mm:ss"},"result":{...}}.
 */
public interface CBoxSetting {
	String SERVER = System.getProperty("cbox.server", "http://127.0.0.1:8730");

	/** result {"channels":[{channelid, channelname, secondclasses:[{argument_name, title, mediatype, items:[{name, secondclass}]}]}]} */
	String URL_CHANNELS = SERVER + "/api/channels";
	/** ?channelid=&pagesize=&page= plus the category args; result {"videos":[...]} (ChannelVideoListParse) */
	String URL_CHANNEL_VIDEOS = SERVER + "/api/channel/videos";
	/** ?id=; result {"videoset":{...}} (ChannelVideoListParse plus classcode and totaldiversity) */
	String URL_VIDEOSET = SERVER + "/api/videoset";
	/** ?id=&year=; result {"column":{columnid, columnname, columnlogo, columnbrief, years, videosets:[{videosetid, videosetname}]}} */
	String URL_COLUMN = SERVER + "/api/column";
	/** ?keyword=; result {"videos":[...]} (SearchVideoInfoParse) */
	String URL_SEARCH = SERVER + "/api/search";
	/** result {"mediatypes":[...]} (MediaTypeParse) */
	String URL_MEDIATYPES = SERVER + "/api/tv/mediatypes";
	/** ?mediatype=; result {"channels":[{channelid, channelname, channellogo, channelurl, program_name}]} */
	String URL_TV_CHANNELS = SERVER + "/api/tv/channels";
	/** ?id=; result {"channel":{channelname, channelurl}} */
	String URL_TV_CHANNEL = SERVER + "/api/tv/channel";
	/** ?channelid=&day=yyyy-MM-dd; result {"programs":[...]} (ProgramsParse) */
	String URL_TV_PROGRAMS = SERVER + "/api/tv/programs";
	/** ?id=&type=&order=; result: PlayUrlParse's shape, video chapters with their durations in seconds */
	String URL_PLAY = SERVER + "/api/play";
	/** result {"recommend_subjects":[...]} (HomeSubjectListParser) */
	String URL_SUBJECTS = SERVER + "/api/home/subjects";
	/** result {"focus":[...]} (FocusImageInfoParse) */
	String URL_FOCUS = SERVER + "/api/home/focus";
	/** ?version=; result {} when current, else VersionInfoParse's shape */
	String URL_VERSION = SERVER + "/api/version";
	/** ?videosetids=&partnumbers=; result {"videosets":[{videosetid, partnumber}]}, those with newer parts */
	String URL_SUBSCIBE = SERVER + "/api/subscibe";
	/** POST type, content, mobile */
	String URL_FEEDBACK = SERVER + "/api/feedback";
	/** POST version, device */
	String URL_STARTUP = SERVER + "/api/startup";
	/** POST id, type, order, position */
	String URL_PLAYDATA = SERVER + "/api/playdata";
}
