/*
 * Keeps a static, mutable list of five preset Country entries, built once in a static block. It
 * maps a country_id to the matching Country id by linear search.
 */
package com.valrelia.android.utils;

import com.valrelia.android.model.Country;

import java.util.ArrayList;
import java.util.List;

public class AreaDefault {
	
	public static List<Country> mCountries = new ArrayList<Country>();
	
	public static int index = 0;
	
	static{
		Country taiwan = new Country(3, "台灣", 886);
		Country hongKong = new Country(5, "香港", 852);
		Country macao = new Country(2, "澳門", 853);
		Country singapore = new Country(11, "新加坡", 65);
		Country malaysia = new Country(12, "马来西亚", 60);
		mCountries.add(taiwan);
		mCountries.add(hongKong);
		mCountries.add(macao);
		mCountries.add(singapore);
		mCountries.add(malaysia);
	}
	
	/**
	 * Returns the id of the first entry whose getCountry_id matches, or 0 when none matches or the
	 * list is null.
	 */
	public static int getId(int country_id){
		int id = 0;
		if(mCountries != null){
			for(int i=0; i<mCountries.size(); i++){
				Country country = mCountries.get(i);
				if(country.getCountry_id() == country_id){
					id = country.getId();
					break;
				}
			}
		}
		return id;
	}

}
