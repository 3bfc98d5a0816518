/*
 * Keeps the panel's message flag across a save. Loading restores the flag, restarts the message
 * thread when a message was showing, and refreshes the title bar.
 */
package com.game.good.speedjp;

import java.io.Serializable;

/**
 * パネルセーブデータ
 * 
 */
class GameSavePanel implements Serializable {

	private static final long serialVersionUID = 1L;

	boolean isShowMessage;
	
	public GameSavePanel() {

	}

	public void saveData(PanelView a_panel) {
		isShowMessage = a_panel.isShowMessage;		
	}

	public void loadData(PanelView a_panel) {
		a_panel.isShowMessage = isShowMessage;

		if(a_panel.isShowMessage){
    		a_panel.main.vPanel.showMessageThread();		
		}
		a_panel.main.vPanel.setTitleBar();
	}
}
