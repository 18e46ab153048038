/*
 * A plain mutable pair; either field may be null, since callers fill it from map lookups.
 */
package app.core;

// One video source found by ListLoader: its label and its link.
public class SearchItem {
    public String title;
    public String href;

    public SearchItem(String title, String href) {
        this.title = title;
        this.href = href;
    }
}
