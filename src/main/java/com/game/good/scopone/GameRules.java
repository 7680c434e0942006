/*
 * Turns the current game settings into a readable text summary, taking every label and option name
 * from the Android resources of the context given at construction. getSettingInfo appends sections
 * in a fixed order, each as a label line followed by the value text and a blank line. Values
 * become text in one of three ways: numbered options are matched against paired entry and value
 * string arrays in getEntryFromArray, flags pick one of two strings in getEntryFromBoolean, and
 * scoring and primiera points are shown as their decimal number. The int overloads only convert to
 * a string and pass it to the String versions.
 */
package com.game.good.scopone;

import android.content.Context;
import android.content.res.Resources;

public class GameRules {

	/**
	 * Source of Resources for every lookup; it must be set before any method runs, since none of
	 * them checks it.
	 */
	Context context;

	public GameRules( Context context ) {
		this.context = context;
	}

	/**
	 * Sections come out in the order appended here: deal, scoring, the ten primiera card values,
	 * rebello, napola, scopa d'assi with its ace and sweep options, and scopa di quindici, so the
	 * text always ends with two newlines. An option whose value has no match in its array yields
	 * an empty value line.
	 */
	public String getSettingInfo(GameSettings gameSettings) {

		Resources res = context.getResources();
		String info = "";
        String str = res.getString(R.string.p_deal) + "\n";
        info = info + str;
		str = getDeal( gameSettings.getNetDeal() ) + "\n\n";
		info = info + str;
		str = res.getString(R.string.p_scoring) + "\n";
		info = info + str;
		str = getScoring( gameSettings.getNetScoring() ) + "\n\n";
		info = info + str;
        // The number passed to getStringInfoPrimiera must match the getter on the next line; 1 is
        // paired with the ace value and 10 with the king.
        str = getStringInfoPrimiera(1) + "\n";
        info = info + str;
        str = getPrimieraAce( gameSettings.getNetPrimieraAce() ) + "\n\n";
        info = info + str;
        str = getStringInfoPrimiera(2) + "\n";
        info = info + str;
        str = getPrimieraTwo( gameSettings.getNetPrimieraTwo() ) + "\n\n";
        info = info + str;
        str = getStringInfoPrimiera(3) + "\n";
        info = info + str;
        str = getPrimieraThree( gameSettings.getNetPrimieraThree() ) + "\n\n";
        info = info + str;
        str = getStringInfoPrimiera(4) + "\n";
        info = info + str;
        str = getPrimieraFour( gameSettings.getNetPrimieraFour() ) + "\n\n";
        info = info + str;
        str = getStringInfoPrimiera(5) + "\n";
        info = info + str;
        str = getPrimieraFive( gameSettings.getNetPrimieraFive() ) + "\n\n";
        info = info + str;
        str = getStringInfoPrimiera(6) + "\n";
        info = info + str;
        str = getPrimieraSix( gameSettings.getNetPrimieraSix() ) + "\n\n";
        info = info + str;
        str = getStringInfoPrimiera(7) + "\n";
        info = info + str;
        str = getPrimieraSeven( gameSettings.getNetPrimieraSeven() ) + "\n\n";
        info = info + str;
        str = getStringInfoPrimiera(8) + "\n";
        info = info + str;
        str = getPrimieraJack( gameSettings.getNetPrimieraJack() ) + "\n\n";
        info = info + str;
        str = getStringInfoPrimiera(9) + "\n";
        info = info + str;
        str = getPrimieraQueen( gameSettings.getNetPrimieraQueen() ) + "\n\n";
        info = info + str;
        str = getStringInfoPrimiera(10) + "\n";
        info = info + str;
        str = getPrimieraKing( gameSettings.getNetPrimieraKing() ) + "\n\n";
        info = info + str;
        str = res.getString(R.string.p_rebello) + "\n";
        info = info + str;
        str = getRebello( gameSettings.getNetRebello() ) + "\n\n";
        info = info + str;
        str = res.getString(R.string.p_napola) + "\n";
        info = info + str;
        str = getNapola( gameSettings.getNetNapola() ) + "\n\n";
        info = info + str;
        str = res.getString(R.string.p_scopa_dassi) + "\n";
        info = info + str;
        str = getScopaDassi( gameSettings.getNetScopaDassi() ) + "\n\n";
        info = info + str;
        str = res.getString(R.string.p_scopa_dassi_ace) + "\n";
        info = info + str;
        str = getScopaDassiAce( gameSettings.getNetScopaDassiAce() ) + "\n\n";
        info = info + str;
        str = res.getString(R.string.p_scopa_dassi_sweep) + "\n";
        info = info + str;
        str = getScopaDassiSweep( gameSettings.getNetScopaDassiSweep() ) + "\n\n";
        info = info + str;
        str = res.getString(R.string.p_scopa_di_quindici) + "\n";
        info = info + str;
        str = getScopaDiQuindici( gameSettings.getNetScopaDiQuindici() ) + "\n\n";
        info = info + str;

		return info;
	}

	/**
	 * Builds a primiera label as the subcategory text, a space, then the card name for id 1 to 10;
	 * for example id 8 gives the subcategory text followed by the jack name. Any other id returns
	 * just the subcategory text and its trailing space.
	 */
	public String getStringInfoPrimiera(int id) {

		// init
		Resources res = context.getResources();

		// get string
		String info = res.getString(R.string.p_subcategory_primiera) + " ";
        if( id == 1 )
            info += res.getString(R.string.p_primiera_ace);
        else if( id == 2 )
            info += res.getString(R.string.p_primiera_two);
        else if( id == 3 )
            info += res.getString(R.string.p_primiera_three);
        else if( id == 4 )
            info += res.getString(R.string.p_primiera_four);
        else if( id == 5 )
            info += res.getString(R.string.p_primiera_five);
        else if( id == 6 )
            info += res.getString(R.string.p_primiera_six);
        else if( id == 7 )
            info += res.getString(R.string.p_primiera_seven);
        else if( id == 8 )
            info += res.getString(R.string.p_primiera_jack);
        else if( id == 9 )
            info += res.getString(R.string.p_primiera_queen);
        else if( id == 10 )
            info += res.getString(R.string.p_primiera_king);

		return info;
	}

	public String getDeal(int value) {

		return getDeal( String.valueOf(value) );
	}

	/**
	 * The resource value arrays hold strings, so the stored option is matched as text and the
	 * entry at the same index is returned.
	 */
	public String getDeal(String value) {

		return getEntryFromArray(
				R.array.pe_deal,
				R.array.pv_deal,
				value );
	}

    /**
     * Same array lookup for the online AI level; getSettingInfo does not include it.
     */
    public String getNetAILevel(int value) {

        return getNetAILevel( String.valueOf(value) );
    }

    public String getNetAILevel(String value) {

        return getEntryFromArray(
                R.array.pe_net_ai_level,
                R.array.pv_net_ai_level,
                value );
    }

	public String getScoring(int value) {

		return getScoring( String.valueOf(value) );
	}

	/**
	 * Scoring is shown as the raw number with no resource lookup, so 11 comes back as "11".
	 */
	public String getScoring(String value) {
		return value;
	}

	public String getPrimieraAce(int value) {

		return getPrimieraAce( String.valueOf(value) );
	}

	/**
	 * Each primiera getter from ace to king returns the point value unchanged as text, for example
	 * 16 becomes "16".
	 */
	public String getPrimieraAce(String value) {
		return value;
	}

    public String getPrimieraTwo(int value) {

        return getPrimieraTwo( String.valueOf(value) );
    }

    public String getPrimieraTwo(String value) {
        return value;
    }

	public String getPrimieraThree(int value) {

		return getPrimieraThree( String.valueOf(value) );
	}

	public String getPrimieraThree(String value) {
		return value;
	}

	public String getPrimieraFour(int value) {

		return getPrimieraFour( String.valueOf(value) );
	}

	public String getPrimieraFour(String value) {
		return value;
	}

	public String getPrimieraFive(int value) {

		return getPrimieraFive( String.valueOf(value) );
	}

	public String getPrimieraFive(String value) {
		return value;
	}

	public String getPrimieraSix(int value) {

		return getPrimieraSix( String.valueOf(value) );
	}

	public String getPrimieraSix(String value) {
		return value;
	}

    public String getPrimieraSeven(int value) {

        return getPrimieraSeven( String.valueOf(value) );
    }

    public String getPrimieraSeven(String value) {
        return value;
    }

    public String getPrimieraJack(int value) {

        return getPrimieraJack( String.valueOf(value) );
    }

    public String getPrimieraJack(String value) {
        return value;
    }

    public String getPrimieraQueen(int value) {

        return getPrimieraQueen( String.valueOf(value) );
    }

    public String getPrimieraQueen(String value) {
        return value;
    }

    public String getPrimieraKing(int value) {

        return getPrimieraKing( String.valueOf(value) );
    }

    public String getPrimieraKing(String value) {
        return value;
    }

	/**
	 * True selects the enable string and false the disable string, as do the napola, scopa d'assi
	 * and scopa di quindici getters.
	 */
	public String getRebello(boolean value) {

		return getEntryFromBoolean(
				R.string.p_rebello_enable,
				R.string.p_rebello_disable,
				value );
	}

	public String getNapola(boolean value) {

		return getEntryFromBoolean(
				R.string.p_napola_enable,
				R.string.p_napola_disable,
				value );
	}

	public String getScopaDassi(boolean value) {

		return getEntryFromBoolean(
				R.string.p_scopa_dassi_enable,
				R.string.p_scopa_dassi_disable,
				value );
	}

	public String getScopaDassiAce(int value) {

		return getScopaDassiAce( String.valueOf(value) );
	}

	/**
	 * The ace and sweep options of scopa d'assi are numbered choices, looked up in their own
	 * paired arrays like the deal.
	 */
	public String getScopaDassiAce(String value) {

		return getEntryFromArray(
				R.array.pe_scopa_dassi_ace,
				R.array.pv_scopa_dassi_ace,
				value );
	}

	public String getScopaDassiSweep(int value) {

		return getScopaDassiSweep( String.valueOf(value) );
	}

	public String getScopaDassiSweep(String value) {

		return getEntryFromArray(
				R.array.pe_scopa_dassi_sweep,
				R.array.pv_scopa_dassi_sweep,
				value );
	}

	public String getScopaDiQuindici(boolean value) {

		return getEntryFromBoolean(
				R.string.p_scopa_di_quindici_enable,
				R.string.p_scopa_di_quindici_disable,
				value );
	}

	/**
	 * entryID1 is used for true and entryID2 for false.
	 */
	String getEntryFromBoolean(int entryID1, int entryID2, boolean value) {
		if( value == true )
			return context.getResources().getString( entryID1 );
		else 
			return context.getResources().getString( entryID2 );
    }

	// looks up the display entry whose value matches
	String getEntryFromArray(int entriesID, int valuesID, String value) {
		// The two arrays are parallel: values[i] is the stored form and entries[i] its display
		// text, so entries must be at least as long as values.
		Resources res = context.getResources();
		String[] entries = res.getStringArray( entriesID );
		String[] values  = res.getStringArray( valuesID );

		// Linear scan where the first equal value wins if a value repeats; value must not be null,
		// which the int overloads guarantee through String.valueOf.
		for (int i = 0; i < values.length; i++) {
			if ( value.equals(values[i]) )
				return entries[i];
		}

		// No match, or an empty values array, gives an empty string rather than an error.
		return "";
	}

}
