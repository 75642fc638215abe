package com.galdetix.beisbol.total.android.menulateral;

import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.korovyansk.android.slideout.R;
import com.korovyansk.android.slideout.SlideoutHelper;

/**
 * Hosts MenuFragmentLeft inside a slide-out panel on the left, the twin of MenuActivityRight; it
 * opens as soon as the activity is created.
 */
public class MenuActivityLeft extends SherlockFragmentActivity {
		    @Override
		    public void onCreate(Bundle savedInstanceState) {
		    	getSupportActionBar().hide();
		        super.onCreate(savedInstanceState);

		        // false keeps the panel on the left; MenuActivityRight passes true.
		        mSlideoutHelper = new SlideoutHelper(this,false);
		        mSlideoutHelper.activate();
		        getSupportFragmentManager().beginTransaction().add(R.id.slideout_placeholder, new MenuFragmentLeft(), "menu").commit();
		        mSlideoutHelper.open();
		    }

		    @Override
		    public boolean onKeyDown(int keyCode, KeyEvent event) {
		        // Back closes the slide-out panel instead of finishing the activity directly.
		        if(keyCode == KeyEvent.KEYCODE_BACK) {
		            mSlideoutHelper.close();
		            // Returning true consumes back, so the activity is not finished here; closing
		            // is left to the helper.
		            return true;
		        }
		        return super.onKeyDown(keyCode, event);
		    }

		    private SlideoutHelper mSlideoutHelper;
		}
