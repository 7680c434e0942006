package com.game.good.scopone;

import com.game.good.common.Common;

import java.io.IOException;

public class PanelView extends GeneralPanelView {

	@Override
	void doNet() {
		state = 10;
		errorNetFlg = false;
		setNetFlg(true);
		// initNet runs before initNetOnlineState and drawView, so the first draw shows the reset
		// network state.
		initNet();
		initNetOnlineState();
		drawView();
	}
	
	@Override
	void doNetInit() {
		try {
			// connection type 0: this device is the server
			if (main.net.getConnectionType() == 0) {
				for(int i = 0; i < main.net.getClientCount(); i++) {
					netServer(i);
				}
			} else
				netClient();
		} catch(IOException e) {
			errorNet();
		}
	}

	boolean doNetRead() {
		boolean out = false;
		try {
			// Only engine states -1, 1 and 3 read from the network. In any other state this
			// returns false without reading.
			if (main.engine.getState() == -1)
				out = netReadSettings();
			else if (main.engine.getState() == 1)
				out = netReadDeal();
			else if (main.engine.getState() == 3)
				out = netReadPlay();
		} catch(IOException e) {
			errorNet();
		}
		return out;
	}

	@Override
	void doNetError() {
		initNet();
		forceDrawView();
	}

	void doNetOnlineChangeState(int playerType, int newState) {
		// states 4, 5 and 6 belong to the rematch state list
		for(int i = 0; i < netPlayerType.length; i++)
			if (netPlayerType[i] == playerType)
				if (newState == 4 || newState == 5 || newState == 6)
					netOnlineStateRematch[i] = newState;
				else
					netOnlineState[i] = newState;
		forceDrawView();
	}
	
	void doNetOnlineDisconnect(int type, int subType) {
		errorNet();
		// A new game is started when the disconnect has type 0 or subType 1. Otherwise only the
		// net error handling runs.
		if (type == 0 || subType == 1)
			main.vPanel.initNewgame(false);
		forceDrawView();
	}

	boolean netSaveFlg = false;
	int[] netSavedPlayerType;
	String[] netSavedPlayerName;
	int netSavedPlayerIndex;
	String[] netPlayerName;
	int[] netPlayerType;
	int[] netInitStage;
	int netInitStageClient;
	boolean[] netInitStageCheck;
	int netFirstDealer;
	int netPlayerDirection;
	int[] netOnlineState;
	int[] netOnlineStateRematch;
	String netResumingData;
	
	void netServer(int client) throws IOException {
		String s;
		if (netInitStage[client] == 0) {
			s = main.net.readFromClient(client);
			if (s == null) return;
			// Each call advances this client by at most one stage. A null read means nothing has
			// arrived yet, so the method returns without advancing and the same stage is retried
			// on the next call.
			if (!s.equals("hello scopone")) throw new IOException();
			netInitStage[client]++;
		} else if (netInitStage[client] == 1) {
			main.net.writeToClient(client, "hello scopone");
			netInitStage[client]++;
		} else if (netInitStage[client] == 2) {
			s = main.net.readFromClient(client);
			if (s == null) return;
			// Slot 0 holds this device's name, so client i fills slot i+1.
			netPlayerName[client+1] = s;
			netInitStage[client]++;
		} else if (netInitStage[client] == 3) {
			main.net.writeToClient(client, "ok");
			netInitStage[client]++;
		} else if (netInitStage[client] == 4) {
			s = main.net.readFromClient(client);
			if (s == null) return;
			if (!s.equals("position")) throw new IOException();
			netInitStage[client]++;
		} else if (netInitStage[client] == 5) {
			// The server always takes the first deal (see netFirstDealer and setDealer(0) in
			// netWriteSettings), so every client is told it is a non-dealer.
			main.net.writeToClient(client, "non-dealer");
			netInitStage[client]++;
		} else if (netInitStage[client] == 6) {
			s = main.net.readFromClient(client);
			if (s == null) return;
			if (s.equals("deal")) {
				int var = main.settings.getDeal();
				// The value is stored as the net setting on the server too, so both sides play by
				// the same rules.
				main.settings.setNetDeal(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("scoring")) {
				int var = main.settings.getScoring();
				main.settings.setNetScoring(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera ace")) {
				int var = main.settings.getPrimieraAce();
				main.settings.setNetPrimieraAce(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera two")) {
				int var = main.settings.getPrimieraTwo();
				main.settings.setNetPrimieraTwo(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera three")) {
				int var = main.settings.getPrimieraThree();
				main.settings.setNetPrimieraThree(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera four")) {
				int var = main.settings.getPrimieraFour();
				main.settings.setNetPrimieraFour(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera five")) {
				int var = main.settings.getPrimieraFive();
				main.settings.setNetPrimieraFive(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera six")) {
				int var = main.settings.getPrimieraSix();
				main.settings.setNetPrimieraSix(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera seven")) {
				int var = main.settings.getPrimieraSeven();
				main.settings.setNetPrimieraSeven(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera jack")) {
				int var = main.settings.getPrimieraJack();
				main.settings.setNetPrimieraJack(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera queen")) {
				int var = main.settings.getPrimieraQueen();
				main.settings.setNetPrimieraQueen(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera king")) {
				int var = main.settings.getPrimieraKing();
				main.settings.setNetPrimieraKing(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("rebello")) {
				// Boolean settings go over the wire as 1 or 0. The client treats only 1 as true.
				int var = (main.settings.getRebello() ? 1 : 0);
				main.settings.setNetRebello(main.settings.getRebello());
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("napola")) {
				int var = (main.settings.getNapola() ? 1 : 0);
				main.settings.setNetNapola(main.settings.getNapola());
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("scopa d assi")) {
				int var = (main.settings.getScopaDassi() ? 1 : 0);
				main.settings.setNetScopaDassi(main.settings.getScopaDassi());
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("scopa d assi ace")) {
				int var = main.settings.getScopaDassiAce();
				main.settings.setNetScopaDassiAce(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("scopa d assi sweep")) {
				int var = main.settings.getScopaDassiSweep();
				main.settings.setNetScopaDassiSweep(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("scopa di quindici")) {
				int var = (main.settings.getScopaDiQuindici() ? 1 : 0);
				main.settings.setNetScopaDiQuindici(main.settings.getScopaDiQuindici());
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("resuming")) {
				if (main.net.checkResume()) {
					NetResumeData rd = new NetResumeData(main);
					rd.setData();
					// The key must match the one passed to Common.decrypt in netClient, or the
					// client cannot read the resume data.
					s = Common.encrypt(rd.getDataString(), "#$'-$*-$,-.!$#&(+*.%!)*");
				} else
					s = "none";
				main.net.writeToClient(client, s);
			} else if (s.equals("ok")) {
				// Seating starts only after every expected client has connected and
				// checkNetInitDone passes. Until then each "ok" is just recorded.
				netInitStageCheck[client] = true;
				if (main.net.checkAllConnect()) {
					if (checkNetInitDone()) {
						netSetName();
						main.net.setPlayerName(netPlayerName);
						// When resuming, the saved seat order is reused instead of shuffling the
						// players.
						if (main.net.checkResume())
							main.net.setResumingData(netSavedPlayerType, netSavedPlayerName);
						else
							main.net.shufflePlayer();
						netServerSeatingDialog();
					}
				}
			} else
				main.net.writeToClient(client, "disable");
		}
	}
	
	void netServerSeatingDialog() {
		// The dialog is posted through the context's handler rather than opened inside the network
		// step.
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	main.context.handler.post(new Runnable() {
		    		@Override
		    		public void run() {
		    			main.net.setServerSeatingDialog();
		    		}
		    	});
		    }
		  }).start();
	}
	
	public void netServerInitCancel() {
		state = 0;
	}
	
	public void netServerInitEnd() {
		try {
			// Write failures are turned into the normal net error path instead of reaching the
			// caller.
			netWriteSettings();
		} catch(IOException e) {
			errorNet();
		}
	}

	void netClient() throws IOException {
		String s;
		// The client's stage order must mirror the server's replies: even stages send a query, odd
		// stages read the answer. Changing the order of queries here, or the names the server
		// matches, breaks the handshake.
		if (netInitStageClient == 0) {
			main.net.writeToServer("hello scopone");
			netInitStageClient++;
		} else if (netInitStageClient == 1) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("hello scopone")) throw new IOException();
			netInitStageClient++;
		} else if (netInitStageClient == 2) {
			s = netGetName();
			main.net.writeToServer(s);
			netInitStageClient++;
		} else if (netInitStageClient == 3) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("ok")) throw new IOException();
			netInitStageClient++;
		} else if (netInitStageClient == 4) {
			main.net.writeToServer("position");
			netInitStageClient++;
		} else if (netInitStageClient == 5) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("non-dealer")) throw new IOException();
			netInitStageClient++;
		} else if (netInitStageClient == 6) {
			main.net.writeToServer("deal");
			netInitStageClient++;
		} else if (netInitStageClient == 7) {
			s = main.net.readFromServer();
			if (s == null) return;
			// Unlike the stages below, this one does not check for "disable". The server always
			// answers "deal" with a number.
			int var = Integer.parseInt(s);
			main.settings.setNetDeal(var);
			netInitStageClient++;
		} else if (netInitStageClient == 8) {
			main.net.writeToServer("scoring");
			netInitStageClient++;
		} else if (netInitStageClient == 9) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetScoring(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 10) {
			main.net.writeToServer("primiera ace");
			netInitStageClient++;
		} else if (netInitStageClient == 11) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraAce(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 12) {
			main.net.writeToServer("primiera two");
			netInitStageClient++;
		} else if (netInitStageClient == 13) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraTwo(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 14) {
			main.net.writeToServer("primiera three");
			netInitStageClient++;
		} else if (netInitStageClient == 15) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraThree(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 16) {
			main.net.writeToServer("primiera four");
			netInitStageClient++;
		} else if (netInitStageClient == 17) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraFour(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 18) {
			main.net.writeToServer("primiera five");
			netInitStageClient++;
		} else if (netInitStageClient == 19) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraFive(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 20) {
			main.net.writeToServer("primiera six");
			netInitStageClient++;
		} else if (netInitStageClient == 21) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraSix(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 22) {
			main.net.writeToServer("primiera seven");
			netInitStageClient++;
		} else if (netInitStageClient == 23) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraSeven(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 24) {
			main.net.writeToServer("primiera jack");
			netInitStageClient++;
		} else if (netInitStageClient == 25) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraJack(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 26) {
			main.net.writeToServer("primiera queen");
			netInitStageClient++;
		} else if (netInitStageClient == 27) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraQueen(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 28) {
			main.net.writeToServer("primiera king");
			netInitStageClient++;
		} else if (netInitStageClient == 29) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraKing(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 30) {
			main.net.writeToServer("rebello");
			netInitStageClient++;
		} else if (netInitStageClient == 31) {
			s = main.net.read();
			if (s == null) return;
			if (!s.equals("disable")) {
				boolean var = (Integer.parseInt(s) == 1);
				main.settings.setNetRebello(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 32) {
			main.net.writeToServer("napola");
			netInitStageClient++;
		} else if (netInitStageClient == 33) {
			s = main.net.read();
			if (s == null) return;
			if (!s.equals("disable")) {
				boolean var = (Integer.parseInt(s) == 1);
				main.settings.setNetNapola(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 34) {
			main.net.writeToServer("scopa d assi");
			netInitStageClient++;
		} else if (netInitStageClient == 35) {
			s = main.net.read();
			if (s == null) return;
			if (!s.equals("disable")) {
				boolean var = (Integer.parseInt(s) == 1);
				main.settings.setNetScopaDassi(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 36) {
			main.net.writeToServer("scopa d assi ace");
			netInitStageClient++;
		} else if (netInitStageClient == 37) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetScopaDassiAce(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 38) {
			main.net.writeToServer("scopa d assi sweep");
			netInitStageClient++;
		} else if (netInitStageClient == 39) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetScopaDassiSweep(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 40) {
			main.net.writeToServer("scopa di quindici");
			netInitStageClient++;
		} else if (netInitStageClient == 41) {
			s = main.net.read();
			if (s == null) return;
			if (!s.equals("disable")) {
				boolean var = (Integer.parseInt(s) == 1);
				main.settings.setNetScopaDiQuindici(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 42) {
			main.net.writeToServer("resuming");
			netInitStageClient++;
		} else if (netInitStageClient == 43) {
			s = main.net.read();
			if (s == null) return;
			if (!s.equals("disable")) {
				// "none" means the server has nothing to resume, so any earlier resume data is
				// cleared.
				if (!s.equals("none"))
					netResumingData = Common.decrypt(s, "#$'-$*-$,-.!$#&(+*.%!)*"); 
				else
					netResumingData = null;
			}
			netInitStageClient++;
		} else if (netInitStageClient == 44) {
			// This "ok" is what sets netInitStageCheck for this client on the server side.
			main.net.writeToServer("ok");
			// Engine state -1 makes doNetRead wait in netReadSettings for the message sent by
			// netWriteSettings.
			main.engine.setState(-1);
			state = 5;
			main.net.showConnected();
			drawView();
		}
	}
	
	void netWriteSettings() throws IOException {
		// The seating and names are saved before any message is written, so they are kept even if
		// a write fails partway.
		netSaveFlg = true;
		netSavedPlayerIndex = main.net.getPlayerIndex();
		netSavedPlayerType = main.net.getPlayerType();
		netSavedPlayerName = main.net.getPlayerName();
		netFirstDealer = 0;
		netPlayerDirection = 0;
		netPlayerName = main.net.getPlayerName();
		if (main.net instanceof NetOnlineService)
			netPlayerType = main.net.getPlayerType();
		// Message layout: direction, tab, names joined by tabs, and for the online service a
		// newline followed by the player types joined by tabs. For example, with four players:
		// "dir\tA\tB\tC\tD\n0\t1\t2\t3".
		String string = Common.joinStringArray(netPlayerName, "\t");
		if (main.net instanceof NetOnlineService)
			string += "\n" + Common.joinIntegerArray(netPlayerType, "\t");
		int[] pl = main.engine.getPlayerList();
		for(int i = 0; i < pl.length; i++) {
			// player 0 is this device
			if (pl[i] != 0) {
				int pType = main.net.getPlayerType(pl[i]);
				int client = main.net.getConnectionIndex(pType);
				// Only players with a connection index of 0 or more are sent the settings.
				if (client >= 0) {
					String message = netGetDirectionString(pl[i]) + "\t" + string;
					main.net.writeToClient(client, message);
				}
			}
		}
		// A resumed game continues from the think state. Only a fresh game resets flags, log and
		// engine and deals from player 0.
		if (main.net.checkResume()) {
			state = getThinkState();
			setTitleBar();
		} else {
			initFlg();
			initBrain();
			main.log.initData(main.settings);
			main.log.data.setDealer(netFirstDealer);
			main.log.data.setGameSettings(main.settings);
			main.engine.newgame();
			main.engine.setDealer(0);
			main.engine.setState(0);
			state = 6;
			main.net.showConnected();
		}
		drawView();
	}
	
}
