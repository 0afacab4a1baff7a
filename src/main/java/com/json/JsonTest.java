/*
 * Three standalone demos each parse a fixed JSON literal with json-lib, copy chosen fields into
 * string maps collected in one list, then print one line per map. main runs them in the order
 * personMap, policys, segMap, each after a header line. Nested objects are read back as JSON text
 * with getString and parsed again with fromObject. Nested levels are flattened into the same list,
 * so a printed line shows only one level's keys and the rest as null. The methods share no state.
 */
package com.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class JsonTest {

	/**
	 * Reads only the personMap array, and the policys array also present in the literal is
	 * ignored. For the two entries it prints two lines, the first being type:ORD-ADT baseFare:6350
	 * tax:1315 commission:0.01 priceSource:Published.
	 */
	public static void personMap() {

		// Keys and values are single-quoted, which json-lib parses as strings; every number here
		// stays text, so nothing is summed or converted.
		String jsonString = "{'personMap':[{'type':'ORD-ADT','baseFare':'6350','tax':'1315','commission':'0.01','priceSource':'Published'},"
				+ "{'type':'ORD-CNN','baseFare':'4770','tax':'1225','commission':'0.01','priceSource':'Published'}],"
				+ "'policys':[{'type':'ORD-ADT','infos':{'id':'2200000000000000356-8300000000000009985','baseFare':'6037','tax':'1315','commission':'0.01','netFareTotal':'7352','cacheKey':'fd4bf7bd01654972ac99ecbb6ad1df5a_ORD-ADT'}},"
				+ "{'type':'ORD-CNN','infos':{'id':'2200000000000000356-8300000000000009985','baseFare':'4535','tax':'1225','commission':'0.01','netFareTotal':'5760','cacheKey':'498dff2a3b37424e9403917319ea4b0b_ORD-CNN'}}]}";

		JSONObject jb = JSONObject.fromObject(jsonString);

		JSONArray ja = jb.getJSONArray("personMap");
		List<Map> mapList = new ArrayList<Map>();
		for (int i = 0; i < ja.size(); i++) {
			Map<String,String> map = new HashMap<String,String>();
			// getString throws if an entry lacks one of the five keys, so each entry must carry
			// all of them.
			map.put("type", ja.getJSONObject(i).getString("type"));
			map.put("baseFare", ja.getJSONObject(i).getString("baseFare"));
			map.put("tax", ja.getJSONObject(i).getString("tax"));
			map.put("commission", ja.getJSONObject(i).getString("commission"));
			map.put("priceSource", ja.getJSONObject(i).getString("priceSource"));
			
			mapList.add(map);
		}
		for (int i = 0; i < mapList.size(); i++) {
			Map<String,String> map = mapList.get(i);

			System.out.println("type:"+map.get("type")+" baseFare:"+map.get("baseFare")+" tax:"+map.get("tax")+" commission:"
					+map.get("commission")+" priceSource:"+map.get("priceSource"));
		}
	}
	/**
	 * Each policy yields two maps: the six fields of its infos object are added first, then a map
	 * with type and the raw infos text. The two sample policies therefore print four lines.
	 */
	public static void policys() {

		String jsonString = "{'policys':[{'type':'ORD-ADT','infos':{'id':'2200000000000000356-8300000000000009985','baseFare':'6037','tax':'1315','commission':'0.01','netFareTotal':'7352','cacheKey':'fd4bf7bd01654972ac99ecbb6ad1df5a_ORD-ADT'}},"
				+ "{'type':'ORD-CNN','infos':{'id':'2200000000000000356-8300000000000009985','baseFare':'4535','tax':'1225','commission':'0.01','netFareTotal':'5760','cacheKey':'498dff2a3b37424e9403917319ea4b0b_ORD-CNN'}}]}";

		JSONObject jb = JSONObject.fromObject(jsonString);

		JSONArray ja = jb.getJSONArray("policys");
		List<Map> mapList = new ArrayList<Map>();
		for (int i = 0; i < ja.size(); i++) {
			Map<String,String> map = new HashMap<String,String>();
			map.put("type", ja.getJSONObject(i).getString("type"));
			// getString on a nested object returns its JSON text, which is stored as is and also
			// reparsed below to reach the individual fields.
			map.put("infos", ja.getJSONObject(i).getString("infos"));
			
			String info = ja.getJSONObject(i).getString("infos");
			JSONObject ja2 = JSONObject.fromObject(info);
			// 'infos' is one record, so the loop runs once and adds one six-field map per policy.
			for (int j = 0; j < 1; j++) {
				
				Map<String,String> map2 = new HashMap<String,String>();
				// toString is called on whatever get returns, so a field absent from infos makes
				// this line throw instead of storing null.
				map2.put("id", ja2.get("id").toString());
				map2.put("baseFare", ja2.get("baseFare").toString());
				map2.put("tax", ja2.get("tax").toString());
				map2.put("commission", ja2.get("commission").toString());
				map2.put("netFareTotal", ja2.get("netFareTotal").toString());
				map2.put("cacheKey", ja2.get("cacheKey").toString());
				
				mapList.add(map2);

			}
			
			mapList.add(map);
		}
		for (int i = 0; i < mapList.size(); i++) {
			Map<String,String> map = mapList.get(i);

			// Because a map holds either type or the infos fields, a policy's first line shows
			// type:null with the fare fields, and its second shows the type with the rest null.
			// The 'infos:' label is printed literally, not looked up.
			System.out.println("type:"+map.get("type")+"  infos:  "+"  id:"+map.get("id")+"   baseFare:"+map.get("baseFare")+
					"   tax:"+map.get("tax")+"   commission:"+map.get("commission")+"   netFareTotal:"+map.get("netFareTotal")+
					"   cacheKey:"+map.get("cacheKey"));
		}
	}
	
	/**
	 * Walks three levels: each segMap entry has a segs array, and each segment holds thirteen
	 * scalar fields plus term and avService objects. For the one sample segment, mapList ends up
	 * as tv/meal, dep/arr, the thirteen segment fields, then no, because inner maps are added
	 * before outer ones; four lines are printed.
	 */
	public static void segMap() {

		String jsonString = "{'segMap':[{'no':'01','segs':[{'segrph':'010101','airLine':'CA','equipment':'773','fltNo':'965','departureAirport':'PEK','arrivalAirport':'FRA',"
				+ "'departureDate':'2014-09-11','departureTime':'02:05','duration':'10:20','arrivalDate':'2014-09-11','arrivalTime':'06:25','cabin':'L','cabinNum':'9',"
				+ "'term':{'dep':'T3','arr':'T1'},'avService':{'tv':'0','meal':'B'}}]}]}";

		JSONObject jb = JSONObject.fromObject(jsonString);

		JSONArray ja = jb.getJSONArray("segMap");
		List<Map> mapList = new ArrayList<Map>();
		for (int i = 0; i < ja.size(); i++) {
			Map<String,String> map = new HashMap<String,String>();
			map.put("no", ja.getJSONObject(i).getString("no"));
			
			JSONArray ja2 = ja.getJSONObject(i).getJSONArray("segs");
			for (int j = 0; j < ja2.size(); j++) {
				
				Map<String,String> map2 = new HashMap<String,String>();
				map2.put("segrph", ja2.getJSONObject(j).getString("segrph"));
				map2.put("airLine", ja2.getJSONObject(j).getString("airLine"));
				map2.put("equipment", ja2.getJSONObject(j).getString("equipment"));
				map2.put("fltNo", ja2.getJSONObject(j).getString("fltNo"));
				map2.put("departureAirport", ja2.getJSONObject(j).getString("departureAirport"));
				map2.put("arrivalAirport", ja2.getJSONObject(j).getString("arrivalAirport"));
				map2.put("departureDate", ja2.getJSONObject(j).getString("departureDate"));
				map2.put("departureTime", ja2.getJSONObject(j).getString("departureTime"));
				map2.put("duration", ja2.getJSONObject(j).getString("duration"));
				map2.put("arrivalDate", ja2.getJSONObject(j).getString("arrivalDate"));
				map2.put("arrivalTime", ja2.getJSONObject(j).getString("arrivalTime"));
				map2.put("cabin", ja2.getJSONObject(j).getString("cabin"));
				map2.put("cabinNum", ja2.getJSONObject(j).getString("cabinNum"));
				
				String term = ja2.getJSONObject(j).getString("term");
				JSONObject ja3 = JSONObject.fromObject(term);
				// As in policys(), 'term' and 'avService' are one record each, so each nested loop
				// runs once.
				for (int a = 0; a < 1; a++) {
					
					Map<String,String> map3 = new HashMap<String,String>();
					map3.put("dep", ja3.get("dep").toString());
					map3.put("arr", ja3.get("arr").toString());
				
					// avService is parsed inside the term loop; since that loop runs once, it is
					// still read only once per segment.
					String avService = ja2.getJSONObject(j).getString("avService");
					JSONObject ja4 = JSONObject.fromObject(avService);
					for (int b = 0; b < 1; b++) {
						
						Map<String,String> map4 = new HashMap<String,String>();
						map4.put("tv", ja4.getString("tv"));
						map4.put("meal", ja4.getString("meal"));
						
						
						mapList.add(map4);
						
					}
					
					mapList.add(map3);

				}
				
				mapList.add(map2);

			}
			
			mapList.add(map);

		}
		for (int i = 0; i < mapList.size(); i++) {
			Map<String,String> map = mapList.get(i);

			// Each map holds one level (service, terminal, segment, then 'no'); keys of the other
			// levels print as "null".
			System.out.println("no:"+map.get("no")+"  segs:  "+"  segrph:"+map.get("segrph")+"   airLine:"+map.get("airLine")+"   equipment:"+map.get("equipment")+
					"   fltNo:"+map.get("fltNo")+"   departureAirport:"+map.get("departureAirport")+"   arrivalAirport:"+map.get("arrivalAirport")+
					"   departureDate:"+map.get("departureDate")+"   departureTime:"+map.get("departureTime")+"   duration:"+map.get("duration")+
					"   arrivalDate:"+map.get("arrivalDate")+"   arrivalTime:"+map.get("arrivalTime")+"   cabin:"+map.get("cabin")+"   cabinNum:"+map.get("cabinNum")+
					"   dep:"+map.get("dep")+"   arr:"+map.get("arr")+"   tv:"+map.get("tv")+"   meal:"+map.get("meal"));
		}
	}
	
	/**
	 * Runs the three demos in sequence, each after a header line. An exception in one stops the
	 * later ones.
	 */
	public static void main(String[] args){

		System.out.println("\ufffd\ufffd\ufffd\ufffdpersonMap");
		personMap();
		System.out.println("\ufffd\ufffd\ufffd\ufffdpolicys");
		policys();
		System.out.println("\ufffd\ufffd\ufffd\ufffdsegMap");
		segMap();
	}
}
