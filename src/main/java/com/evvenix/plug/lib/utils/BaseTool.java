/*
 * Static helpers for human-readable byte sizes and counts, big-endian int and hex conversion of
 * byte arrays, GZIP compression and decompression, and string-to-number parsing with a fallback
 * default. The byte-size methods share the DIVIDERS and UNITS tables: they scan from gigabytes
 * down and pick the first divider not larger than the value. They then hand the result to one of
 * four private formatters that differ only in their DecimalFormat pattern.
 */
package com.evvenix.plug.lib.utils;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 字符串转换、数据压缩
 */
public class BaseTool
{
	private static final DecimalFormat mDf = new DecimalFormat("##.##");
	private static final DecimalFormat mDf3 = new DecimalFormat("##");
	private static final DecimalFormat mDf2 = new DecimalFormat("##.00");
	private static final DecimalFormat mDf1 = new DecimalFormat("##.0");
	
	private final static String[] UNITS = new String[] { "G", "M", "K", "B" };
	/**
	 * Ordered largest first and index-aligned with UNITS; the final divider of 1 means any value
	 * of at least 1 matches, so the size methods never return null.
	 */
	private final static long[] DIVIDERS = new long[] { (long) 1024 * 1024 * 1024, 1024 * 1024, 1024, 1 };

	private static final String[] COUNT = { "", "", "K","B" };
	
	private static final String[] NORMAL_UNITS = new String[] { "W","K", "" };

    private static final long[] NORMAL_ROUNDS = new long[] {1000000, 1000, 1 };
    private static final long[] NORMAL_DIVIDERS = new long[] {10000,1000, 1 };
    
	public static String numberToString(long num) {
        if (num < 1) {
            return "0";
        }

        if(num < 10000){
        	return String.valueOf(num);
        }

        // Integer division truncates, e.g. 25000 gives "2万" and 9999 stays "9999".
        return (num / 10000) + "万";
    }
	
	/**
	 * Reads four bytes starting at offset as a big-endian int, e.g. 00 00 01 02 gives 258;
	 * offset+3 must be inside the array, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public static int byte2Int(byte[] mByte,int offset){  //byte 数组与 int 的相互转换  
        int b0 = mByte[offset] & 0xFF;  
        int b1 = mByte[offset+1] & 0xFF;  
        int b2 = mByte[offset+2] & 0xFF;  
        int b3 = mByte[offset+3] & 0xFF;  
        return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;  
    }  
	
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			// Null or empty input yields null, not an empty string.
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Pads single-digit values so each byte is exactly two lowercase hex characters, e.g.
			// 0x0A becomes "0a".
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
	
	/**
	 * 描述:byte 转 string
	 * 
	 * @param bytes 字节数
	 * @return 带单位的字符串
	 */
	public static String byteToString(long bytes) {
		String string = null;
		if (bytes < 1) {
			return "0B";
		}
		for (int i = 0; i < DIVIDERS.length; ++i) {
			final long divider = DIVIDERS[i];

			if (bytes >= divider) {
				// Values in the kilobyte range are shown in megabytes instead, e.g. 512000 bytes
				// gives 0.488, which the "##.##" pattern prints as ".49M" with no leading zero.
				if (i == 2) {
					string = format(bytes, DIVIDERS[1], UNITS[1]);
				} else {
					string = format(bytes, divider, UNITS[i]);
				}
				break;
			}
		}
		return string;
	}

	public static String byteToStringNoDot(long bytes) {
		String string = null;
		if (bytes < 1) {
			return "0B";
		}
		for (int i = 0; i < DIVIDERS.length; ++i) {
			final long divider = DIVIDERS[i];

			if (bytes >= divider) {
				// The kilobyte and byte ranges are rounded to whole numbers with DecimalFormat's
				// default half-even rounding, e.g. 1536 bytes gives "2K".
				if (i >= 2) {
					string = format3(bytes, divider, UNITS[i]);
				} else {
					string = format(bytes, divider, UNITS[i]);
				}
				break;
			}
		}
		return string;
	}
	/**
	 * byte 转 B,K,M,G 保留两位小数
	 * @param bytes 字节数
	 * @return 带单位的字符串
     */
	public static String byteToString2(long bytes) {
		String string = null;
		if (bytes < 1) {
			return "0B";
		}
		for (int i = 0; i < DIVIDERS.length; ++i) {
			final long divider = DIVIDERS[i];

			if (bytes >= divider) {
				string = format2(bytes, divider, UNITS[i]);
				break;
			}
		}
		return string;
	}

	/**
	 * byte 转 B,K,M,G 保留一位小数
	 * @param bytes 字节数
	 * @return 带单位的字符串
     */
	public static String byteToString1(long bytes) {
		String string = null;
		if (bytes < 1) {
			return "0B";
		}
		for (int i = 0; i < DIVIDERS.length; ++i) {
			final long divider = DIVIDERS[i];

			if (bytes >= divider) {
				// The value is always at least 1 in the chosen unit, e.g. 1536 bytes gives "1.5K".
				string = format1(bytes, divider, UNITS[i]);
				break;
			}
		}
		return string;
	}
	/**
	 * 描述:始终返回空字符串
	 */
	public static String decodePSW(byte[] bytes) {
		if (bytes == null || bytes.length <= 0) {
			return "";
		} else {
			String md5 = "";

			return md5;
		}
	}

	private static String format(long value, long divider, String unit)
	{
		double result = (divider > 1) ? (double) value / (double) divider : (double) value;
		// Values at or below 0.01 are raised to 0.01, e.g. 5000 bytes in megabytes is 0.0048 and
		// prints as ".01M".
		if(result <= 0.01){
			result = 0.01;
		}
		return mDf.format(result) + unit;
	}
	private static String format3(long value, long divider, String unit)
	{
		double result = (divider > 1) ? (double) value / (double) divider : (double) value;
		return mDf3.format(result) + unit;
	}
	private static String format2(long value, long divider, String unit)
	{
		// The "##.00" pattern always prints two decimals, e.g. 1024 bytes gives "1.00K".
		double result = (divider > 1) ? (double) value / (double) divider : (double) value;
		return mDf2.format(result) + unit;
	}
	private static String format1(long value, long divider, String unit)
	{
		double result = (divider > 1) ? (double) value / (double) divider : (double) value;
		return mDf1.format(result) + unit;
	}
	/**
	 * 描述: 压缩数据
	 * 
	 * @param data 原始数据
	 * @return GZIP 压缩后的数据
	 */
	public static byte[] compressBytes(byte[] data) throws Exception {

		byte[] buff = null;
		GZIPOutputStream gzip = null;
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream(out);
			// A null input throws a NullPointerException here, which is rethrown to the caller.
			gzip.write(data, 0, data.length);

		} catch (Exception e) {
			throw e;
		} finally {
			// Closing the GZIP stream first writes its trailer; reading out before this would
			// return incomplete data.
			if (gzip != null) {
				try {
					gzip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				buff = out.toByteArray();
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return buff;
	}

	/**
	 * 描述:GZIP 解压数据
	 * 
	 * @param data 压缩数据
	 * @return 解压后的数据
	 */
	public static byte[] unCompressBytes(byte[] data) throws Exception {

		byte[] buff = null;
		ByteArrayInputStream in = null;
		GZIPInputStream gzip = null;
		ByteArrayOutputStream out = null;
		try {
			in = new ByteArrayInputStream(data);
			gzip = new GZIPInputStream(in);
			// 设置定义变量
			byte[] temp = new byte[4096];

			// 读取数据
			int num = 0;
			// The initial capacity is only a size hint, and the buffer grows as needed for larger
			// output.
			out = new ByteArrayOutputStream(data.length * 2);
			// Copies 4096-byte chunks until read returns -1; input that is not valid GZIP makes
			// the constructor or read throw an IOException, which is passed on.
			while ((num = gzip.read(temp)) != -1) {
				out.write(temp, 0, num);
			}
			buff = out.toByteArray();
			out.close();
		} catch (Exception e) {
			throw e;
		} finally {

			if (out != null) {
				// Closing a ByteArrayOutputStream a second time has no effect.
				out.close();
			}
			if (gzip != null) {
				try {
					gzip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return buff;
	}

	/**
	 * 描述: string 转int
	 */
	public static int parseInt(String value) {
		return parseInt(value, 0);
	}

	/**
	 * 描述: string 转int
	 */
	public static int parseInt(String value, int defValue) {
		int result = defValue;
		try {
			// Any failure, such as null, "12a" or a value outside the int range, leaves defValue
			// as the result after printing the stack trace.
			result = Integer.parseInt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 描述: string 转long
	 */
	public static long parseLong(String value) {
		return parseLong(value, 0);
	}

	/**
	 * 描述: string 转long
	 */
	public static long parseLong(String value, long defValue) {
		long result = defValue;
		try {
			// Same fallback as parseInt: null, non-numeric or out-of-range text returns defValue.
			result = Long.parseLong(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
}
