package com.game.good.scopone;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Keeps two files in app-private storage: "save" for the game in progress and "save_system" for
 * online account settings. Both use Java serialization, and a file that no longer matches the
 * saved classes makes loading return false.
 */
public class GameSave {

	static final String FILENAME = "save";
	static final String FILENAME_SYSTEM = "save_system";

	Main main;
	
	public GameSave(Main main) {
		this.main = main;
	}

	public boolean saveSystemData() {

		// init
		ObjectOutputStream objStream = null;

		// The old file is deleted before the new one is written. A failure after this point leaves
		// no system save at all.
		try {
			// delete
			if (existSystemData() == true)
				deleteSystemData();

			// alloc
			GameSaveSystemData data = new GameSaveSystemData();

			// copy online data
			data.saveData( main.onlinePrivate );

			// open file stream
			FileOutputStream fileStream = main.context.openFileOutput( FILENAME_SYSTEM, Context.MODE_PRIVATE );
			objStream = new ObjectOutputStream( fileStream );

			// write data
			objStream.writeObject(data);
			objStream.flush();
		} catch(FileNotFoundException e) {
			// failed
			return false;
		} catch(IOException e) {
			// failed
			return false;
		} finally {
			// close stream
			if( objStream != null ) {
				// The data is flushed in the try, so a failed write returns false. A close error
				// after that is ignored.
				try {
					objStream.close();
				} catch(IOException e) {
					// failed
				}
			}			
		}

		// success
		return true;
	}

	/**
	 * Returns false when the file is missing or unreadable. main.onlinePrivate is changed only
	 * after the object has been read.
	 */
	public boolean loadSystemData() {

		// init
		ObjectInputStream objStream = null;
		FileInputStream fileStream = null;

		try {
			// no data
			if (existSystemData() == false)
				return false;

			// open file stream
			fileStream = main.context.openFileInput( FILENAME_SYSTEM );
			objStream = new ObjectInputStream( fileStream );

			// read data
			GameSaveSystemData data = (GameSaveSystemData)objStream.readObject();

			// copy online data
			data.loadData( main.onlinePrivate );
		} catch(StreamCorruptedException e) {
			// failed
			return false;
		} catch(FileNotFoundException e) {
			// failed
			return false;
		} catch(IOException e) {
			// failed
			return false;
		} catch(ClassNotFoundException e) {
			// failed
			return false;
		} finally {
			// close stream
			if( objStream != null ) {
				try {
					objStream.close();
				} catch(IOException e) {
					// failed
				}
			} else if( fileStream != null ) {
				try {
					fileStream.close();
				} catch(IOException e) {
					// failed
				}
			}			
		}

		// success
		return true;
	}

	public boolean existSystemData() {

		return existFile( FILENAME_SYSTEM );
    }

	public boolean deleteSystemData() {
		return deleteFile( FILENAME_SYSTEM );
	}

	public boolean saveData() {

		// init
		ObjectOutputStream objStream = null;

		try {
			// delete
			if (existData() == true)
				deleteData();

			// alloc
			GameSaveData data = new GameSaveData( main.brain.length );

			// copy state
			data.state = main.vPanel.state;

			// copy subdata
			data.engine.saveData( main.engine );

			// copy subdata
			data.panel.saveData( main.vPanel );

			// copy brains
			for (int i = 0; i < data.brain.length; i++) {
				// copy ai level
				data.aiLevel[i] = main.brain[i].aiLevel;
				// copy brain
				data.brain[i].saveData( main.brain[i].brain );
            }

			// open file stream
			FileOutputStream fileStream = main.context.openFileOutput( FILENAME, Context.MODE_PRIVATE );
			objStream = new ObjectOutputStream( fileStream );

			// write data
			objStream.writeObject(data);
			objStream.flush();
		} catch(FileNotFoundException e) {
			// failed
			return false;
		} catch(IOException e) {
			// failed
			return false;
		} finally {
			// close stream
			if( objStream != null ) {
				try {
					objStream.close();
				} catch(IOException e) {
					// failed
				}
			}			
		}

		// success
		return true;
	}

	public boolean loadData() {

		// init
		ObjectInputStream objStream = null;
		FileInputStream fileStream = null;

		try {
			// no data
			if (existData() == false)
				return false;

			// open file stream
			fileStream = main.context.openFileInput( FILENAME );
			objStream = new ObjectInputStream( fileStream );

			// read data
			GameSaveData data = (GameSaveData)objStream.readObject();

			// copy subdata
			main.vPanel.state = data.state;

			// copy subdata
			data.engine.loadData( main.engine );

			// copy subdata
			data.panel.loadData( main.vPanel );

			// copy brains
			for (int i = 0; i < main.brain.length; i++) {
				// copy ai level
				main.brain[i].initLevel( data.aiLevel[i] );
				// copy brain
				data.brain[i].loadData( main.brain[i].brain );
			}
		} catch(StreamCorruptedException e) {
			// failed
			return false;
		} catch(FileNotFoundException e) {
			// failed
			return false;
		} catch(IOException e) {
			// failed
			return false;
		} catch(ClassNotFoundException e) {
			// failed
			return false;
		} finally {
			// close stream
			if( objStream != null ) {
				try {
					objStream.close();
				} catch(IOException e) {
					// failed
				}
			} else if( fileStream != null ) {
				try {
					fileStream.close();
				} catch(IOException e) {
					// failed
				}
			}			
		}

		// success
		return true;
	}

	public boolean existData() {

		return existFile( FILENAME );
    }

	public boolean deleteData() {
		return deleteFile( FILENAME );
	}

	/**
	 * Checks the path under getFilesDir(), the directory openFileOutput writes to.
	 */
	boolean existFile(String file) {

		// init
		String path = main.context.getFilesDir().getPath() + "/" + file;

		File tmp = new File(path);
		return tmp.exists();
    }

	boolean deleteFile(String file) {
		return main.context.deleteFile( file );
	}

}
