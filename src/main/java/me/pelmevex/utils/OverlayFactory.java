/*
 * Builds an image view to be added as an accessibility overlay window at the given gravity. A tap
 * passes that same view to the subclass's onClose, which can then remove it.
 */
package me.pelmevex.utils;

import android.content.Context;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import me.pelmevex.mygesture.R;

public abstract class OverlayFactory {

    public abstract void onClose(View panel);

    public View create(Context context, int gravity) {
        final ImageView panel = new ImageView(context);
        // The fixed id lets other code find the panel by id.
        panel.setId(R.id.blur_back);
        LayoutParams params = new LayoutParams(LayoutParams.TYPE_ACCESSIBILITY_OVERLAY);
        params.gravity = gravity;
        panel.setLayoutParams(params);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose(panel);
            }
        });
        return panel;
    }
}
