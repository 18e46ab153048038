package app.core;

import android.widget.ProgressBar;

public class ProgressBarRequestListener implements LoadListener {
    public final ProgressBar progressBar;

    public ProgressBarRequestListener(ImageBinder binder, ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean onLoadFailed(Exception exception, Object obj, ImageTarget target, boolean flag) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object obj, ImageTarget target, boolean flag, boolean otherFlag) {
        progressBar.setVisibility(8);
        return false;
    }
}
