/*
 * Callback for coded messages with a string and an integer argument, returning a flag.
 */
package com.common;

public interface LJniListener {
	
 boolean receivedFromCocos2dx(int msgType, String param, int intparam);
 
 }
