// Stand-in for ShareSDK's Platform: nothing is sent anywhere. share() keeps the shared fields
// (getLastShare) and reports the share as complete, with those fields as the result, to the
// PlatformActionListener if one is set.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private HashMap<String, Object> lastShare;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        HashMap<String, Object> shared = new HashMap<String, Object>(params.fields);
        shared.put("shareType", params.shareType);
        lastShare = shared;
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(shared));
        }
    }

    public HashMap<String, Object> getLastShare() {
        return lastShare;
    }

    public static class ShareParams {
        public int shareType;
        final HashMap<String, Object> fields = new HashMap<String, Object>();

        public void setTitle(String title) {
            fields.put("title", title);
        }

        public void setText(String text) {
            fields.put("text", text);
        }

        public void setUrl(String url) {
            fields.put("url", url);
        }

        public void setImagePath(String imagePath) {
            fields.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            fields.put("imageData", imageData);
        }
    }
}
