/*
 * An AdPresenter that shows nothing. Its only work is in start, which offers the stored callback
 * to a remote handler over a binder call on the given executor, and runs it locally when the
 * remote side declines or the call fails. The view, info, controls and layout accessors return
 * null or 0, and attach and destroy do nothing.
 */
package app.core;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class BinderTask extends AdPresenter {
    public final RemoteHandler binder;
    public final Runnable callback;
    public final Executor executor;

    public BinderTask(RemoteHandler remoteClickListener, Runnable onNativeAdObjectNotAvailableHandler, Executor executor) {
        this.binder = remoteClickListener;
        this.callback = onNativeAdObjectNotAvailableHandler;
        this.executor = executor;
    }

    @Override
    public final void start() {
        Runnable proxyCallbackWithGmsgReplacement = this.callback;
        // The callback sits in an AtomicReference behind a ReferenceRunnable, so one runnable
        // object is both sent to the remote side and used for the local fallback.
        final AtomicReference atomicReference = new AtomicReference<>(proxyCallbackWithGmsgReplacement);
        final Runnable proxyCallback = new ReferenceRunnable(atomicReference);
        this.executor.execute(() -> {
            try {
                ObjectHolder wrapped = new ObjectHolder<>(proxyCallback);
                // binder must be a RemoteHandlerProxy; the cast runs on the executor thread inside
                // the try.
                BaseProxy proxy = (RemoteHandlerProxy) this.binder;
                Parcel data = proxy.obtainData();
                ParcelCodec.writeBinder(data, wrapped);
                // transaction code 2 asks the remote side to handle the wrapped callback
                Parcel reply = proxy.transact(2, data);
                // A false reply means the remote side did not take the callback, so it runs here
                // instead; a RemoteException takes the same fallback.
                boolean handled = ParcelCodec.readBoolean(reply);
                // The reply is recycled only after its boolean has been read.
                reply.recycle();
                if (!handled) {
                    proxyCallback.run();
                }
            } catch (RemoteException remoteException) {
                proxyCallback.run();
            }
        });
    }

    @Override
    public final void attach(ViewGroup viewGroup, LayoutSpec spec) {
    }

    @Override
    public final View getView() {
        return null;
    }

    @Override
    public final void destroy() {

    }

    @Override
    public final AdInfo getInfo() {
        return null;
    }

    @Override
    public final VideoControls getVideoControls() {
        return null;
    }

    @Override
    public final int getLayoutType() {
        return 0;
    }
}
