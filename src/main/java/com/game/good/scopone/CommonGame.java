/*
 * Static helpers for seat numbering and text labels: seats 0 to 3 are S, W, N, E, and the two
 * partnerships are 0 (S and N) and 1 (W and E). convertDirection maps between fixed seats and
 * seats seen from the current player by rotating within the list of seats in use for 2, 3 or 4
 * players, and checkValidPlayer uses the same seat sets. The string helpers build labels such as
 * layout suffixes and card text made of a suit letter plus rank.
 */
package com.game.good.scopone;

public class CommonGame 
{
	public static int[] getAllPlayerList()
	{
		return new int[] {
			0, // S
			1, // W
			2, // N
			3  // E
		};
	}		
	public static int[] getGamePlayerList()
	{
		return new int[] {
			0, // SN
			1, // WE
		};
	}
	public static int getActualDirection(int playerNumber, int currentPlayer, int player)
	{
		return convertDirection(playerNumber, currentPlayer, player, true);
	}	
	public static int convertDirection(int playerNumber, int currentPlayer, int player)
	{
		return convertDirection(playerNumber, currentPlayer, player, false);
	}	
	/**
	 * Rotation is by the current player's position in the active seat list. E.g. with 4 players
	 * and current 2 (N), direction is 2: the actual seat for relative 1 (W) is index 1+2=3, E;
	 * converting actual 1 back gives 1-2=-1, wrapped by +4 to 3, E. With 3 players and current 3,
	 * relative W gives index 1+2=3, wrapped to 0, S.
	 */
	public static int convertDirection(int playerNumber, int currentPlayer, int player, 
			boolean isActualDirection)
	{
		// isActualDirection 為 true 時將以當前操作者為基準的相對方向轉為實體位置方向，
		// 為 false 時將實體位置方向轉為以當前操作者為基準的相對方向
		// @player: 要轉換的方向
		if (currentPlayer == 0)
			return player;
		int[] playerList = null;
		int direction = 0;
		if (playerNumber == 2)
		{
			playerList = new int[] {
				0, // S
				2, // N
			};				
			if (currentPlayer == 2)
				direction = 1;
			else
				direction = 0;
		}
		else if (playerNumber == 3)
		{
			playerList = new int[] {
				0, // S
				1, // W
				3, // E
			};		
			if (currentPlayer == 1)
				direction = 1;
			else if (currentPlayer == 3)
				direction = 2;	
			else
				direction = 0;
		}
		else if (playerNumber == 4)
		{
			playerList = new int[] {
				0, // S
				1, // W
				2, // N
				3, // E
			};	
			if (currentPlayer == 1)
				direction = 1;
			else if (currentPlayer == 2)
				direction = 2;
			else if (currentPlayer == 3)
				direction = 3;	
			else
				direction = 0;
		}
		// A seat not in the active list, such as N with 3 players, leaves index at -1 and the
		// method returns -1.
		int index = -1;			
		for (int i = 0; i < playerList.length; i++)
		{
			if (playerList[i] == player)					
				index = i;
		}
		if (index == -1)
			return -1;
		if (isActualDirection)
		{
			if ((index + direction) >= playerList.length)
				return playerList[index + direction - playerList.length];
			return playerList[index + direction];
		}
		else
		{
			if ((index - direction) < 0)
				return playerList[index - direction + playerList.length];
			return playerList[index - direction];
		}
	}	
	/**
	 * Null slots are skipped, and commas go only between cards actually written.
	 */
	public static String getHandString(Card[] hand)
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < hand.length; i++) 
		{
			if (hand[i] != null)
			{
				if (text.length() > 0)
					text.append(",");
				text.append(getCardString(hand[i]));
			}
		}
		return text.toString();
	}
	public static String getCardString(Card c)
	{
		return getSuitString(c.getSuit()) + c.getRank();
	}	
	public static boolean checkValidPlayer(int playerNumber, int player)
	{
		// S is always present; W and E need 3 or 4 players, N needs 2 or 4 players
		if (player == 0)
			return true;
		if (player == 1)
		{
			if (playerNumber == 3 || playerNumber == 4)
				return true;
		} 
		else if (player == 2)
		{
			if (playerNumber == 2 || playerNumber == 4)
				return true;
		} 
		else if (player == 3)
		{
			if (playerNumber == 3 || playerNumber == 4)
				return true;
		}
		return false;
	}
	/**
	 * For S or N the value passes through unchanged; for W or E the values 0 and 1 swap; any other
	 * seat or value gives -1.
	 */
	public static int convertGameDirection(int player, int userDirection)
	{
		if (player == 0 || player == 2)
			return userDirection;
		if (player == 1 || player == 3)			
		{
			if (userDirection == 0)
				return 1;
			else if (userDirection == 1)
				return 0;
		}
		return -1;
	}	
	public static String getDirectionString(int direction)
	{
		switch (direction) 
		{
			case 0: return "S";
			case 1: return "W";
			case 2: return "N";
			case 3: return "E";			
		}
		return "";
	}
	public static String getLayoutSuffixByGamePlayer(int gamePlayer)
	{
		switch (gamePlayer) 
		{
			case 0: return "sn";
			case 1: return "we";			
		}
		return "";
	}	
	public static String getLayoutSuffixByPlayer(int player)
	{
		switch (player) 
		{
			case 0: return "s";
			case 1: return "w";
			case 2: return "n";
			case 3: return "e";			
		}
		return "";
	}		
	/**
	 * Suits are numbered 1 to 4; any other value gives an empty letter.
	 */
	public static String getSuitString(int suit)
	{
		switch (suit) 
		{
			case 1: return "S";
			case 2: return "H";
			case 3: return "D";
			case 4: return "C";			
		}
		return "";
	}	
}
