/*
 * Base of the parsed item models. Subclasses override parse to store known name/value tags in
 * fields, and any other tag lands in the shared otherTags map. createItem picks the subclass from
 * an item type string.
 */
package com.android.vtuner.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseModel implements Serializable{

	protected Map<String, String> otherTags;

	private int itemCount;

	public BaseModel(){
		otherTags = new HashMap<String, String>();
	}

	@Override
	public String toString() {
		return "BaseModel [itemCount=" + itemCount + "]";
	}

	public void setOtherValues(String tag, String text){
		otherTags.put(tag, text);
	}

	public String getOtervalue(String tag){
		return otherTags.get(tag);
	}

	public void parse(String name, String value){

	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(String string) {
		// An empty string counts as zero; other non-numeric text makes Integer.parseInt throw.
		itemCount = Integer.parseInt(string.equalsIgnoreCase("") ? "0" : string);
	}

	/**
	 * Matching is exact and case-sensitive, and an unknown type string returns null, so callers
	 * have to check the result.
	 */
	public static BaseModel createItem(String string) {
		if(string.equals("Dir"))
			return new Directory();
		if(string.equals("Station"))
			return new Station();
		if(string.equals("Previous"))
			return new Previous();
		if(string.equals("Display"))
			return new Display();
		if(string.equals("Show"))
			return new Show();
		if(string.equals("ShowOnDemand"))
			return new ShowOnDemand();
		if(string.equals("ShowEpisode"))
			return new ShowEpisode();
		if(string.equals("Search"))
			return new Search();
		if(string.equals("SON"))
			return new SongItem();
		if(string.equals("ShowOverall"))
			return new ShowSchedule();

		return null;
	}

}
