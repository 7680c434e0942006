/*
 * Snapshots a networked game's engine and log state so it can be sent as text and rebuilt on
 * another seat. setData captures references from the engine and log. getDataString flattens the
 * fields into newline-separated key=value entries, and setDataString parses such text back into
 * the same fields. loadData writes the fields into the engine, rotating every per-player array,
 * the dealer, the last capturer and, in some states, the turn by a seat direction. It then sorts
 * the local hand and lightly shuffles the others, with only the local player's cards face up.
 */
package com.game.good.scopone;

import com.game.good.common.Common;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class NetResumeData {

    /**
     * Separates entries; the whole snapshot is split on it, so no serialized value may contain a
     * line break.
     */
    static final String DELIM_DATA = "\n";
    /**
     * Separates log entries inside the log_data value, so a single log entry must not contain a
     * tab.
     */
    static final String DELIM_LOG = "\t";
    /**
     * Joins each key to its value; none of the keys contain it.
     */
    static final String DELIM_VALUE = "=";
    /**
     * Entry keys; setDataString matches them exactly and ignores any entry whose key is not one of
     * these.
     */
    static final String KEY_PILE = "pile";
    static final String KEY_TABLE = "table";
    static final String KEY_HAND = "hand";
    static final String KEY_WASTE = "waste";
    static final String KEY_DISCARD = "discard";
    static final String KEY_PLAYING = "playing";
    static final String KEY_STATE = "state";
    static final String KEY_CHECKPOINT = "checkpoint";
    static final String KEY_DEALER = "dealer";
    static final String KEY_TURN = "turn";
    static final String KEY_TOTAL_SCORE = "total_score";
    static final String KEY_CARTE = "carte";
    static final String KEY_DENARI = "denari";
    static final String KEY_SETTEBELLO = "settebello";
    static final String KEY_PRIMIERA = "primiera";
    static final String KEY_SCOPA = "scopa";
    static final String KEY_REBELLO = "rebello";
    static final String KEY_NAPOLA = "napola";
    static final String KEY_LAST_CAPTURE_PLAYER = "last_capture_player";
    static final String KEY_LOG_DATA = "log_data";

    /**
     * Source of the engine and log that setData reads from and loadData writes into.
     */
    Main main;

    /**
     * Snapshot fields, holding whatever was last captured or parsed; the per-player arrays are
     * indexed by the engine's player-list index.
     */
    CardPile pile;
    Card[] table;
    Card[][] hand;
    CardPile[] waste;
    Card[] discard;
    boolean playing;
    int state;
    int checkpoint;
    int dealer;
    int turn;
    int[] totalScore;
    int[] carte;
    int[] denari;
    int[] settebello;
    int[] primiera;
    int[] scopa;
    int[] rebello;
    int[] napola;
    int lastCapturePlayer;
    /**
     * Log snapshot; loadData copies only its data list into the live log.
     */
    GameLogData logData;
    
    
    /**
     * Only keeps main; every field stays null or zero until setData or setDataString fills it.
     */
    public NetResumeData(Main main) {
        
        this.main = main;
    }

    /**
     * Captures plain references, not copies, so the arrays and piles stay linked to the live
     * engine and later engine changes show up in getDataString.
     */
    public void setData() {

        GameEngine engine = main.engine;
        GameLog log = main.log;

        this.pile = engine.layout.pile;
        this.table = engine.layout.table;
        this.hand = engine.layout.hand;
        this.waste = engine.layout.waste;
        this.discard = engine.layout.discard;
        this.playing = engine.playing;
        this.state = engine.state;
        this.checkpoint = engine.checkpoint;
        this.dealer = engine.dealer;
        this.turn = engine.turn;
        this.totalScore = engine.totalScore;
        this.carte = engine.carte;
        this.denari = engine.denari;
        this.settebello = engine.settebello;
        this.primiera = engine.primiera;
        this.scopa = engine.scopa;
        this.rebello = engine.rebello;
        this.napola = engine.napola;
        this.lastCapturePlayer = engine.lastCapturePlayer;

        this.logData = log.data;
    }

    /**
     * Per-player arrays come back as new arrays, while pile and table are assigned as they are.
     * The turn is rotated using the stored state, not the value convertState writes, so a sweep
     * check still rotates the turn. Hands are sorted only after rotation because sortHand finds
     * the local player's row by its final position.
     */
    public void loadData(int direction) {

        GameEngine engine = main.engine;
        GameLog log = main.log;

        // Seat count used for the dealer, turn and last capturer; the layout converters use their
        // own player-list length instead.
        int playerNumber = main.engine.getPlayerNumber();

        engine.layout.pile = pile;
        engine.layout.table = table;
        engine.layout.hand = convertDirectionForHand(engine, direction, hand);
        engine.layout.waste = convertDirectionForWaste(engine, direction, waste);
        engine.layout.discard = convertDirectionForDiscard(engine, direction, discard);
        engine.playing = playing;
        engine.state = convertState(direction, state);
        engine.checkpoint = checkpoint;
        engine.dealer = CommonGame.convertDirection(playerNumber, direction, dealer);
        engine.turn = convertDirectionForTurn(playerNumber, direction, turn, state);
        engine.totalScore = convertDirectionForIntegerArray(engine, direction, totalScore);
        engine.carte = convertDirectionForIntegerArray(engine, direction, carte);
        engine.denari = convertDirectionForIntegerArray(engine, direction, denari);
        engine.settebello = convertDirectionForIntegerArray(engine, direction, settebello);
        engine.primiera = convertDirectionForIntegerArray(engine, direction, primiera);
        engine.scopa = convertDirectionForIntegerArray(engine, direction, scopa);
        engine.rebello = convertDirectionForIntegerArray(engine, direction, rebello);
        engine.napola = convertDirectionForIntegerArray(engine, direction, napola);
        engine.lastCapturePlayer = CommonGame.convertDirection(playerNumber, direction, lastCapturePlayer);

        sortHand(engine, engine.layout.hand);

        // Replaces only the log's entry list; the live log object itself is kept.
        log.data.dataList = logData.dataList;
    }

    /**
     * Works in place on the array passed in, replacing each listed player's row with the result of
     * getSortedHand.
     */
    void sortHand(GameEngine engine, Card[][] hand) {

        int[] gamePlayerList = engine.getPlayerList();
        int size = gamePlayerList.length;

        // 自分の手札はソートし、他のプレイヤーの手札は少しシャッフルする
        for(int i = 0; i < size; i++) {

            int gamePlayer = gamePlayerList[i];
            int engineIndex = engine.getPlayerListIndex(gamePlayer);

            if(gamePlayer == GameEngine.PLAYER_S) {
                hand[engineIndex] = engine.getSortedHand(hand[engineIndex]);
            } else {
                engine.shuffleCardLittle(hand[engineIndex]);
                // SORT_DISABLE keeps that order and moves the empty slots to the end.
                hand[engineIndex] = engine.getSortedHand(hand[engineIndex], GameSettings.SORT_DISABLE);
            }
        }
    }

    /**
     * Uses playerNumber, the same seat count as dealer and last capturer; e.g. with STATE_PLAY the
     * stored turn is converted, with any unlisted state it is returned as is.
     */
    int convertDirectionForTurn(int playerNumber, int direction, int turn, int state) {

        // 特定の状態のときだけ手番の向きを変える
        if(state == GameEngine.STATE_DEAL
                || state == GameEngine.STATE_DEAL_MOVE
                || state == GameEngine.STATE_PLAY
                || state == GameEngine.STATE_PLAY_MOVE
                || state == GameEngine.STATE_CHECK_SWEEP) {

            return CommonGame.convertDirection(playerNumber, direction, turn);
        }

        return turn;
    }

    /**
     * Builds a new outer array and new rows with the input's row lengths, so the snapshot's arrays
     * are not changed, but the Card objects are shared and get their reverse flag set. Rows of
     * players not in the player list stay all null. Each card keeps its column j, so a destination
     * row must be at least as long as its source row.
     */
    Card[][] convertDirectionForHand(GameEngine engine, int direction, Card[][] hand) {

        Card[][] newHand = new Card[hand.length][];
        for(int i = 0; i < newHand.length; i++) {
            newHand[i] = new Card[hand[i].length];
            for(int j = 0; j < newHand[i].length; j++) {
                newHand[i][j] = null;
            }
        }

        // プレイヤーの方向に対しforループ
        int[] gamePlayerList = engine.getPlayerList();
        for(int i = 0; i < gamePlayerList.length; i++) {

            int srcPlayer = gamePlayerList[i];
            // Cards only move between rows by this seat mapping, never to another column.
            int destPlayer = CommonGame.convertDirection(gamePlayerList.length, direction, srcPlayer);
            int srcIndex = engine.getPlayerListIndex(srcPlayer);
            int destIndex = engine.getPlayerListIndex(destPlayer);

            // srcHand を newHand にコピーする
            for(int j = 0; j < hand[srcIndex].length; j++) {

                Card card = hand[srcIndex][j];
                if(card == null) {
                    continue;
                }

                // Empty slots were skipped above, so a destination slot that had no source card
                // stays null.
                newHand[destIndex][j] = card;

                // card のプロパティを変更する
                if(destPlayer == GameEngine.PLAYER_S) {
                    card.setReverse(false);
                } else {
                    card.setReverse(true);
                }
            }
        }

        return newHand;
    }

    /**
     * Moves each player's CardPile object by reference to its rotated slot; slots not filled from
     * the player list get a fresh empty CardPile rather than null.
     */
    CardPile[] convertDirectionForWaste(GameEngine engine, int direction, CardPile[] waste) {

        CardPile[] newWaste = new CardPile[waste.length];
        for(int i = 0; i < newWaste.length; i++) {
            newWaste[i] = new CardPile();
        }

        // プレイヤーの方向に対しforループ
        int[] gamePlayerList = engine.getPlayerList();
        for(int i = 0; i < gamePlayerList.length; i++) {

            int srcPlayer = gamePlayerList[i];
            int destPlayer = CommonGame.convertDirection(gamePlayerList.length, direction, srcPlayer);
            int srcIndex = engine.getPlayerListIndex(srcPlayer);
            int destIndex = engine.getPlayerListIndex(destPlayer);

            // srcWaste を newWaste にコピーする
            newWaste[destIndex] = waste[srcIndex];
        }

        return newWaste;
    }

    /**
     * Rotates each player's single discard card; slots not reached stay null.
     */
    Card[] convertDirectionForDiscard(GameEngine engine, int direction, Card[] discard) {

        Card[] newDiscard = new Card[discard.length];
        for(int i = 0; i < newDiscard.length; i++) {
            newDiscard[i] = null;
        }

        // プレイヤーの方向に対しforループ
        int[] gamePlayerList = engine.getPlayerList();
        for(int i = 0; i < gamePlayerList.length; i++) {

            int srcPlayer = gamePlayerList[i];
            int destPlayer = CommonGame.convertDirection(gamePlayerList.length, direction, srcPlayer);
            int srcIndex = engine.getPlayerListIndex(srcPlayer);
            int destIndex = engine.getPlayerListIndex(destPlayer);

            // srcDiscard を newDiscard にコピーする
            newDiscard[destIndex] = discard[srcIndex];
        }

        return newDiscard;
    }

    /**
     * Unlike the layout converters, this walks getGamePlayerList and maps seats with
     * convertGameDirection, so slots of players outside that list come back as 0. Every score
     * counter, totalScore included, goes through it.
     */
    int[] convertDirectionForIntegerArray(GameEngine engine, int direction, int[] array) {

        int[] newArray = new int[array.length];
        for(int i = 0; i < newArray.length; i++) {
            newArray[i] = 0;
        }

        // プレイヤーの方向に対しforループ
        int[] gamePlayerList = engine.getGamePlayerList();
        for(int i = 0; i < gamePlayerList.length; i++) {

            int srcPlayer = gamePlayerList[i];
            int destPlayer = CommonGame.convertGameDirection(direction, srcPlayer);
            int srcIndex = engine.getPlayerListIndex(srcPlayer);
            int destIndex = engine.getPlayerListIndex(destPlayer);

            // srcArray を newArray にコピーする
            newArray[destIndex] = array[srcIndex];
        }

        return newArray;
    }

    /**
     * Writes one entry per field in a fixed order with the log last; e.g. state 3 gives state=3
     * and a null int array gives the literal null. setDataString matches keys, so the order itself
     * is not relied on when reading.
     */
    public String getDataString() {

        ArrayList<String> dataValueList = new ArrayList<String>();

        dataValueList.add(getDataValue(KEY_PILE, convertCardPileToString(pile)));
        dataValueList.add(getDataValue(KEY_TABLE, convertCardArrayToString(table)));
        dataValueList.add(getDataValue(KEY_HAND, convertCardArray2ToString(hand)));
        dataValueList.add(getDataValue(KEY_WASTE, convertCardPileArrayToString(waste)));
        dataValueList.add(getDataValue(KEY_DISCARD, convertCardArrayToString(discard)));
        dataValueList.add(getDataValue(KEY_PLAYING, Common.convertBooleanToString(playing)));
        dataValueList.add(getDataValue(KEY_STATE, String.valueOf(state)));
        dataValueList.add(getDataValue(KEY_CHECKPOINT, String.valueOf(checkpoint)));
        dataValueList.add(getDataValue(KEY_DEALER, String.valueOf(dealer)));
        dataValueList.add(getDataValue(KEY_TURN, String.valueOf(turn)));
        dataValueList.add(getDataValue(KEY_TOTAL_SCORE, convertIntegerArrayToString(totalScore)));
        dataValueList.add(getDataValue(KEY_CARTE, convertIntegerArrayToString(carte)));
        dataValueList.add(getDataValue(KEY_DENARI, convertIntegerArrayToString(denari)));
        dataValueList.add(getDataValue(KEY_SETTEBELLO, convertIntegerArrayToString(settebello)));
        dataValueList.add(getDataValue(KEY_PRIMIERA, convertIntegerArrayToString(primiera)));
        dataValueList.add(getDataValue(KEY_SCOPA, convertIntegerArrayToString(scopa)));
        dataValueList.add(getDataValue(KEY_REBELLO, convertIntegerArrayToString(rebello)));
        dataValueList.add(getDataValue(KEY_NAPOLA, convertIntegerArrayToString(napola)));
        dataValueList.add(getDataValue(KEY_LAST_CAPTURE_PLAYER, String.valueOf(lastCapturePlayer)));
        dataValueList.add(getDataValue(KEY_LOG_DATA, getDataStringLog()));

        return Common.joinStringArray(dataValueList.toArray(new String[0]), DELIM_DATA);
    }

    /**
     * Reads entries by index through getData, so the log order is kept in the joined text.
     */
    String getDataStringLog() {

        ArrayList<String> dataList = new ArrayList<String>();
        int size = logData.getDataList().size();

        for(int i = 0; i < size; i++) {
            dataList.add(logData.getData(i));
        }

        return Common.joinStringArray(dataList.toArray(new String[0]), DELIM_LOG);
    }

    String getDataValue(String key, String value) {

        return key + DELIM_VALUE + value;
    }

    /**
     * Splits with limit -1, so empty entries are kept and simply match no key. Fields whose key
     * does not appear keep their previous values, so a reused instance can mix old and new data.
     * Integer.parseInt throws NumberFormatException on a malformed number, with fields before it
     * already updated.
     */
    public void setDataString(String dataStr) {

        String[] dataValueList = dataStr.split(DELIM_DATA, -1);
        int size = dataValueList.length;

        for(int i = 0; i < size; i++) {

            // values[1] is read for every known key, so each known entry needs a value part.
            String[] values = Common.splitString(dataValueList[i], DELIM_VALUE, 1);

            if(values[0].equals(KEY_PILE)) {
                pile = convertStringToCardPile(values[1]);
            } else if(values[0].equals(KEY_TABLE)) {
                table = convertStringToCardArray(values[1]);
            } else if(values[0].equals(KEY_HAND)) {
                hand = convertStringToCardArray2(values[1]);
            } else if(values[0].equals(KEY_WASTE)) {
                waste = convertStringToCardPileArray(values[1]);
            } else if(values[0].equals(KEY_DISCARD)) {
                discard = convertStringToCardArray(values[1]);
            } else if(values[0].equals(KEY_PLAYING)) {
                playing = Common.convertStringToBoolean(values[1]);
            } else if(values[0].equals(KEY_STATE)) {
                state = Integer.parseInt(values[1]);
            } else if(values[0].equals(KEY_CHECKPOINT)) {
                checkpoint = Integer.parseInt(values[1]);
            } else if(values[0].equals(KEY_DEALER)) {
                dealer = Integer.parseInt(values[1]);
            } else if(values[0].equals(KEY_TURN)) {
                turn = Integer.parseInt(values[1]);
            } else if(values[0].equals(KEY_TOTAL_SCORE)) {
                totalScore = convertStringToIntegerArray(values[1]);
            } else if(values[0].equals(KEY_CARTE)) {
                carte = convertStringToIntegerArray(values[1]);
            } else if(values[0].equals(KEY_DENARI)) {
                denari = convertStringToIntegerArray(values[1]);
            } else if(values[0].equals(KEY_SETTEBELLO)) {
                settebello = convertStringToIntegerArray(values[1]);
            } else if(values[0].equals(KEY_PRIMIERA)) {
                primiera = convertStringToIntegerArray(values[1]);
            } else if(values[0].equals(KEY_SCOPA)) {
                scopa = convertStringToIntegerArray(values[1]);
            } else if(values[0].equals(KEY_REBELLO)) {
                rebello = convertStringToIntegerArray(values[1]);
            } else if(values[0].equals(KEY_NAPOLA)) {
                napola = convertStringToIntegerArray(values[1]);
            } else if(values[0].equals(KEY_LAST_CAPTURE_PLAYER)) {
                lastCapturePlayer = Integer.parseInt(values[1]);
            } else if(values[0].equals(KEY_LOG_DATA)) {
                setDataStringLog(values[1]);
            }
        }
    }

    /**
     * Starts a fresh GameLogData each time and feeds it every tab-separated piece in order,
     * including empty pieces kept by the -1 limit.
     */
    void setDataStringLog(String dataStr) {

        String[] dataList = dataStr.split(DELIM_LOG, -1);
        int size = dataList.length;

        this.logData = new GameLogData();

        for(int i = 0; i < size; i++) {
            this.logData.setDataString(dataList[i]);
        }
    }

    /**
     * Null becomes the literal null; otherwise values are joined with commas, e.g. {3,0,1} is
     * written with comma separators for convertStringToIntegerArray to split.
     */
    String convertIntegerArrayToString(int[] array) {

        if(array == null) {
            return "null";
        }

        return Common.joinIntegerArray(array, ",");
    }

    /**
     * Inverse of convertIntegerArrayToString: the literal null gives null, otherwise every
     * comma-separated piece must parse as an int.
     */
    int[] convertStringToIntegerArray(String arrayStr) {

        if(arrayStr.equals("null")) {
            return null;
        }

        String[] valueList = arrayStr.split(",", -1);
        int size = valueList.length;
        int[] array = new int[size];

        for(int i = 0; i < size; i++) {
            array[i] = Integer.parseInt(valueList[i]);
        }

        return array;
    }

    /**
     * Delegates the pile's format to CardPile; only null is encoded here.
     */
    String convertCardPileToString(CardPile pile) {

        if(pile == null) {
            return "null";
        }

        return pile.getDataString();
    }

    CardPile convertStringToCardPile(String obj) {

        if(obj.equals("null")) {
            return null;
        }

        CardPile pile = new CardPile();
        pile.setDataString(obj);

        return pile;
    }

    /**
     * Joins each pile's text with &, so CardPile text must not contain &; every element must be
     * non-null because getDataString is called on it directly.
     */
    String convertCardPileArrayToString(CardPile[] array) {

        if(array == null) {
            return "null";
        }

        ArrayList<String> data = new ArrayList<String>();

        for(int i = 0; i < array.length; i++) {
            data.add(array[i].getDataString());
        }

        return Common.joinStringArray(data.toArray(new String[0]), "&");
    }

    /**
     * Splitting keeps empty pieces, so the element count matches what was joined.
     */
    CardPile[] convertStringToCardPileArray(String obj) {

        if(obj.equals("null")) {
            return null;
        }

        String[] objList = obj.split("&", -1);
        CardPile[] array = new CardPile[objList.length];

        for(int i = 0; i < objList.length; i++) {
            array[i] = convertStringToCardPile(objList[i]);
        }

        return array;
    }

    /**
     * Null slots are written as null, so empty slots keep their positions; e.g. {A, null, B}
     * becomes A's text, null and B's text joined with &.
     */
    String convertCardArrayToString(Card[] array) {

        if(array == null) {
            return "null";
        }

        ArrayList<String> data = new ArrayList<String>();

        for(int i = 0; i < array.length; i++) {
            if(array[i] == null) {
                data.add("null");
            } else {
                data.add(array[i].getDataString());
            }
        }

        return Common.joinStringArray(data.toArray(new String[0]), "&");
    }

    /**
     * A whole-array null and a null slot are written the same way; the array-level check runs
     * first, so a one-element array holding only null is read back as a null array.
     */
    Card[] convertStringToCardArray(String obj) {

        if(obj.equals("null")) {
            return null;
        }

        String[] objList = obj.split("&", -1);
        Card[] array = new Card[objList.length];

        for(int i = 0; i < objList.length; i++) {

            if(objList[i].equals("null")) {
                array[i] = null;
            } else {
                Card card = new Card();
                card.setDataString(objList[i]);
                array[i] = card;
            }
        }

        return array;
    }

    /**
     * Writes a header rows,cols followed by # and the rows joined with |. The column count is
     * taken from the first row, e.g. two rows of three cards give 2,3# and then two &-joined rows.
     */
    String convertCardArray2ToString(Card[][] array) {

        if(array == null) {
            return "null";
        }

        int size1 = array.length;
        int size2 = (size1 == 0) ? 0 : array[0].length;
        String sizeStr = size1 + "," + size2;
        ArrayList<String> data = new ArrayList<String>();

        for(int i = 0; i < array.length; i++) {
            data.add(convertCardArrayToString(array[i]));
        }

        return sizeStr + "#" + Common.joinStringArray(data.toArray(new String[0]), "|");
    }

    /**
     * The row count must equal the number of |-separated rows and the column count must equal the
     * longest row, else IllegalArgumentException. The result is rectangular with shorter rows
     * padded by null, e.g. header 2,3 with rows of three and one card gives a second row of that
     * card and two nulls. Text from an array whose first row is shorter than another row fails the
     * second check.
     */
    Card[][] convertStringToCardArray2(String obj) {

        if(obj.equals("null")) {
            return null;
        }

        int[] arraySize = new int[2];
        String[] list1 = obj.split("#", -1);
        String[] list2 = list1[0].split(",", -1);

        arraySize[0] = Integer.parseInt(list2[0]);
        arraySize[1] = Integer.parseInt(list2[1]);

        // The bar is escaped because split takes a regular expression.
        String[] objList = list1[1].split("\\|", -1);

        if(arraySize[0] != objList.length) {
            throw new IllegalArgumentException("Invalid array size: " + arraySize[0]);
        }

        Card[][] rows = new Card[objList.length][];
        int maxLength = 0;

        for(int i = 0; i < objList.length; i++) {
            rows[i] = convertStringToCardArray(objList[i]);
            maxLength = Math.max(maxLength, rows[i].length);
        }

        if(arraySize[1] != maxLength) {
            throw new IllegalArgumentException("Invalid array size: " + arraySize[1]);
        }

        // Array.newInstance with both sizes creates every row at the full column count, which
        // gives the null padding.
        Card[][] array = (Card[][])Array.newInstance(Card.class, arraySize);

        for(int i = 0; i < rows.length; i++) {
            Card[] row = rows[i];
            for(int j = 0; j < row.length; j++) {
                array[i][j] = row[j];
            }
        }

        return array;
    }

    /**
     * With a nonzero direction a pending sweep check becomes plain play; direction 0 and all other
     * states pass through unchanged.
     */
    int convertState(int direction, int state) {

        if(direction == 0) {
            return state;
        }

        if(state == GameEngine.STATE_CHECK_SWEEP) {
            return GameEngine.STATE_PLAY;
        }

        return state;
    }
}
