/*
 * Shows the items saved by listvAsyncTask as a scrolling list of icon-and-description rows, and
 * opens the store page of an item's package when its row is tapped. onCreate reads the stored
 * count and builds one ListItem per item from the stored description and the icon file that
 * loadIcon finds. It keeps these in mList, which MainListViewAdapter reads by position, so the row
 * at position p belongs to stored item p+1. All data is read once in onCreate, so items fetched
 * later appear only when the activity is created again.
 */
package com.prilarix.events;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilarix.gl.glmob;
import com.utile.FileUtile;

import java.io.File;
import java.util.ArrayList;

public class myListviewAc extends Activity {
	private ListView mListView;
    LinearLayout layout=null; 
	public class ListItem 
    {
	    private Bitmap image;
	    private String title;
     public Bitmap getImage() {
		 return image;
	 }
	 public void setImage(Bitmap image) {
		 this.image = image;
	 }
	 public String getTitle() {
	    return title;
	 }
	 public void setTitle(String title) {
		 this.title = title;
	 }
	}
	public ArrayList<ListItem> mList;
	/**
	 * Holds a row's child views; it is kept in the row's tag so that a recycled row needs no new
	 * views.
	 */
	class ListItemView
	{
       ImageView imageView;
       TextView textView;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState); 
	    mListView = new ListView(this);
	    layout=new LinearLayout(this);
	    mList = new ArrayList<ListItem>();	    
	    // Without glmob.gcontext the list stays empty and no rows are shown.
	    if(glmob.gcontext!=null){
             SharedPreferences getAppitcount=glmob.gcontext.getSharedPreferences("setlistCount", Context.MODE_PRIVATE); 
		     int itcount=getAppitcount.getInt("getAppitcount", 0);	
		     for(int i=1;i<=itcount;i++){
		         SharedPreferences getAppDes=glmob.gcontext.getSharedPreferences("setlistviewdes", Context.MODE_PRIVATE); 
			     // A missing description gives an empty title rather than skipping the row.
			     String  strgetAppDes=getAppDes.getString("item"+String.valueOf(i), "");

			     ListItem item = new ListItem();
			     item.setImage(loadIcon(i));
			     item.setTitle(strgetAppDes);
			     mList.add(item);
	        }
		 }
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){				
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	    if(glmob.gcontext!=null){
        SharedPreferences getAppPackName=glmob.gcontext.getSharedPreferences("setlistPackageName", Context.MODE_PRIVATE); 
	    // position is 0-based while stored keys start at item1, hence the +1; e.g. tapping the
	    // first row reads item1. A missing name still opens a store link with an empty id.
	    String strgetAppPackName=getAppPackName.getString("item"+String.valueOf(position+1), "");
        // With no app to handle market links, the ActivityNotFoundException is swallowed and the
        // tap does nothing.
        try {
        Uri uri = Uri.parse("market://details?id=" + strgetAppPackName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	    }
       }}); 
	    MainListViewAdapter adapter = new MainListViewAdapter();
	    // getView builds its views with this activity, so it must be set before the list asks for
	    // rows.
	    adapter.activity=myListviewAc.this;
	    mListView.setAdapter(adapter);
	    RelativeLayout rly = new RelativeLayout(this);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rly.addView(mListView,lp1);
		setContentView(rly);
  }
	class MainListViewAdapter extends BaseAdapter{

	     private Activity activity=null;  
         @Override
         public int getCount()
        {
           return mList.size();
        }
         @Override
        public Object getItem(int position)
        {
           return mList.get(position);
        } 
        @Override
        public long getItemId(int position )
        {
           return position;
        }
        @Override
         public View getView(int position, View convertView, ViewGroup parent)
          {   
            ListItemView listItemView = null;
           // A new row is a horizontal LinearLayout holding the icon and then 20sp text; reused
           // rows come back with their holder in the tag.
           if(convertView==null)
         {        
            listItemView = new ListItemView();                 
            LinearLayout rly = new LinearLayout(activity);
            listItemView.imageView = new ImageView(activity);  
            rly.addView(listItemView.imageView);
            listItemView.textView = new TextView(activity);
            listItemView.textView.setTextSize(20);  
            rly.addView(listItemView.textView);    
            convertView = rly;
            convertView.setTag(listItemView);
         }
        else
        {
         listItemView = (ListItemView)convertView.getTag();
        }
        Bitmap img = mList.get(position).getImage();
        String title = mList.get(position).getTitle();           
        // A null icon clears the image left over from a recycled row.
        listItemView.imageView.setImageBitmap(img);
        listItemView.textView.setText(title);               
        return convertView;
        }}
	/**
	 * Returns null when icon<i>.jpg is absent, and BitmapFactory also returns null for an
	 * unreadable file, so rows without icons still show.
	 */
	private Bitmap loadIcon(int i){
		Bitmap pngBM = null;
		File path1 =new File(FileUtile.getpath()+"/icon"+String.valueOf(i)+".jpg"); 
		if(path1.exists()){
    	    pngBM = BitmapFactory.decodeFile(FileUtile.getpath()+"/icon"+String.valueOf(i)+".jpg");
		}
		return pngBM;
	}
}
