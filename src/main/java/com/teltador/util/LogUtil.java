/*
 * Writes a message to the Android error log under the "debug" tag, splitting any message longer
 * than 4000 characters into numbered 3000-character chunks.
 */
package com.teltador.util;

import android.util.Log;

public class LogUtil {
	public static void logInfo(String msg){
		if(msg.length() > 4000) {
			Log.e("debug", "sb.length = " + msg.length());
		    // E.g. length 7500 gives chunkCount 2, so chunks 0, 1 and 2 cover 0-3000, 3000-6000
		    // and 6000 to the end.
		    int chunkCount = msg.length() / 3000;     // integer division
		    for (int i = 0; i <= chunkCount; i++) {
		        int max = 3000 * (i + 1);
		        if (max >= msg.length()) {
		            Log.e("debug", "chunk " + i + " of " + chunkCount + "-----" + msg.substring(3000 * i));
		        } else {
		            Log.e("debug", "chunk " + i + " of " + chunkCount + "-----" + msg.substring(3000 * i, max));
		        }
		    }
		}else{
	        Log.e("debug", msg.toString());
	    }
	}
}
