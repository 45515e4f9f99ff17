package com.garrora.cphone.dao;

import static org.junit.Assert.*;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.TestHost;
import com.garrora.cphone.activity.WelcomeActivity;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.RespCodeException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.ChannelInfo;
import com.garrora.cphone.type.ChannelVideo;
import com.garrora.cphone.type.ColumnDetailModel;
import com.garrora.cphone.type.ProgramCentralStationInfo;
import com.garrora.cphone.type.Secondclass;
import com.garrora.cphone.type.SubjectInfo;
import com.garrora.cphone.type.Subscibe;
import com.garrora.cphone.type.TvChannel;
import com.garrora.cphone.utils.DateUtils;
import com.garrora.cphone.utils.JSONUtils;

import java.net.URLEncoder;
import java.util.List;

import contentserver.ContentServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DAOTest {
	interface Call {
		void run() throws Exception;
	}

	static Class<?> thrown(Call call) {
		try {
			call.run();
			return null;
		} catch (Exception e) {
			return e.getClass();
		}
	}

	@Before
	public void setUp() {
		TestHost.setUp();
	}

	@Test
	public void envelopeRules() throws Exception {
		String ok = "{\"status\":{\"code\":0,\"now\":\"2012-05-20 19:30:00\"},\"result\":{\"a\":1}}";
		assertEquals(1, JSONUtils.getBodyAndCheckHeader("u", ok).getInt("a"));
		assertEquals(DateUtils.str2Date("2012-05-20 19:30:00"), CBoxApp.getNow());
		assertEquals(RespCodeException.class, thrown(() -> JSONUtils.getBodyAndCheckHeader("u", ok.replace("\"code\":0", "\"code\":3"))));
		assertEquals(EmptyResultDataAccessException.class, thrown(() -> JSONUtils.getBodyAndCheckHeader("u", " ")));
		assertEquals(UnknownException.class, thrown(() -> JSONUtils.getBodyAndCheckHeader("u", ok.substring(1))));
	}

	@Test
	public void homeData() throws Exception {
		List<SubjectInfo> subjects = new SubjectDAO().getSubjectList().getSubjectList();
		ProgramCentralStationInfo live = (ProgramCentralStationInfo) subjects.get(0).getProgramCentralStationInfosList().get(0);
		assertTrue(live.getLiveurl().startsWith("http://"));
		assertEquals(3, subjects.get(2).getProgramInfosList().size());
		assertEquals("1", new FocusImageInfoDAO().getFocusImageInfos().get(1).getContent_type_id());
	}

	@Test
	public void channelPagesEndWithEmptyResult() throws Exception {
		ChannelVideoListDAO dao = new ChannelVideoListDAO();
		assertEquals(2, dao.getChannelVideoInfos("2", 2, 1, "").size());
		List<ChannelVideo> last = dao.getChannelVideoInfos("2", 2, 2, "");
		assertEquals("海港风云", last.get(0).getVideosetname());
		assertEquals(6, last.get(0).getPartnumber());
		assertEquals(EmptyResultDataAccessException.class, thrown(() -> dao.getChannelVideoInfos("2", 2, 3, "")));
	}

	@Test
	public void categoryFilterFromChannelInfoNarrowsList() throws Exception {
		ChannelInfo movies = new ChannelInfoDAO().getChannelInfos().get(0);
		Secondclass area = movies.getSecondclasses().get(0);
		String args = "&" + area.getArgument_name() + "=" + area.getItems().get(2).getSecondclass();
		List<ChannelVideo> list = new ChannelVideoListDAO().getChannelVideoInfos(movies.getChannelid(), 50, 1, args);
		assertEquals(1, list.size());
		assertEquals("星际归途", list.get(0).getVideosetname());
		List<ChannelVideo> columns = new ChannelVideoListDAO().getChannelVideoInfos("-1", 50, 1, "&genre=&mediatype=2");
		assertEquals("城市生活", columns.get(0).getVideosetname());
		assertEquals("2", columns.get(0).getContentTypeId());
	}

	@Test
	public void detailsCarryPartsAndYears() throws Exception {
		ChannelVideo asked = new ChannelVideo();
		asked.setVideosetid("s1");
		ChannelVideo s1 = new ChannelVideoListDAO().getVideoSetDetail(asked);
		assertEquals(28, s1.getPartnumber());
		assertEquals(40, s1.getTotaldiversity());
		assertEquals("CLASS006", s1.getClasscode());
		ColumnDetailModel latest = new ColumnDetailDAO().getColumnDetail("c1", null);
		assertArrayEquals(new String[] {"2012", "2011"}, latest.getYears());
		assertEquals(5, latest.getVideosets().size());
		assertEquals(4, new ColumnDetailDAO().getColumnDetail("c1", "2011").getVideosets().size());
	}

	@Test
	public void versionCheck() throws Exception {
		assertNull(new VersionInfoDAO().getVersionInfo());
		WelcomeActivity.VER = "0.9.5";
		assertEquals(1, new VersionInfoDAO().getVersionInfo().getType());
		WelcomeActivity.VER = "0.8";
		assertEquals(2, new VersionInfoDAO().getVersionInfo().getType());
	}

	@Test
	public void subscriptionsWithNewParts() throws Exception {
		List<Subscibe> list = new SubscibeDAO().getSubscibes("s1,s2,a2", "20,12,10");
		assertEquals(1, list.size());
		assertEquals("s1", list.get(0).getContent_id());
		assertEquals(28, list.get(0).getPart());
		assertEquals(EmptyResultDataAccessException.class, thrown(() -> new SubscibeDAO().getSubscibes("s2", "12")));
	}

	@Test
	public void feedbackRecordedOrRejected() throws Exception {
		assertTrue(new FeedbackInfoDAO().getFeedbackInfo(2, URLEncoder.encode("画面卡顿 50%", "UTF-8"), "13800000000"));
		assertEquals("画面卡顿 50%", ContentServer.posted("/api/feedback").get(0).get("content"));
		assertEquals(UnknownException.class, thrown(() -> new FeedbackInfoDAO().getFeedbackInfo(2, "x", "12a")));
		assertEquals(1, ContentServer.posted("/api/feedback").size());
	}

	@Test
	public void tvChannelsHaveProgrammeOnNowAndLiveUrl() throws Exception {
		String type = new MediaTypeDAO().getMediaTypes().get(1).getMediatype();
		TvChannel first = new TvChannelDAO().getTvChannel(type).get(0);
		assertEquals("江南卫视", first.getChannelname());
		assertNotNull(first.getProgram_name());
		assertEquals(first.getChannelurl(), new ChannelDetailDAO().getChannelDetail(first.getChannelid()).getChannelurl());
	}

	@Test
	public void serverErrorIsUnknownException() throws Exception {
		ContentServer.failPath("/api/search");
		assertEquals(UnknownException.class, thrown(() -> new SearchVideoInfoDAO().getSearchVideoInfos("长河")));
	}
}
