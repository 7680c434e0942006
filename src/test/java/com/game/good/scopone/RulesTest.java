/*
 * Before each test fastSettings(11) is committed and a game activity is built; the engine under
 * test is that game's own. Helpers build cards by suit and rank, fill the 40 table slots and
 * format capture combinations. Some tests call engine, stats or brain methods on a hand-set table.
 * Others drive the panel with GameDriver and change the shared game under main's lock.
 */
package com.game.good.scopone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the play rests on, through the game's own engine, panel and computer players.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	Main main;
	GameEngine engine;

	@Before
	public void setUp() {
		GameDriver.fastSettings(11).commit();
		main = Robolectric.buildActivity(GeneralActivity.class).setup().get().main;
		engine = main.engine;
	}

	/**
	 * The key is suit * 16 + rank, so card(3, 7) gets key 55.
	 */
	static Card card(int suit, int rank) {
		Card c = new Card();
		c.setSuit(suit);
		c.setRank(rank);
		c.setKey(suit * 16 + rank);
		return c;
	}

	void table(Card... cards) {
		// Every one of the 40 slots is written, with null after the given cards, so cards left
		// from an earlier call are cleared.
		for (int i = 0; i < 40; i++) {
			engine.setTableCard(i, i < cards.length ? cards[i] : null);
		}
	}

	/**
	 * Writes "suit/rank " for each card and "| " after each combination; one combination holding
	 * 1/7 gives "1/7 | ".
	 */
	static String keys(ArrayList<Card[]> comb) {
		StringBuilder s = new StringBuilder();
		for (Card[] c : comb) {
			for (Card k : c) {
				s.append(k.getSuit()).append('/').append(k.getRank()).append(' ');
			}
			s.append("| ");
		}
		return s.toString();
	}

	@Test
	public void captureTakesTheSameRankFirstThenSums() {
		table(card(1, 7), card(2, 3), card(4, 4));
		// With a 7 on the table, a 7 finds only that card, and taking 3 and 4 together instead is
		// refused.
		assertEquals("1/7 | ", keys(engine.searchCombination(card(3, 7))));
		assertFalse(engine.checkPlayableCard(card(3, 7), new Card[] {card(2, 3), card(4, 4)}));
		table(card(1, 5), card(2, 3), card(4, 2), card(3, 4), card(2, 6));
		// A 13 should find two combinations here, each listed in table order.
		assertEquals("1/5 2/3 4/2 | 3/4 2/6 | ", keys(engine.searchCombination(card(3, 13))));
		table(card(1, 13), card(2, 13), card(3, 13), card(1, 2));
		// With three 13s on the table, checkRedeal() should return true.
		assertTrue(engine.checkRedeal());
	}

	@Test
	public void sweepingTheTableScoresAScopa() throws Exception {
		GameDriver driver = new GameDriver(main);
		driver.playUntil(() -> engine.getState() == 3 && main.vPanel.state == 6);
		// The table, the hand and the play change together while main's lock is held.
		synchronized (main) {
			table(card(1, 5));
			// The only table card is 1/5 and player 0 plays 2/5, so taking it leaves the table
			// empty and one scopa should be counted in player 0's captures.
			engine.getHandByPlayer(0)[0] = card(2, 5);
			main.vPanel.clickPlay(engine.getHandByPlayer(0)[0], engine.getTableCard());
		}
		driver.playUntil(() -> main.vPanel.state != 4);
		assertEquals(1, engine.getCardCount(engine.getScopa(engine.getWasteByPlayer(0))));
	}

	@Test
	public void dealEndStepsAndGameEnd() {
		// From state 9 the next state is 0, or 10 once rebello is on.
		engine.setState(9);
		assertEquals(0, engine.getNextState());
		main.settings.rebello = true;
		assertEquals(10, engine.getNextState());
		// 11 against 4 ends the game with team 0 the winner; 12 all ranks both teams 1 with no
		// winner; 10 against 4 does not end the game.
		engine.totalScore = new int[] {11, 4};
		assertTrue(engine.checkGameEnd());
		assertEquals(0, engine.checkGameWinner(engine.getGameRanking()));
		engine.totalScore = new int[] {12, 12};
		assertArrayEquals(new int[] {1, 1}, engine.getGameRanking());
		assertEquals(GameEngine.NO_PLAYER, engine.checkGameWinner(engine.getGameRanking()));
		engine.totalScore = new int[] {10, 4};
		assertFalse(engine.checkGameEnd());
	}

	@Test
	public void statisticsCountEachLevelAndOneNetworkType() {
		GameStats stats = main.stats;
		assertEquals(4, stats.getGameTypeID(1, 4));
		// Levels (3, 0), (2, 7) and (5, 2) all give the same game type ID, while (1, 4) gives 4.
		assertEquals(stats.getGameTypeID(3, 0), stats.getGameTypeID(2, 7));
		assertEquals(stats.getGameTypeID(3, 0), stats.getGameTypeID(5, 2));
		GameStatsData data = new GameStatsData();
		data.setGameTypeID(4);
		data.setRank(1);
		data.setWinner(true);
		stats.setGameStatsData(data);
		// The same data object is reused for a second game, lost in second place, so type 4 holds
		// two games: 50 percent wins and one of each rank.
		data.setRank(2);
		data.setWinner(false);
		stats.setGameStatsData(data);
		stats.save();
		// A new GameStats loads from the context what save() wrote; type 5, never played, gives a
		// win rate of 0.
		GameStats loaded = new GameStats(main.context);
		loaded.load();
		assertEquals(2, loaded.getTotal(4));
		assertEquals(50, loaded.getWinsRate(4));
		assertArrayEquals(new long[] {1, 1}, loaded.getRank(4));
		assertEquals(0, loaded.getWinsRate(5));
	}

	@Test
	public void levelThreeCountsNapolaFromTheAce() {
		BrainLv3 brain = new BrainLv3(main);
		brain.initDeal(1);
		// Player 1 already holds the ace and the 2 of suit 3, so adding the 3 should count a
		// napola of 3.
		brain.getWasteByPlayer(1).pushCard(card(3, 1));
		brain.getWasteByPlayer(1).pushCard(card(3, 2));
		assertEquals(3, brain.getNapola(card(3, 3), new Card[0]));
	}

	@Test
	public void levelThreeHoldsAnAnchorBackOnlyWhileAnotherCardCaptures() {
		BrainLv3 brain = new BrainLv3(main);
		brain.initDeal(1);
		// Only 1/12 is left unseen; hand slot 0 holds 2/13 and slot 1 holds 2/4.
		brain.remainingCards = new Card[] {card(1, 12)};
		Card[] hand = engine.getHandByPlayer(1);
		Arrays.fill(hand, null);
		hand[0] = card(2, 13);
		hand[1] = card(2, 4);
		table(card(4, 13));
		assertEquals(2, brain.getCheckHand().length);
		// While only 4/13 lies on the table both hand cards are checked; once 1/4 is added, 2/4
		// can capture too, and only 2/4 is left to check.
		table(card(4, 13), card(1, 4));
		assertArrayEquals(new Card[] {hand[1]}, brain.getCheckHand());
	}
}
