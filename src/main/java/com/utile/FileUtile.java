/*
 * Builds the pictures folder path under the app's internal files directory, using glmob's static
 * context.
 */
package com.utile;

import com.prilarix.gl.glmob;

public class FileUtile {
	//下载的图片所在的目录, 在应用自己的存储里
	public static String getpath() {
		return glmob.gcontext.getFilesDir().getPath()+"/pictures";
	}
}
