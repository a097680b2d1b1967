/*
 * Unpacks a named archive from GlobalDefine.DATA_DIR_ROM into that same directory and reports the
 * outcome as a boolean instead of throwing.
 */
package com.evvenix.plug.lib.utils;

import com.evvenix.GlobalDefine;
import com.evvenix.support.component.util.XZip;

public class ZipUtils {


	/**
	 * 
	 * @param dataFileName data包名
	 * @return 是否解压成功
	 */
	public static boolean extractDataFile(String dataFileName) {
		boolean success =true;
		// The name is appended to the directory string with no separator added.
		String filePath = GlobalDefine.DATA_DIR_ROM + dataFileName;
		int result = 0;
		try{
			XZip.unZip(filePath,GlobalDefine.DATA_DIR_ROM);
		} catch(Exception e){
			e.printStackTrace();
			// Any exception from XZip.unZip is printed and turned into a false result.
			result = -1;
		}
		success = (result == 0) ? true : false;
		return success;
	}
}
