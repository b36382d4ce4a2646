/*
 * Runs the main screen of a news reader: a row of category buttons, a list of news items for the
 * selected category and a left drawer with an expandable menu, all built from colon-delimited text
 * fetched by HTTP GET from serverName. Each text is cached as a ".dat" file in the app cache
 * directory. Before each cache read, timeCal sets the shared refresh flag when the file is at
 * least refreshTime minutes old and a network is up, which forces a download instead. Downloads
 * run in the two AsyncTask subclasses, which write the cache and then hand the text to
 * menuDisplay, newsDisplayList or LeftMenuDisplay on the UI thread. Control flows from
 * startApplication through menuDisplay and newsDisplay to newsDisplayList, and a tapped item opens
 * NewsDetails with its whole record.
 */
package norvirio.newspaper.samakal24;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("RtlHardcoded")
public class MainActivity extends ActionBarActivity {
	
	// instance variable
	private String extWeb,ext;
	/**
	 * defaultNews holds the key of the selected category, with "lead" meaning the lead list; the
	 * key also names the cache file (key + ext) and the server page news_<key>.
	 */
	private String defaultNews,defaultTitle;
	private String connection;
	
	/**
	 * Filled by readOnlineData and readOnlineDataLeft on a background thread; the tasks copy them
	 * into their own data field right after the call.
	 */
	private String tempOnlineData,tempOnlineDataLeft;
	
	// instance variable
	LinearLayout refreshContainer;
	/**
	 * One set of layout params is shared by the refresh icon, the date, their container and the
	 * action-bar progress bar, placing each at the right edge, vertically centred.
	 */
	ActionBar.LayoutParams layoutParams;
	TextView dateView;
	ProgressBar actionBarProgress;
	private ActionBar  actionBar;
	private ImageView imageView;
	/********** left menu instance Variable **************/
	String leftTempString;
	String mainMenu,mainMenu2;
	/**
	 * Filled by createGroupList: array[g][0] is the key of a group without children, and
	 * array[g][c+1] is the key of child c of group g.
	 */
	String[][] array;
	String[] leftMenuItem;
	
	// array list, array and hash map variable
	String[] topMenuItem = new String[0];
	/**
	 * Raw records of the list now shown, indexed like the ListView rows, so a click can pass the
	 * full record on.
	 */
	String[] newMenuString;
	String[] newListItems = new String[0];
	String[] newListName=new String[0];
	String[] newListImage=new String[0];
	private String[] dateTime;
	ArrayList<String> groupList,groupList2;
	List<String> childList;
	LinkedHashMap<String , List<String>> menuCollection;
	
	// ProgressBar
	private ProgressBar loading;
	
	// Left Drawer Menu
	ExpandableListAdapter expListAdapter;
	private ExpandableListView expendableListView;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle actionBarDrawerToggle;
	
	private String tempString,tempStringList;
	/**
	 * Set just before a connectingServer is created; the task copies it at construction to decide
	 * which display to build.
	 */
	private String nextProcess;
	/**
	 * Holds the top-menu buttons, so the top menu can have at most 20 items.
	 */
	private Button[] myButton;
	/**
	 * Loop counter of menuDisplay, kept as a field.
	 */
	int i;
	private ListView listView;
	
	// file variable
	private String[] tempStringArray;
	private String fileLocation;
	private String serverName;
	
	// connectivity manager
	private ConnectivityManager connectivityManager;
	public NetworkInfo networkInfo;
	private Intent serviceIntent;
	
	// Refreshing time
	private int refreshTime = 30;
	/**
	 * Set by timeCal before every cache read; when true, the cached text is ignored and downloaded
	 * again.
	 */
	boolean refresh;
	
	// Lead News variable
	private Boolean leadNews;
	
	/**
	 * All views and the myButton array must be set up before startApplication runs at the end,
	 * since the cache path may build the menu at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// initializing variables
		serverName = "http://www.newspaper.example/";
		fileLocation = "assets/data/unicode/";
		connection = "Connection Failed!!!";
	    refresh = false;
	    extWeb = ".php";
	    ext = ".dat";
	    defaultNews = "lead";
	    defaultTitle = "সমকাল";
	    
	    // ProgressBar initialize and call method
 		loading = (ProgressBar) findViewById(R.id.progressBar);
 		loading.getIndeterminateDrawable().setColorFilter(Color.rgb(255,227,188), PorterDuff.Mode.MULTIPLY);
 		
	    // initialize Expendable listView
 		expendableListView = (ExpandableListView) findViewById(R.id.expendableListView);
 		
	    // intialize Drawer Layout and adjust Functionality 
	    drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
	    // The toggle listens to drawer opens and closes so the home indicator follows the drawer
	    // state.
	    actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.openDrawer, R.string.closeDrawer);
	    drawerLayout.setDrawerListener(actionBarDrawerToggle);
		
		// initialize actionBar and adjust some functionality
	    actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.headicon);
		actionBar.setTitle(defaultTitle);
		// Adds DISPLAY_SHOW_CUSTOM to the existing options, keeping home and icon, so the custom
		// view set below is shown.
		actionBar.setDisplayOptions(actionBar.getDisplayOptions()|ActionBar.DISPLAY_SHOW_CUSTOM);
		
		// create custom view and give icon on actionBar
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setImageResource(R.drawable.refresh);
		layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		layoutParams.rightMargin = 10;
		imageView.setLayoutParams(layoutParams);
		
		// create textView as date
		Calendar calender = Calendar.getInstance();
		SimpleDateFormat mdformat = new SimpleDateFormat("dd MMM, yyyy");
		dateView = new TextView(this);
		// The date is computed once here and is not updated while the activity lives.
		dateView.setText(mdformat.format(calender.getTime()));
		dateView.setLayoutParams(layoutParams);
		dateView.setTextColor(Color.WHITE);
		
		// Stacks the refresh icon above the date at the right of the action bar; during a refresh,
		// the whole container is swapped for actionBarProgress.
		refreshContainer = new LinearLayout(actionBar.getThemedContext());
		refreshContainer.setOrientation(LinearLayout.VERTICAL);
		refreshContainer.setGravity(Gravity.RIGHT);
		refreshContainer.addView(imageView);
		refreshContainer.addView(dateView);
		refreshContainer.setLayoutParams(layoutParams);
		actionBar.setCustomView(refreshContainer);
		
		actionBarProgress = new ProgressBar(getApplicationContext());
		
	    imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isNetworkAvailable())
				{
					// Shows the spinner in place of the icon; newsDisplayList swaps the container
					// back once a list has been shown.
					refreshContainer.setVisibility(View.GONE);
					actionBarProgress.setVisibility(View.VISIBLE);
					actionBarProgress.setLayoutParams(layoutParams);
					actionBar.setCustomView(actionBarProgress);
					
					// Deleting the cache files first makes readCache return empty, so
					// startApplication and then newsDisplay download fresh text.
					removeCacheOnRefresh();
					startApplication();
				}
				else
				{
					showMessage(connection);
				}
				
				
			}
		});
		
		// initialize Button menu and pass it for partial Layout
	    myButton = new Button[20];
	    
	    
	    serviceIntent = new Intent(this, MyService.class);
	    startService(serviceIntent);
	    // call method
	  	startApplication();
	}
	
	
	// When the application start it is the main method
	private void startApplication()
	{
	    // File.lastModified returns 0 for a missing file, which timeCal treats as fresh; readCache
	    // then returns "" and the menu is downloaded.
	    File file = new File(getCacheDir(), "topMenu"+ext);
	    // call Time calculation method
		timeCal(file.lastModified());
	    
		tempString = readCache("topMenu"+ext);
		// The cache is used only when it is non-empty and timeCal found it younger than
		// refreshTime or found no network.
		if(tempString.length() > 0 && refresh == false)
		{
			menuDisplay(tempString);
		}
		else
		{
			nextProcess="menu";
			if(isNetworkAvailable())
			{
				// The arguments are the URL and the cache file name; the task returns the name so
				// onPostExecute can write it.
				new connectingServer().execute(serverName+fileLocation+"topMenu"+extWeb,"topMenu"+ext);
			}
			else
			{
				showMessage(connection);
			}
		}
	}
	
	// this method display all menu and button and add for event. this method call download method , display of new collection  
	private void menuDisplay(String tempString)
	{	
		LinearLayout ll = (LinearLayout) findViewById(R.id.topButtonLayout);
		DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.WRAP_CONTENT,DrawerLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 0, 5, 0);
			
		final int temp;
		ll.removeAllViews();
		// Top-menu text is items split by ":::", each "label::key". For "Home::0:::Sports::sports"
		// two buttons appear: Home opens the lead list, and Sports loads sports.dat or
		// news_sports.php.
		tempStringArray = tempString.trim().split(":::");
		temp = tempStringArray.length;
		// Loop to create buttons based on number of items
		for (i=0; i<tempStringArray.length; i++)
		{
			// Each button's listener captures its own tmp, so later iterations do not change its
			// key.
			final String[] tmp = tempStringArray[i].split("::");
		    myButton[i] = new Button(this);
		    myButton[i].setText(tmp[0]);
		    myButton[i].setTextSize(18);
		    myButton[i].setBackgroundColor(Color.rgb(200, 200, 200));
		    ll.setPadding(0, 0, 5, 0);
		    ll.addView(myButton[i],lp);
		    
		    // set listener for Button
		    myButton[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// change button color
					for(int m=0;m<temp;m++)
					{
						myButton[m].setBackgroundColor(Color.rgb(200, 200, 200));
					}
					v.setBackgroundColor(Color.rgb(220, 230, 240));
					
					// The selected button's key is field 1. Key "0" selects the lead list.
					String buttonText = tmp[1].trim();
					
					// True only for the key "0" itself; a key like "10" is passed on as is.
					if(buttonText.endsWith("0") && buttonText.length() == 1)
					{
						defaultNews = "lead";
						newsDisplay(defaultNews);
					}
					else
					{
						defaultNews = buttonText;
						newsDisplay(defaultNews);
					}
				}
			});
		}
		// Shows the last selected category, or the lead list at start, right after the buttons are
		// built.
		newsDisplay(defaultNews);
	}
	
	// this method display each new collection and call the download method. This method arrange the collection in listView   
	public void newsDisplay(String menuName)
	{
		// leadNews, true when the key ends with "lead", is passed to CustomListAdapter with the
		// list data.
		if(menuName.endsWith("lead"))
		{
			leadNews = true;
		}
		else
		{
			leadNews = false;
		}
		// The spinner is hidden by newsDisplayList, by a failed download, or below when there is
		// no network.
		loading.setVisibility(View.VISIBLE);
		File file = new File(getCacheDir(), menuName+ext);
		// call Time calculation method
		timeCal(file.lastModified());
		tempStringList = readCache(menuName+ext);
		if(tempStringList.length() > 0 && refresh == false )
		{
			newsDisplayList(tempStringList);
		}
		else
		{
			nextProcess="menuNews";
			if(isNetworkAvailable())
			{
				// Downloads news_<key>.php, for example news_sports.php, and caches it as
				// sports.dat.
				new connectingServer().execute(serverName+fileLocation+"news_"+menuName+extWeb,menuName+ext);
			}
			else
			{
				showMessage(connection);
				loading.setVisibility(View.GONE);
			}
		}
	}
	
	// This method arrange the news collection in listView   
	private void newsDisplayList(String tempStringList)
	{
		// Records are split by ":::" and fields by "::". Field 1 is the title, 4 the time and 5
		// the image, so each record needs at least six fields or an ArrayIndexOutOfBoundsException
		// follows.
		newMenuString = tempStringList.split(":::");
		newListName = new String[newMenuString.length];
		newListImage = new String[newMenuString.length];
		dateTime = new String[newMenuString.length];
		for(int i=0;i<newMenuString.length;i++)
		{
			newListItems = newMenuString[i].split("::");
			newListName[i] = newListItems[1];
			dateTime[i] = newListItems[4]; 
			newListImage[i] = newListItems[5]; 
		}
			
		CustomListAdapter itemsAdapter = new CustomListAdapter(MainActivity.this,newListName,newListImage,leadNews,dateTime);
		listView=(ListView)findViewById(R.id.listView);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(itemsAdapter);
		loading.setVisibility(View.GONE);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) { 
			
				// Passes the whole raw record, not just its title, so NewsDetails can read all its
				// fields.
				String selectedItem = newMenuString[position];
				Intent iNews = new Intent(MainActivity.this,NewsDetails.class);
				iNews.putExtra("TOTAL_NEWS",selectedItem);
				startActivity(iNews);
			}
		});
		
		// Ends a refresh started from the action-bar icon by putting the icon and date back; when
		// no refresh ran, this just sets the same view again.
		actionBarProgress.setVisibility(View.GONE);
		refreshContainer.setVisibility(View.VISIBLE);
		refreshContainer.setLayoutParams(layoutParams);
		actionBar.setCustomView(refreshContainer);
		
	}
	
	
	// Read data from cache
	public String readCache(String fileName)
	{
		// Returns the trimmed file text with lines rejoined by newlines, or "" when the file is
		// missing or cannot be read; callers treat "" as no cache.
		final File file = new File(getCacheDir(), fileName);
		FileReader fReader;
		
		StringBuilder text = new StringBuilder();
		try {
			fReader = new FileReader(file);
			BufferedReader bReader = new BufferedReader(fReader);
	
			String strLine;
			try {
				while ((strLine = bReader.readLine()) != null){  
				text.append(strLine+"\n");
				}
				bReader.close();
				return String.valueOf(text).trim();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
		e.printStackTrace();
		} 
		return "";	
	}
	
	// write data in cache
	public void writeCache(String fileName,String tempOnlineDataForWrite)
	{
		// FileWriter truncates an existing file, so each write replaces the old text; the text is
		// trimmed and ends with one newline. A failure only shows a toast.
		final File file = new File(getCacheDir(), fileName);
		try {
			file.createNewFile();
			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(tempOnlineDataForWrite.trim());
			bw.newLine();
			bw.close();
			
		} catch (IOException e) {
			showMessage("Error!");
		}
	}
	
	
	public void readOnlineData(String url)
	{
		// Each line is prefixed with two newlines, so "a" then "b" gives "\n\na\n\nb", and
		// writeCache trims the leading pair. An IOException keeps what was read so far, which is
		// "" when the request itself fails.
		tempOnlineData = "";
		
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			
			HttpResponse response = httpclient.execute(request);
			HttpEntity entity = response.getEntity();
			BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
			InputStream inputStream = bufferedEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));

			String line;
			while ((line = reader.readLine()) != null) {
				tempOnlineData = tempOnlineData + "\n\n" + line;
			}
			} catch (IOException e) {}
	}
	
	public void readOnlineDataLeft(String url)
	{
		// Works like readOnlineData but fills tempOnlineDataLeft, so the left-menu task does not
		// overwrite the text of a list download.
		tempOnlineDataLeft = "";
		
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			
			HttpResponse response = httpclient.execute(request);
			HttpEntity entity = response.getEntity();
			BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
			InputStream inputStream = bufferedEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

			String line;
			while ((line = reader.readLine()) != null) {
				tempOnlineDataLeft = tempOnlineDataLeft + "\n\n" + line;
			}
			} catch (IOException e) {}
	}
	
	
	public boolean isNetworkAvailable(){
		  // Also stores the result in networkInfo; only an active, connected network counts.
		  connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		  networkInfo = connectivityManager.getActiveNetworkInfo();
		  return (networkInfo != null && networkInfo.isConnected());
	}
		
	public void showMessage(String msg){
		Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Aligns the drawer indicator with the drawer state after any restore.
		actionBarDrawerToggle.syncState();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id==android.R.id.home)
		{
			// The home button toggles the drawer, and the left menu is loaded only when opening
			// it.
			if(drawerLayout.isDrawerOpen(expendableListView))
			{
				drawerLayout.closeDrawer(expendableListView);
			}
			else
			{
				drawerLayout.openDrawer(expendableListView);
			    // The age check here uses topMenu.dat, not android.dat, so the left menu is
			    // fetched again when the top-menu file is at least refreshTime minutes old.
			    File file = new File(getCacheDir(), "topMenu"+ext);
			    // call Time calculation method
				timeCal(file.lastModified());
				leftTempString = readCache("android"+ext);
				if(leftTempString.length() > 0 && refresh == false )
				{
					LeftMenuDisplay(leftTempString);
				}
				else
				{
					loading.setVisibility(View.VISIBLE);
					if(isNetworkAvailable())
					{
						new connectingServerForLeft().execute(serverName+fileLocation+"android"+extWeb,"android"+ext);
					}
					else
					{
						showMessage(connection);
						loading.setVisibility(View.GONE);
					}
				}
			
			}
		}
		else if(id == R.id.developer)
		{
			Intent developerIntent = new Intent(this,NorvirioActivity.class);
			startActivity(developerIntent);
		}
		else if(id==R.id.cache)
		{
			// Removes only the .jpg files; cached .dat menus and lists stay.
			removeCache();
		}
		return super.onOptionsItemSelected(item);
	}
	
	// this method removes the cached image files of this application
	public void removeCache()
	{
	try {
		File dir = this.getCacheDir();
			if (dir!= null && dir.isDirectory())
			{
				deleteDir(dir);
			}
      	}
		catch (Exception e) {}
	}
	
	// this method called through removeCache method
	public static boolean deleteDir(File dir)
	{
		// Given a directory, deletes its .jpg entries one by one and returns false at the first
		// failure; given a plain file, only the final delete runs.
		boolean success = true;
		if (dir!=null && dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				if(children[i].endsWith(".jpg"))
				{
					success = deleteDir(new File(dir, children[i]));
					if (!success)
					{
						return false;
					} 
				}
			}
		}
		// File.delete returns false for a non-empty directory, so the cache directory itself
		// normally survives.
		return dir.delete(); 
	}
	
	// this method remove all cache files of this application
	public void removeCacheOnRefresh()
	{
	try {
		File dir = this.getCacheDir();
			// Deletion is skipped without a network, so the cached text still serves when no
			// download is possible.
			if (dir!= null && dir.isDirectory() && isNetworkAvailable())
			{
				deleteDirOnRefresh(dir);
			}
      	}
		catch (Exception e) {}
	}
	
	// this method called through removeCacheOnRefresh method
	public static boolean deleteDirOnRefresh(File dir)
	{
		// Deletes each entry of dir through deleteDir: a file is deleted outright, while a
		// subdirectory loses only its .jpg files before its own delete is tried. Stops with false
		// at the first failure.
		boolean success = true;
		if (dir!=null && dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				success = deleteDir(new File(dir, children[i]));
					if (!success)
					{
						return false;
					} 
			}
		}
		return dir.delete(); 
	}
	
	 private class connectingServer extends AsyncTask<String, Void, String> {
			// Each task keeps the nextProcess it was created with and its own downloaded text, as a
			// later task overwrites the shared fields.
			private final String process = nextProcess;
			private String data;
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(String... fileName) {
				// fileName[0] is the URL and fileName[1] the cache file name, as passed to
				// execute.
				String url = fileName[0];
				readOnlineData(url);
				data = tempOnlineData;
				return fileName[1];
			}
			@Override
			protected void onProgressUpdate(Void... values) {}
			@Override
			protected void onPostExecute(String result) { 	
				// The URL download runs on the background thread, but writing the cache and
				// building views happen here on the UI thread. The file name returned by
				// doInBackground arrives as result. A failed download is neither cached nor shown.
				// Which display is built depends on process; a list that is no longer the selected
				// one is only cached.
				if(data.length() == 0)
				{
					showMessage(connection);
					loading.setVisibility(View.GONE);
				}
				else if(process=="menu")
				{
					writeCache(result, data);
					menuDisplay(data);
				}
				else if(process=="menuNews")
				{
					writeCache(result, data);
					// Example: the user taps Sports, then Home before sports.dat arrives;
					// defaultNews is then "lead", so sports.dat is only cached.
					if(result.equals(defaultNews+ext))
						newsDisplayList(data);
				}
			}
		}
	
 	//************************* New Left Menu ******************************//
	 // this method call readOnlineDataLeft method and download left Menu. 
		 private class connectingServerForLeft extends AsyncTask<String, Void, String> {
				/**
				 * Own copy of the downloaded text, taken in doInBackground.
				 */
				private String data;
				@Override
				protected void onPreExecute() {
					
				}

				@Override
				protected String doInBackground(String... fileName) {
					String url = fileName[0];
					readOnlineDataLeft(url);
					data = tempOnlineDataLeft;
					return fileName[1];
				}
				@Override
				protected void onProgressUpdate(Void... values) {}
				@Override
				protected void onPostExecute(String result) {
					// On failure no cache is written, so the next opening of the drawer downloads
					// again.
					if(data.length() == 0)
					{
						showMessage(connection);
						loading.setVisibility(View.GONE);
					}
					else
					{
						writeCache(result, data);
						LeftMenuDisplay(data);
					}
					
				}
			}
	 
	 
	 /** This method show the left drawer menu  */
	 private void LeftMenuDisplay(String leftTempString)
	 {
		 // call createGroupList for new Left Menu 
			createGroupList(leftTempString);
			loading.setVisibility(View.GONE);
			// createGroupList has just rebuilt groupList, menuCollection and array; the listeners
			// below read array, so it must match the adapter's groups.
			expListAdapter = new ExpandableListAdapter(this, groupList, menuCollection);
			expendableListView.setAdapter(expListAdapter);
			
			
			// set group click listener
			expendableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,	int groupPosition, long id) {
					 String newsName;
					 boolean returnValue = false;
					 actionBar.setTitle(defaultTitle);
					 
					 // A group without children acts as a link whose key is array[g][0], and any
					 // key ending in "0", such as "10", opens the lead list. Returning true
					 // consumes the click; false lets the list expand or collapse the group.
					 int total = expListAdapter.getChildrenCount(groupPosition);
					 if(total==0)
					 {
						 newsName = array[groupPosition][0].trim();
						 if(newsName.endsWith("0"))
						 {
							 defaultNews = "lead";
							 newsDisplay(defaultNews);
						 }
						 else
						 {
							 defaultNews = newsName;
							 newsDisplay(defaultNews);
						 }
						 drawerLayout.closeDrawer(expendableListView);
						 returnValue = true;
					 }
					return returnValue;
				}
			});
			
			expendableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					String childName;
					 // Child keys start at index 1 of the group's row, hence childPosition+1.
					 childName = array[groupPosition][childPosition+1].trim();
					 actionBar.setTitle(defaultTitle);
					drawerLayout.closeDrawer(expendableListView);
					defaultNews = childName;
					newsDisplay(defaultNews);
					return true;
				}
			});
	 }
	   
	 //Left Menu New Structure
	 private void createGroupList(String leftTempString)
		{
			// A fixed 50 by 50 table allows at most 50 groups and 49 children per group.
			array = new String[50][50];
			
			groupList = new ArrayList<String>();
			menuCollection = new LinkedHashMap<String, List<String>>(); 
			
			// Groups are split by "::::" first, because ":::" and "::" also match inside it.
			// "News::0::::Sports:::Cricket::cricket" gives a leaf group News with array[0][0]="0"
			// and a group Sports whose child Cricket has array[1][1]="cricket"; a parent group's
			// own key is not stored.
			leftMenuItem = leftTempString.trim().split("::::");
			
			for( int i=0;i<leftMenuItem.length;i++)
			{
				String[] tmpFirst = leftMenuItem[i].split(":::");
					  if(tmpFirst.length > 1)
					  {
						  String[] tmp = tmpFirst[0].split("::");
						  mainMenu = tmp[0];
						  groupList.add(tmp[0]);
						  childList = new ArrayList<String>();
							  for(int j =1; j < tmpFirst.length;j++)
							  {
								  tmp = tmpFirst[j].split("::");
								  childList.add(tmp[0]);
								  array[i][j] = tmp[1];
							  }
					  }
					  else
					  {
						  childList = new ArrayList<String>();
						  String[] tmp = leftMenuItem[i].split("::");
						  mainMenu = tmp[0];
						  groupList.add(tmp[0]);
						  array[i][0] = tmp[1];
					   }
					  // Keyed by group name: a repeated name replaces the earlier child list,
					  // while groupList keeps both entries.
					  menuCollection.put(mainMenu, childList);
			} 
		}
	 
	 /************ Calender Method **************/
	
	@SuppressLint("SimpleDateFormat")
	public void timeCal(long lastModified)
	  {
		  // Starts false, so a missing file (lastModified 0), or an old file without network,
		  // leaves the cache in use.
		  refresh = false;
		  long diff = 0;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date now = new Date();
		 if (lastModified != 0) {
			try {
				// Formatting and parsing back at second precision drops the milliseconds. A file
				// written 45 minutes ago gives diff -45, which is made positive below, and 30 <=
				// 45 sets refresh.
				String modifiedText = formatter.format(lastModified);
				Date modified = formatter.parse(modifiedText);
				diff = modified.getTime() - now.getTime();
				// Integer division truncates toward zero, so 29 minutes 59 seconds counts as 29
				// and keeps the cache.
				diff = diff / (60 * 1000);
			} catch (Exception e) {
				showMessage(e.toString());
			}
		}
		try {
			if (diff < 0) {
				diff = diff * (-1);
			}
			// An age of exactly refreshTime minutes already triggers a refresh.
			if (refreshTime <= diff) {
				if(isNetworkAvailable())
				{
					refresh = true;
				}
				else
				{
					// Without a network, the stale cache is kept and this toast is shown.
					showMessage("Update failed. No internet connection.");
				}
			}
		}
		catch (Exception e) {
			refresh = true;
		}
 }
 
}
