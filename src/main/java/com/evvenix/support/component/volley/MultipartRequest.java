/*
 * A POST request whose body is a multipart form with a part named "file" and one UTF-8 text part
 * per map entry. The form is built once in the constructor, so entries added to the map later are
 * not included. getBody writes the whole form on each call. Replies are decoded as UTF-8 and
 * passed to the listener without any code check.
 */
package com.evvenix.support.component.volley;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.support.component.volley.Response.ErrorListener;
import com.evvenix.support.component.volley.Response.Listener;
import com.evvenix.support.component.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class MultipartRequest extends Request<String> {

	/**
	 * Filled once by buildMultipartEntity; its content type carries the multipart boundary that
	 * getBodyContentType reports.
	 */
	private MultipartEntity entity = new MultipartEntity();

	private static final String FILE_PART_NAME = "file";
	private static final String STRING_PART_NAME = "text";

	private final Listener<String> mListener;
	private final File mFilePart;
	private final Map<String, String> mStringMap;

	@SuppressWarnings("unused")
	private Context context;

	/** 带文件的请求 */
	public MultipartRequest(String url, ErrorListener errorListener, Listener<String> listener, File file,
			Map<String, String> params, Context context) {
		// The fields are assigned before buildMultipartEntity runs, because that method reads
		// mFilePart and mStringMap.
		super(Method.POST, url, errorListener);
		this.context = context;
		mListener = listener;
		mFilePart = file;
		mStringMap = params;
		buildMultipartEntity();
	}

	private void buildMultipartEntity() {
		entity.addPart(FILE_PART_NAME, new FileBody(mFilePart));
		try {
			for (Map.Entry<String, String> entry : mStringMap.entrySet()) {
				entity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
			}
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
	}

	@Override
	public String getBodyContentType() {
		return entity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The whole form, file included, is held in memory; an IOException is logged and gives a
		// null body.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entity.writeTo(bos);
			return bos.toByteArray();
		} catch (IOException e) {
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
			return null;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String jsonString;
		try {
			jsonString = new String(response.data, "utf-8");
		} catch (UnsupportedEncodingException e) {
			jsonString = new String(response.data);
		}
		return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		// Unlike the GameStringRequest wrappers, every reply reaches mListener whatever its code.
		handleServerCodeMsg(response);
		mListener.onResponse(response);
	}

	@Override
	protected void onStart() {
		mListener.onStart();
	}

	private void handleServerCodeMsg(String response) {
		try {
			JSONObject res = new JSONObject(response);
			String code = res.optString("code");
			String message = res.optString("message");

			if (!"200".equals(code)) {
				if (!TextUtils.isEmpty(message)) {
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
