/*
 * Shows a single layout whose image, when tapped, opens a fixed web address in whatever app
 * handles ACTION_VIEW for it.
 */
package norvirio.newspaper.samakal24;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class NorvirioActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_norvirio);
		
		ImageView norvirio = (ImageView) findViewById(R.id.norvirio);
		norvirio.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
                myWebLink.setData(Uri.parse("http://www.apps.example"));                
                // startActivity throws ActivityNotFoundException if no app can handle the view
                // intent.
                startActivity(myWebLink);
			}
			
		});
	}

	

}
