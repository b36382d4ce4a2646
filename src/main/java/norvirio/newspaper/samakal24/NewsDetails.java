/*
 * Shows one news story with a share button in the action bar. onCreate splits the TOTAL_NEWS extra
 * on '::' into fields (header, headline, shoulder, reporter, date, image path, HTML body, share
 * text), fills one view per field and hides optional views whose field ends in 'None'. The image
 * is read only from the app's cache directory. shareNews depends on the news array that onCreate
 * leaves behind.
 */
package norvirio.newspaper.samakal24;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

@SuppressLint("RtlHardcoded")
public class NewsDetails extends ActionBarActivity{
	
	private ActionBar actionBar;
	private TextView head;
	private TextView heading;
	private TextView dateTime;
	private TextView representer;
	private TextView footerView;	
	private TextView shoulder;
	private TextView newsDtls;
	private ImageView image;
	
	Integer currentNews;
	String[] news;
	/**
	 * Screen size in pixels, set only when a cached image is found; the width drives the image's
	 * scaled height.
	 */
	int displayWidth;
	int displayHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);		
		actionBar.setIcon(R.drawable.headicon);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayOptions(actionBar.getDisplayOptions()| ActionBar.DISPLAY_SHOW_CUSTOM);
		
		ImageView shareButton = new ImageView(actionBar.getThemedContext());
		shareButton.setScaleType(ImageView.ScaleType.CENTER);
		shareButton.setImageResource(R.drawable.share);
		// Places the custom share icon at the right of the bar, vertically centred, 10 pixels from
		// the edge.
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT,Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		layoutParams.rightMargin = 10;
		shareButton.setLayoutParams(layoutParams);
		actionBar.setTitle("সমকাল");
		actionBar.setCustomView(shareButton);
		
		shareButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                shareNews();
            }
        });

		head = (TextView) findViewById(R.id.head);
		heading = (TextView) findViewById(R.id.heading);
		shoulder = (TextView) findViewById(R.id.shoulder);
		representer = (TextView) findViewById(R.id.representer);
		dateTime = (TextView) findViewById(R.id.dateTime);
		image = (ImageView) findViewById(R.id.image);
		newsDtls = (TextView) findViewById(R.id.newsDtls);
		footerView = (TextView) findViewById(R.id.footerView);
		

		
		
		Bundle extras = getIntent().getExtras();
		String totalNews = extras.getString("TOTAL_NEWS");
		
		// Fields 0 to 6 are read here and field 7 by shareNews with no length check, so a message
		// with fewer parts throws ArrayIndexOutOfBoundsException.
		news = totalNews.split("::");
		
		if(!news[0].endsWith("None"))
		{
			head.setTextSize(10);
			head.setText(Html.fromHtml("<font color='#999999'>"+news[0]+"</font>"));
			head.setTextColor(Color.rgb(153, 153, 153));
		}
		else head.setVisibility(View.GONE);
		heading.setTextSize(20);
		heading.setText(Html.fromHtml("<font color='#000000'>"+news[1]+"</font>"));		
		if(!news[2].endsWith("None")){
		shoulder.setText(Html.fromHtml("<font color='#999999'>"+news[2]+"</font>"));
		shoulder.setTextColor(Color.rgb(153, 153, 153));
		}
		else shoulder.setVisibility(View.GONE);
		// Tokens are rejoined with spaces and ', ' is added before the fourth: 'a b c d e' becomes
		// 'a b c,  d e'. A string of only spaces splits to an empty array, which the length check
		// turns into an empty output.
		String[] newDateTime = news[4].split(" ");
        String output = "";
        if(newDateTime.length >0){
        	
        	StringBuilder sb =new StringBuilder();
        	sb.append( newDateTime[0]);
            for( int i=1; i<newDateTime.length;i++){            	
            	if (i==3){
            		sb.append( ", ");
            	}     
            	sb.append(" ");
            	sb.append( newDateTime[i]);
            }
            output = sb.toString();
        }        
		representer.setTextSize(12);
		representer.setText(Html.fromHtml("<font color='#666666'>"+news[3]+"</font>"));
		dateTime.setText(Html.fromHtml("<font color='#000000'>"+output+"</font>"));
		if(!news[5].endsWith("None"))
		{
			// Any exception other than FileNotFoundException, such as one from a null result of
			// decodeStream, reaches the outer catch and leaves the image without a bitmap.
			try{
				
				// Only the last path segment names the cached file, so 'x/y/pic.jpg' is looked up
				// as pic.jpg; if that file is absent no bitmap is set.
				String [] imageName = news[5].split("/");
				String sImageName = imageName[imageName.length-1]; 				
				File file = new File(getCacheDir(), sImageName);
		        if (file.exists()) {
			            try {
			                
			                // scaling width and height
			                DisplayMetrics dm = new DisplayMetrics();
			                getWindowManager().getDefaultDisplay().getMetrics(dm);
			                displayWidth = dm.widthPixels;
			                displayHeight = dm.heightPixels;
			                
			                BitmapFactory.Options options = new BitmapFactory.Options();
			                options.inPreferredConfig = Bitmap.Config.ARGB_8888;				                			                
			                FileInputStream fis = new FileInputStream(file);
			                Bitmap bm = BitmapFactory.decodeStream(fis,null,options);
			                fis.close();				                
			                image.setImageBitmap(bm);
			                // Height keeps the aspect ratio at full screen width: a 400 by 300
			                // bitmap on a 1080-pixel-wide display gives 300/400*1080 = 810 pixels.
			                double imgHeight = ((double)bm.getHeight()/bm.getWidth())*displayWidth;
			                image.setMinimumHeight((int)imgHeight);
			                image.setMaxWidth(displayWidth-20);			                
			                
			                
			            } catch (FileNotFoundException e) {
			                e.printStackTrace();
			            }
		        }	
			}catch(Exception e){
				
			}
		}
		else image.setVisibility(View.GONE);		
		// Drops the first break, then doubles every remaining one so paragraphs get a blank line
		// between them: '<br />A<br />B' becomes 'A<br /><br />B'.
		news[6] = news[6].replaceFirst("<br />", "");
		news[6] = news[6].trim().replace("<br />", "<br /><br />");
		newsDtls.setTextSize(16);
		newsDtls.setTextColor(Color.rgb(11, 6, 11));
		newsDtls.setLineSpacing(2, 1);
		Spanned sp =  Html.fromHtml(news[6]);
		newsDtls.setText(sp);		 
		// Lets anchors in the HTML body respond to taps.
		newsDtls.setMovementMethod(LinkMovementMethod.getInstance());
		newsDtls.setFocusable(false);		
		
		footerView.setText(Html.fromHtml("<font color='#333333'>© Samakal <br/> Developed By </font>"));
		footerView.append(Html.fromHtml("<font color='#FF6000'> Example</font><font color='#333333'>soft</font>"));	
			  
		
		
		
	}
	
	@Override
		public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	            case android.R.id.home:
	                // app icon in action bar clicked; go home
	                Intent intent = new Intent(this, MainActivity.class);
	                // Starts MainActivity with a new intent rather than finishing this screen; the
	                // event still goes to the superclass.
	                startActivity(intent);
	                break;	            
	            default:
	                break;
	        }

	        return super.onOptionsItemSelected(item);
	    }
	
	
		public void shareNews()
		{
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Samakal");
			// Shares the eighth field as plain text, so this works only after onCreate has filled
			// news.
			sharingIntent.putExtra(Intent.EXTRA_TEXT, news[7]);
			startActivity(Intent.createChooser(sharingIntent, "Share with")); 
			
			
		}
}
