/*
 * Fetches a book record as JSON over HTTP GET from a fixed endpoint, and copies any InputStream to
 * a file. fetchBookContent opens the request through openGetConnection, reads the whole body as
 * UTF-8 lines, parses it and returns only its "content" object. saveStreamToFile copies bytes in
 * chunks until the stream ends.
 */
package com.ixlara.reader.util;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * 
 * 获取书籍接口
 *
 */
public final class BookApi {
	
	
	private static String  bookUrl =  "https://api.books.example/api/upgrade/v1/sdk/getBook";
	
	/**
	 * Returns an already connected request, so the caller can read the response straight away.
	 */
	private static URLConnection openGetConnection(String urlString)
			throws IOException {
		URL url = new URL(urlString);
		HttpURLConnection uconn = (HttpURLConnection) url.openConnection();
		uconn.setRequestMethod("GET");
		uconn.connect();
		return uconn;
	}

	/**
	 * 获取书籍
	 */
	public static JSONObject fetchBookContent() {
		JSONObject jsonObject = new JSONObject();
		try {
			HttpURLConnection uconn = (HttpURLConnection) openGetConnection(bookUrl);
			InputStream input = uconn.getInputStream();
			StringBuilder bkjsonstring = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(input,"UTF-8"));
			String tmp = null;
			// readLine drops line breaks, so the body is joined without them before parsing.
			while ((tmp = reader.readLine()) != null) {
				bkjsonstring.append(tmp);
			}
			JSONObject jsobj = new JSONObject(bkjsonstring.toString());
			// optJSONObject gives null when "content" is missing or not an object, so the method
			// can return null as well as an empty object.
			jsobj = jsobj.optJSONObject("content");
			return jsobj;			
		} catch (Exception e) {
			e.printStackTrace();
			// Any network, I/O or parse failure returns a new empty object instead of throwing.
			return jsonObject;
		}
	}
	
	/**
	 * 保存输入流到文件
	 */
	public static boolean saveStreamToFile(InputStream input,String saveTo){
		try{
			// Reads up to 8196 bytes per pass; read returns -1 at end of stream, which ends the
			// loop.
			byte[] buffer = new byte[8196];
			FileOutputStream output = new FileOutputStream(saveTo);
			int count;
            while (true) {
                count = input.read(buffer);
                if (count == -1) {
                    break;
                }
                output.write(buffer, 0, count);
            }
            output.close();
			return true;
		}catch(Exception e){}
		// Any exception, such as an unwritable path, leads here and gives false.
		return false;
	}
	
}
