package com.app.outLine.robospice;

import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.SpiceRequest;

/**
 * Request that equals no other request, so RoboSpice never aggregates another one with it.
 */
public class NotAggCasheSpiceRequest extends CachedSpiceRequest {
    public NotAggCasheSpiceRequest(SpiceRequest spiceRequest, Object o, long durationInMillis) {
        super(spiceRequest, o,durationInMillis);

    }

    @Override
    public boolean equals(Object obj) {
        // Only this request itself is equal; neither request's aggregatable flag is changed.
        return obj == this;
    }
}
