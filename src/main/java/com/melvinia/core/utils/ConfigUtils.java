/*
 * Reads the first line of an asset file and turns it into a SettingItem that tells where scene
 * data is stored. The line holds at least three space-separated fields: archive type, archive name
 * and scene file. Unknown types, short lines, unmounted external storage and any exception all
 * give null.
 */
package com.melvinia.core.utils;

import android.content.Context;
import android.os.Environment;

import com.melvinia.core.JellyFishNativeWrapper.SettingItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConfigUtils {
	
	public  static final  String SCENE_CONFIG = "scene_config";
	
	public static  String getSceneZipDir(Context context){
		// The path of the installed APK, used as the archive when the config names "." for a Zip
		// archive.
		return 	context.getApplicationInfo().sourceDir;
	}
	
	public static SettingItem getTopSettingFromAssets(Context context, String path){
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		try {
			inputStreamReader = new InputStreamReader(context.getResources().getAssets().open(path));
			reader = new BufferedReader(inputStreamReader);
			
	    	String settingStr = reader.readLine();
	    	if (settingStr == null){
	    		return null;
	    	}
	    	
	    	// The line is split on single spaces, so two spaces in a row produce an empty field;
	    	// fields after the third are ignored.
	    	String[] parts = settingStr.split(" ");
	    	if (parts != null && parts.length >=3){
	    		SettingItem ret = new SettingItem();
	    		ret.mArchiveType = parts[0];
	    		
	    		if (parts[0].equals("Zip")){
	    			// For example "Zip . scene.txt" uses the APK path as the archive, while "Zip
	    			// data.zip scene.txt" keeps "data.zip".
	    			if (parts[1].equalsIgnoreCase(".")){
	    				ret.mArchiveName = getSceneZipDir(context);
	    			}else{
	    				ret.mArchiveName = parts[1];
	    			}
	    		} else if (parts[0].equals("FileSystem")){
	    			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    				// The archive name is taken as relative to the external storage root.
	    				ret.mArchiveName = Environment.getExternalStorageDirectory().toString() +"/" + parts[1];
	    			}else{
	    				return null;
	    			}
	    		}else {
	    	    	return null;
	    		}    	
		    	ret.mSceneFile = parts[2];
		    	return ret;
	    	}else{
	    		return null;
	    	}
	    	
	    	
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			try{
				if (reader != null){
					reader.close();
				}
				if(inputStreamReader != null){
					inputStreamReader.close();
				}
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
