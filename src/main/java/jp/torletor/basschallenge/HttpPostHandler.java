/*
 * Sends a handler Message to onPostCompleted or onPostFailed, which subclasses implement,
 * according to its boolean http_post_success. The message's http_response value is passed to
 * either one as text.
 */
package jp.torletor.basschallenge;

import android.os.Handler;
import android.os.Message;

public abstract class HttpPostHandler extends Handler{

	public HttpPostHandler() {}
	 
	@Override
    public void handleMessage(Message msg) {
        boolean success = msg.getData().getBoolean("http_post_success");
        String response = msg.getData().get("http_response").toString();
        if (success) {
        	onPostCompleted(response);
        }
        else{
        	onPostFailed(response);
        }
    }
	
	public abstract void onPostCompleted(String http_response);
	
	public abstract void onPostFailed(String http_response);
 
}
