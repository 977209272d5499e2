/*
 * Event types posted on the default greenrobot EventBus; each subclass inherits postEvent, so
 * subscribers receive the concrete instance, and MediaDownLoadPercent also carries an int percent
 * value.
 */
package com.app.outLine.helpers;

import de.greenrobot.event.EventBus;

public class EventBusHelper {
    private final static String TAG = EventBusHelper.class.getSimpleName();


    public static class CloseAcitivties extends Event {


    }

    public static class MediaDownLoadPercent extends Event {

        public int percent = 0;

        public MediaDownLoadPercent(int aPercent) {
            this.percent = aPercent;
        }
    }

    public static class RefreshList extends Event {


    }

    public static class MediaComplete extends Event {

    }


    private static class Event {
        public void postEvent() {
            // Posts this instance itself, so delivery goes by its runtime subclass, not by Event.
            EventBus.getDefault().post(this);
        }
    }
}
