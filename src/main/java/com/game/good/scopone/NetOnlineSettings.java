/*
 * Converts room settings to and from comma-separated "key=value" strings and turns them into
 * localized text for online rooms. getConditionString and getInfoString write the current
 * GameSettings held by main. getConditionValue and getInfoValue read such strings back, map each
 * value through GameRules to display text and fill resource templates. The player line and the
 * AI-level line depend on the room's player number and connection number. Any exception while
 * reading makes the reader return an empty string.
 */
package com.game.good.scopone;

import android.content.res.Resources;

import com.game.good.common.Common;

import java.util.ArrayList;

public class NetOnlineSettings {
	/**
	 * Both the writer and reader methods match on these keys, so a key spelled differently on one
	 * side is silently skipped when read.
	 */
	static final String KEY_PRIMIERA_ACE = "primiera_ace";
	static final String KEY_PRIMIERA_TWO = "primiera_two";
	static final String KEY_PRIMIERA_THREE = "primiera_three";
	static final String KEY_PRIMIERA_FOUR = "primiera_four";
	static final String KEY_PRIMIERA_FIVE = "primiera_five";
	static final String KEY_PRIMIERA_SIX = "primiera_six";
	static final String KEY_PRIMIERA_SEVEN = "primiera_seven";
	static final String KEY_PRIMIERA_JACK = "primiera_jack";
	static final String KEY_PRIMIERA_QUEEN = "primiera_queen";
	static final String KEY_PRIMIERA_KING = "primiera_king";
	static final String KEY_REBELLO = "rebello";
	static final String KEY_NAPOLA = "napola";
	static final String KEY_SCOPA_DASSI = "scopa_dassi";
	static final String KEY_SCOPA_DASSI_ACE = "scopa_dassi_ace";
	static final String KEY_SCOPA_DASSI_SWEEP = "scopa_dassi_sweep";
	static final String KEY_SCOPA_DI_QUINDICI = "scopa_di_quindici";
	
	static final String KEY_NET_AI_LEVEL = "net_ai_level";
	static final String KEY_DEAL = "deal";
	static final String KEY_SCORING = "scoring";
	
	/**
	 * Gives access to both the current settings and the Android context used for resources and
	 * GameRules.
	 */
	Main main;
	
	public NetOnlineSettings(Main _main)
	{
		main = _main;
	}
	
	/* Condizioni della stanza */
	public String getConditionString()
	{		
		String str = "";		
		
		int _deal = main.settings.getDeal();
		// A DEAL_9 room has no condition, so the result is "". Any other deal, say 7, gives
		// "deal=7"; a single entry means the join adds no comma.
		if(_deal == GameSettings.DEAL_9) return str;
		
		ArrayList<String> list = new ArrayList<String>();
		list.add(KEY_DEAL+"="+_deal);	
		str = Common.joinStringArray(list.toArray(new String[0]), ",");
		
		return str;
	}
	
	public String getConditionValue(NetOnlineRoomData data)
	{
		try{
			// The trim only feeds the emptiness check; the split below works on the untrimmed
			// condition.
			String _str = data.getCondition().trim();
		
			// An empty condition returns "" before GameRules is built.
			if(_str.equals("")) return _str;
			
			GameRules rules = new GameRules(main.context);
			
			/* condizioni */
			String info_deal = "";
			String[] info = data.getCondition().split(",");		
			for(int i=0; i<info.length; i++)
			{
				// An entry without "=" makes exp[1] throw, which the catch turns into "".
				String[] exp = info[i].split("=");
				// A later deal entry overwrites an earlier one; with none, info_deal stays "" and
				// #deal# becomes empty.
				if(exp[0].equals(KEY_DEAL)) info_deal = rules.getDeal(exp[1]);				
			}
			
			String _connection_number = String.valueOf(data.getConnectionNumber());
			// The localized template holds the #connection_number# and #deal# placeholders filled
			// below.
			_str = main.context.getString(R.string.online_condition);
			_str = _str.replace("#connection_number#", _connection_number);
			_str = _str.replace("#deal#", info_deal);
			
			return _str;
		}
		catch(Exception e)
		{
			// Any failure, including a null condition, yields an empty string rather than an
			// error.
			return "";
		}
	}
	
	
	/* informazioni di gioco */
	public String getInfoString()
	{
		GameSettings set = main.settings;
		
		int _deal = set.getDeal();
		int _net_ai_level  = set.getNetAILevel();
		int _scoring = set.getScoring();
		int _primiera_ace = set.getPrimieraAce();
		int _primiera_two = set.getPrimieraTwo();
		int _primiera_three = set.getPrimieraThree();
		int _primiera_four = set.getPrimieraFour();
		int _primiera_five =  set.getPrimieraFive();
		int _primiera_six =  set.getPrimieraSix();
		int _primiera_seven =  set.getPrimieraSeven();
		int _primiera_jack = set.getPrimieraJack();
		int _primiera_queen = set.getPrimieraQueen();
		int _primiera_king = set.getPrimieraKing();
		boolean _rebello = set.getRebello();
		boolean _napola = set.getNapola();
		boolean _scopa_dassi = set.getScopaDassi();
		int _scopa_dassi_ace = set.getScopaDassiAce();
		int _scopa_dassi_sweep = set.getScopaDassiSweep();
		boolean _scopa_di_quindici = set.getScopaDiQuindici();
				
        // The write order is fixed, but the reader matches each entry by key, so its output
        // follows whatever order the string has.
        ArrayList<String> list = new ArrayList<String>();
        list.add(KEY_NET_AI_LEVEL+"="+_net_ai_level);
        list.add(KEY_DEAL+"="+_deal);
        list.add(KEY_SCORING+"="+_scoring);
        list.add(KEY_PRIMIERA_ACE+"="+_primiera_ace);
        list.add(KEY_PRIMIERA_TWO+"="+_primiera_two);
        list.add(KEY_PRIMIERA_THREE+"="+_primiera_three);
        list.add(KEY_PRIMIERA_FOUR+"="+_primiera_four);
        list.add(KEY_PRIMIERA_FIVE+"="+_primiera_five);
        list.add(KEY_PRIMIERA_SIX+"="+_primiera_six);
        list.add(KEY_PRIMIERA_SEVEN+"="+_primiera_seven);
        list.add(KEY_PRIMIERA_JACK+"="+_primiera_jack);
        list.add(KEY_PRIMIERA_QUEEN+"="+_primiera_queen);
        list.add(KEY_PRIMIERA_KING+"="+_primiera_king);
        // Booleans go through Common's converter; getInfoValue reads them back with
        // convertStringToBoolean.
        list.add(KEY_REBELLO+"="+Common.convertBooleanToString(_rebello));
        list.add(KEY_NAPOLA+"="+Common.convertBooleanToString(_napola));
        list.add(KEY_SCOPA_DASSI+"="+Common.convertBooleanToString(_scopa_dassi));
        list.add(KEY_SCOPA_DASSI_ACE+"="+_scopa_dassi_ace);
        list.add(KEY_SCOPA_DASSI_SWEEP+"="+_scopa_dassi_sweep);
        list.add(KEY_SCOPA_DI_QUINDICI+"="+Common.convertBooleanToString(_scopa_di_quindici));
		        
		return Common.joinStringArray(list.toArray(new String[0]), ",");
	}
	
	public String getInfoValue(NetOnlineRoomData data, String info)
	{		
		try{
			
			GameRules rules = new GameRules(main.context);
			
			StringBuilder sb = new StringBuilder();
			// The player summary always comes first, followed by a blank line before the rule
			// items.
			sb.append(getInfoPlayer(data)+"\n\n");
			
			String[] disp = info.split(",");
		
			for(int i=0; i<disp.length; i++)
			{
				String[] exp = disp[i].split("=");
				if(exp[0].equals(KEY_NET_AI_LEVEL)){
					// The AI-level line is shown only when existAIPlayer finds an AI seat in this
					// room.
					if(existAIPlayer(data)){
						sb.append(getInfoItemString(R.string.p_net_ai_level,rules.getNetAILevel(exp[1]))+"\n");
					}
				}
				else if(exp[0].equals(KEY_DEAL)) {
					sb.append(getInfoItemString(R.string.p_deal,rules.getDeal(exp[1]))+"\n");
				}
				else if(exp[0].equals(KEY_SCORING)){
					sb.append(getInfoItemString(R.string.p_scoring, rules.getScoring(exp[1]))+"\n");
				}
				else if(exp[0].equals(KEY_PRIMIERA_ACE)){
					// The primiera rows are labelled by passing a rank index to
					// getStringInfoPrimiera: 1 for the ace through 7 for the seven, then 8, 9 and
					// 10 for jack, queen and king.
					sb.append(getInfoItemString(rules.getStringInfoPrimiera(1), rules.getPrimieraAce(exp[1]))+"\n");
				}
				else if(exp[0].equals(KEY_PRIMIERA_TWO)){
					sb.append(getInfoItemString(rules.getStringInfoPrimiera(2), rules.getPrimieraAce(exp[1]))+"\n");
				}
				else if(exp[0].equals(KEY_PRIMIERA_THREE)){
					sb.append(getInfoItemString(rules.getStringInfoPrimiera(3), rules.getPrimieraAce(exp[1]))+"\n");
				}
				else if(exp[0].equals(KEY_PRIMIERA_FOUR)){
					sb.append(getInfoItemString(rules.getStringInfoPrimiera(4), rules.getPrimieraAce(exp[1]))+"\n");
				}
				else if(exp[0].equals(KEY_PRIMIERA_FIVE)){
					sb.append(getInfoItemString(rules.getStringInfoPrimiera(5), rules.getPrimieraAce(exp[1]))+"\n");
				}
				else if(exp[0].equals(KEY_PRIMIERA_SIX)){
					sb.append(getInfoItemString(rules.getStringInfoPrimiera(6), rules.getPrimieraAce(exp[1]))+"\n");
				}
				else if(exp[0].equals(KEY_PRIMIERA_SEVEN)){
					sb.append(getInfoItemString(rules.getStringInfoPrimiera(7), rules.getPrimieraAce(exp[1]))+"\n");
				}
				else if(exp[0].equals(KEY_PRIMIERA_JACK)){
					sb.append(getInfoItemString(rules.getStringInfoPrimiera(8), rules.getPrimieraAce(exp[1]))+"\n");
				}
				else if(exp[0].equals(KEY_PRIMIERA_QUEEN)){
					sb.append(getInfoItemString(rules.getStringInfoPrimiera(9), rules.getPrimieraAce(exp[1]))+"\n");
				}
				else if(exp[0].equals(KEY_PRIMIERA_KING)){
					sb.append(getInfoItemString(rules.getStringInfoPrimiera(10), rules.getPrimieraAce(exp[1]))+"\n");
				}
				else if(exp[0].equals(KEY_REBELLO)){
					sb.append(getInfoItemString(R.string.p_rebello, rules.getRebello(Common.convertStringToBoolean(exp[1])))+"\n");
				}
				else if(exp[0].equals(KEY_NAPOLA)){
					sb.append(getInfoItemString(R.string.p_napola, rules.getNapola(Common.convertStringToBoolean(exp[1])))+"\n");
				}
				else if(exp[0].equals(KEY_SCOPA_DASSI)){
					sb.append(getInfoItemString(R.string.p_scopa_dassi, rules.getScopaDassi(Common.convertStringToBoolean(exp[1])))+"\n");
				}
				else if(exp[0].equals(KEY_SCOPA_DASSI_ACE)){
					sb.append(getInfoItemString(R.string.p_scopa_dassi_ace,rules.getScopaDassiAce(exp[1]))+"\n");
				}
				else if(exp[0].equals(KEY_SCOPA_DASSI_SWEEP)){
					sb.append(getInfoItemString(R.string.p_scopa_dassi_sweep, rules.getScopaDassiSweep(exp[1]))+"\n");
				}
				else if(exp[0].equals(KEY_SCOPA_DI_QUINDICI)){
					// Keys matching none of the branches add nothing, so unknown entries are
					// ignored.
					sb.append(getInfoItemString(R.string.p_scopa_di_quindici, rules.getScopaDiQuindici(Common.convertStringToBoolean(exp[1])))+"\n");
				}
			}
			
			return sb.toString();
		}
		catch(Exception e )
		{
			// A malformed entry or a failing lookup discards everything built so far and returns
			// "".
			return "";
		}			 
	}
	
	String getInfoPlayer(NetOnlineRoomData data)
	{
		String ret = "";
		// Example: 4 players with 3 connections selects the three-players-with-AI text.
		int _pn  = data.getPlayerNumber();
		int _cn  = data.getConnectionNumber();
		Resources resources = main.context.getResources();
		
		// Combinations not listed, such as 3 players with 4 connections, leave the result "".
		if(_pn == 2)  ret = resources.getString(R.string.online_item_players_two);
		else if(_pn == 3){
			if(_cn == 2) ret = resources.getString(R.string.online_item_players_two_ai);
			else if(_cn == 3) ret = resources.getString(R.string.online_item_players_three);
		}
		else if(_pn == 4){
			if(_cn == 2) ret = resources.getString(R.string.online_item_players_two_ai);
			else if(_cn == 3) ret = resources.getString(R.string.online_item_players_three_ai);
			else if(_cn == 4) ret = resources.getString(R.string.online_item_players_four);
		}
		
		return ret;
	}
	
	
	boolean existAIPlayer(NetOnlineRoomData data)
	{
		boolean ret = false;
		
		int _pn  = data.getPlayerNumber();
		int _cn  = data.getConnectionNumber();
		
		// A two-player room never has an AI. Otherwise any mismatch counts as AI: 4 players with 3
		// connections gives true, and 3 with 3 gives false.
		if(_pn == 2) ret = false;
		else{
			
			if(_pn!=_cn) ret =  true;  
		}
		
		return ret;
	}
	
	
	String getInfoItemString(int _res, String str)
	{
		Resources resources = main.context.getResources();
		// Each item is heading, newline, value, newline; callers append another "\n", so items are
		// separated by a blank line.
		return resources.getString(_res)+"\n"+str+"\n";
	}
	
	
	String getInfoItemString(String head, String str)
	{
		// Same layout as the resource overload, used where the heading is already a string, as
		// with the primiera labels.
		return head+"\n"+str+"\n";
	}

}
