/*
 * Lazily created singleton that holds one listener and forwards coded messages to it, and declares
 * a native method for sending messages the other way.
 */
package com.common;

import android.util.Log;

public class LJniManager {

    private static LJniManager _ins;
    private LJniListener mListener;

    private LJniManager(){
    	
    }
    
    public void setListener(LJniListener _listener){
    	
    	mListener = _listener;
    	
    }
    
    /**
     * Logs and returns false when no listener is registered; otherwise it returns the listener's
     * own result.
     */
    public static boolean receivedFromCocos2dx(int msgType,String param,int intparam) {
    	
    	boolean result = false;
    	
    	if (getLJInstance().mListener == null) {
    		
    		Log.d("this is running", "has null");
    		
		}else {
			result = getLJInstance().mListener.receivedFromCocos2dx(msgType, param,intparam);
		}
    			
    	
		return result;
		
	}
    
    
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static LJniManager getLJInstance() {
		
		if (_ins == null) {
			_ins = new LJniManager();
		}
		
		return _ins;
		
	}
    
    /*
     * send message to cocos2dx
     * */
    public native void sendToCocos(int msgType,String param,int intparam);
    
    
	
}
