/*
 * Saves and loads game logs in app-private storage as line-based text. One save file holds the
 * current GameLogData; finished games go to separate data files whose names sit in an index file,
 * one GameLogHeader per line, trimmed to a maximum count, with unindexed data files removed
 * afterwards. dataIndex is a read cursor over the loaded data list: getLogKey and getLogValue read
 * at it, and popLogValue reads and advances. Loading replaces data, and a missing or unreadable
 * file leaves it null.
 */
package com.game.good.scopone;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class GameLog 
{	
	final static String LOG_FILE_PREFIX = "log_scopone_";	
	final static String LOG_FILE_DATA = LOG_FILE_PREFIX + "data_";	
	final static String LOG_FILE_INDEX = LOG_FILE_PREFIX + "index";
	final static String LOG_FILE_SAVE = LOG_FILE_PREFIX + "save";
	final static int MAX_NUMBER = 100000000; // 取名最多允許的會話數
	Context context;
	
    // 遊戲資料.
	GameLogData data;        
	int dataIndex;
	
	public GameLog(Context context)
	{		
		this.context = context;
		data = new GameLogData();
		dataIndex = 0;
	}	
	
	/**
	 * Starts a fresh log for a new game; dataIndex is not reset here, resetDataIndex does that.
	 */
	public void initData(GameSettings settings)
	{
		data = new GameLogData();						
		data.setGameSettings(settings);
	}
    public int getDataIndex() {return dataIndex;}	
	public void setDataIndex(int idx)
	{
		dataIndex = idx;
	}
	public void resetDataIndex()
	{
		dataIndex = 0;
	}
	public int getDataSize()
	{
		return data.getDataList().size();
	}
	public String getLogKey()
	{
		return data.getKey(dataIndex);
	}	
	public Object getLogValue()
	{
		return data.getValue(dataIndex);
	}			  
    /**
     * Reads then advances, so successive calls walk the list in order; nothing here checks the
     * index against getDataSize.
     */
    public Object popLogValue()
    {
    	Object v = data.getValue(dataIndex);
		dataIndex++;
		return v;
    }	    
	public void loadData()
	{
		data = getGameLogData(LOG_FILE_SAVE);		
	}
	public void loadDataByFileName(String fileName)
	{
		data = getGameLogData(fileName);		
	}	
	/**
	 * Each line read is passed to setDataString in file order, matching what saveData writes: key
	 * lines first, then data lines. Returns null if the file is absent or reading fails.
	 */
	public GameLogData getGameLogData(String fileName) 
	{
		BufferedReader reader = null;
		try 
		{
			if (!existFile(fileName))
				return null;
			GameLogData ret = new GameLogData();
			reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName)));
			String line = null;
			while ((line = reader.readLine()) != null)			
				ret.setDataString(line);
			reader.close();
			return ret;
		} 
		catch (FileNotFoundException e) 
		{
			return null;
		} 
		catch (IOException e) 
		{
			return null;
		} 
		finally
		{
			if (reader != null)
			{
				try {reader.close();} catch (IOException e) {}
			}
		}
	}	
	public boolean saveData()
	{
		return saveData(LOG_FILE_SAVE, data);
	}
	/**
	 * Writes one line per key from getKeyList, then each data entry, replacing any older file of
	 * the same name. Returns false on an I/O error.
	 */
	boolean saveData(String fileName, GameLogData data) 
	{
		PrintWriter writer = null;
		try 
		{
			if (existFile(fileName))
				deleteFile(fileName);
			writer = new PrintWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			String[] list = data.getKeyList();
			for (int i = 0; i < list.length; i++)
			{
				String key = list[i];
				writer.println(data.getDataString(key));	
			}
			int size = data.getDataList().size();
			for (int i = 0; i < size; i++)
			{
				String value = data.getData(i);
				writer.println(value);	
			}			
			writer.flush();
			writer.close();
			return true;
		} 
		catch (IOException e) 
		{
			return false;
		} 
		finally
		{
			if (writer != null)
				writer.close();
		}
	}		
	/**
	 * Order matters: the index is written first so the new file name is listed before
	 * deleteLogFile sweeps. With max 0 nothing is saved, the index is written empty, and every
	 * data file is then deleted. Nothing happens if the index write fails.
	 */
	public void addGameLogData(int max) 
    {    	
    	// 會話資訊加入索引檔案中，並且達到最大資料量存檔限制，則刪除較舊的資料
    	GameLogHeader header = addGameLogIndex(data, max);
    	if (header == null)
    		return;
    	// 存檔
    	if (max > 0)
    		saveData(header.fileName, data);  	 
    	// 檢查log檔案是否在索引檔案中存在，若不存在則刪除該檔案
    	deleteLogFile();
    }       
	/**
	 * Keeps only the newest max headers: with 5 listed, one added and max 5, idx is 1 and the
	 * oldest is dropped. The index file is rewritten in full each time.
	 */
	GameLogHeader addGameLogIndex(GameLogData data, int max) 
	{
		ArrayList<GameLogHeader> headerList = getGameLogHeaderList();		
		GameLogHeader header = getNextGameLogHeader(data);
		headerList.add(header);
		int idx = headerList.size() - max;
		if (idx < 0)
			idx = 0;
		ArrayList<GameLogHeader> outputList = new ArrayList<GameLogHeader>();
    	for (int i = idx; i < headerList.size(); i++)
    		outputList.add(headerList.get(i));				    
		PrintWriter writer = null;
		try 
		{
			writer = new PrintWriter(context.openFileOutput(LOG_FILE_INDEX, Context.MODE_PRIVATE));
			for (int i = 0; i < outputList.size(); i++)
			{
				writer.println(outputList.get(i).getDataString());
			}						
			writer.flush();
			writer.close();
			return header;
		} 
		catch (IOException e) 
		{
			return null;
		} 
		finally
		{
			if (writer != null)
				writer.close();
		}					
	}         	
	public GameLogHeader getGameLogHeaderLastData() 
	{
		ArrayList<GameLogHeader> headerList = getGameLogHeaderList();
		if (headerList.size() == 0)
			return null;
		return headerList.get(headerList.size() - 1);
	}				  	
	public ArrayList<GameLogHeader> getGameLogHeaderList() 
	{
		ArrayList<GameLogHeader> output = new ArrayList<GameLogHeader>();		
		BufferedReader reader = null;
		try 
		{
			if (!existFile(LOG_FILE_INDEX))
				return output;
			reader = new BufferedReader(new InputStreamReader(context.openFileInput(LOG_FILE_INDEX)));
			String line = null;
			while ((line = reader.readLine()) != null)			
			{
				if (line.trim().equals(""))
					continue;
				GameLogHeader header = new GameLogHeader();
				header.setDataString(line);				
				output.add(header);
			}
			reader.close();
			return output;
		} 
		catch (IOException e) 
		{
			return output;
		} 
		finally
		{
			if (reader != null)
			{
				try {reader.close();} catch (IOException e) {}
			}
		}		
	}
	/**
	 * Date, winner and rank are taken from the log data; the file name comes from getNextFileName.
	 */
	GameLogHeader getNextGameLogHeader(GameLogData data) 
	{
		GameLogHeader header = new GameLogHeader();
		header.date = data.date;
		header.winner = data.getWinS();
		header.rank = data.getRankS();
		header.fileName = getNextFileName();
		return header;
	}
	/**
	 * The name is the data prefix, the current time to the second, then a counter from 1, so
	 * several logs in the same second get 1, 2 and so on. Null only if all MAX_NUMBER names for
	 * that second exist.
	 */
	String getNextFileName()
	{
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd_HHmmss_");
		for (int i = 1; i <= MAX_NUMBER; i++)
		{
			String fileName = LOG_FILE_DATA + formatter.format(date) + i;	
			if (!existFile(fileName))
				return fileName;
		}
		return null;
	}	   
	/**
	 * Any file with the data prefix that the index no longer lists is deleted, which removes files
	 * trimmed from the index as well as stray ones.
	 */
	void deleteLogFile()
	{
		ArrayList<GameLogHeader> headerList = getGameLogHeaderList();
		String[] list = context.fileList();
	    for (int i = 0; i < list.length; i++)
	    {
	    	String fileName = list[i];
	    	if (fileName.startsWith(LOG_FILE_DATA))
	    	{
	    		if (!containsFileNameInHeaderList(headerList, fileName))
	    			deleteFile(fileName);
	    	}
	    }
	}    
    boolean containsFileNameInHeaderList(ArrayList<GameLogHeader> list, String fileName)
    {
    	for (int i = 0; i < list.size(); i++)
    	{
    		GameLogHeader header = list.get(i);
    		if (fileName.equals(header.getFileName()))
    			return true;
    	}
    	return false;
    }  	
	public boolean existSaveFile()
	{
		return existFile(LOG_FILE_SAVE);
	}
	public boolean deleteSaveFile()
	{
		return deleteFile(LOG_FILE_SAVE);
	}
	/**
	 * Looks in getFilesDir, the same directory that openFileInput, openFileOutput and deleteFile
	 * use.
	 */
	public boolean existFile(String fileName)
	{
		String filePath = context.getFilesDir().getPath() + "/" + fileName;
		File file = new File(filePath);
	    return file.exists();   
	}    
	boolean deleteFile(String fileName)
	{
		return context.deleteFile(fileName);
	}
}
