/*
 * Declares the network layer the game talks to: connection setup and control, pause and resume,
 * reading and writing strings to the server or a numbered client, and seat and player-type
 * bookkeeping. The constants are codes, not quantities: PLAYER_COUNT_TWO is 0 and
 * PLAYER_COUNT_FOUR is 2, and the PLAYER_TYPE values tag a seat as empty, dealer, a numbered
 * network player or a numbered AI.
 */
package com.game.good.scopone;

import java.io.IOException;

public interface NetService {

    public static final int TYPE_SERVER = 0;
    public static final int TYPE_CLIENT = 1;
    public static final int PLAYER_COUNT_TWO = 0;
    public static final int PLAYER_COUNT_THREE = 1;
    public static final int PLAYER_COUNT_FOUR = 2;
    public static final int PLAYER_TYPE_NONE = 0;
    public static final int PLAYER_TYPE_DEALER = 1;
    public static final int PLAYER_TYPE_NET1 = 2;
    public static final int PLAYER_TYPE_NET2 = 3;
    public static final int PLAYER_TYPE_NET3 = 4;
    public static final int PLAYER_TYPE_AI1 = 5;
    public static final int PLAYER_TYPE_AI2 = 6;
    /**
     * Plain int flags, RESUME_NO 0 and RESUME_YES 1, rather than a boolean.
     */
    public static final int RESUME_NO = 0;
    public static final int RESUME_YES = 1;

    public void init(int mode);
    public int getConnectionType();
    public void clean();
    public void setServerSeatingDialog();
    public void changeState(int connectionState);
    public void closeDialog();
    public void prepare();
    public boolean checkResume();
    public boolean checkAllConnect();
    public void showConnected();
    public void stop();
    public void pause();
    public void resume();
    public void end();
    public void showLostConnectionMessage();
    public boolean isConnected();
    public void releaseConnection();
    public int getPlayerCount();
    public int getClientCount();
    public int getAICount();
    /**
     * Every read and write variant declares IOException, so callers must handle a failed
     * connection.
     */
    public String read() throws IOException;
    public String read(boolean doWaitConnect) throws IOException;
    public String readFromServer() throws IOException;
    public String readFromClient(int i) throws IOException;
    public String readFromClient(int i, boolean doWaitConnect) throws IOException;
    public void write(String str) throws IOException;
    public void writeToServer(String str) throws IOException;
    public void writeToClient(int i, String str) throws IOException;
    public void setResumingData(int[] formerPlayerType, String[] GUIDList);
    public int getPlayerIndex();
    public void setPlayerIndex(int playerIndex);
    public int getConnectionIndex(int playerType);
    public int getPlayerIndex(int count, int seat);
    public String[] getPlayerName();
    public void setPlayerName(String[] playerName);
    public int[] getPlayerType();
    public void setPlayerType(int[] playerType);
    public int getPlayerType(int playerIndex);
    public void shufflePlayer();
    public void next();
}
