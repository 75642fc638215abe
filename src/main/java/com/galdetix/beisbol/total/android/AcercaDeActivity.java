/*
 * Shows the About screen with the app's version name. It opens the shared analytics session if
 * none exists, tags an About event and uploads it. The background is a radial gradient sized to
 * the screen.
 */
package com.galdetix.beisbol.total.android;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetix.beisbol.total.android.managers.LocalyticsManager;

public class AcercaDeActivity extends Activity {
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acerca_de);	
		
		
		
		setBackGround();
		// Creates and opens the session when none exists yet, so tagging also works if this screen
		// is the first one that needs it.
		if(LocalyticsManager.localyticsSession() == null)
		{
			LocalyticsManager.newLocalytics(getApplicationContext());
			LocalyticsManager.localyticsSession().open();
		}

		LocalyticsManager.localyticsSession().tagEvent("Acerca de");
		LocalyticsManager.localyticsSession().upload();
		
		TextView textViewVersion = (TextView) findViewById(R.id.Nombre);                                                  
		String version;
		try {
		         // Uses the manifest version name; if the package lookup fails, the label shows
		         // ??? instead.
		         version = this.getPackageManager().getPackageInfo( this.getPackageName(), 0 ).versionName;
		        if(textViewVersion != null)            
		        textViewVersion.setText("Version " + version);
		}catch (PackageManager.NameNotFoundException ne) {
		        if(textViewVersion != null)                 
		        textViewVersion.setText("Version " + "???");
		}

	
	}
	
	/**
	 * The radius is half the longer screen side, so 1280x720 gives 640, and the gradient is
	 * centred on the layout.
	 */
	private void setBackGround()
	{
		DisplayMetrics dm = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int radio = 0;
		if( dm.widthPixels > dm.heightPixels)
			radio = dm.widthPixels;
		else
			radio = dm.heightPixels;
	
		RelativeLayout fondo = (RelativeLayout)findViewById(R.id.RelativeLayout0);
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
    			  new int[] {0xFF3D3F3C,0xFF010200});
    	  
    	  g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
    	  g.setGradientRadius(radio/2);
    	  g.setGradientCenter(0.5f, 0.5f);
    	  fondo.setBackgroundDrawable(g);
	}

}
