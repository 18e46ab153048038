/*
 * Glide request listener that hides a progress bar once an image is ready. The binder argument is
 * unused.
 */
package app.core;

import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ProgressBarRequestListener implements RequestListener {
    public final ProgressBar progressBar;

    public ProgressBarRequestListener(Object binder, ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        // On failure the bar stays visible. Returning false lets Glide go on with its default
        // failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // GONE removes the bar from layout as well as hiding it. Returning false lets Glide still
        // deliver the resource to the target.
        progressBar.setVisibility(View.GONE);
        return false;
    }
}
