// Stand-in for PhotoView (uk.co.senab.photoview; no jar of it is served): an ImageView that
// shows the whole photo centred.
package uk.co.senab.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
