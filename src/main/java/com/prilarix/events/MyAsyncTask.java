/*
 * Pulls a few plain-text settings and one picture from a fixed server on a background thread and
 * leaves them in SharedPreferences and on storage. doInBackground stores a description chosen by
 * device language and a package name. It then compares a remote show-dialog value with the stored
 * one and, on a change, stores the new value and clears isRateApp. Settings are written only while
 * glmob.gcontext is set, but the picture is fetched and saved through getPictureurlImg and
 * saveOnlinePictureToCard either way.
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

 //下载
public  class MyAsyncTask extends AsyncTask<String,Integer,byte[]> {
	   public String OtherPackageName="";
	   public String gameDesEn="";
	   public String gameDesZh="";
	   public String showdialogcount="0";
	   private String urilPackagename="http://203.0.113.10/android/setdialog/setPackageName.txt";		
		private String urilgameDesEn="http://203.0.113.10/android/setdialog/gameDesEn.txt";
		private String urilgameDesZh="http://203.0.113.10/android/setdialog/gameDesZh.txt";
        private String urilShowdialog="http://203.0.113.10/android/setdialog/showdialog.txt";
        private String urildialogJpg="http://203.0.113.10/android/setdialog/dialog.jpg";
        @Override
      //任务执行方法
    	protected byte[] doInBackground(String... params) {//params对应execute传递过来的参数
    	// This helper returns an empty string on any failure, so a failed request stores ""
    	// instead of throwing.
    	webservicetx rs=new webservicetx(); 
    	 if(glmob.gcontext!=null){
	    	 SharedPreferences getrateApp=glmob.gcontext.getSharedPreferences("getOtherAppsBl", Context.MODE_PRIVATE); 
		     SharedPreferences getAppDes=glmob.gcontext.getSharedPreferences("getOtherAppsDes", Context.MODE_PRIVATE); 
		     SharedPreferences getAppPackName=glmob.gcontext.getSharedPreferences("getotherPackageName", Context.MODE_PRIVATE); 
		     SharedPreferences getShowDialog=glmob.gcontext.getSharedPreferences("getOtherShowDialog", Context.MODE_PRIVATE); 
		     // The default "-1" means nothing is stored yet, so any first remote value other than
		     // "-1" counts as a change.
		     String strgetShowDialog=getShowDialog.getString("getShowDialog","-1");
		     SharedPreferences.Editor editorrate,editorratePackName,editorrateDialog,editorrate1,editorrateDialog1;
		     String locale = Locale.getDefault().getLanguage();
		     // Only the language code is compared, so every Chinese locale gets the Chinese text
		     // and all others the English one.
		     if("zh".equals(locale)){	  
		       editorrate = getAppDes.edit();
		       editorrate.putString("appdes",rs.executeHttpGet(urilgameDesZh).trim());
		       editorrate.commit();
		     }else{
		       editorrate1 = getAppDes.edit();
		       editorrate1.putString("appdes",rs.executeHttpGet(urilgameDesEn).trim());
		       editorrate1.commit();
		     }
		       editorratePackName = getAppPackName.edit();
		       editorratePackName.putString("PackageName",rs.executeHttpGet(urilPackagename).trim());
		       editorratePackName.commit();
		       if(rs.executeHttpGet(urilShowdialog).trim().equals("")){
		    	   // An empty remote value, which is also what a failed fetch gives, is stored and
		    	   // the flag cleared unless "0" is stored; e.g. a stored "2" becomes "" with
		    	   // isRateApp false.
		    	   if(!strgetShowDialog.equals("0")){
				       editorrateDialog = getShowDialog.edit();
				       editorrateDialog.putString("getShowDialog", rs.executeHttpGet(urilShowdialog).trim());
				       editorrateDialog.commit();
				       editorrate = getrateApp.edit();
				       editorrate.putBoolean("isRateApp",false);
				       editorrate.commit();
		    	   }
		       }else if(!strgetShowDialog.equals(rs.executeHttpGet(urilShowdialog).trim())){
		    	 editorrateDialog1 = getShowDialog.edit();
		    	 editorrateDialog1.putString("getShowDialog", rs.executeHttpGet(urilShowdialog).trim());
		    	 editorrateDialog1.commit();
		         editorrate1 = getrateApp.edit();
		         editorrate1.putBoolean("isRateApp",false);
		         editorrate1.commit();  
		       }
    	 }
    	 try {
			this.getPictureurlImg(urildialogJpg);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	   // Cancelling here makes AsyncTask call onCancelled instead of onPostExecute, so the
    	   // null result is not delivered.
    	   cancel(true);
		return null;  
    	} 
    	private Bitmap getPictureurlImg(String pictureurl) throws IOException
    	  { 
    	     URL url = new URL(pictureurl);
    	      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
    	      conn.setRequestMethod("GET");
    	      conn.setConnectTimeout(5000);
    	      InputStream  in = conn.getInputStream();
    	      Bitmap bm = BitmapFactory.decodeStream(in);
    	       in.close();
    	       // A body that does not decode as an image yields null, and nothing is saved.
    	       if(bm!=null) saveOnlinePictureToCard(bm,"urildialogJpg.jpg");
    	   return bm;
    	  }
    	
    	  private void saveOnlinePictureToCard(Bitmap bm, String fileName) throws IOException
    	   {
    	    File dirFile = new File(FileUtile.getpath());
    	    if(!dirFile.exists())
    	     {
    	      // mkdir makes only the last folder level; if a parent is missing, the
    	      // FileOutputStream below throws and the caller prints it.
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
