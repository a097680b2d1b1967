/*
 * Maps a URL and a media kind to a local cache file and downloads it when needed. computeFilePath
 * builds the path from an MD5 hash of the URL, a base folder and an extension chosen by kind, and
 * a sub-folder named after the first two hex digits of the hash. getFile, ifFileExists and
 * deleteFile all resolve the same path through it, so a file saved by getFile is found again by
 * the other two.
 */
package com.evvenix.viewtemplet;

import android.os.Environment;
import android.util.Log;

import com.evvenix.GlobalDefine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 处理声音URL的增删改文件相关的功能
 *
 */
public class RingFileUtils {
	/** 声音、图片、视频、页面缓存 */
	public final static int AUDIO_KIND = 1, IMAGE_KIND = 0, VIDEO_KIND = 2,CACHE_KIND = 3;
	/** 声音、图片、视频、页面缓存 */
	public final static String AUDIO_EXT = ".azga", IMAGE_EXT = ".azgi", VIDEO_EXT = ".azgv", CACHE_EXT=".azgf";

	/** 获取声音、图片、视频、页面缓存的文件 */
	public static String getFile(String url, int kind) {
		if (null == url || url == "") {
			return null;
		}
		// Index 0 is the folder to create and index 1 the full file path; the hash is
		// deterministic, so both calls agree.
		String path = computeFilePath(url, kind)[0];
		String name = computeFilePath(url, kind)[1];
		if (name == "") {
			return null;
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file2save = new File(name);

			// A file already at the computed path counts as a finished download and is returned
			// without any network access.
			if (file2save.exists()) {
				Log.i("path", name);
				return name;
			} else {
				try {
					InputStream i = (InputStream) new URL(url).getContent();
					BufferedInputStream bis = new BufferedInputStream(i);
					FileOutputStream fos = new FileOutputStream(file2save);
					int count = 0;
					byte[] data = new byte[1024];
					while ((count = bis.read(data)) != -1) {
						fos.write(data, 0, count);
					}
					bis.close();
					fos.close();
					// Calling itself again now finds the saved file and returns its path through
					// the exists branch above.
					return getFile(url, kind);
				} catch (Exception e) {
					e.printStackTrace();
					// On any failure the partly written file is removed, so a later exists check
					// cannot take it for a complete download; the caller gets null.
					file2save.delete();
				}
			}
		}
		return null;
	}
	
	/**
	 * MD5加密
	 * @param toMDFiveStr
	 * @return
	 */
	private static String getMD5 (String toMDFiveStr){
		// Yields the digest of the UTF-8 bytes as lowercase hex, or null when the MD5 algorithm is
		// unavailable.
		MessageDigest bmDigest = null;
    	try {
			bmDigest = MessageDigest.getInstance("MD5");
			bmDigest.reset();
			bmDigest.update(toMDFiveStr.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
    	if(bmDigest != null){
    		byte[] md = bmDigest.digest();   
			StringBuffer  md5Str = new StringBuffer ();     
			int digital;    
			for (int i = 0; i < md.length; i++) {     
			    digital = md[i];  		  
			    // Java bytes are signed, so negatives are shifted into 0..255; -1 becomes 255 and
			    // prints as ff, while 10 prints as a and gets the leading zero below to become 0a.
			    if(digital < 0) {    
			        digital += 256;    
			    }   
			    if(Integer.toHexString(digital).length()==1){   
			    	md5Str.append("0");
			    	md5Str.append(Integer.toHexString(digital));  
			    }else{
			    	md5Str.append(Integer.toHexString(digital));  
			    } 
			}
			return md5Str.toString().toLowerCase();  
    	}else{
    		return null;
    	}
    }
	
	

	/** 判断文件是否存在 */
	public static boolean ifFileExists(String url, int kind) {
		String name = computeFilePath(url, kind)[1];
		if (name == "") {
			return false;
		}
		if (!new File(name).exists()) {
			return false;
		}
		return true;
	}
	
	/** 删除文件 */
	public static boolean deleteFile(String url, int kind) {
		String name = computeFilePath(url, kind)[1];
		if (name == "") {
			return false;
		}
		File file = new File(name);
		if (file.exists()) {
			file.delete();
		}
		// The result only says whether the file is absent afterwards, so a file that never existed
		// also yields true.
		return !file.exists();
	}

	/** 根据URL的MD5前两位划分文件夹，计算出文件的path和name */
	public static String[] computeFilePath(String url, int kind) {
		if (null == url || url == "") {
			return new String[] { null, null };
		}
		String path = "", name = "", folder = "", ext = "";
		String md5="error";

		// If hashing or taking the two-character prefix throws, no hash sub-folder is used.
		try {
			md5 =  getMD5 (url);
			folder = md5.substring(0, 2) + "/";
		} catch (Exception e) {
			folder = "";
		}
		switch (kind) {
			case IMAGE_KIND:// 图片
				folder = GlobalDefine.IMAGE_DIR + folder;
				ext = IMAGE_EXT;
				break;
			case AUDIO_KIND:// 声音
				folder = GlobalDefine.APP_PATH + "audio/" + folder;
				ext = AUDIO_EXT;
				break;
			case VIDEO_KIND:// 视频
				folder = GlobalDefine.VIDEO_DIR + folder;
				ext = VIDEO_EXT;
				break;
			case CACHE_KIND:// 页面
				folder = GlobalDefine.CACHE_DIR + folder;
				ext = CACHE_EXT;
				break;
			default:// 未知类型：path和name均为空
				return new String[] { path, name };
		}
		path = folder;
		// For an image URL whose hash starts with 3f, path is the image directory plus 3f/, and
		// name is that path plus the whole hash plus .azgi.
		name = folder + md5 + ext;
		return new String[] { path, name };
	}
}
