/*
 * Downloads a list of promoted items on a background thread: first an item count, then for each
 * item a language-specific description, a package name and an icon. Descriptions and package names
 * go to two SharedPreferences files under the keys "item1", "item2" and so on, and the count goes
 * to a third. Icons are saved under FileUtile.getpath() as icon1.jpg, icon2.jpg and so on, and
 * myListviewAc reads exactly these keys and files to build its list.
 */
package com.prilarix.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.prilarix.gl.glmob;
import com.utile.FileUtile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class listvAsyncTask extends AsyncTask<String,Integer,byte[]> {
	private String setlistUrl="http://203.0.113.10/android/setlistview";
    @Override
  //任务执行方法
	protected byte[] doInBackground(String... params) {//params对应execute传递过来的参数
	 webservicetx rs=new webservicetx(); 	
	 if(glmob.gcontext!=null){	
		 String locale = Locale.getDefault().getLanguage();
		 int itcount=0;
		 // A missing, non-numeric or negative count becomes 0; e.g. "3" gives items 1 to 3, while
		 // "abc" or "-2" stores 0 and fetches nothing.
		 String strItcount=rs.executeHttpGet(setlistUrl+"/itemcount.txt").trim();
		 if(!strItcount.equals("")){
		   try {
		     itcount=Integer.valueOf(strItcount);
		   } catch (NumberFormatException e) {
		     itcount=0;
		   }
		   if(itcount<0){
		     itcount=0;
		   }
		 }
         SharedPreferences getAppitcount=glmob.gcontext.getSharedPreferences("setlistCount", Context.MODE_PRIVATE); 
         SharedPreferences.Editor editorAppitcount = getAppitcount.edit();
         // The count is committed before any item is fetched, so a reader can see it while later
         // items are still missing.
         editorAppitcount.putInt("getAppitcount",itcount);
         editorAppitcount.commit();
		 // Item numbers start at 1, matching the position+1 lookup in myListviewAc.
		 for(int i=1;i<=itcount;i++){
		     SharedPreferences getAppDes=glmob.gcontext.getSharedPreferences("setlistviewdes", Context.MODE_PRIVATE); 
		     if("zh".equals(locale)){
		     SharedPreferences.Editor editorrate = getAppDes.edit();
		     editorrate.putString("item"+String.valueOf(i),rs.executeHttpGet(setlistUrl+"/item"+String.valueOf(i)+"/gameDesZh.txt").trim());
		     editorrate.commit();
		     }else{
		     SharedPreferences.Editor editorrate = getAppDes.edit();
		     editorrate.putString("item"+String.valueOf(i),rs.executeHttpGet(setlistUrl+"/item"+String.valueOf(i)+"/gameDesEn.txt").trim());
		     editorrate.commit();
		     }
		     SharedPreferences getAppPackName=glmob.gcontext.getSharedPreferences("setlistPackageName", Context.MODE_PRIVATE); 
		     SharedPreferences.Editor editorPackagename = getAppPackName.edit();
		     editorPackagename.putString("item"+String.valueOf(i),rs.executeHttpGet(setlistUrl+"/item"+String.valueOf(i)+"/setPackageName.txt").trim());
		     editorPackagename.commit();
		    // A failed icon download is only printed, so the loop goes on to the next item and
		    // this item gets no new icon file.
		    try {
				this.getPictureurlImg(setlistUrl+"/item"+String.valueOf(i)+"/icon.jpg","icon"+String.valueOf(i)+".jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}				
		}
	 }
	 // Cancelling routes completion to onCancelled, so no result reaches onPostExecute.
	 cancel(true);
	 return null;   	
	} 
	private Bitmap getPictureurlImg(String pictureurl,String saveName) throws IOException
	  { 
	      URL url = new URL(pictureurl);
	      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
	      conn.setRequestMethod("GET");
	      conn.setConnectTimeout(5000);
	      InputStream  in = conn.getInputStream();
	      Bitmap bm = BitmapFactory.decodeStream(in);
	       in.close();
	       if(bm!=null) saveOnlinePictureToCard(bm,saveName);
	   return bm;
	  }
	
	  /**
	   * Writes a JPEG at quality 100, overwriting any earlier file of the same name.
	   */
	  private void saveOnlinePictureToCard(Bitmap bm, String fileName) throws IOException
	   {
	    File dirFile = new File(FileUtile.getpath());
	    if(!dirFile.exists())
	     {
	      dirFile.mkdir();
	     } 
	    String onlineFilePath = FileUtile.getpath()+"/"+fileName;
	    File myOnlineFile = new File(onlineFilePath);
	    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myOnlineFile)); 
	    bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	    bos.flush();
	    bos.close();
	   }
}
