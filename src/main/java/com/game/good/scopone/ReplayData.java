/*
 * Keeps a replay timeline as two parallel lists of engine snapshots and log indices, plus a
 * 1-based cursor. index 0 means nothing is selected, so the getters return null and -1 until next
 * is called; next stops at the last entry and back stops at the first, never returning to 0.
 */
package com.game.good.scopone;

import java.util.ArrayList;

public class ReplayData {

    Main main;

    ArrayList<GameEngine> engineList;
    ArrayList<Integer> logIndexList;
    int index;
    
    
    public ReplayData(Main main) {

        this.main = main;
        this.engineList = new ArrayList<GameEngine>();
        this.logIndexList = new ArrayList<Integer>();
        this.index = 0;
    }

    public void addData(GameEngine engine, int logIndex) {

        // Both lists grow together, which keeps an engine and its log index at the same position.
        this.engineList.add(engine);
        this.logIndexList.add(logIndex);
    }

    public GameEngine getGameEngine() {
        
        // Index 1 maps to element 0, e.g. after two next calls on three entries this returns the
        // second engine.
        if(index > 0 && engineList.size() > 0 && index <= engineList.size()) {
            return engineList.get(index - 1);
        }
         
         return null;
    }

    public int getLogIndex() {
        
        if(index > 0 && logIndexList.size() > 0 && index <= logIndexList.size()) {
            return logIndexList.get(index - 1);
        }
         
         return -1;
    }

    public boolean containLogIndex(int logIndex) {
        
        for(int tmpIndex : logIndexList) {
            if(tmpIndex == logIndex) {
                return true;
            }
        }
         
        return false;
    }

    public int getSize() {
        
        return engineList.size();
    }
    
    public int getIndex() {
        
        return index;
    }
    
    public void back() {
        
        if(index > 1) {
            index = index - 1;
        }
    }

    public void next() {
        
        if(engineList.size() > index) {
            index = index + 1;
        }
    }
}
