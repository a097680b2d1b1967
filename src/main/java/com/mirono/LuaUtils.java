package com.mirono;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LuaUtils {

	//html转json
	public static String parseHtml(String html_content , String pramas) throws ParserConfigurationException {
		HtmlCleaner cleaner = new HtmlCleaner();
		TagNode node = cleaner.clean(html_content);//转化为有层次的结构
		CleanerProperties props = new CleanerProperties();
		DomSerializer domSerializer = new DomSerializer(props); //创建dom解析器
		Document document = domSerializer.createDOM(node);
		XPath xpath = XPathFactory.newInstance().newXPath();
        Object results = parseTreeXpath(xpath, document, JSONObject.parseObject(pramas));

        return JSON.toJSONString(results);
	}
	
	private static Object parseTreeXpath(XPath xpath, Object source, JSONObject params) {
		String xpath_str = params.getString("xpath");
		if (xpath_str != null) {
			List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
			try {
				Object eval = xpath.evaluate(xpath_str, source, XPathConstants.NODESET);// 执行xpath表达式
                if (eval instanceof NodeList) {
                    NodeList list = (NodeList) eval;
                    int length = list.getLength();
                    for (int i = 0; i < length; i++) {
                        Node node = list.item(i);
                        Map<String, Object> info = new HashMap<String, Object>();
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            if(entry.getKey().equals("xpath")){
                                continue;
                            }
                            Object object = entry.getValue();
                            if(object instanceof JSONObject){//json类型执行函数解析
                                info.put(entry.getKey(), parseTreeXpath(xpath, node, (JSONObject) object));
                            }else{
                                Object xpaths = xpath.evaluate((String) entry.getValue(), node, XPathConstants.NODESET);
                                if (xpaths instanceof NodeList) {
                                    NodeList xpathList = (NodeList) xpaths;
                                    int xpathLength = xpathList.getLength();
                                    if (xpathLength > 0) {
                                        Node xpathNode = xpathList.item(0);
                                        String text = xpathNode.getNodeValue();
                                        if (text == null) {
                                            text = xpathNode.getTextContent();
                                        }
                                        info.put(entry.getKey(), text.trim());
                                    }else{
                                        info.put(entry.getKey(), "");
                                    }
                                }else{
                                    info.put(entry.getKey(), "");
                                }
                            }
                        }
                    results.add(info);
                    }
                }
            } catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		} else {
			Map<String, Object> result = new HashMap<String, Object>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if(entry.getValue() instanceof JSONObject){
                    result.put(entry.getKey(), parseTreeXpath(xpath, source, (JSONObject) entry.getValue()));
                }else{
                    try {
                        Object xpaths = xpath.evaluate((String) entry.getValue(), source, XPathConstants.NODESET);
                        if (xpaths instanceof NodeList) {
                            NodeList xpathList = (NodeList) xpaths;
                            int xpathLength = xpathList.getLength();
                            if (xpathLength > 0) {
                                Node xpathNode = xpathList.item(0);
                                String text = xpathNode.getNodeValue();
                                if (text == null) {
                                    text = xpathNode.getTextContent();
                                }
                                result.put(entry.getKey(), text.trim());
                            }else{
                                result.put(entry.getKey(), "");
                            }
                        }else{
                            result.put(entry.getKey(), "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
			return result;
		}
	}
    
	public static HashMap<String, String> getLuaRequestParams(String api){
    	HashMap<String, String> params = new HashMap<String, String>();
    	try {
			if(api!=null){
	    		params.put("api", api);
	    	}
	    	params.put("apiVersion", "v1");
	    	params.put("game", GlobalDefine.APP_NAME);
	    	params.put("os", "android");
	    	params.put("osVersion", String.valueOf(GlobalDefine.APP_VERSION_CODE));
	    	try {
	    		params.put("userId", AppEngine.getInstance().getUserInfoHelper().getUserIdDefaultZero());
	    		params.put("userToken", AppEngine.getInstance().getUserInfoHelper().getToken());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
		return params;
	}
	
	public static String addCommonLuaParams(String jsonPrams){
		JSONObject json = JSON.parseObject(jsonPrams);
		json.put("uid", "");
		return json.toJSONString();
	}
	
	public static String addCommonLuaParams(String jsonPrams , String uid){
		JSONObject json = JSON.parseObject(jsonPrams);
		json.put("uid", uid);
		return json.toJSONString();
	}
}
