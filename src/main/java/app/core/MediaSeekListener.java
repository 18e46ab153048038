package app.core;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaSeekListener implements IMediaPlayer.OnSeekCompleteListener
{
    public final Dispatcher owner;


    public MediaSeekListener(Dispatcher dispatcher)
    {
        this.owner = dispatcher;
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer)
    {
        PlayerEvents events = Dispatcher.eventsOf(this.owner);
        Dispatcher dispatcher = this.owner;
        events.trace("onSeekComplete");
        events.primaryListener().onSeekComplete(dispatcher);
        events.secondaryListener().onSeekComplete(dispatcher);
    }
}
