package com.app.outLine.robospice;

import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.SpiceRequest;

/**
 * Request whose equality check changes the other request's aggregatable flag.
 */
public class NotAggCasheSpiceRequest extends CachedSpiceRequest {
    public NotAggCasheSpiceRequest(SpiceRequest spiceRequest, Object o, long durationInMillis) {
        super(spiceRequest, o,durationInMillis);

    }

    @Override
    public boolean equals(Object obj) {
        // The argument must be a CachedSpiceRequest. Its flag is set to the opposite of this
        // request's before the base comparison runs.
        if(isAggregatable()){
            ((CachedSpiceRequest)obj).setAggregatable(false);
        }else{
            ((CachedSpiceRequest)obj).setAggregatable(true);
        }
        return super.equals(obj);
    }
}
