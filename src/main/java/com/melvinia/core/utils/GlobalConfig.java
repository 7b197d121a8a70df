/*
 * Holds process-wide settings (user token, power-save time, voice flag) in a lazily created shared
 * instance with chainable setters. The debug flag is static and gates the PrintUtil methods.
 */
package com.melvinia.core.utils;

public class GlobalConfig {
	
	public String userToken = ""; 
	public String powerSaveTime = "-1";
	public boolean voiceEnable = true;
	

	/**
	 * volatile lets the double-checked locking in newInstance publish a fully built instance.
	 */
	public static volatile GlobalConfig mInstance = null;
	
	public static  boolean mDebugEnable = false;
	
	
	public static GlobalConfig newInstance(){	
		// The first check skips the lock once the instance exists; the second stops two racing
		// threads from each creating one.
		if (mInstance == null){
			synchronized (GlobalConfig.class) {
				if (mInstance == null){
					mInstance = new GlobalConfig();
				}
			}
		}
		
		return mInstance;
	}
	
	public GlobalConfig setUserToken(String userToken){
		this.userToken = userToken;
		// Returns the shared instance rather than this, so chained calls continue on the
		// singleton.
		return mInstance;
	}
	
	public String getUserToken(){
		return this.userToken;
	}
	
	public GlobalConfig setDebugModel(boolean debugEnable){
		GlobalConfig.mDebugEnable = debugEnable;
		return mInstance;
	}
	
	public GlobalConfig setPowerSaveTime(String time){
		this.powerSaveTime = time;
		return mInstance;
	}
	
	public GlobalConfig setVoiveEnable(boolean enable ){
		this.voiceEnable = enable;
		return mInstance;
	}
	
	public boolean isVoviceEnable(){
		return this.voiceEnable;
	}
	
	public String getPowerSaveTime(){
		return this.powerSaveTime;
	}
}
