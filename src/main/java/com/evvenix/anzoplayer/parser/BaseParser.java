/*
 * Template parser. parse builds a JSONObject from the string and hands it to the subclass's
 * parseData. Any JSONException from either step is rethrown as a ParseException with code "0".
 */
package com.evvenix.anzoplayer.parser;

import com.evvenix.anzoplayer.exception.ParseException;
import com.evvenix.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser {
	protected abstract BaseBean parseData(JSONObject json) throws JSONException;
	
	public BaseBean parse(String jsonString) throws ParseException{
		BaseBean result = null;
		try {
			JSONObject json = new JSONObject(jsonString);
			String code = json.optString("code");
			String msg = json.optString("message");
			result = parseData(json);
		} catch (JSONException e) {
			throw new ParseException("0", "解析错误");
		}
		return result;
	}
}
