/*
 * Fetches the signed-in user's Qobuz purchases as one page and exposes the whole response, its
 * albums or its tracks. getPurchasesForQobuz builds the request from the token in
 * StreamingUrlBulid.qubosInfo plus limit and offset, then lets Gson map the body. The other two
 * methods call it and pick out one part.
 */
package com.lanrazo.framework.streaming.purchases;

import com.lanrazo.framework.streaming.NetResource;
import com.lanrazo.framework.streaming.StreamingUrlBulid;
import com.lanrazo.framework.streaming.albums.bean.AlbumQobuzList;
import com.lanrazo.framework.streaming.purchases.bean.PuschasesList;
import com.lanrazo.framework.streaming.track.bean.TrackQobuzList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PurchasesAPI {

	/**
	 * Returns null when executeGet gives no body. StreamingUrlBulid.qubosInfo must be set before
	 * this call, since its token is read here.
	 */
	public PuschasesList getPurchasesForQobuz(int limit, int offset) {
		PuschasesList puschasesList = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit) + ""));
		params.add(new BasicNameValuePair("offset", String.valueOf(offset) + ""));
		
		String url = StreamingUrlBulid.getQobuzFullUrl("/purchase/getUserPurchases?", params);
		String jsonStr = NetResource.executeGet(url);
		
		if (jsonStr != null) {
			Gson gson = new Gson();
			puschasesList = gson.fromJson(jsonStr, PuschasesList.class);
		}
		return puschasesList;
	}

	/**
	 * Each call makes a full request, so getting albums and then tracks this way requests the same
	 * page twice.
	 */
	public AlbumQobuzList getPurchasesAlbumsForQobuz(int limit, int offset) {
		PuschasesList puschasesList = getPurchasesForQobuz(limit, offset);
		return puschasesList != null ? puschasesList.getAlbums() : null;
	}

	public TrackQobuzList getPurchasesTracksForQobuz(int limit, int offset) {
		PuschasesList puschasesList = getPurchasesForQobuz(limit, offset);
		return puschasesList != null ? puschasesList.getTracks() : null;
	}

}
