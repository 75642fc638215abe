/*
 * Shows a web page in a WebView, with an exit button that returns to PartidosActivity.
 */
package com.galdetix.beisbol.total.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class DownloadActivity extends Activity implements View.OnClickListener {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.descaragar_app_activity);
        WebView wv=(WebView)findViewById(R.id.webView);
        wv.loadUrl("http://dualvisio-estatico.azurewebsites.net/fusion/");
        findViewById(R.id.salir_button).setOnClickListener(this);
	}
    
    @Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.salir_button:
			// CLEAR_TOP with SINGLE_TOP brings an existing PartidosActivity forward and closes the
			// activities above it; finish then removes this screen as well.
			Intent myIntent = new Intent(this, PartidosActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			finish();
			break;
		}
	}
}
