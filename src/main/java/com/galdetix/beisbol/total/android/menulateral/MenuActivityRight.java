/*
 * Hosts the right-hand slide-out menu: on creation it hides the action bar, activates a
 * SlideoutHelper, places a MenuFragmentRight in the slideout placeholder and opens the panel; the
 * back key then closes the panel through the same helper, which getSlideoutHelper exposes to other
 * code.
 */
package com.galdetix.beisbol.total.android.menulateral;

import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.korovyansk.android.slideout.R;
import com.korovyansk.android.slideout.SlideoutHelper;

public class MenuActivityRight extends SherlockFragmentActivity {
		    @Override
		    public void onCreate(Bundle savedInstanceState) {
		    	getSupportActionBar().hide();
		        super.onCreate(savedInstanceState);
		       
		        mSlideoutHelper = new SlideoutHelper(this,true);
		        mSlideoutHelper.activate();
		        getSupportFragmentManager().beginTransaction().add(R.id.slideout_placeholder, new MenuFragmentRight(), "menu").commit();
		        mSlideoutHelper.open();
		    }
		    
		    @Override
		    public boolean onKeyDown(int keyCode, KeyEvent event) {
		        boolean result;
		        // Back is consumed here by returning true, so it closes the panel instead of
		        // reaching the default handling; every other key falls through to the superclass.
		        if(keyCode == KeyEvent.KEYCODE_BACK) {
		            mSlideoutHelper.close();
		            result = true;
		        } else {
		            result = super.onKeyDown(keyCode, event);
		        }
		        return result;
		    }
		    
		    public SlideoutHelper getSlideoutHelper(){
		        return mSlideoutHelper;
		    }

		    private SlideoutHelper mSlideoutHelper;
		}
