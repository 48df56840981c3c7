/*
 * Creates the JointCar/Image folder under external storage when the storage state is mounted, and
 * does nothing otherwise.
 */
package com.teltador.util;

import android.os.Environment;

import java.io.File;

/** 创建文件目录 */
public class MakeFileUtil {
	/**File目录*/
	private static String FirstFolder = "/JointCar/Image";
	/** 保存图片的地址 */
	private static String ALBUM_PATH = Environment.getExternalStorageDirectory() + File.separator + FirstFolder + File.separator;
	/** 查看SD卡状态 */
	private static String sdCardExist = Environment.getExternalStorageState();
	
	/**
	 * 创建文件对应的目录
	 */
	public static void CreatFile() {
		// The state was read once when the class loaded, so a later change in mounting is not seen
		// here.
		if(sdCardExist.equals(Environment.MEDIA_MOUNTED)){
			File destDir = new File(ALBUM_PATH);
			if (!destDir.exists()) {
				// mkdirs also creates any missing parent folders on the path.
				destDir.mkdirs();
			}
		}
		
	}
}
