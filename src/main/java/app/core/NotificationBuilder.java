/*
 * Collects notification settings in public fields and turns them into an android.app.Notification.
 * build wraps this builder in a PlatformNotificationBuilder, whose platform builder, extras, views
 * and group alert value drive the rest of the method. It attaches a big-text style when one is
 * set, builds through a branch chosen by SDK level, and then patches the result's views and sound.
 * Setters return this for chaining. notificationObject carries the timestamp and flags that the
 * constructor and setAutoCancel edit.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationBuilder {
    public Context context;
    public Notification notification;
    @Deprecated
    public ArrayList<String> people;
    /**
     * Notification edited in place rather than rebuilt: the constructor sets when and
     * audioStreamType on it, and setAutoCancel toggles its bit 16.
     */
    public Notification notificationObject = new Notification();
    public ArrayList<NotificationAction> actions = new ArrayList<>();
    public boolean showBadge = true;
    public java.lang.CharSequence contentTitle;
    public java.lang.CharSequence contentText;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;
    public java.lang.CharSequence contentInfo;
    public PendingIntent contentIntent;
    public PendingIntent deleteIntent;
    /**
     * Assigned through setStyle, which links the style's builder back to this object. build casts
     * any non-null style to BigTextNotificationStyle.
     */
    public NotificationStyle style;
    public RemoteViews tickerView;
    public Bitmap largeIcon;
    public int number;
    public int priority;
    public boolean autoCancel = false;
    public String groupKey;
    public String sortKey;
    public boolean groupSummary;
    public boolean localOnly;
    public boolean useChronometer;
    public boolean colorized;
    public String category;
    public int color = 0;
    public int visibility = 0;
    public int badgeIconType = 0;
    public String shortcutId;
    public String channelId;
    public long timeout;
    /**
     * Read from the wrapper in build, not from this field. A value of 1 or 2 decides which grouped
     * notifications lose sound and vibration, and 0 leaves them untouched.
     */
    public int groupAlertBehavior = 0;
    public CharSequence subText;
    public java.lang.CharSequence[] remoteInputHistory;
    /**
     * When non-null, build puts this view on the final notification after the version branch has
     * run, so it overrides that branch's content view.
     */
    public RemoteViews contentView;
    public RemoteViews bigContentView;
    public RemoteViews headsUpContentView;
    public Bundle extras;
    public ArrayList<NotificationAction> publicActions = new ArrayList<>();

    /**
     * Starts with no channel, the current time as the notification time, priority 0 and an empty
     * people list.
     */
    @Deprecated
    public NotificationBuilder(Context context) {
        this.context = context;
        this.channelId = null;
        // The time is taken at construction, so building later keeps this earlier time unless when
        // is changed.
        this.notificationObject.when = System.currentTimeMillis();
        this.notificationObject.audioStreamType = -1;
        this.priority = 0;
        this.people = new ArrayList<>();
    }

    public Notification build() {
        // Everything below reads from this wrapper. The style and the custom content view are read
        // back through its builder reference.
        PlatformNotificationBuilder notificationCompatBuilder = new PlatformNotificationBuilder(this);
        NotificationStyle currentStyle = notificationCompatBuilder.builder.style;
        if (currentStyle != null) {
            // Any style other than BigTextNotificationStyle throws ClassCastException at this
            // cast.
            BigTextNotificationStyle bigTextStyle = (BigTextNotificationStyle) currentStyle;
            int sdkInt = Build.VERSION.SDK_INT;
            // Constructing the platform BigTextStyle with the platform builder attaches it to that
            // builder. The summary is set only when summaryTextSet is true, so an unset summary is
            // left out instead of being set to null.
            Notification.BigTextStyle platformStyle = new Notification.BigTextStyle(notificationCompatBuilder.platformBuilder)
                    .setBigContentTitle(bigTextStyle.bigContentTitle)
                    .bigText(bigTextStyle.bigText);
            if (bigTextStyle.summaryTextSet) {
                platformStyle.setSummaryText(bigTextStyle.summaryText);
            }
        }

        Notification notification;
        int version = Build.VERSION.SDK_INT;
        // From API 26 up, the platform result is used without any of the patching done in the
        // lower branches.
        if (version >= 26) {
            notification = notificationCompatBuilder.platformBuilder.build();
        } else if (version >= 24) {
            notification = notificationCompatBuilder.platformBuilder.build();
            // Both checks need a group. With behaviour 2, a notification whose flags include bit
            // 512 loses sound and vibration. With behaviour 1, one without bit 512 loses them.
            // Ungrouped notifications keep theirs.
            if (notificationCompatBuilder.groupAlertBehavior != 0) {
                if (notification.getGroup() != null && (notification.flags & 512) != 0 && notificationCompatBuilder.groupAlertBehavior == 2) {
                    notificationCompatBuilder.removeSoundAndVibration(notification);
                }

                if (notification.getGroup() != null && (notification.flags & 512) == 0 && notificationCompatBuilder.groupAlertBehavior == 1) {
                    notificationCompatBuilder.removeSoundAndVibration(notification);
                }
            }
        } else if (version >= 21) {
            // API 21 to 23: extras go on the platform builder before build, then any non-null
            // content, big and heads-up views from the wrapper replace the platform ones.
            notificationCompatBuilder.platformBuilder.setExtras(notificationCompatBuilder.extras);
            notification = notificationCompatBuilder.platformBuilder.build();
            if (notificationCompatBuilder.contentView != null) {
                notification.contentView = notificationCompatBuilder.contentView;
            }

            if (notificationCompatBuilder.bigContentView != null) {
                notification.bigContentView = notificationCompatBuilder.bigContentView;
            }

            if (notificationCompatBuilder.headsUpContentView != null) {
                notification.headsUpContentView = notificationCompatBuilder.headsUpContentView;
            }

            if (notificationCompatBuilder.groupAlertBehavior != 0) {
                if (notification.getGroup() != null && (notification.flags & 512) != 0 && notificationCompatBuilder.groupAlertBehavior == 2) {
                    notificationCompatBuilder.removeSoundAndVibration(notification);
                }

                if (notification.getGroup() != null && (notification.flags & 512) == 0 && notificationCompatBuilder.groupAlertBehavior == 1) {
                    notificationCompatBuilder.removeSoundAndVibration(notification);
                }
            }
        } else if (version < 20) {
            // Below API 20, per-action extras are packed into a SparseArray under the support key.
            // A null map adds nothing.
            SparseArray<Bundle> extras = NotificationBundles.buildActionExtrasMap(notificationCompatBuilder.actionExtrasList);
            if (extras != null) {
                notificationCompatBuilder.extras.putSparseParcelableArray("android.support.actionExtras", extras);
            }

            notificationCompatBuilder.platformBuilder.setExtras(notificationCompatBuilder.extras);
            notification = notificationCompatBuilder.platformBuilder.build();
            if (notificationCompatBuilder.contentView != null) {
                notification.contentView = notificationCompatBuilder.contentView;
            }

            if (notificationCompatBuilder.bigContentView != null) {
                notification.bigContentView = notificationCompatBuilder.bigContentView;
            }
        } else {
            // The only remaining level is exactly API 20. It matches the 21 path except that there
            // is no heads-up view to copy.
            notificationCompatBuilder.platformBuilder.setExtras(notificationCompatBuilder.extras);
            notification = notificationCompatBuilder.platformBuilder.build();
            if (notificationCompatBuilder.contentView != null) {
                notification.contentView = notificationCompatBuilder.contentView;
            }

            if (notificationCompatBuilder.bigContentView != null) {
                notification.bigContentView = notificationCompatBuilder.bigContentView;
            }

            if (notificationCompatBuilder.groupAlertBehavior != 0) {
                if (notification.getGroup() != null && (notification.flags & 512) != 0 && notificationCompatBuilder.groupAlertBehavior == 2) {
                    notificationCompatBuilder.removeSoundAndVibration(notification);
                }

                if (notification.getGroup() != null && (notification.flags & 512) == 0 && notificationCompatBuilder.groupAlertBehavior == 1) {
                    notificationCompatBuilder.removeSoundAndVibration(notification);
                }
            }
        }

        // Read from this builder's own field, so it wins over whichever content view the branch
        // above installed.
        RemoteViews contentView = notificationCompatBuilder.builder.contentView;
        if (contentView != null) {
            notification.contentView = contentView;
        }

        // style.apply receives the wrapper only on API 21 and up, and only after the notification
        // has already been built.
        if (Build.VERSION.SDK_INT >= 21 && currentStyle != null) {
            notificationCompatBuilder.builder.style.apply(notificationCompatBuilder);
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        if (currentStyle != null) {
            Bundle extras = notification.extras;
        }

        return notification;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        Notification notification;
        int flags;
        // Setting ORs in bit 16. Clearing ANDs with -17, the bitwise complement of 16, which keeps
        // every other bit. For example, flags 19 become 3 when cleared.
        if (autoCancel) {
            notification = this.notificationObject;
            flags = notification.flags | 16;
        } else {
            notification = this.notificationObject;
            flags = notification.flags & -17;
        }

        notification.flags = flags;
        return this;
    }

    public NotificationBuilder setStyle(NotificationStyle style) {
        // Passing the style already held returns at once. This also ends the nested call below:
        // after the link is made, setStyle(this.style) reenters with an equal style and does
        // nothing. Passing null simply clears the style.
        if (this.style != style) {
            this.style = style;
            if (this.style != null && this.style.builder != this) {
                this.style.builder = this;
                if (this.style.builder != null) {
                    this.style.builder.setStyle(this.style);
                }
            }
        }

        return this;
    }

    /**
     * Null is returned as is. Text longer than 5120 characters is cut to its first 5120: a
     * 6000-character title keeps 5120, while a 5120-character title is kept whole.
     */
    public static java.lang.CharSequence safeText(java.lang.CharSequence cs) {
        return cs == null ? cs : (cs.length() > 5120 ? cs.subSequence(0, 5120) : cs);
    }

    public NotificationBuilder setContentText(java.lang.CharSequence cs) {
        this.contentText = safeText(cs);
        return this;
    }

    public NotificationBuilder setContentTitle(java.lang.CharSequence cs) {
        this.contentTitle = safeText(cs);
        return this;
    }
}
