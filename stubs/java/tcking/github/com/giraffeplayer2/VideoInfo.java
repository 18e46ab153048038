// Stand-in for GiraffePlayer2's VideoInfo (the in-app player's settings for one video), which is not served here.
package tcking.github.com.giraffeplayer2;

/**
 * Keeps only uri and title; the other setters ignore their value, which GiraffePlayer2 stores.
 */
public class VideoInfo {
    String uri;
    String title;

    public VideoInfo(String uri) {
        this.uri = uri;
    }

    public VideoInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoInfo setBgColor(int bgColor) {
        return this;
    }

    public VideoInfo setAspectRatio(int aspectRatio) {
        return this;
    }

    public VideoInfo setShowTopBar(boolean showTopBar) {
        return this;
    }

    public VideoInfo setPortraitWhenFullScreen(boolean portraitWhenFullScreen) {
        return this;
    }
}
