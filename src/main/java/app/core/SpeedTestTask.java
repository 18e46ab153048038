/*
 * Runs one speed test on a background thread. It waits for the fragment's server list and picks
 * the nearest server that is not excluded, measuring straight-line distance from the list's
 * coordinates. It then runs the download test and after it the upload test, polling both every 100
 * ms. Progress is posted to the UI thread as small tasks, most of which receive this object or the
 * running test, and run returns early whenever the fragment has no activity. The selection is
 * stored in fields on the fragment, and speed strings go into SpeedTestFragment's static fields.
 */
package app.core;

import android.location.Location;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.weldevel.liveL.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpeedTestTask implements Runnable {
    /**
     * Gives access to the fragment whose activity, server list, exclusions and selection fields
     * this task reads and writes.
     */
    public final SpeedTestController controller;
    public TextView downloadLabelTextView;

    public TextView downloadTextView;
    public TextView downloadUnitTextView;

    public RotateAnimation rotateAnimation;

    public TextView uploadTextView;
    public TextView downloadAltTextView;

    @Override
    public void run() {
        // check fragment is attached to view
        if (controller.fragment.getActivity() == null) {
            return;
        }

        // If posting throws, the catch ignores it and the test goes on.
        try {
            controller.fragment.getActivity().runOnUiThread(new ShowProgressTask());
        } catch (Exception e) {
        }

        // Allows up to 600 polls of 100 ms, about one minute, before giving up on the server list.
        int count = 600; // 600 * 100 ms
        ServerList serverList;
        // wait until the server list is ready
        while (true) {
            serverList = controller.fragment.serverList;
            if (serverList.ready) {
                break;
            }
            // The count drops before the sleep, so the timeout branch runs after the 600th wait.
            count--;

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
            if (count > 0) {
                continue; // next loop
            }
            // check fragment is attached to view
            if (controller.fragment.getActivity() == null) {
                return;
            }

            // On timeout the server list is cleared and run ends. If posting throws, the loop
            // keeps going with the count at zero and retries the timeout after each 100 ms wait.
            try {
                controller.fragment.getActivity().runOnUiThread(new ShowTimeoutTask(this));
                controller.fragment.serverList = null;
                return; // exit loop
            } catch (Exception e) {
            }
        }

        // serverUrls maps a server id to its URL and serverInfo maps it to a list of strings. In
        // that list, indices 0 and 1 hold latitude and longitude, index 5 is checked against
        // exclusions, and index 6 gives the ping host.
        final HashMap<Integer, String> mapKey = serverList.serverUrls;
        final HashMap<Integer, List<String>> mapValue = serverList.serverInfo;
        double latitude = serverList.latitude;
        double longitude = serverList.longitude;
        // This is the starting bound in metres, the unit distanceTo returns; a server can be
        // chosen only if it is nearer than this.
        double serverDistance = 19349458;
        int serverId = 0;
        // pick the nearest server that is not excluded
        for (int key : mapKey.keySet()) {
            if (controller.fragment.excluded.contains(mapValue.get(key).get(5))) {
                continue;
            }
            Location location = new Location("Source");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            List<String> information = mapValue.get(key);
            Location location2 = new Location("Dest");
            location2.setLatitude(Double.parseDouble(information.get(0)));
            location2.setLongitude(Double.parseDouble(information.get(1)));
            // Only a strictly smaller distance replaces the choice, so on a tie the server met
            // first in HashMap key order stays.
            double distance = location.distanceTo(location2);
            if (serverDistance > distance) {
                serverDistance = distance;
                serverId = key;
            }
        }

        // If no server beat the bound, serverId is still 0, so these lookups use key 0 and give
        // null when 0 is not a key; that null leads to the error branch below.
        controller.fragment.selectedUrl = mapKey.get(serverId);
        controller.fragment.selectedServerInfo = mapValue.get(serverId);

        // check fragment is attached to view
        if (controller.fragment.getActivity() == null) {
            return;
        }
        if (controller.fragment.selectedServerInfo == null) {
            controller.fragment.getActivity().runOnUiThread(new ShowErrorTask(this));
            return;
        }
        // An empty info list ends the run with no further UI update.
        if (controller.fragment.selectedServerInfo.size() <= 0) {
            return;
        }

        // The UI thread runs these tasks in the order they are posted, so the testing state is
        // shown before the display is reset.
        controller.fragment.getActivity().runOnUiThread(new ShowTestingTask(this));
        controller.fragment.getActivity().runOnUiThread(new ResetDisplayTask(this));

        // the ping test counts as already started and finished, so the download starts at once
        Boolean pingTestStarted = true;
        Boolean pingTestFinished = true;
        Boolean downloadTestStarted = false;
        Boolean downloadTestFinished = false;
        Boolean uploadTestStarted = false;
        Boolean uploadTestFinished = false;

        PingTest prTest = null;
        DownloadTest downloadTest = null;
        UploadTest uploadTest = null;

        List<Double> pingRateList = new ArrayList<>();
        List<Double> downloadRateList = new ArrayList<>();
        List<Double> uploadRateList = new ArrayList<>();

        // The ping host is info element 6 with ":8080" removed.
        prTest = new PingTest(controller.fragment.selectedServerInfo.get(6).replace(":8080", ""), 6);
        // The download base is the selected URL with its last path segment removed. For example,
        // "a/b/upload.php" splits into a, b and upload.php, and removing "upload.php" leaves
        // "a/b/".
        downloadTest = new DownloadTest(controller.fragment.selectedUrl.replace(controller.fragment.selectedUrl.split("/")[controller.fragment.selectedUrl.split("/").length - 1], ""));
        // The upload uses the full selected URL.
        uploadTest = new UploadTest(controller.fragment.selectedUrl);

        // loop round and check to see if anything needs updating
        while (true) {
            if (pingTestStarted == false) {
                prTest.start();
                pingTestStarted = true;
            }
            // This starts the download on the first pass, because ping is flagged finished from
            // the outset.
            if (pingTestFinished && !downloadTestStarted) {
                downloadTest.start();
                downloadTestStarted = true;
            }
            // The upload begins only on a pass after the download has reported finished.
            if (downloadTestFinished && !uploadTestStarted) {
                uploadTest.start();
                uploadTestStarted = true;
            }

            // now update the various readings if there is the need

            if (pingTestFinished) {
                // show the ping average once there is one
                if (prTest.pingAverage != 0) {
                    // check fragment is attached to view
                    if (controller.fragment.getActivity() == null)
                        return;
                    try {
                        controller.fragment.getActivity().runOnUiThread(new UpdatePingTask(this, prTest));
                    } catch (Exception e) {
                    }
                }
            } else {
                double thisPing = prTest.pingMs;
                pingRateList.add(thisPing);

                // check fragment is attached to view
                if (controller.fragment.getActivity() == null)
                    return;
                try {
                    controller.fragment.getActivity().runOnUiThread(new UpdatePingSampleTask(this, prTest));
                } catch (Exception e) {
                }
            }
            if (pingTestFinished) {
                // Once the download has finished, its final value is posted again on every pass
                // until the run ends, and skipped while currentSpeed() returns 0.
                if (downloadTestFinished) {
                    // show the final download speed once there is one
                    if (downloadTest.currentSpeed() != 0) {
                        // check fragment is attached to view
                        if (controller.fragment.getActivity() == null)
                            return;
                        try {
                            controller.fragment.getActivity().runOnUiThread(new UpdateDownloadTask(this, downloadTest));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // record the current download sample and show it
                    double thisDownloadRate = downloadTest.downloadSpeed;
                    downloadRateList.add(thisDownloadRate);

                    // The static currentSpeed holds the formatted sample, and shownSpeed copies it
                    // only if posting did not throw.
                    SpeedTestFragment.currentSpeed = controller.fragment.formatSpeed(thisDownloadRate);

                    // check fragment is attached to view
                    if (controller.fragment.getActivity() == null)
                        return;
                    try {
                        controller.fragment.getActivity().runOnUiThread(new UpdateDownloadSampleTask(this, downloadTest));
                        SpeedTestFragment.shownSpeed = SpeedTestFragment.currentSpeed;
                    } catch (Exception e) {
                    }
                }
            }
            // Upload readings are handled only after the download is flagged finished.
            if (downloadTestFinished) {
                if (uploadTestFinished) {
                    // show the final upload speed once there is one
                    if (uploadTest.currentSpeed() != 0) {
                        // check fragment is attached to view
                        if (controller.fragment.getActivity() == null)
                            return;
                        try {
                            controller.fragment.getActivity().runOnUiThread(new UpdateUploadTask(this, uploadTest));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // record the current upload sample and show it
                    double thisUploadRate = uploadTest.uploadSpeed();
                    uploadRateList.add(thisUploadRate);

                    // Unlike the download branch, shownSpeed below is updated even when posting
                    // threw.
                    SpeedTestFragment.currentSpeed = controller.fragment.formatSpeed(thisUploadRate);

                    // check fragment is attached to view
                    if (controller.fragment.getActivity() == null)
                        return;
                    try {
                        controller.fragment.getActivity().runOnUiThread(new UpdateUploadSampleTask(this, uploadTest));
                    } catch (Exception e) {
                    }
                    SpeedTestFragment.shownSpeed = SpeedTestFragment.currentSpeed;
                }
            }

            // once ping and download are done and the upload has finished, show the result
            if (pingTestFinished && downloadTestFinished && uploadTest.uploadFinished) {
                // check fragment is attached to view
                if (controller.fragment.getActivity() == null)
                    return;
                // This point is reached on the first pass that sees uploadTest.uploadFinished set.
                // That field is read directly instead of through uploadTestFinished.
                // ShowFinishedTask is posted and run returns.
                try {
                    controller.fragment.getActivity().runOnUiThread(new ShowFinishedTask(this));
                } catch (Exception e) {
                }
                return;
            }

            // if the tests have not yet finished, make sure all subtests which have finished are flagged as such

            if (prTest.pingFinished) {
                pingTestFinished = true;
            }

            // The flags are copied at the end of a pass, so the next pass starts the following
            // test and posts this test's final value.
            if (downloadTest.downloadFinished) {
                downloadTestFinished = true;
            }

            if (uploadTest.uploadFinished) {
                uploadTestFinished = true;
            }

            // poll slower while the ping test is running
            if (pingTestStarted && !pingTestFinished) {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                }
            } else {
                try {
                    // This wait, plus the loop's own work, sets how often samples are taken and
                    // shown.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
            }

        }
    }

    /**
     * The fragment's rootView must already be set, because the views are looked up here once. An
     * id that findViewById does not find leaves its field null.
     */
    public SpeedTestTask(SpeedTestController speedTestController) {
        super();

        controller = speedTestController;

        downloadTextView = (TextView) controller.fragment.rootView.findViewById(R.id.downloadTextView);
        uploadTextView = (TextView) controller.fragment.rootView.findViewById(R.id.uploadTextView);
        // This view comes from the id downloadTextView1, separate from downloadTextView above.
        downloadAltTextView = (TextView) controller.fragment.rootView.findViewById(R.id.downloadTextView1);
        downloadUnitTextView = (TextView) controller.fragment.rootView.findViewById(R.id.downloadUnitTextView);

        downloadLabelTextView = (TextView) controller.fragment.rootView.findViewById(R.id.downloadText);

    }
}
