/*
 * Drives the renderer's online calls against a fresh loopback GameServer per test, whose URL is
 * put in the static Fishing.serverUrl before start(). answer() turns each asynchronous call into
 * one string: it clears Engine.log, runs the call, waits for the first entry and drops its
 * "ndkOnlineResult " prefix. otherPlayer() swaps in a new NiftyCloudData, so the next Set makes a
 * second player's record rather than updating the first one's.
 */
package jp.torletor.basschallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.engine.Engine;
import stubs.server.GameServer;

public class OnlineTest extends GameCase {

	GameServer server;

	@Before
	public void startServer() throws Exception {
		server = new GameServer();
		Fishing.serverUrl = server.url();
		start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** What the engine is handed for the call: "name success response". */
	String answer(Runnable call) throws InterruptedException {
		Engine.log.clear();
		call.run();
		// Up to 500 rounds of 10 ms, about 5 s, with idle() each round; if nothing is logged by
		// then, get(0) throws and the test fails here.
		for (int i = 0; i < 500 && Engine.log.isEmpty(); i++) {
			Thread.sleep(10);
			idle();
		}
		return Engine.log.get(0).substring("ndkOnlineResult ".length());
	}

	/** Another player's phone, with record ids of its own. */
	static void otherPlayer() {
		// With no objectIds kept, the next Set stores a new record: in the first test Bob's result
		// gets r2 after Ann's r1.
		Fishing.niftyData = new NiftyCloudData();
	}

	static boolean before(String answer, String first, String second) {
		return answer.indexOf(first) >= 0 && answer.indexOf(first) < answer.indexOf(second);
	}

	@Test
	public void eventResultsRankBestFirstAndKeepTheirRecord() throws Exception {
		assertEquals("SetEventData true r1", answer(() -> renderer.SetEventData(3, 1, 50, 0, "Ann")));
		otherPlayer();
		assertEquals("SetEventData true r2", answer(() -> renderer.SetEventData(3, 2, 70, 0, "Bob")));
		// Lists and ranks order by size, best first: Bob's 70 comes before Ann's 50, and his own
		// rank is 1.
		assertTrue(before(answer(() -> renderer.GetEventRankingData(3)), "name=Bob", "name=Ann"));
		assertEquals("GetEventOwnRank true 1", answer(() -> renderer.GetEventOwnRank(3)));

		// A second result updates the same record through the kept objectId.
		assertEquals("SetEventData true r2", answer(() -> renderer.SetEventData(3, 2, 40, 0, "Bob")));
		// Bob's size is now 40, so Ann's 50 beats it and his rank is 2; the Sub call answers under
		// the name GetEventOwnRank.
		assertEquals("GetEventOwnRank true 2", answer(() -> renderer.GetEventOwnRankSub(3, 1)));
		assertTrue(answer(() -> renderer.GetEventOwnData(3)).contains("size=40"));
		// NowRank ranks the size sent, 60, not the stored 40: nothing beats 60, so rank 1.
		assertEquals("GetEventOwnNowRank true 1", answer(() -> renderer.GetEventOwnNowRank(3, 1, 60, 0)));
		assertEquals("SetEventErrorData true r2", answer(() -> renderer.SetEventErrorData(3, 1, 2, 5, 1, "Bob")));

		assertEquals("SetEventPrizeFlg true r2", answer(() -> renderer.SetEventPrizeFlg(3)));
		assertEquals("EventGetAllPrizeFlg true eventID=3&prize=1\n", answer(renderer::EventGetAllPrizeFlg));
		assertEquals("GetEventManagerData true 3", answer(renderer::GetEventManagerData));
		assertEquals("SetEventFishData true r3", answer(() -> renderer.SetEventFishData(3, 1, 900, "Bob")));
		assertTrue(answer(() -> renderer.GetEventData(3)).contains("hp=900"));
	}

	@Test
	public void tournamentOverallRanksBestFirst() throws Exception {
		answer(() -> renderer.SetOverallData(2, 300, 1, "Ann"));
		otherPlayer();
		answer(() -> renderer.SetOverallData(2, 450, 4, "Bob"));
		// Bob's 999 belongs to tournament 1, so it must not appear in tournament 2's list.
		answer(() -> renderer.SetOverallData(1, 999, 4, "Bob"));
		String list = answer(() -> renderer.GetOverallData(2));
		assertTrue(list, before(list, "subName=Bob", "subName=Ann") && !list.contains("999"));
		assertEquals("GetOverallOwnRank true 1", answer(() -> renderer.GetOverallOwnRank(2)));
		assertTrue(answer(() -> renderer.GetEventOverallOwnData(2)).contains("maxLength=450"));
	}

	@Test
	public void profileRecordIsKeptAcrossLaunches() throws Exception {
		assertEquals("SetProfileData true r1", answer(() -> renderer.SetProfileData("Ann", 3, 10, 50, 20, 30)));
		// With the static cleared, a new launch must bring back the profile objectId r1 by itself.
		Fishing.niftyData = null;
		Robolectric.buildActivity(Fishing.class).setup();
		assertEquals("r1", Fishing.niftyData.getProfileObjectId());

		assertEquals("SetProfileData true r1", answer(() -> renderer.SetProfileData("Ann", 4, 12, 55, 20, 30)));
		assertTrue(answer(renderer::GetProfileOwnData).contains("level=4"));
		// The second Set answered r1 again, so it updated the record; the list for Ann then has
		// one line, not two.
		assertEquals(1, answer(() -> renderer.GetProfileData("Ann")).split("\n").length);
	}

	@Test
	public void rankingPointsAndTrophiesOrderTheirOwnWay() throws Exception {
		// The name field is read as player,point,trophy: Ann has 100 points and 3 trophies, Bob
		// 200 and 1. Points put Bob first and trophies put Ann first, so Bob's own ranks are 1 and
		// 2.
		answer(() -> renderer.SetRankingPointData("Ann,100,3"));
		otherPlayer();
		answer(() -> renderer.SetRankingPointData("Bob,200,1"));
		assertTrue(before(answer(() -> renderer.GetRankingPointData(0)), "player=Bob", "player=Ann"));
		assertTrue(before(answer(() -> renderer.GetRankingTorophyData(0)), "player=Ann", "player=Bob"));
		assertEquals("GetRankingPointOwnRank true 1", answer(() -> renderer.GetRankingPointOwnRank(0)));
		assertEquals("GetRankingTorophyOwnRank true 2", answer(() -> renderer.GetRankingTorophyOwnRank(0)));
		assertTrue(answer(() -> renderer.GetRankingPointOwnData(0)).contains("point=200"));
		assertTrue(answer(() -> renderer.GetRankingTorophyOwnData(0)).contains("trophy=1"));
		assertTrue(answer(() -> renderer.GetRankingPointDataFromID(0, "r1")).contains("player=Ann"));
		assertEquals("SetRankingPointErrorData true r2", answer(() -> renderer.SetRankingPointErrorData("Bob,0,0")));
	}

	@Test
	public void serverTimeComesAndAFailureReachesTheEngine() throws Exception {
		assertTrue(answer(renderer::GetNiftyTime).matches("GetNiftyTime true \\d+"));
		assertTrue(Fishing.serializableData.getPosttime() > 0);
		// With the server gone the call reports false, and the response starts with the connection
		// exception's class name.
		server.stop();
		String failed = answer(renderer::GetNiftyTime);
		assertTrue(failed, failed.startsWith("GetNiftyTime false java.net.ConnectException"));
	}
}
