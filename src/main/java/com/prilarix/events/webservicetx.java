/*
 * Fetches a URL with a plain GET and returns the whole body decoded as GB2312 text. Any failure
 * yields an empty string, because the result is set only after the body has been read completely.
 */
package com.prilarix.events;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class webservicetx {
	public  String executeHttpGet(String struri) {      
		String result = "";      
		InputStream is = null;
		try {      
		URL uri = new URL(struri);      
		URLConnection ucon = uri.openConnection();      
		is = ucon.getInputStream();      
		BufferedInputStream bis = new BufferedInputStream(is);      
		ByteArrayBuffer baf = new ByteArrayBuffer(100);      
		
		int current = 0;      
		while((current = bis.read()) != -1){      
			baf.append((byte)current);      
		}
		result = EncodingUtils.getString(baf.toByteArray(),"gb2312");      
	}catch(Exception e){
	}finally{
		// The stream is closed on every path, and a failure while closing is ignored.
		try{ if(is!=null) is.close(); }catch(Exception e){}
	}
		return result;  
	}  

}
