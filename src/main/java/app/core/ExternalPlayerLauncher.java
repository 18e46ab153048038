/*
 * When the task finishes, it first issues an ad load with a default request through the cached
 * loader. It then builds the stream URL from the fragment's base URL and path and launches
 * playback with the player chosen in AppSettings. The internal choice builds a PlayerConfig for
 * one fullscreen item that starts automatically. The other choices send an ACTION_VIEW intent,
 * either to a fixed external player package or through a chooser. A player value matching no case
 * launches nothing.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;

import com.weldevel.liveL.fragments.LiveFragment;

public class ExternalPlayerLauncher extends Task {
    public final LiveFragment.StreamLaunchTask launchTask;
    public ExternalPlayerLauncher(LiveFragment.StreamLaunchTask task) {
        launchTask = task;
    }

    @Override
    public void onFinished() {
        Xu ad = Cache.ad;
        LoadRequest requ = new LoadRequest.Builder()
                .build();
        ad.loader.load(requ.params);

        // playUrl is stored on the fragment, so later reads see this result; path is appended with
        // no separator added.
        launchTask.fragment.playUrl = launchTask.fragment.baseUrl + launchTask.fragment.path;

        // AppSettings.player must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (AppSettings.player) {
            case "INTERNAL":
                PlayerConfig on = new PlayerConfig(launchTask.fragment.playUrl);
                on.referer = launchTask.fragment.referer;
                on.startIndex = 0;
                on.itemCount = 1;
                on.autoStart = true;
                on.fullscreen = true;
                Dispatcher.play(launchTask.fragment.getHostContext(), on);
                break;
            case "MXPLAYER":
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(launchTask.fragment.playUrl),"video/*");
                intent.setPackage("com.mxtech.videoplayer.ad");
                intent.putExtra("secure_uri", true);
                launchTask.fragment.startIntent(intent);
                break;
            case "MXPLAYERPRO": Intent intent1=new Intent(Intent.ACTION_VIEW);
                intent1.setDataAndType(Uri.parse(launchTask.fragment.playUrl),"video/*");
                intent1.setPackage("com.mxtech.videoplayer.pro");
                intent1.putExtra("secure_uri", true);
                launchTask.fragment.startIntent(intent1);
                break;
            case "VLCPLAYER":
                Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                vlcIntent.setDataAndType(Uri.parse(launchTask.fragment.playUrl), "video/*");
                vlcIntent.setPackage("org.videolan.vlc");
                launchTask.fragment.startIntent(vlcIntent);
                break;
            case "ASK":
                Intent generic = new Intent(
                        android.content.Intent.ACTION_VIEW);

                generic.setDataAndType(Uri.parse(launchTask.fragment.playUrl), "*/*");
                launchTask.fragment.startIntent(Intent.createChooser(generic, "select app..."));
                break;
        }
    }
}
