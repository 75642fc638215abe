/*
 * Shows a banner ad for one zone inside an ImageView. setZoneId starts a background task that asks
 * the ad server for a banner, downloads its image and decodes it, then sends an impression request
 * and stores a second copy of the banner through Storage. Most of the results are kept in fields
 * that the background thread writes. The UI runnables posted through mHandler later read those
 * same fields. GIF banners are animated by a separate thread that posts each frame. Detaching the
 * view stops that loop and recycles the current bitmap.
 */
package com.galdetix.adview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galdetix.gifdecoder.GifDecoder;
import com.galdetix.mobilex.MobilexXmlRpcClient;
import com.galdetix.mobilex.Storage;
import com.galdetix.mobilex.xmlrpc.FetchBanner;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AdView extends ImageView 
{
	private static final String Tag = AdView.class.getSimpleName();

	/**
	 * The WebView is used only to read the device's default user agent string for the ad request.
	 */
	private WebView wv; 
	private Context context;
	private String zoneId;
	/**
	 * Shared stream slot that downloadFile and downloadForCache each replace with the body of
	 * their own HTTP response; whoever reads it must close it.
	 */
	private InputStream is;
	private String resUrl;
	private String logUrl;
	private String clickUrl;
	/**
	 * Holds the value returned by getLogurl, which makeLogUrl appends verbatim at the end of the
	 * log query.
	 */
	private String cb;
	private String bannerid;
	private String campaignid;
	private String extension;
	private GifDecoder mGifDecoder;
	private boolean mIsPlayingGif = false;
	/**
	 * Bound to the looper of the thread that builds the view, so runnables posted from the
	 * background task and the GIF thread run there.
	 */
	final Handler mHandler = new Handler(); 
	/**
	 * Bitmap handed from background threads to the UI runnables; onDestroy recycles whatever it
	 * holds last.
	 */
	private Bitmap mTmpBitmap;
	private Storage storage;
	private SharedPreferences settings;

	public AdView(Context context, AttributeSet attr) {
		super(context, attr);
		wv = new WebView(context);		
		this.context = context;
	}
 
	public AdView(Context context) {
		super(context);
		wv = new WebView(context);
		this.context = context;
	}
	
	public void setZoneId(int zoneId) 
	{
		this.setZoneId(Integer.toString(zoneId));
	}

	/**
	 * Each call creates a fresh Storage and starts a new task, so calling it twice runs two
	 * fetches that write the same fields.
	 */
	public void setZoneId(String zoneId) 
	{
		this.zoneId = zoneId;
		storage = new Storage(context);
		storage.setZoneId(this.zoneId);
		MakeCallTask makeCall = new MakeCallTask();
		makeCall.execute();


	}

	private class MakeCallTask extends AsyncTask<Void, Void, Boolean> 
	{
		// Read here, on the thread that makes the task, because the WebView belongs to that thread.
		String user_agent = wv.getSettings().getUserAgentString();

		/**
		 * Returns true only if the ad call, the display download and the cache download all
		 * succeed; any failure along the way returns false after logging.
		 */
		protected Boolean doInBackground(Void... voids) 
		{
			Boolean result = false;
			FetchBanner fb = new FetchBanner();

			// comprobamos que existe la clave main_x en el archivo de preferencias
			settings = context.getSharedPreferences("main_"+zoneId, Context.MODE_PRIVATE);						
			// Zone 12, for example, uses the preferences file main_12; if it lacks the count key,
			// the per-zone main record is created first.
			if(!settings.contains("count")){			
				Log.i(Tag, "MakeCallTask - Creando main.xml");
				storage.createPersistenceMain();
			}

			final MobilexXmlRpcClient client = new MobilexXmlRpcClient(user_agent);
			client.setFetchBanner(fb);
			// The client fills fb; a result code of 0 is the only value treated as success.
			client.view(zoneId, 0, "", "", false, new Vector<String>());
						
			Log.i(Tag, "Resultado "+client.getResult());
						
			if ( client.getResult() == 0 )
			{
				resUrl = fb.getResurl();
				cb = fb.getLogurl();
				bannerid = fb.getBannerid();
				campaignid = Integer.toString(fb.getCampaignid());
				
				// Must come after bannerid, campaignid and cb are set, because makeLogUrl reads
				// those fields.
				logUrl = makeLogUrl();
				clickUrl = fb.getClickurl();
				extension = fb.getContentType();
				
				if ( downloadFile() == 0 )
				{
					
					// Only the exact string gif is animated; every other content type is decoded
					// once as a still image.
					if (extension.equals("gif")) {
						playGif(is);
					} else {

                        Bitmap bm = BitmapFactory.decodeStream(is);
					    mHandler.post(new MyAdDisplayer(bm));
					}
					try {
						is.close();
					} catch (IOException e) {
						Log.e(Tag, e.getMessage());
					}
					// Runs on the background thread, so the impression request blocks the task but
					// not the UI.
					reportLog();
					mHandler.post(new Runnable() {
						public void run() {
							loadClick();
						}
					});
					
					// The banner URL is requested a second time because the stream from
					// downloadFile has already been consumed by decoding and closed; downloadForCache
					// replaces is with a fresh stream for the cache file.
					if(downloadForCache() == 0){
						Log.i(Tag, "MakeCallTask - Descargando de cache");
						Log.e(Tag, extension);
						// The banner id is registered first, then the image is written from the
						// fresh stream, then its click, log and type metadata.
						storage.addBannerMain(bannerid);
						storage.createBannerFile(is, bannerid, extension);
						storage.createCacheFile(bannerid, clickUrl, logUrl, extension);
						result = true;
					}
				}
				else
				{
						Log.e(Tag, "No se descargo la imagen");
				}
			}
			else
			{
					Log.e(Tag, "No se obtuvo el resultado");
			}
			return result;
		}
	}

	/**
	 * The constructor runs on the background thread and stores the bitmap in the shared field; run
	 * applies it on the handler's thread.
	 */
	private class MyAdDisplayer implements Runnable { 

		public MyAdDisplayer(Bitmap ad) {
			mTmpBitmap = ad;
		}
		@Override
		public void run(){
			AdView.this.setImageBitmap(mTmpBitmap);
		}
	}

	public int downloadFile() 
	{
		// Returns 0 with is set to the response body only on status 200; any other status, a bad
		// URL or a request exception leaves is null and returns 1.
		int res = 1;
		is = null;
		// download the file

		try {
			URI u = new URI(resUrl);
			try {
				HttpGet request = new HttpGet();
				request.setURI(u);

				DefaultHttpClient httpclient = new DefaultHttpClient();

				HttpResponse response = httpclient.execute(request);

				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
					res = 0;
				}
				else
				{
					res = 1;
				}
			} catch (Exception e) {

				Log.e(Tag, e.getMessage());

			} 
		} catch (URISyntaxException e) {

			Log.e(Tag, e.getMessage());

		}
		return res;
	}

	/**
	 * Same contract as downloadFile but a separate request, so its stream is independent of the
	 * one already decoded and closed.
	 */
	public int downloadForCache() 
	{
		int res = 1;
		is = null;
		// download the file

		try {
			URI u = new URI(resUrl);
			try {
				HttpGet request = new HttpGet();
				request.setURI(u);

				DefaultHttpClient httpclient = new DefaultHttpClient();

				HttpResponse response = httpclient.execute(request);

				if (response.getStatusLine().getStatusCode() == 200) 
				{
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
					res = 0;
				}
				else
				{
					res = 1;
				}
			} catch (Exception e) {

				Log.e(Tag, e.getMessage());

			} 
		} catch (URISyntaxException e) {

			Log.e(Tag, e.getMessage());

		}
		return res;
	}

	/**
	 * For bannerid 7, campaignid 3 and zone 12 the query reads
	 * bannerid=7&campaignid=3&zoneid=12&loc=...& followed by cb unchanged, so cb must already be
	 * in query form.
	 */
	public String makeLogUrl()
	{
		StringBuilder sb = new StringBuilder(128);
		sb.append("http://ads.example/www/delivery/lg.php?");
		sb.append("bannerid=");
		sb.append(bannerid);
		sb.append("&campaignid="); 
		sb.append(campaignid);
		sb.append("&zoneid="); 
		sb.append(zoneId);
		sb.append("&loc=http%3A%2F%2F127.0.0.1%2Ftest.php&");
		sb.append(cb);
		return sb.toString();
	}

	/**
	 * The response status is read and discarded; failures are only logged, and the connection
	 * manager is shut down only on the success path.
	 */
	public void reportLog() 
	{
		try {
			URI u = new URI(logUrl);
			try {
				HttpGet request = new HttpGet();
				request.setURI(u);

				DefaultHttpClient httpclient = new DefaultHttpClient();

				HttpResponse response = httpclient.execute(request);

				response.getStatusLine().getStatusCode();
				httpclient.getConnectionManager().shutdown();

			} catch (Exception e) {

				Log.e(Tag, "Exception: " + e.getMessage());

			}
		} catch (URISyntaxException e) {

			Log.e(Tag, "URISyntaxException: " + e.getMessage());

		}
	}

	/**
	 * Replaces any earlier click listener; clickUrl is read when the user clicks, so a later fetch
	 * changes the target.
	 */
	public void loadClick(){
				
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// abro el navegador de Android que muestra la página web del
				// anuncio
				Intent i = new Intent(Intent.ACTION_VIEW);
				Uri u = Uri.parse(clickUrl);

				try {
					i.setData(u);
					// If no app can handle the view intent, the click is only logged.
					context.startActivity(i);
				} catch (ActivityNotFoundException e) {

					Log.e(Tag, "Browser no encontrado");

				}
			}
		});
	}

	/**
	 * The whole stream is decoded on the calling thread before the animation thread starts, so the
	 * caller may close it right after this returns.
	 */
	private void playGif(InputStream stream) {
		
		mGifDecoder = new GifDecoder();
		mGifDecoder.read(stream);
		mIsPlayingGif = true;

		new Thread(new Runnable()
		{
			int counter=0;
			@Override
			public void run() {
				int n = mGifDecoder.getFrameCount();  
				// With a loop count of 2, counter goes 1, 2, 3 after each pass and the loop stops
				// when it exceeds 2, so the frames play 3 times.
				int ntimes = mGifDecoder.getLoopCount();				    
				// mIsPlayingGif is checked only after a full pass, so stopping lets the current
				// pass finish.
				do{
					for (int i = 0; i < n; i++) {
					try{	
						mTmpBitmap = mGifDecoder.getFrame(i);
						try{										
							int t = mGifDecoder.getDelay(i);
							// The posted runnable reads mTmpBitmap when it runs, so a late post
							// may show a newer frame.
							mHandler.post(mUpdateResults);
							try {		
								Thread.sleep(t);
							} catch (InterruptedException e) {
								Log.e(Tag, "Error: "+e.getMessage());
							}
						}catch(Exception e){
							Log.e(Tag, "Error: "+e.getMessage());
						}
					}catch(Exception e){
						Log.e(Tag, "Error: "+e.getMessage());
					}
					}
					// a loop count of 0 repeats forever
					if(ntimes != 0)++counter;
					
				}while(mIsPlayingGif && counter<= ntimes);									
			}
		}).start();	
	}

	/**
	 * Skips null or recycled bitmaps, so posts still queued after onDestroy do not draw a recycled
	 * frame.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			if(mTmpBitmap != null && !mTmpBitmap.isRecycled()){
				AdView.this.setImageBitmap(mTmpBitmap);
			}
		}
	};

	/**
	 * Not a View lifecycle callback; it is called from onDetachedFromWindow.
	 */
	protected void onDestroy() {
		mIsPlayingGif = false;
		if (mTmpBitmap != null) mTmpBitmap.recycle();
	}	

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		onDestroy();
	}

	/**
	 * Scales down only, keeping the aspect ratio: 400x200 into 200x200 gives p = 0.5 and a 200x100
	 * result, while an image that already fits is returned as the same object.
	 */
	public static Bitmap resizeBitmap(Bitmap input, int destWidth, int destHeight){
	      int srcWidth = input.getWidth();
	      int srcHeight = input.getHeight();
	      boolean needsResize = false;
	      float p;
	      if (srcWidth > destWidth || srcHeight > destHeight){
	         needsResize = true;
	         // The side that needs the smaller scale drives it, so the result fits both bounds.
	         if ((float)destWidth/(float)srcWidth < (float)destHeight/(float)srcHeight){
	            p = (float)destWidth/(float)srcWidth;
	            destHeight = (int)(srcHeight * p);
	         } else {
	            p = (float)destHeight/(float)srcHeight;
	            destWidth = (int)(srcWidth * p);
	         }
	      } else {
	         destWidth = srcWidth;
	         destHeight = srcHeight;
	      }
	      Bitmap b = null;
	      if (needsResize){
	         b = Bitmap.createScaledBitmap(input, destWidth, destHeight, true);
	      } else {
	         b = input;
	      }
	      return b;
	   }

}
