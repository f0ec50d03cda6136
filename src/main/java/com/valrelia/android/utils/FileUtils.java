/*
 * Static helpers for app-private storage. They write and read a string in an internal file, close
 * streams of any of four kinds, read an entry from the installed APK, and check whether a payload
 * fits in internal storage. Failures are swallowed: the write silently does nothing, and the
 * readers return "".
 */
package com.valrelia.android.utils;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.util.EncodingUtils;

public class FileUtils {

	/**
	 * 写数据到文件中
	 *
	 * @param context
	 * @param file
	 * @param data
	 */
	public static void writeFileData(Context context, String file, String data) {
		FileOutputStream fileOutputStream = null;
		try {
			// MODE_PRIVATE replaces any existing content. The string is encoded with the platform
			// default charset, and any failure is ignored.
			fileOutputStream = context.openFileOutput(file,
					Context.MODE_PRIVATE);
			fileOutputStream.write(data.getBytes());
		} catch (Exception e) {
		} finally {
			close(fileOutputStream);
		}
	}

	/**
	 * 从文件中读取数据
	 *
	 * @param context
	 * @param file
	 * @return
	 */
	public static String readFileData(Context context, String file) {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = context.openFileInput(file);
			// The buffer is sized from available(), and a single read fills it. This relies on
			// available() giving the whole remaining length of the local file. The bytes are
			// decoded as UTF-8.
			byte[] buffer = new byte[fileInputStream.available()];
			fileInputStream.read(buffer);
			return EncodingUtils.getString(buffer, "utf-8");
		} catch (Exception e) {
			// A missing or unreadable file gives "", the same as an empty file.
			return "";
		} finally {
			close(fileInputStream);
		}
	}

	/**
	 * 关闭IO流
	 *
	 * @param closeable
	 */
	public static void close(Object closeable) {
		// A null argument, or an object that is none of the four stream types, is ignored.
		// IOException from close is swallowed.
		if (null == closeable) {
			return;
		}
		try {
			if (closeable instanceof InputStream) {
				((InputStream) closeable).close();
			} else if (closeable instanceof OutputStream) {
				((OutputStream) closeable).close();
			} else if (closeable instanceof Writer) {
				((Writer) closeable).close();
			} else if (closeable instanceof Reader) {
				((Reader) closeable).close();
			}
		} catch (IOException e) {
		}
	}

	// 在安装包中查找 META-INF/hotfix 条目，返回其内容，找不到时返回空串
	public static String checkHotFixDebug(Context context) {
		String content = "";
		// 支持java版的zip文件读写
		ZipFile zipFile = null;
		try {
			// 获取安装包路径
			String path = context.getApplicationInfo().sourceDir;
			// 打开zip文件
			zipFile = new ZipFile(path);
			// 获取zip文件内的所有文件列表
			Enumeration<?> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) entries.nextElement();
				String zipEntryName = zipEntry.getName();
				// contains matches any entry whose name holds this text, not only an exact name.
				// The break keeps the first match in enumeration order.
				if (zipEntryName.contains("META-INF/hotfix")) {
					InputStream inputStream = zipFile.getInputStream(zipEntry);
					byte[] buffer = new byte[inputStream.available()];
					inputStream.read(buffer);
					content = EncodingUtils.getString(buffer, "utf-8");
					inputStream.close();
					break;
				}
			}
		} catch (IOException ignored) {
		} finally {
			// The zip is closed on every path. Only IOException is caught, so other exceptions
			// still propagate after the close.
			try {
				if (null != zipFile) {
					zipFile.close();
				}
			} catch (IOException ignored) {
			}
		}
		return content;
	}

	/**
	 * 检测所用空间大小是否可用
	 * @param context
	 * @param cache
	 * @return true为可用
	 */
	public static boolean isEnoughToStore(Context context, String cache) {
		// 获取文件路径
		File pathFile = context.getFilesDir();
		// 获取当前文件大小
		File curCacheFile = new File(pathFile, "collectApi_params_cache");
		// File.length() returns 0 when the cache file does not exist yet.
		long curCacheSize = curCacheFile.length();
		// 缓存数据的大小
		long cacheSize = cache.getBytes().length;
		// 当需要保存的大小超过了一个文件的最大大小 5M，则抛弃此次累计的数据
		if (cacheSize > 5 * 1024 * 1024) {
			return false;
		}
		try {
			// 此方法判断是否满足指定大小文件的存储在内部的可用空间
			// 获取内部存储block大小
			StatFs statFs = new StatFs(pathFile.getPath());
			long blockSize = statFs.getBlockSize();
			// 如果存储的长度大于可用block块数量的大小，则直接抛弃此次数据
			if (cacheSize > blockSize * statFs.getAvailableBlocks() + curCacheSize) {
				return false;
			}
		} catch (IllegalArgumentException e) {
		}
		// When StatFs rejects the path, the space check is skipped and the payload is accepted.
		return true;
	}
}
