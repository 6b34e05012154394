package com.drarato.roulette;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponseListener;

import org.json.JSONObject;

/**
 * Sends JSON to a page on the backend by POST: the roulette.backend setting (scheme and host), else
 * the fixed HTTPS host.
 */
public class PostJsonDesk {
	
	static final String ipAddress="backend.example";	
	private String page;
	
	public PostJsonDesk(String page)
	{
		this.page=page;
		
	}
	public void execute(JSONObject params, HttpResponseListener listener) {
		
		HttpRequest httpPost = new HttpRequest(Net.HttpMethods.POST);
		httpPost.setUrl(System.getProperty("roulette.backend", "https://"+ipAddress)+"/"+page);
		httpPost.setTimeOut(5000); // 5000 ms=5 second
		// putting headers
		httpPost.setHeader("char-set", "UTF-8");
		// putting parameters as json
		httpPost.setHeader("json",params.toString());
		// putting content
		httpPost.setContent(params.toString());
		// finally sending the request
		Gdx.net.sendHttpRequest(httpPost, listener);
		
	}
}
