/*
 * Stand-in for the outside site parser cn.dolit.siteparser (a native, script-driven video-address
 * parser that no registry serves). It parses what needs no site script: a direct link to a media file
 * or stream becomes one stream of that address; any other page is answered "site not supported".
 * The answer is the JSON that com.evvenix.parser.video.DolitParserData reads. Only the members called.
 */
package cn.dolit.siteparser;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Locale;

public class Module {

    private static final String[] MEDIA_EXTENSIONS = {".mp4", ".m3u8", ".flv", ".ts", ".mov", ".webm", ".3gp", ".mkv"};

    private String scriptPath;

    /** Records the site-script file; 0 when it can be read, -1 otherwise. */
    public int init(String scriptPath, String key, Context context) {
        if (scriptPath == null || !new File(scriptPath).canRead()) {
            return -1;
        }
        this.scriptPath = scriptPath;
        return 0;
    }

    public void uninit() {
        scriptPath = null;
    }

    /** params: {"type":"vod"|"live","url":...}; answers {"data":{"streams":[...]}} or an error. */
    public String parse(String params) {
        JSONObject request;
        try {
            request = JSON.parseObject(params);
        } catch (Exception e) {
            return error(-2, "bad parameters");
        }
        String url = request == null ? null : request.getString("url");
        if (url == null || url.trim().length() == 0) {
            return error(-2, "no url");
        }
        url = url.trim();
        if (!isDirectMedia(url)) {
            return error(-1, "site not supported: " + Uri.parse(url).getHost());
        }
        JSONObject stream = new JSONObject();
        stream.put("quality", "SD");
        stream.put("url", url);
        if (!"live".equals(request.getString("type"))) {
            JSONObject seg = new JSONObject();
            seg.put("url", url);
            seg.put("duration", 0);
            seg.put("size", 0);
            JSONArray segs = new JSONArray();
            segs.add(seg);
            stream.put("segs", segs);
        }
        JSONArray streams = new JSONArray();
        streams.add(stream);
        JSONObject data = new JSONObject();
        data.put("streams", streams);
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("data", data);
        return answer.toJSONString();
    }

    private static boolean isDirectMedia(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if (scheme == null || path == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.US);
        if (scheme.startsWith("rtmp") || scheme.equals("rtsp")) {
            return true;
        }
        if (!scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file")) {
            return false;
        }
        path = path.toLowerCase(Locale.US);
        for (String ext : MEDIA_EXTENSIONS) {
            if (path.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    private static String error(int code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("message", message);
        return answer.toJSONString();
    }
}
