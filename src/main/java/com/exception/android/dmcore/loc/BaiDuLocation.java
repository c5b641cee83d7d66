/*
 * Wraps the Baidu location SDK behind IDMLocation. location() starts a high-accuracy client in
 * bd09ll coordinates with address and direction data, and posts this object on a Handler as a
 * timeout. The SDK calls onReceiveLocation, which stores the fix and reports success, or failure
 * for a null fix. After MapConst.TIME_OUT, run() calls onTimeOut, which reports the stored fix if
 * there is one. Every outcome stops the client first, and isCallback lets the caller's callback
 * fire at most once for this object.
 */
package com.exception.android.dmcore.loc;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.exception.android.dmcore.R;
import com.exception.android.dmcore.context.exception.SystemException;

public class BaiDuLocation implements IDMLocation, BDLocationListener,Runnable
{
    private LocationClient mLocClient;
    private BDLocation mLocation;
    private IDMLocationCallback callback;
    /**
     * Set on the first report and never cleared here. It stops the timeout, which stays posted
     * after a success, from reporting a second time.
     */
    private boolean isCallback=false;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this object, and that thread must have one.
     */
    private  Handler handler=new Handler();
    private Context context;

    public BaiDuLocation(Context context)
    {
        this.context=context;
    }

    @Override
    public void location(IDMLocationCallback callback)
    {
        if (callback!=null)
        {
            this.callback=callback;
            // Stops any client from an earlier request before replacing the field, so two clients
            // never report into the same listener.
            stopLocation();
            mLocClient = new LocationClient(context);
            mLocClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // The client would request every 5000 ms, but the first callback calls stopLocation,
            // so in practice one fix is used.
            option.setScanSpan(5000);
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(true);
            mLocClient.setLocOption(option);
            mLocClient.start();
            // This is not removed on success. When it fires 30000 ms later, onTimeOut runs, and
            // isCallback suppresses the repeat.
            handler.postDelayed(this, MapConst.TIME_OUT);
        }
    }

    @Override
    public void stopLocation()
    {
        if (mLocClient != null)
            mLocClient.stop();
        mLocClient=null;
    }

    @Override
    public void onSuccess()
    {
        stopLocation();
        if (!isCallback)
        {
            isCallback=true;
            callback.onSuccess(mLocation);
        }
    }

    @Override
    public void onFailure()
    {
        stopLocation();
        if (!isCallback)
        {
            isCallback=true;
            callback.onFailure(new SystemException(context.getResources().getString(R.string
                    .message_location_failure)));
        }

    }

    @Override
    public void onTimeOut()
    {
        stopLocation();
        // If a fix was stored earlier, success is reported with it; otherwise failure is reported
        // with the localized message.
        if (mLocation!=null)
            onSuccess();
        else
            onFailure();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation)
    {
        if (bdLocation!=null)
        {
            mLocation=bdLocation;
            onSuccess();
        } else
            onFailure();
    }

    @Override
    public void run()
    {
        onTimeOut();
    }
}
