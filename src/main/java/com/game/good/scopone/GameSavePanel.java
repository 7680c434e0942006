/*
 * Serializable copy of the panel view's motion, online and selection fields, with saveData and
 * loadData moving the same set in opposite directions. After loadData restores every field it
 * refreshes the title bar and, if a dialog was showing when saved, reopens the deal end dialog;
 * those calls come last so they see the restored values.
 */
package com.game.good.scopone;

import java.io.Serializable;
import java.util.ArrayList;

class GameSavePanel implements Serializable {
	private static final long serialVersionUID = 1L;

	// motion
	int motionSelectedIndex, motionSelectedTableIndex[];
	Card motionCard, motionCardList[];
	boolean motionScopaDassiSweepAce;
	// net system
	boolean netSaveFlg;
	int netSavedPlayerIndex;
	int netSavedPlayerType[];
	String netSavedPlayerName[];
	// normal
	Card selectedCard;
	boolean selectedTable[];
	ArrayList<Card[]> validCardList;
	boolean isShowingDialog;

	public void saveData(PanelView vPanel) {
		motionSelectedIndex = vPanel.motionSelectedIndex;
		motionSelectedTableIndex = vPanel.motionSelectedTableIndex;
		motionCard = vPanel.motionCard;
		motionCardList = vPanel.motionCardList;
		motionScopaDassiSweepAce = vPanel.motionScopaDassiSweepAce;
		netSaveFlg = vPanel.netSaveFlg;
		netSavedPlayerIndex = vPanel.netSavedPlayerIndex;
		netSavedPlayerType = vPanel.netSavedPlayerType;
		netSavedPlayerName = vPanel.netSavedPlayerName;
		selectedCard = vPanel.selectedCard;
		selectedTable = vPanel.selectedTable;
		validCardList = vPanel.validCardList;
		isShowingDialog = vPanel.isShowingDialog;
    }

	public void loadData(PanelView vPanel) {
		vPanel.motionSelectedIndex = motionSelectedIndex;
		vPanel.motionSelectedTableIndex = motionSelectedTableIndex;
		vPanel.motionCard = motionCard;
		vPanel.motionCardList = motionCardList;
		vPanel.motionScopaDassiSweepAce = motionScopaDassiSweepAce;
		vPanel.netSaveFlg = netSaveFlg;
		vPanel.netSavedPlayerIndex = netSavedPlayerIndex;
		vPanel.netSavedPlayerType = netSavedPlayerType;
		vPanel.netSavedPlayerName = netSavedPlayerName;
		vPanel.selectedCard = selectedCard;
		vPanel.selectedTable = selectedTable;
		vPanel.validCardList = validCardList;
		vPanel.isShowingDialog = isShowingDialog;

		vPanel.main.vPanel.setTitleBar();
		// Only a save taken while the dialog was up brings it back; otherwise the panel resumes
		// with no dialog.
		if( vPanel.isShowingDialog == true )
			vPanel.main.vPanel.setDealEndDialog();
    }
}
