/*
 * Runs as a started service that, when a network is connected, turns the text in tempOnlineData
 * into one notification that opens MainActivity. onStart fills the fields, checks
 * isNetworkAvailable, splits the text and passes a message and a count to Notify; onCreate and
 * onDestroy only show toasts.
 */
package norvirio.newspaper.samakal24;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.widget.Toast;

public class MyService extends Service {
	
	private String serverName;
	private String tempOnlineData;
	private String fileLocation;
	private NetworkInfo networkInfo;
	private ConnectivityManager cm;
	private NotificationManager nMan;	

	Boolean foundUpdate = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		showMessage("Notification service is on.");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		this.tempOnlineData = "Hello";
		showMessage("Service Started");				
		this.serverName = "http://www.samakal.net/";
		this.fileLocation = "assets/data/unicode/";
		if (isNetworkAvailable()) {
			// Text after the first ':::' is a '::'-separated list: for 'x:::a::b::c' the list is
			// a, b, c, so Notify gets 'a' with a count of 3. Text with no ':::', like the value
			// set above, takes the else branch with a count of 1.
			String[] tempOnline = tempOnlineData.split(":::") ;
			// indexOf > 0 also rejects a list that begins with '::'.
			if (tempOnline.length > 1 && tempOnline[1].indexOf("::") > 0){
				String[] temp = tempOnline[1].split("::");
	        	int totalSize = temp.length;						        	
	        	Notify(temp[0],totalSize );
			}
			else Notify(tempOnlineData,1);
		}
	}

	@Override
	public void onDestroy() {
		showMessage("Service Destroyed");
	}

	public void showMessage(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * False when there is no active network, where getActiveNetworkInfo gives null, or when it is
	 * not connected.
	 */
	public boolean isNetworkAvailable() {
		cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}
	
	
	//NOTIFICATION START
		private void Notify(String notificationMessage,int totalSize){  
				
			if (notificationMessage != ""){
			NotificationCompat.Builder b = new NotificationCompat.Builder(this);

			// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task rather than
			// stacking another one.
			Intent notificationIntent = new Intent(this, MainActivity.class);
			int flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
			notificationIntent.addFlags(flag);
		   	PendingIntent contentIntent = 
		      					PendingIntent.getActivity(this, 0, notificationIntent,0);
		            
		b.setTicker(totalSize +" News Available.");
		            
		b.setSmallIcon(R.drawable.ic_launcher);
		b.setContentTitle("\u00e0\u00a6\u00b8\u00e0\u00a6\u00ae\u00e0\u00a6\u2022\u00e0\u00a6\u00be\u00e0\u00a6\u00b2");
		b.setContentText(notificationMessage);
		b.setContentIntent(contentIntent);
		
		b.setAutoCancel(true); 
		          
		          nMan = (NotificationManager) 
		          						getSystemService(NOTIFICATION_SERVICE);
		          // The fixed id 1000 makes each call replace the earlier notification instead of
		          // adding one.
		          nMan.notify(1000, b.build());  
			}
		    }
		//NOTIFICATION END
	

}
