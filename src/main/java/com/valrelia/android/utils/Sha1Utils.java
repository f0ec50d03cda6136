/*
 * Computes SHA-1 digests of strings, byte arrays, files and stream ranges, and returns them as
 * 40-character lowercase hex. String and byte input go through getByteSha1, which hashes in one
 * update and then hex-encodes with encodeHex. The stream-based variants read in chunks and format
 * the digest through BigInteger. The File overload opens and closes its own stream, while the
 * InputStream overloads leave closing to the caller.
 */
package com.valrelia.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Utils {
	
	/**
	 * 取一个字符串的sha1值
	 * @param 	str
	 * @return
	 */
	public static String getStringSha1(String str){
		// getBytes() uses the platform default charset, so the same text can hash differently
		// where that charset differs; a null str throws here before the null check below.
		return getByteSha1(str.getBytes());
	}
	
	/**
	 * 取一个byte的sha1值
	 * @param 	b
	 * 			需要sha1的byte
	 * @return
	 */
	public static String getByteSha1(byte[] b){
		if(b == null){
			return null;
		}

		MessageDigest sha=null;
		try {
			sha = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			LogUtils.printExceptionStackTrace(e);
			return null;
		}

		sha.update(b);
		return encodeHex(sha.digest());
	}
	
	/**
	 * 将byte转换为对应的16进制值
	 * @param	bytes 
	 * 			需要转换的byte
	 * @return	
	 * 			byte对应的16进制值
	 */
	public static String encodeHex(byte[] bytes) {
        final StringBuilder sb = new StringBuilder(bytes.length * 2);

        for (final byte b : bytes) {
            // Masking turns the signed byte into 0..255, so byte -1 becomes 255 and is written as
            // "ff".
            final int value = b & 0xFF;
            // Values below 16 get a leading zero so every byte yields exactly two digits; for
            // example, 10 becomes "0a".
            if (value < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toString(value, 0x10));
        }

        return sb.toString();
	}

	public static String getFileSHA1(File f) throws IOException, NoSuchAlgorithmException {
		// Directories and missing paths return null instead of throwing.
		if(!f.isFile()) {
			return null;
		}

		byte[] buf = new byte[1024 * 8];
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        FileInputStream inStream = new FileInputStream(f);
        
        int cur;
        // Each read asks for at most 1024 bytes, although the buffer holds 8192.
        while((cur = inStream.read(buf,0,1024)) != -1) {
        	sha1.update(buf,0,cur);
        }
        
        inStream.close();
        
        // Signum 1 keeps the digest positive; %040x keeps leading zeros, so the result has 40
        // characters and matches encodeHex for the same digest.
        BigInteger bigInt = new BigInteger(1, sha1.digest());
        return String.format("%040x", bigInt);
	}
	
	public static String getFileSHA1(InputStream inStream) throws IOException, NoSuchAlgorithmException {
		byte[] buf = new byte[1024 * 8];
    	MessageDigest sha1 = MessageDigest.getInstance("SHA-1");

    	while(true) {
    		int cur = inStream.read(buf,0,1024);
    		if(cur == -1) {
    			break;
    		}
    		
    		sha1.update(buf,0,cur);
    	}

		BigInteger bigInt = new BigInteger(1, sha1.digest());
      	return String.format("%040x", bigInt);
	}

	/**
	 * Only up to length bytes after the first start bytes are hashed; the stream is left open at
	 * the position where reading stopped.
	 */
	public static String getFileSHA1(InputStream stream, long start, long length)  throws IOException, NoSuchAlgorithmException{
		byte[] buf = new byte[1024 * 8];
		stream.skip(start);
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		int count = 0, totalRead = 0;
		// Each read is capped at the bytes still wanted, so nothing past the range is consumed;
		// with length 10000, the reads are 8192 and then 1808. The loop also stops when read
		// returns 0 or -1, so a short stream hashes fewer bytes.
		while (totalRead < length && (count = stream.read(buf, 0, (int) Math.min(buf.length, length - totalRead))) > 0) {
			sha1.update(buf, 0, count);
			totalRead += count;
		}
		BigInteger bigInt = new BigInteger(1, sha1.digest());
		return String.format("%040x", bigInt);
	}
}
