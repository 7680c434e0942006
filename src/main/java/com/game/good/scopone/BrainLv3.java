/*
 * Chooses the card one computer player plays in Scopone Scientifico, and the table cards it
 * captures, while keeping its own memory of unseen cards and of each player's captured pile.
 * initDeal must run first to set the seat and fresh memory. memoryTable and memoryPlay then feed
 * visible cards into remainingCards, waste and safeValueList, and search reads that state and
 * leaves its answer in searchedCard and searchedComb for the two getters. search tries these in
 * turn: a capture of the whole table, a capture that lengthens the diamond run from value 1, a
 * capture holding a point card, a capture from a hand filtered by sweep risk, and finally a
 * discard. An ace that takes the whole table may then replace the choice. Candidate captures are
 * ranked against each other by comparePlayCard.
 */
package com.game.good.scopone;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * AI Brain for Scopone Scientifico
   Search play card
    - 1. Check Sweep Combination, compare conditions and choose
    - 2. Check Napola, choose a combination that extends Napola
    - 3. Check Point Combination (Settebello/Rebello)
    - 4. Check Opponent Sweep Limit (from 10%), search PlayCard, compare conditions and choose
    - 5. No PlayCard, checkDiscard
    Check Search Result
    - 6. Check Scopa Dassi, change result Ace to Table
 */
public class BrainLv3 implements Brain
{
  /**
   * Gives access to the engine for hands, table and card rules, and to the settings that switch
   * the Napola, Rebello, Scopa d'assi and diquindici rules.
   */
  Main main;
  /**
   * Seat of this player, set by initDeal. It selects this player's hand and captured pile, and it
   * is left out when opponent hand counts and primiera rivals are gathered.
   */
  int direction;
  /**
   * One pile of captured cards per player, indexed by the engine's player-list index through
   * getWasteByPlayer. memoryPlay adds to it only on captures, and initDeal replaces it with empty
   * piles.
   */
  CardPile[] waste;
  /**
   * Cards this player has not yet seen. It starts as the engine's initial card list, and
   * memoryDiscard nulls an entry each time a card shows up on the table, in this hand or in a
   * play. The non-null entries are the pool that every opponent rate draws from.
   */
  Card[] remainingCards;
  /**
   * Table totals recorded by memoryPlayNextSweep for the seat after this one.
   * checkOpponentSweepCount treats a listed total as unsweepable only when asked to check safe
   * values.
   */
  ArrayList<Integer> safeValueList;
  /**
   * Result of the latest search: the card to play and the table cards it captures. A null
   * combination means a plain discard.
   */
  Card[] searchedComb;
  Card searchedCard;
  
  /**
   * The captured-card counts of two plays must differ by more than this before the contested-carte
   * test may decide. With 1, sizes 3 and 1 decide, but sizes 2 and 1 fall through to primiera.
   */
  static final int CARTE_TOLERANCE_RANGE = 1;
  /**
   * getCheckHand accepts cards whose opponent sweep rate is below the current threshold. It tries
   * 10, 30, 50, 70 and 90 percent in turn, then falls back to the whole hand.
   */
  static final int SWEEP_MIN_RATE = 10;
  static final int SWEEP_MAX_RATE = 90;
  static final int SWEEP_RATE_INTERVAL = 20;
  /**
   * checkDiscard first tries next-combination discards, with the opponent capture rate limited to
   * 0, 20, 40 and then 60 percent.
   */
  static final int DISCARD_MIN_RATE_1 = 0;
  static final int DISCARD_MAX_RATE_1 = 60;
  static final int DISCARD_RATE_INTERVAL_1 = 20;
  /**
   * checkDiscard then tries lowest-rank discards, with the capture rate limited to 0, 20 and then
   * 40 percent.
   */
  static final int DISCARD_MIN_RATE_2 = 0;
  static final int DISCARD_MAX_RATE_2 = 40;
  static final int DISCARD_RATE_INTERVAL_2 = 20;
  /**
   * Percent thresholds for Scopa d'assi. The ace takes the table instead of the discard when the
   * opponent capture chance is above COMB or the opponent ace chance is above DISCARD.
   * checkDiscardNextComb gives up when the opponent ace chance is at or above NEXT_COMB.
   */
  static final int SCOPA_DASSI_RATE_COMB = 10;
  static final int SCOPA_DASSI_RATE_DISCARD = 10;
  static final int SCOPA_DASSI_RATE_NEXT_COMB = 50;
  /**
   * Passed as aCheckSafe by getCheckHand, so this value fixes whether safeValueList filters the
   * sweep counts there.
   */
  static final boolean CHECK_SAFE_VALUE = false;
  
  public BrainLv3( Main aMain )
  {
    main = aMain;
  }
  /**
   * Must run before any other call in a deal. It replaces the seat, the captured piles, the
   * unseen-card pool and the safe totals.
   */
  @Override
  public void initDeal( int aFirstDirection )
  {
    direction = aFirstDirection;
    waste = new CardPile[GameEngine.MAX_PLAYER_NUMBER];
    for( int i=0 ; i<waste.length ; i++ ) waste[i] = new CardPile();
    remainingCards = main.engine.getInitCardList();
    safeValueList = new ArrayList<Integer>();
  }
  @Override
  public Card getSearchedCard()
  {
    return( searchedCard );
  }
  @Override
  public Card[] getSearchedCombination()
  {
    return( searchedComb );
  }
  /**
   * Clears the result so each search step starts unset. The search methods test searchedCard
   * against null to know whether a first candidate has been taken.
   */
  void initSearchedResult()
  {
    searchedCard = null;
    searchedComb = null;
  }
  void setSearchedResult( Card aCard , Card[] aComb )
  {
    searchedCard = aCard;
    searchedComb = aComb;
  }
  /**
   * Runs the steps in a fixed order and stops at the first one that finds a capture.
   * memoryDiscardHand goes first so this hand's cards are out of the unseen pool before any rate
   * is computed.
   */
  @Override
  public void search()
  {
    Card checkCard;
    
    memoryDiscardHand();
    
    // A full-table capture comes before the Napola and point steps. The Napola step runs only when
    // its setting is on.
    if( searchPlayCardSweep() ) return;
    if( (main.settings.getNetNapola()) && (searchPlayCardNapola()) ) return;
    if( searchPlayCardPoint() ) return;
    
    // The later steps see only the hand filtered by sweep risk, while the sweep, Napola and point
    // steps above use the full hand.
    Card[] checkHand = getCheckHand();
    if( searchPlayCard( checkHand ) )
    {
      if( main.settings.getNetScopaDassi() )
      {
        checkCard = checkScopaDassi( checkHand , searchedCard , searchedComb );
        // Scopa d'assi switches the play to an ace that takes every table card, so the combination
        // becomes the whole table.
        if( checkCard != null ) setSearchedResult( checkCard , main.engine.getTableCard() );
      }
      return;
    }
    
    // No capture was found, so a discard is stored with a null combination. For an ace discard,
    // checkScopaDassiDiscard may replace it with an ace on the whole table or swap it for a low
    // card itself.
    checkCard = checkDiscard( checkHand );
    setSearchedResult( checkCard , null );
    
    if( main.settings.getNetScopaDassi() )
    {
      checkCard = checkScopaDassiDiscard( checkHand , checkCard );
      if( checkCard != null ) setSearchedResult( checkCard , main.engine.getTableCard() );
    }
    
  }
  /**
   * Builds the set of hand cards the capture search may use, raising the tolerated sweep risk in
   * steps until some card passes. Point cards are never candidates here, and Scopa d'assi aces
   * always are. The whole hand comes back when one card is left or when no pass yields a
   * candidate. Example: two plain cards with rates 12 and 40 give no candidate at the 10 pass, so
   * the 30 pass returns a one-card array holding the first.
   */
  Card[] getCheckHand()
  {
    Card[] table;
    ArrayList<Card[]> combList;
    Card[] hand = main.engine.getHandByPlayer( direction );
    
    if( main.engine.getCardCount( hand ) == 1 ) return( hand );
    
    table = main.engine.getTableCard();
    
    for( int rate=SWEEP_MIN_RATE ; rate<=SWEEP_MAX_RATE ; rate+=SWEEP_RATE_INTERVAL )
    {
      ArrayList<Card> candList = new ArrayList<Card>();
      ArrayList<Card> anchorList = new ArrayList<Card>();
      int combCount = 0;
      
      for( int i=0 ; i<hand.length ; i++ )
      {
        if( hand[i] == null ) continue;
        if( checkPointCard( hand[i] ) ) continue;
        
        if( main.engine.checkScopaDassiAce( hand[i] ) )
        {
          candList.add( hand[i] );
          continue;
        }
        
        // table left after this card is played
        combList = main.engine.searchCombination( hand[i] );
        Card[] newTable;
        // Only the first combination is used to model the resulting table. A card with a capture
        // that is not an anchor counts toward combCount even if the risk test below then drops it.
        if( combList.size() > 0 )
        {
          newTable = getSearchNewTable( table , combList.get(0) );
          if( !checkAnchor( combList ) ) combCount += 1;
        }
        else newTable = concatCard( hand[i] , table );
        
        // Rates are whole percents carried as float. A card is dropped when the risk of an
        // opponent sweeping the resulting table reaches the current threshold.
        if( checkOpponentSweepRate( newTable , CHECK_SAFE_VALUE ) >= rate ) continue;
        
        if( checkAnchor( combList ) ) anchorList.add( hand[i] );
        else candList.add( hand[i] );
        
      } // end for
      
      // Anchor cards are held back while any other hand card can capture. They are offered only
      // when no other card captures.
      if( combCount == 0 )
      {
        for( Card card : anchorList ) candList.add( card );
      }
      
      // Returning at the lowest passing threshold keeps only the least risky cards. Higher
      // thresholds are tried only when this one leaves none.
      if( candList.size() > 0 ) return( candList.toArray( new Card[0] ) );
      
    } // end for rate
    
    return( hand );
  }
  /**
   * Treats a card as an anchor when its only capture takes exactly one table card and that table
   * card outranks every unseen card. It is always false under diquindici. With no unseen cards
   * left, checkMaxCard is true, so any lone one-card capture qualifies.
   */
  boolean checkAnchor( ArrayList<Card[]> aCombList )
  {
    if( main.settings.getNetScopaDiQuindici() ) return( false );
    if( aCombList.size() != 1 ) return( false );
    Card[] comb = aCombList.get(0);
    if( comb.length != 1 ) return( false );
    return( checkMaxCard( comb[0] ) );
  }
  /**
   * Looks for plays whose combination takes as many cards as lie on the table, and keeps the one
   * comparePlayCard ranks highest. The first candidate wins ties, because a later one must compare
   * strictly greater.
   */
  boolean searchPlayCardSweep()
  {
    initSearchedResult();
    Card[] hand = main.engine.getHandByPlayer( direction );
    Card[] table = main.engine.getTableCard();
    
    for( int i=0 ; i<hand.length ; i++ )
    {
      if( hand[i] == null ) continue;
      ArrayList<Card[]> cl = main.engine.searchCombination( hand[i] );
      for( int j=0 ; j<cl.size() ; j++ )
      {
        Card[] comb = cl.get(j);
        if( table.length != comb.length ) continue;
        if( searchedCard == null ) setSearchedResult( hand[i] , comb );
        else if( comparePlayCard( hand[i] , comb , searchedCard , searchedComb ) > 0 ) setSearchedResult( hand[i] , comb );
      }
    }
    
    return( searchedCard != null );
  }
  /**
   * Keeps captures where the played card or a captured card is a point card: the Settebello, or
   * the Rebello when that setting is on. They are ranked by comparePlayCard, whose first test
   * prefers more point cards.
   */
  boolean searchPlayCardPoint()
  {
    initSearchedResult();
    Card[] hand = main.engine.getHandByPlayer( direction );
    
    for( int i=0 ; i<hand.length ; i++ )
    {
      if( hand[i] == null ) continue;
      ArrayList<Card[]> cl = main.engine.searchCombination( hand[i] );
      for( int j=0 ; j<cl.size() ; j++ )
      {
        Card[] comb = cl.get(j);
        if( getPoint( hand[i] , comb ) == 0 ) continue;
        if( searchedCard == null ) setSearchedResult( hand[i] , comb );
        else if( comparePlayCard( hand[i] , comb , searchedCard , searchedComb ) > 0 ) setSearchedResult( hand[i] , comb );
      }
    }
    
    return( searchedCard != null );
  }
  /**
   * Ranks every capture of the filtered hand except those of anchor cards. Anchors are set aside
   * and used only when nothing else captures, and if several exist the last one seen is kept.
   */
  boolean searchPlayCard( Card[] aHand )
  {
    initSearchedResult();
    Card[] table = main.engine.getTableCard();
    Card anchor = null;
    Card[] anchorComb = null;
    boolean hasAnchor = false;
    
    for( int i=0 ; i<aHand.length ; i++ )
    {
      if( aHand[i] == null ) continue;
      ArrayList<Card[]> cl = main.engine.searchCombination( aHand[i] );
      if( checkAnchor( cl ) )
      {
        anchor = aHand[i]; anchorComb = cl.get(0); hasAnchor = true; continue;
      }
      for( int j=0 ; j<cl.size() ; j++ )
      {
        Card[] comb = cl.get(j);
        getSearchNewTable( table , comb );
        getSearchNewHand( aHand , aHand[i] );
        
        if( searchedCard == null ) setSearchedResult( aHand[i] , comb );
        else if( comparePlayCard( aHand[i] , comb , searchedCard , searchedComb ) > 0 ) setSearchedResult( aHand[i] , comb );
      }
    }
    
    if( searchedCard == null )
    {
      if( hasAnchor ) setSearchedResult( anchor , anchorComb );
    }
    
    return( searchedCard != null );
  }
  /**
   * Returns the table cards not in the combination, in their original order. It builds a new array
   * and leaves both inputs as they are.
   */
  Card[] getSearchNewTable( Card[] aCurTable , Card[] aComb )
  {
    ArrayList<Card> cl = new ArrayList<Card>();
    for( int i=0 ; i<aCurTable.length ; i++ )
    {
      if( main.engine.containCardInList( aComb , aCurTable[i] ) ) continue;
      cl.add( aCurTable[i] );
    }
    return( cl.toArray( new Card[0] ) );
  }
  /**
   * Returns a same-length copy of the hand with empty slots and each card of equal value to the
   * played card set to null. Positions still line up with the original hand.
   */
  Card[] getSearchNewHand( Card[] aCurHand , Card aPlayCard )
  {
    Card[] cl = new Card[aCurHand.length];
    for( int i=0 ; i<aCurHand.length ; i++ )
    {
      if( (aCurHand[i] == null) || (aPlayCard.equalValue(aCurHand[i])) ) cl[i] = null;
      else cl[i] = aCurHand[i];
    }
    return( cl );
  }
  /**
   * Orders two candidate plays, positive when the first is better, through a fixed cascade. The
   * order is: point cards; whether the play alone clinches carte, denari or primiera; Napola
   * length if enabled; denari, carte and primiera while each is still contested; and finally
   * denari, carte and primiera of the two plays on their own. The first non-zero test decides, and
   * 0 means a full tie.
   */
  int comparePlayCard( Card aPlayCard1 , Card[] aComb1 , Card aPlayCard2 , Card[] aComb2 )
  {
    int point = comparePoint( aPlayCard1 , aComb1 , aPlayCard2 , aComb2 );
    if( point != 0 ) return( point );
    
    int win = compareWin( aPlayCard1 , aComb1 , aPlayCard2 , aComb2 );
    if( win != 0 ) return( win );
    
    if( main.settings.getNetNapola() )
    {
      int nap = compareNapola( aPlayCard1 , aComb1 , aPlayCard2 , aComb2 );
      if( nap != 0 ) return( nap );
    }
    
    // compare other conditions
    if( checkDenari() )
    {
      int den = compareDenari( aPlayCard1 , aComb1 , aPlayCard2 , aComb2 );
      if( den != 0 ) return( den );
    }
    if( checkCarte() )
    {
      // Contested carte decides only when the sizes differ by more than the tolerance. Capturing 3
      // versus 1 returns 1, but 2 versus 1 goes on to primiera.
      if( Math.abs( aComb1.length - aComb2.length ) > CARTE_TOLERANCE_RANGE )
      {
        int carte = compareCarte( aComb1 , aComb2 );
        if( carte != 0 ) return( carte );
      }
    }
    if( checkPrimiera() )
    {
      int pri = comparePrimiera( aPlayCard1 , aComb1 , aPlayCard2 , aComb2 );
      if( pri != 0 ) return( pri );
    }
    int den = compareDenari( aPlayCard1 , aComb1 , aPlayCard2 , aComb2 );
    if( den != 0 ) return( den );
    int carte = compareCarte( aComb1 , aComb2 );
    if( carte != 0 ) return( carte );
    // With a null pile, primiera is scored on the played card and its captures alone, without this
    // player's captured pile.
    int pri = comparePrimiera( null , aPlayCard1 , aComb1 , aPlayCard2 , aComb2 );
    if( pri != 0 ) return( pri );
    
    return( 0 );
  }
  /**
   * Adds the three clinch tests, each -1, 0 or 1, and keeps only the sign. If this play clinches
   * carte and the other clinches denari, the sum is 1 - 1 + 0 = 0, a tie.
   */
  int compareWin( Card aPlayCard1 , Card[] aComb1 , Card aPlayCard2 , Card[] aComb2 )
  {
    int value = compareCarteWin( aPlayCard1 , aComb1 , aPlayCard2 , aComb2 ) +
      compareDenariWin( aPlayCard1 , aComb1 , aPlayCard2 , aComb2 ) +
      comparePrimieraWin( aPlayCard1 , aComb1 , aPlayCard2 , aComb2 );
    if( value >= 1 ) return( 1 );
    if( value <= -1 ) return( -1 );
    return( 0 );
  }
  int comparePoint( Card aPlayCard1 , Card[] aComb1 , Card aPlayCard2 , Card[] aComb2 )
  {
    int p1 = getPoint( aPlayCard1 , aComb1 );
    int p2 = getPoint( aPlayCard2 , aComb2 );
    if( p1 > p2 ) return( 1 );
    if( p1 < p2 ) return( -1 );
    return( 0 );
  }
  /**
   * The point count is the number of point cards among the played card and its captures. Taking
   * the Settebello scores 1, and playing the Rebello as well scores 2 when Rebello is on.
   */
  int getPoint( Card aPlayCard , Card[] aComb )
  {
    return( getPoint( aPlayCard ) + getPoint( aComb ) );
  }
  int getPoint( Card[] aComb )
  {
    int point = 0;
    for( int i=0 ; i<aComb.length ; i++ ) point += getPoint( aComb[i] );
    return( point );
  }
  int getPoint( Card aCard )
  {
    if( checkPointCard( aCard ) ) return( 1 );
    return( 0 );
  }
  boolean checkPointCard( Card aCard )
  {
    if( main.engine.checkSettebelloCard( aCard ) ) return( true );
    if( main.settings.getNetRebello() )
    {
      if( main.engine.checkRebelloCard( aCard ) ) return( true );
    }
    return( false );
  }
  int compareCarteWin( Card aPlayCard1 , Card[] aComb1 , Card aPlayCard2 , Card[] aComb2 )
  {
    boolean win1 = checkCarteWin( aPlayCard1 , aComb1 );
    boolean win2 = checkCarteWin( aPlayCard2 , aComb2 );
    if( win1 && (!win2) ) return( 1 );
    if( (!win1) && win2 ) return( -1 );
    return( 0 );
  }
  /**
   * Says whether this play lifts this player's own pile from below the carte win count to at least
   * that count, counting the played card plus its captures. With 18 cards held and a two-card
   * capture, 18 + 3 = 21 returns true; a pile already at 21 gives false.
   */
  boolean checkCarteWin( Card aPlayCard , Card[] aComb )
  {
    int winCount = getCarteWinCount();
    int wasteCount = getWasteByPlayer( direction ).size();
    if( wasteCount >= winCount ) return( false );
    if( (wasteCount + (aComb.length+1)) >= winCount ) return( true );
    return( false );
  }
  /**
   * Carte stays contested until some player's pile reaches the win count. After that, the
   * contested-carte test in comparePlayCard is skipped.
   */
  boolean checkCarte()
  {
    int winCount = getCarteWinCount();
    int[] players = main.engine.getPlayerList();
    for( int i=0 ; i<players.length ; i++ )
    {
      if( getWasteByPlayer( players[i] ).size() >= winCount ) return( false );
    }
    return( true );
  }
  int compareCarte( Card[] aComb1 , Card[] aComb2 )
  {
    int size1 = aComb1.length;
    int size2 = aComb2.length;
    if( size1 > size2 ) return( 1 );
    if( size1 < size2 ) return( -1 );
    return( 0 );
  }
  int compareDenariWin( Card aPlayCard1 , Card[] aComb1 , Card aPlayCard2 , Card[] aComb2 )
  {
    boolean win1 = checkDenariWin( aPlayCard1 , aComb1 );
    boolean win2 = checkDenariWin( aPlayCard2 , aComb2 );
    if( win1 && (!win2) ) return( 1 );
    if( (!win1) && win2 ) return( -1 );
    return( 0 );
  }
  /**
   * The same clinch test for diamonds: with 4 diamonds captured, a play bringing 2 more reaches 6
   * and returns true.
   */
  boolean checkDenariWin( Card aPlayCard , Card[] aComb )
  {
    int winCount = getDenariWinCount();
    int count = getDenariCount( getWasteByPlayer( direction ).getCardList() );
    if( count >= winCount ) return( false );
    if( (count + getDenariCount( aPlayCard , aComb )) >= winCount ) return( true );
    return( false );
  }
  /**
   * With Napola on, diamonds always matter, so denari stays contested even after someone holds the
   * winning count.
   */
  boolean checkDenari()
  {
    if( main.settings.getNetNapola() ) return( true );
    int winCount = getDenariWinCount();
    int[] players = main.engine.getPlayerList();
    for( int i=0 ; i<players.length ; i++ )
    {
      if( getDenariCount( getWasteByPlayer( players[i] ).getCardList() ) >= winCount ) return( false );
    }
    return( true );
  }
  int compareDenari( Card aPlayCard1 , Card[] aComb1 , Card aPlayCard2 , Card[] aComb2 )
  {
    int d1 = getDenariCount( aPlayCard1 , aComb1 );
    int d2 = getDenariCount( aPlayCard2 , aComb2 );
    if( d1 > d2 ) return( 1 );
    if( d1 < d2 ) return( -1 );
    return( 0 );
  }
  /**
   * The played card counts too, since it joins the pile together with its combination.
   */
  int getDenariCount( Card aPlayCard , Card[] aComb )
  {
    int count = getDenariCount( aComb );
    if( aPlayCard.getSuit() == Card.SUIT_DIAMOND ) return( count + 1 );
    return( count );
  }
  int getDenariCount( Card[] aCardList )
  {
    int count = 0;
    for( int i=0 ; i<aCardList.length ; i++ )
    {
      if( aCardList[i] == null ) continue;
      if( aCardList[i].getSuit() == Card.SUIT_DIAMOND ) count += 1;
    }
    return( count );
  }
  int comparePrimieraWin( Card aPlayCard1 , Card[] aComb1 , Card aPlayCard2 , Card[] aComb2 )
  {
    boolean win1 = checkPrimieraWin( aPlayCard1 , aComb1 );
    boolean win2 = checkPrimieraWin( aPlayCard2 , aComb2 );
    if( win1 && (!win2) ) return( 1 );
    if( (!win1) && win2 ) return( -1 );
    return( 0 );
  }
  /**
   * Tests whether, after this play, no other seat could beat this player's primiera even if it
   * received every card not known to be captured. That pool is the unseen cards, this hand and the
   * table, minus the cards this play uses.
   */
  boolean checkPrimieraWin( Card aPlayCard , Card[] aComb )
  {
    CardPile my = getNewPile( getWasteByPlayer( direction ) , aPlayCard , aComb );
    CardPile others = getAllRemainingCard();
    
    removeCardFromPile( others , aPlayCard );
    removeCardListFromPile( others , aComb );
    
    return( checkPrimieraAbsoluteWin( my , others ) );
  }
  /**
   * Primiera counts as contested unless the current piles show it already won outright or already
   * out of reach.
   */
  boolean checkPrimiera()
  {
    CardPile my = getWasteByPlayer( direction );
    CardPile others = getAllRemainingCard();
    
    if( checkPrimieraAbsoluteWin( my , others ) ) return( false );
    if( checkPrimieraAbsoluteLose( my , others ) ) return( false );
    return( true );
  }
  /**
   * Ties count as a win, since only a strictly higher rival score returns false. Every seat except
   * this one is checked against the full pool.
   */
  boolean checkPrimieraAbsoluteWin( CardPile aMy , CardPile aOthers )
  {
    Card[] myCL = main.engine.getPrimiera( aMy );
    int myScore = main.engine.getPrimieraTotalScore( myCL );
    
    // each opponent may still get all of aOthers
    int[] players = main.engine.getPlayerList();
    for( int i=0 ; i<players.length ; i++ )
    {
      if( players[i] == direction ) continue;
      CardPile o = getWasteByPlayer( players[i] );
      o = concatCardPile( o , aOthers );
      Card[] c = main.engine.getPrimiera( o );
      if( myScore < main.engine.getPrimieraTotalScore( c ) ) return( false );
    }
    
    return( true );
  }
  /**
   * Optimistic test: even with every outstanding card added to this player's pile, it is a loss if
   * some other seat's current pile already scores strictly higher.
   */
  boolean checkPrimieraAbsoluteLose( CardPile aMy , CardPile aOthers )
  {
    // best case: all of aOthers is added to my pile
    CardPile my = concatCardPile( aMy , aOthers );
    
    Card[] myCL = main.engine.getPrimiera( my );
    int myScore = main.engine.getPrimieraTotalScore( myCL );
    
    int[] players = main.engine.getPlayerList();
    for( int i=0 ; i<players.length ; i++ )
    {
      if( players[i] == direction ) continue;
      CardPile o = getWasteByPlayer( players[i] );
      Card[] c = main.engine.getPrimiera( o );
      if( myScore < main.engine.getPrimieraTotalScore( c ) ) return( true );
    }
    
    return( false );
  }
  /**
   * Collects the cards not known to be in a captured pile: the unseen cards, this hand and the
   * table. Once memoryDiscardHand has run, this hand's cards are no longer in remainingCards, so
   * they are not added twice.
   */
  CardPile getAllRemainingCard()
  {
    CardPile pile = new CardPile();
    
    for( int i=0 ; i<remainingCards.length ; i++ )
    {
      if( remainingCards[i] == null ) continue;
      pile.pushCard( remainingCards[i] );
    }
    
    Card[] hand = main.engine.getHandByPlayer( direction );
    for( int i=0 ; i<hand.length ; i++ )
    {
      if( hand[i] == null ) continue;
      pile.pushCard( hand[i] );
    }
    
    Card[] table = main.engine.getTableCard();
    for( int i=0 ; i<table.length ; i++ ) pile.pushCard( table[i] );
    
    return( pile );
  }
  int comparePrimiera( Card aPlayCard1 , Card[] aComb1 , Card aPlayCard2 , Card[] aComb2 )
  {
    return( comparePrimiera( getWasteByPlayer( direction ) , aPlayCard1 , aComb1 , aPlayCard2 , aComb2 ) );
  }
  int comparePrimiera( CardPile aWaste , Card aPlayCard1 , Card[] aComb1 , Card aPlayCard2 , Card[] aComb2 )
  {
    CardPile pile1 = getNewPile( aWaste , aPlayCard1 , aComb1 );
    CardPile pile2 = getNewPile( aWaste , aPlayCard2 , aComb2 );
    Card[] p1 = main.engine.getPrimiera( pile1 );
    Card[] p2 = main.engine.getPrimiera( pile2 );
    int score1 = main.engine.getPrimieraTotalScore( p1 );
    int score2 = main.engine.getPrimieraTotalScore( p2 );
    if( score1 > score2 ) return( 1 );
    if( score1 < score2 ) return( -1 );
    return( 0 );
  }
  /**
   * Decides whether an ace that takes the whole table beats the chosen capture. An ace already
   * chosen is kept. Otherwise the best ace in hand is returned only when the chosen capture holds
   * fewer point cards than the table. Example: a capture of two plain cards (0) against a table
   * holding the Settebello (1) switches to the ace.
   */
  Card checkScopaDassi( Card[] aHand , Card aPlayCard , Card[] aComb )
  {
    if( main.engine.checkScopaDassiAce( aPlayCard ) ) return( aPlayCard ); // no check
    
    Card p = getScopaDassiAce( aHand );
    if( p == null ) return( null );
    
    Card[] cl = concatCard( aPlayCard , aComb );
    
    int score1 = getPoint( cl );
    
    Card[] table = main.engine.getTableCard();
    int score2 = getPoint( table );
    
    if( score1 < score2 ) return( p );
    else return( null );
  }
  /**
   * Reviews a chosen discard under Scopa d'assi and returns an ace to play on the whole table, or
   * null to keep the discard. An ace that cannot take the table is not discarded; the method swaps
   * to the lowest non-ace card instead. Otherwise an ace is preferred when the table holds a point
   * card, when an opponent ace is more than 10 percent likely, or when opponents are more than 10
   * percent likely to capture from the table plus the discard.
   */
  Card checkScopaDassiDiscard( Card[] aHand , Card aCard )
  {
    if( aCard.getRank() == 1 )
    {
      if( main.engine.checkScopaDassiAce( aCard ) ) return( aCard );
      Card p = checkScopaDassiMinRankCard( aHand );
      if( p != null ) setSearchedResult( p , null );
      return( null );
    }
    
    Card p = getScopaDassiAce( aHand );
    if( p == null ) return( null );
    
    Card[] table = main.engine.getTableCard();
    
    if( getPoint( table ) > 0 ) return( p );
    
    Card[] comb = concatCard( aCard , table );
    float ar = checkRemainingAceRate();
    
    if( ar > SCOPA_DASSI_RATE_DISCARD ) return( p );
    
    float cr = checkOpponentCombRate( comb );
    if( cr > SCOPA_DASSI_RATE_COMB ) return( p );
    
    return( null );
  }
  /**
   * Returns the lowest-rank card other than an ace. On equal rank it moves off a diamond, so a
   * plain card is given up rather than a denari. It returns null when the hand holds only aces.
   */
  Card checkScopaDassiMinRankCard( Card[] aHand )
  {
    Card min = null;
    for( int i=0 ; i<aHand.length ; i++ )
    {
      if( aHand[i] == null ) continue;
      if( aHand[i].getRank() == 1 ) continue; // min rank is not Ace
      if( min == null )
      {
        min = aHand[i]; continue;
      }
      if( aHand[i].getRank() < min.getRank() )
      {
        min = aHand[i]; continue;
      }
      if( aHand[i].getRank() == min.getRank() )
      {
        if( min.getSuit() == Card.SUIT_DIAMOND ) // denari
        {
          min = aHand[i];
        }
      }
    }
    return( min );
  }
  /**
   * Among aces that may take the whole table, picks the one comparePlayCard rates best when each
   * is scored with the whole table as its capture. It returns null when there is none.
   */
  Card getScopaDassiAce( Card[] aHand )
  {
    Card ace = null;
    Card[] table = main.engine.getTableCard();
    for( int i=0 ; i<aHand.length ; i++ )
    {
      if( aHand[i] == null ) continue;
      if( main.engine.checkScopaDassiAce( aHand[i] ) )
      {
        if( ace == null )
        {
          ace = aHand[i]; continue;
        }
        if( comparePlayCard( aHand[i] , table , ace , table ) > 0 )
        {
          ace = aHand[i];
        }
      }
    }
    return( ace );
  }
  /**
   * Keeps only captures that make this player's Napola longer than it is now, and ranks them by
   * comparePlayCard. Example: holding diamonds 1 and 2, a capture of the diamond 3 raises the
   * length from 2 to 3 and qualifies.
   */
  boolean searchPlayCardNapola()
  {
    initSearchedResult();
    
    // current Napola without playing
    int min = getNapola( null , null );
    
    Card[] hand = main.engine.getHandByPlayer( direction );
    
    for( int i=0 ; i<hand.length ; i++ )
    {
      if( hand[i] == null ) continue;
      ArrayList<Card[]> cl = main.engine.searchCombination( hand[i] );
      for( int j=0 ; j<cl.size() ; j++ )
      {
        Card[] listComb = cl.get(j);
        int nap = getNapola( hand[i] , listComb );
        if( min < nap )
        {
          if( searchedCard == null ) setSearchedResult( hand[i] , listComb );
          else if( comparePlayCard( hand[i] , listComb , searchedCard , searchedComb ) > 0 )
          {
            setSearchedResult( hand[i] , listComb );
          }
        }
      }
    }
    
    return( searchedCard != null );
  }
  int compareNapola( Card aPlayCard1 , Card[] aComb1 , Card aPlayCard2 , Card[] aComb2 )
  {
    int n1 = getNapola( aPlayCard1 , aComb1 );
    int n2 = getNapola( aPlayCard2 , aComb2 );
    if( n1 > n2 ) return( 1 );
    if( n1 < n2 ) return( -1 );
    return( 0 );
  }
  /**
   * Counts how many consecutive values, starting at 1, have their denari card in the captured
   * cards or in this player's pile. It returns 0 when even every denari still anywhere cannot
   * reach 3, and at most 10.
   */
  int getNapola( Card aPlayCard , Card[] aComb )
  {
    // When the diamonds still obtainable cannot form a run of the minimum length, every play
    // scores 0, so no capture counts as extending Napola.
    if( checkNapolaMaxRank() < GameEngine.NAPOLA_MIN_COUNT ) return( 0 );
    Card[] cl = concatCard( aPlayCard , aComb );
    Card[] others = getWasteByPlayer( direction ).getCardList();
    
    // Walks values from 1 upward and stops at the first value whose diamond is neither in this
    // play nor in this player's pile. With diamonds 1, 2 and 4 held and the 3 captured now, values
    // 1 to 4 pass, 5 fails, and 4 is returned.
    int i = 1;
    while( i <= 10 )
    {
      int rank = main.engine.getCardRankByValue( i );
      if( checkNapolaRank( cl , rank ) ) { i+=1; continue; }
      if( checkNapolaRank( others , rank ) ) { i+=1; continue; }
      return( i - 1 );
    }
    return( i - 1 );
  }
  /**
   * Longest diamond run from value 1 that could still be formed, counting diamonds in this hand,
   * on the table, in this player's pile or unseen. A diamond already in another player's pile ends
   * the run.
   */
  int checkNapolaMaxRank()
  {
    Card[] hand = main.engine.getHandByPlayer( direction );
    Card[] table = main.engine.getTableCard();
    Card[] others = getWasteByPlayer( direction ).getCardList();
    
    int i = 1;
    while( i <= 10 )
    {
      int rank = main.engine.getCardRankByValue( i );
      if( checkNapolaRank( hand , rank ) ) { i+=1; continue; }
      if( checkNapolaRank( table , rank ) ) { i+=1; continue; }
      if( checkNapolaRank( others , rank ) ) { i+=1; continue; }
      if( checkNapolaRank( remainingCards , rank ) ) { i+=1; continue; }
      return( i - 1 );
    }
    return( i - 1 );
  }
  boolean checkNapolaRank( Card[] aCardList , int aRank )
  {
    for( int i=0 ; i<aCardList.length ; i++ )
    {
      if( aCardList[i] == null ) continue;
      if( aCardList[i].equalSuitAndRank( Card.SUIT_DIAMOND , aRank ) ) return( true );
    }
    return( false );
  }
  /**
   * Picks the discard in falling order of preference. First the only card left, then a discard
   * that sets up the best capture for this player next time, then the lowest card unlikely to be
   * captured, and finally the lowest card regardless of risk. Each risk limit is raised step by
   * step, so the safest qualifying discard is found first.
   */
  Card checkDiscard( Card[] aHand )
  {
    Card p;
    
    // one
    p = checkSingleCard( aHand );
    if( p != null ) return( p );
    
    if( (!main.settings.getNetScopaDiQuindici()) ) // range=0..60%
    {
      // 1. Next Combination Check, 0% ... 20% ... 60%
      for( int rate=DISCARD_MIN_RATE_1 ; rate<=DISCARD_MAX_RATE_1 ; rate+=DISCARD_RATE_INTERVAL_1 )
      {
        p = checkDiscardNextComb( aHand , rate );
        if( p != null ) return( p );
      }
      
      // 2. Min Rank Check, 0% ... 20% ... 40%
      for( int rate=DISCARD_MIN_RATE_2 ; rate<=DISCARD_MAX_RATE_2 ; rate+=DISCARD_RATE_INTERVAL_2 )
      {
        p = checkDiscardMinRankCard( aHand , true , rate );
        if( p != null ) return( p );
      }
    }
    else // diquindici, max rates only
    {
      // 1. diquindici
      p = checkDiscardNextComb( aHand , DISCARD_MAX_RATE_1 );
      // Under diquindici, checkOpponentCombRate always returns 0, so the limit passed never
      // excludes a card and a single attempt at each step covers every discard.
      if( p != null ) return( p );
      
      // 2. diquindici
      p = checkDiscardMinRankCard( aHand , true , DISCARD_MAX_RATE_2 );
      if( p != null ) return( p );
    }
    
    // min card
    p = checkDiscardMinRankCard( aHand );
    
    return( p );
  }
  /**
   * Returns the hand's only card when exactly one is left, else null, so a forced discard skips
   * all scoring.
   */
  Card checkSingleCard( Card[] aHand )
  {
    if( main.engine.getCardCount( aHand ) == 1 )
    {
      for( int i=0 ; i<aHand.length ; i++ )
      {
        if( aHand[i] != null ) return( aHand[i] );
      }
    }
    return( null );
  }
  /**
   * For each discard whose resulting table keeps the opponent capture rate within the limit, looks
   * at every capture another hand card could make from that table. It keeps the discard behind the
   * best such capture by comparePlayCard. It returns null when no tested discard leaves a
   * follow-up capture, or when Scopa d'assi is on and an opponent ace is at least 50 percent
   * likely.
   */
  Card checkDiscardNextComb( Card[] aHand , int aOpponentRateLimit )
  {
    if( main.settings.getNetScopaDassi() )
    {
      float ar = checkRemainingAceRate();
      if( ar >= SCOPA_DASSI_RATE_NEXT_COMB ) return( null ); // if many scopa dassi card, discard minrank card
    }
    
    Card discardCard = null;
    Card table[] = main.engine.getTableCard();
    Card nextCard = null;
    Card[] nextComb = null;
    
    for( int i=0 ; i<aHand.length ; i++ )
    {
      if( aHand[i] == null ) continue;
      Card[] newTable = concatCard( aHand[i] , table );
      float cr = checkOpponentCombRate( newTable );
      if( cr > aOpponentRateLimit ) continue;
      
      for( int j=0 ; j<aHand.length ; j++ )
      {
        if( aHand[j] == null ) continue;
        if( i == j ) continue;
        // searchCombination gets the table with the discarded card added, so the follow-up capture
        // may include the discarded card itself.
        ArrayList<Card[]> listComb = main.engine.searchCombination( aHand[j] , newTable );
        if( listComb.size() == 0 ) continue;
        
        for( int k=0 ; k<listComb.size() ; k++ )
        {
          Card[] comb = listComb.get(k);
          
          if( nextCard == null )
          {
            nextCard = aHand[j]; nextComb = comb;
            discardCard = aHand[i]; continue;
          }
          
          if( comparePlayCard( aHand[j] , comb , nextCard , nextComb ) > 0 )
          {
            nextCard = aHand[j]; nextComb = comb;
            discardCard = aHand[i];
          }
        }
      }
    } // end of hand
    
    return( discardCard );
  }
  Card checkDiscardMinRankCard( Card[] aHand )
  {
    return( checkDiscardMinRankCard( aHand , false , 0 ) );
  }
  /**
   * Returns the lowest-rank card, optionally limited to cards whose discard keeps the opponent
   * capture rate within the limit; ties on rank move off a diamond. It returns null when the limit
   * excludes every card, which lets checkDiscard try a looser limit.
   */
  Card checkDiscardMinRankCard( Card[] aHand , boolean aCheckOpponentRate , int aOpponentRateLimit )
  {
    Card min = null;
    Card[] table = main.engine.getTableCard();
    for( int i=0 ; i<aHand.length ; i++ )
    {
      if( aHand[i] == null ) continue;
      if( aCheckOpponentRate )
      {
        Card[] comb = concatCard( aHand[i] , table );
        float cr = checkOpponentCombRate( comb );
        if( cr > aOpponentRateLimit ) continue;
      }
      if( min == null )
      {
        min = aHand[i]; continue;
      }
      if( aHand[i].getRank() < min.getRank() )
      {
        min = aHand[i]; continue;
      }
      if( aHand[i].getRank() == min.getRank() )
      {
        if( min.getSuit() == Card.SUIT_DIAMOND ) // denari
        {
          min = aHand[i];
        }
      }
    }
    return( min );
  }
  /**
   * Estimates, as a whole percent, the chance that the other players' hands hold at least one card
   * able to sweep the given cards, treating those hands as drawn from the unseen pool. The product
   * is the chance that none is drawn. With 20 unseen cards, 2 sweepers and 3 cards in other hands
   * it is 18/20 * 17/19 * 16/18 = 0.716, which gives (int) 28.4 = 28. It returns 100 once the
   * non-sweepers run out before the draw ends.
   */
  float checkOpponentSweepRate( Card[] aCardList , boolean aCheckSafe )
  {
    int opCardCount = getOpponentHandTotalCount();
    if( opCardCount == 0 ) return( 0 );
    
    int notCount = checkOpponentSweepCount( aCardList , aCheckSafe );
    if( notCount == 0 ) return( 0 );
    
    int dx = main.engine.getCardCount( remainingCards );
    float nrmlz = 1;
    
    for( int i=0; i<opCardCount ; i++ )
    {
      int item1 = dx - i;
      int countNot1 = item1 - notCount;
      if( countNot1 <= 0 ) return( 100 );
      nrmlz *= ( (float)countNot1 ) / ( (float)item1 );
    }
    
    int rate = (int)( ( 1.0F - nrmlz ) * 100.0F );
    return( rate );
  }
  /**
   * Counts unseen cards that would sweep a table with this total. In normal play the card's value
   * must equal the total; in diquindici the card plus the total must make 15. A total above 14
   * counts as unsweepable, and so does a total in safeValueList when aCheckSafe is set.
   */
  int checkOpponentSweepCount( Card[] aCardList , boolean aCheckSafe )
  {
    int sv = main.engine.getCardTotalValue( aCardList );
    
    if( sv > 14 ) return( 0 );
    if( aCheckSafe )
    {
      if( containIntegerInList( safeValueList , sv ) ) return( 0 );
    }
    
    int count = 0;
    
    // Each unseen card counts on its own, so two unseen 5s against cards totalling 5 give a count
    // of 2 in normal play.
    for( int i=0 ; i<remainingCards.length ; i++ )
    {
      if( remainingCards[i] == null ) continue;
      int v = main.engine.getCardValueByRank( remainingCards[i].getRank() );
      if( main.settings.getNetScopaDiQuindici() ) // check 15
      {
        if( (v+sv) == GameEngine.POINT_SCOPA_DI_QUINDICI ) { count += 1; continue; }
      }
      else // normal
      {
        if( v == sv ) { count += 1; continue; }
      }
    }
    
    return( count );
  }
  /**
   * The same estimate as checkOpponentSweepRate, but the favourable cards are those able to
   * capture any part of the given cards, as counted by checkOpponentCombCount. Diquindici returns
   * 0, since that count is not modelled for it.
   */
  float checkOpponentCombRate( Card[] aCardList )
  {
    if( main.settings.getNetScopaDiQuindici() ) return( 0 ); // cannot calculate rate
    
    int opCardCount = getOpponentHandTotalCount();
    if( opCardCount == 0 ) return( 0 );
    
    int notCount = checkOpponentCombCount( aCardList );
    if( notCount == 0 ) return( 0 );
    
    int dx = main.engine.getCardCount( remainingCards );
    float nrmlz = 1;
    
    for( int i=0; i<opCardCount ; i++ )
    {
      int item1 = dx - i;
      int countNot1 = item1 - notCount;
      if( countNot1 <= 0 ) return( 100 );
      nrmlz *= ( (float)countNot1 ) / ( (float)item1 );
    }
    
    int rate = (int)( ( 1.0F - nrmlz ) * 100.0F );
    return( rate );
  }
  /**
   * Counts unseen cards whose value equals the sum of some subset of the given cards. For cards
   * worth 2 and 3 the sums are 2, 3 and 5, so every unseen 2, 3 or 5 counts.
   */
  int checkOpponentCombCount( Card[] aCardList )
  {
    ArrayList<Integer> rankList = searchRankList( aCardList );
    
    int count = 0;
    
    for( int i=0 ; i<remainingCards.length ; i++ )
    {
      if( remainingCards[i] == null ) continue;
      int val = main.engine.getCardValueByRank( remainingCards[i].getRank() );
      if( containIntegerInList( rankList , val ) ) count += 1;
    }
    
    return( count );
  }
  /**
   * Collects each distinct positive subset sum of at most 10 over the given cards, using an
   * include/exclude recursion over a fresh all-false flag array.
   */
  ArrayList<Integer> searchRankList( Card[] aCardList )
  {
    ArrayList<Integer> rankList = new ArrayList<Integer>();
    boolean[] flagList = new boolean[aCardList.length];
    for( int i=0; i<flagList.length ; i++ ) flagList[i] = false;
    
    searchRankListSub( rankList , aCardList , flagList , 0 );
    
    return( rankList );
  }
  /**
   * At each call, the flagged cards before aIndex form one subset, and its sum is recorded before
   * the card at aIndex is tried included and then excluded. The same subset is reached again along
   * exclude branches, so the duplicate check keeps the list unique. A branch stops once its sum
   * passes 10, since only sums up to 10 are recorded.
   */
  void searchRankListSub( ArrayList<Integer> aRankList , Card[] aCardList , boolean[] aFlagList , int aIndex )
  {
    int total = getSearchRankTotal( aCardList , aFlagList , aIndex );
    
    if( total > 10 ) return;
    if( total > 0 )
    {
      if( !containIntegerInList( aRankList , total ) ) aRankList.add( new Integer(total) );
    }
    
    if( aIndex >= aCardList.length ) return;
    
    aFlagList[aIndex] = true;
    searchRankListSub( aRankList , aCardList , aFlagList , aIndex + 1 );
    aFlagList[aIndex] = false;
    searchRankListSub( aRankList , aCardList , aFlagList , aIndex + 1 );
  }
  /**
   * Recomputed at every call by summing the values of flagged cards with index below aIndex, so
   * each node costs a pass over that prefix.
   */
  int getSearchRankTotal( Card[] aCardList , boolean[] aFlagList , int aIndex )
  {
    int total = 0;
    for( int i=0 ; i<aIndex ; i++ )
    {
      if( aFlagList[i] ) total += main.engine.getCardValueByRank( aCardList[i].getRank() );
    }
    
    return( total );
  }
  boolean containIntegerInList( ArrayList<Integer> aList , int aValue )
  {
    Iterator< Integer > iList = aList.iterator();
    while( iList.hasNext() )
    {
      Integer item = iList.next();
      if( item.intValue() == aValue ) return( true );
    }
    return( false );
  }
  /**
   * Removes only the first element equal to aValue and does nothing when none is present. The
   * Integer object is passed to remove, so the value is not taken as an index.
   */
  void removeIntegerFromList( ArrayList<Integer> aList , int aValue )
  {
    Iterator< Integer > iList = aList.iterator();
    Integer delItem = null;
    
    while( iList.hasNext() )
    {
      Integer item = iList.next();
      if( item.intValue() == aValue )
      {
        delItem = item; break;
      }
    }
    
    if( delItem != null ) aList.remove( delItem );
  }
  /**
   * The same draw estimate, with the unseen aces as the favourable cards. With 36 unseen cards, 2
   * aces and 9 cards in other hands, the chance of no ace is (27*26)/(36*35) = 0.557, giving 44.
   */
  int checkRemainingAceRate()
  {
    int opCardCount = getOpponentHandTotalCount();
    if( opCardCount == 0 ) return( 0 );
    
    int aceCount = main.engine.getCardCountByRank( remainingCards , 1 );
    if( aceCount == 0 ) return( 0 );
    
    int dx = main.engine.getCardCount( remainingCards );
    float nrmlz = 1;
    
    for( int i=0; i<opCardCount ; i++ )
    {
      int item1 = dx - i;
      int countNot1 = item1 - aceCount;
      if( countNot1 <= 0 ) return( 100 );
      nrmlz *= ( (float)countNot1 ) / ( (float)item1 );
    }
    
    int rate = (int)( ( 1.0F - nrmlz ) * 100.0F );
    return( rate );
  }
  /**
   * True when the card's rank is strictly above every unseen card's rank. An unseen card of equal
   * rank makes it false, and an empty unseen pool makes it true.
   */
  boolean checkMaxCard( Card aCard )
  {
    for( int i=0 ; i<remainingCards.length ; i++ )
    {
      if( remainingCards[i] == null ) continue;
      if( aCard.getRank() > remainingCards[i].getRank() ) continue;
      
      return( false );
    }
    return( true );
  }
  /**
   * Sums the hand sizes of every seat except this one. These are the draws in the rate estimates,
   * and a total of 0 makes every rate 0.
   */
  int getOpponentHandTotalCount()
  {
    int[] playerList = main.engine.getPlayerList();
    int opCardCount = 0;
    
    for( int i=0 ; i<playerList.length ; i++ )
    {
      if( direction == playerList[i] ) continue;
      opCardCount += main.engine.getHandCountByPlayer( playerList[i] );
    }
    
    return( opCardCount );
  }
  /**
   * The pile array is indexed by position in the engine's player list, not by the seat value
   * itself.
   */
  CardPile getWasteByPlayer( int aPlayer )
  {
    return( waste[main.engine.getPlayerListIndex( aPlayer )] );
  }
  /**
   * Builds a new pile from the given pile's cards, the played card and its captures. A null pile
   * gives just the play and its captures.
   */
  CardPile getNewPile( CardPile aPile , Card aPlayCard , Card[] aComb )
  {
    CardPile pile = new CardPile();
    
    if( aPile != null ) pile.copy( aPile );
    pile.pushCard( aPlayCard );
    pile.pushCardList( aComb );
    
    return( pile );
  }
  /**
   * Appends the card after the list in a new array. If both are null, an empty array comes back.
   * If only the list is null, the card is wrapped alone. If only the card is null, the given array
   * itself comes back, not a copy.
   */
  Card[] concatCard( Card aCard , Card[] aList )
  {
    if( (aList == null) && (aCard == null) ) return( new Card[0] );
    if( aCard == null ) return( aList );
    if( aList == null ) { Card[] list={aCard}; return(list); }
    Card[] nl = new Card[aList.length+1];
    for( int i=0 ; i<aList.length ; i++ ) nl[i] = aList[i];
    nl[aList.length] = aCard;
    return( nl );
  }
  CardPile concatCardPile( CardPile aPile1 , CardPile aPile2 )
  {
    CardPile pile = new CardPile();
    Card[] cl = aPile1.getCardList();
    for( int i=0 ; i<cl.length ; i++ ) pile.pushCard( cl[i] );
    cl = aPile2.getCardList();
    for( int i=0 ; i<cl.length ; i++ ) pile.pushCard( cl[i] );
    return( pile );
  }
  void removeCardFromPile( CardPile aCardPile , Card aCard )
  {
    Card[] cl = aCardPile.getCardList();
    for( int i=0 ; i<cl.length ; i++ )
    {
      if( cl[i].equalValue( aCard ) ) aCardPile.removeCard( i );
    }
  }
  void removeCardListFromPile( CardPile aCardPile , Card[] aCardList )
  {
    for( int i=0 ; i<aCardList.length ; i++ ) removeCardFromPile( aCardPile , aCardList[i] );
  }
  /**
   * Adds the card only if no card of equal value is already there, so reporting the same capture
   * twice does not inflate the carte or denari counts.
   */
  void addCardToPile( CardPile aPile , Card aCard )
  {
    Card[] cl = aPile.getCardList();
    for( int i=0 ; i<cl.length ; i++ )
    {
      if( cl[i].equalValue( aCard ) ) return;
    }
    aPile.pushCard( aCard );
  }
  //
  // brain operator
  //
  @Override
  public void memoryTable( Card[] aTableCard )
  {
    for( int i=0 ; i<aTableCard.length ; i++ ) memoryDiscard( aTableCard[i] );
  }
  /**
   * Records a play: the played card leaves the unseen pool, and on a capture the played and
   * captured cards join that player's pile. A null combination marks a discard, which only updates
   * the unseen pool and the safe totals.
   */
  @Override
  public void memoryPlay( int aPlayer , Card aPlayCard , Card[] aComb )
  {
    memoryDiscard( aPlayCard );
    if( aComb != null )
    {
      CardPile pile = getWasteByPlayer( aPlayer );
      addCardToPile( pile , aPlayCard );
      for( int i=0 ; i<aComb.length ; i++ ) addCardToPile( pile , aComb[i] );
    }
    
    memoryPlayNextSweep( aPlayer , aPlayCard , aComb );
  }
  /**
   * Learns only from the seat that plays right after this one, and not under diquindici or for
   * Scopa d'assi ace plays. A table total of at most 10 is added to safeValueList when that play's
   * combination does not match the table size, and removed when it does. An empty table or a total
   * above 10 records nothing.
   */
  void memoryPlayNextSweep( int aPlayer , Card aPlayCard , Card[] aComb )
  {
    if( main.settings.getNetScopaDiQuindici() ) return; // check impossible
    if( main.engine.checkScopaDassiAce( aPlayCard ) ) return;
    
    if( main.engine.getNextPlayer( direction ) != aPlayer ) return;
    
    Card[] table = main.engine.getTableCard();
    if( table.length == 0 ) return; // sweep
    
    int vt = main.engine.getCardTotalValue( table );
    if( vt > 10 ) return;
    
    if( (aComb != null) && (table.length == aComb.length) ) { removeIntegerFromList( safeValueList , vt ); return; }
    
    if( !containIntegerInList( safeValueList , vt ) ) safeValueList.add( new Integer(vt) );
  }
  /**
   * Called at the start of each search so this hand's cards are never counted as possible opponent
   * cards.
   */
  void memoryDiscardHand()
  {
    Card[] hand = main.engine.getHandByPlayer( direction );
    for( int i=0 ; i<hand.length ; i++ )
    {
      if( hand[i] == null ) continue;
      memoryDiscard( hand[i] );
    }
  }
  /**
   * Nulls the first unseen entry of equal value and stops, so one call removes one card. A card
   * already removed leaves the pool unchanged.
   */
  void memoryDiscard( Card aCard )
  {
    for( int i=0 ; i<remainingCards.length ; i++ )
    {
      if( remainingCards[i] == null ) continue;
      if( aCard.equalValue( remainingCards[i] ) )
      {
        remainingCards[i] = null; break;
      }
    }
  }
  
  /**
   * 21 cards are a strict majority of the 40-card deck, so reaching this count settles carte.
   */
  int getCarteWinCount()
  {
    return( 21 );
  }
  /**
   * 6 diamonds are a majority of the 10 in the suit, so reaching this count settles denari.
   */
  int getDenariWinCount()
  {
    return( 6 );
  }
}
