/*
 * Base for the app's fragments: initActionBar binds the same title/back/next bar ids inside a
 * given root view, and the setters write to that bar while ignoring a missing one. Lifecycle
 * callbacks are logged, and onStop cancels network requests keyed by the host activity. One
 * visibility flag is fed by both onHiddenChanged and setUserVisibleHint, so isActivities can
 * report whether the fragment is both resumed and shown.
 */
package com.galnemex.rentCar.uiframe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galnemex.frame.Logger;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.rentCar.R;

public class BaseFragment extends Fragment
{
	/**
	 * Starts true, so a fragment that is never hidden or paged counts as visible; whichever of the
	 * two visibility callbacks ran last decides the value.
	 */
	private boolean isVisibleToUser = true;
    
    protected TextView title;
    
    protected Button previous;
    
    protected Button next;
    
    protected View.OnClickListener preListener;
    
    protected View.OnClickListener nextListener;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fragment is destroyed and recreated with its activity rather than kept across
        // configuration changes.
        setRetainInstance(false);
        Logger.i(getClass() + " savedInstanceState:" + savedInstanceState);
    }

    protected void initActionBar(View view)
    {
    	// Pass the root view from onCreateView; a null view leaves the fields untouched.
    	if (view != null) {
    		title = (TextView) view.findViewById(R.id.title);
	        previous = (Button) view.findViewById(R.id.btn_previous);
	        next = (Button) view.findViewById(R.id.btn_next);
        
	        if (previous != null && previous != null) {
	        	// Unlike BaseActivity, a found button is always shown, even when its listener is
	        	// null, so listeners must be set before this call for the buttons to react.
	        	previous.setVisibility(View.VISIBLE);
	        	previous.setOnClickListener(preListener);
	        }
	        
	        if (next != null && next != null) {
	        	next.setVisibility(View.VISIBLE);
	        	next.setOnClickListener(nextListener);
	        }
    	}
    }
    
    public void setTitle(int resid)
    {
        try
        {
            // A null title, from a missing bar or a call before initActionBar, throws and is
            // swallowed, as in the other setters.
            title.setText(resid);
        }
        catch (Exception e)
        {
        }
    }

    public void setTitle(CharSequence c)
    {
        try
        {
            title.setText(c);
        }
        catch (Exception e)
        {
        }
    }

    public void setPreTitle(int resid)
    {
        try
        {
        	previous.setText(resid);
        }
        catch (Exception e)
        {
        }
    }

    public void setPreTitle(CharSequence c)
    {
        try
        {
        	previous.setText(c);
        }
        catch (Exception e)
        {
        }
    }

    public void setNextTitle(int resid)
    {
        try
        {
        	next.setText(resid);
        }
        catch (Exception e)
        {
        }
    }

    public void setNextTitle(CharSequence c)
    {
        try
        {
        	next.setText(c);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
    	super.onHiddenChanged(hidden);
    	
    	Logger.i(getClass() + " hidden:" + hidden);
    	
    	// hide() and show() report through this callback, so hidden means not visible.
    	isVisibleToUser = !hidden;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        Logger.i(getClass() + " savedInstanceState:" + savedInstanceState);
        // The base Fragment returns null here, so a subclass must override this to have a view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Logger.i(getClass() + " savedInstanceState:" + savedInstanceState);
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
	    super.onActivityCreated(savedInstanceState);
	    Logger.i(getClass() + " savedInstanceState:" + savedInstanceState);
    }
    
	@Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
	    super.onViewStateRestored(savedInstanceState);
	    Logger.i(getClass() + " savedInstanceState:" + savedInstanceState);
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
	    super.onSaveInstanceState(outState);
	    Logger.i(getClass() + " outState:" + outState);
	}
	
    @Override
    public void onStart()
    {
        super.onStart();
        Logger.i("" + getClass());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logger.i("" + getClass());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Logger.i("" + getClass());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Runs on every stop; overrides of onStopInternal should call super to keep the
        // cancellation.
        onStopInternal();
        Logger.i("" + getClass());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.i("" + getClass());
    }
    
    @Override
    public void onDetach()
    {
        super.onDetach();
        Logger.i("" + getClass());
    }
    
    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
    }
    
    /**
     * 打开Activity
     */
    public void startActivityNormalAnimation(Intent intent)
    {
    	super.startActivity(intent);
    }
    
	@Override
    public void onDestroyView()
    {
	    super.onDestroyView();
	    Logger.i("" + getClass());
    }
    
	protected void onStopInternal() {
		// Passes the host activity, the same object BaseActivity.onStopInternal passes for that
		// screen.
		NetHTTPClient.getInstance().cancelRequest(getActivity());
	}
	
    protected void showToast(int res)
    {
        // Needs an attached fragment, since getActivity supplies the context.
        Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
    }

    public void showToast(CharSequence s)
    {
        if (!TextUtils.isEmpty(s))
        {
            Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        
        Logger.i(this.getClass() + " isVisibleToUser: " + isVisibleToUser + " isVisible:" + isVisible() + " isResume:" + isResumed());
        
        
        // Pagers call this for off-screen pages, so a page that has been swiped away reads as not
        // visible here.
        this.isVisibleToUser = isVisibleToUser;
    }
    
    public boolean isActivities()
    {
    	// True only while resumed and last reported visible, so a resumed pager page that is
    	// off-screen gives false.
    	return isResumed() && isVisibleToUser; 
    }
}
