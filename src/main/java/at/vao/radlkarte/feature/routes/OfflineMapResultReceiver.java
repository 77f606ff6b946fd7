/*
 * Forwards results sent through an Android ResultReceiver to every registered callback. The result
 * code picks which callback method runs. The PARAM keys name the values a sender can put in the
 * result bundle.
 */
package at.vao.radlkarte.feature.routes;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapResultReceiver extends ResultReceiver {

  public final static int     RESULT_CODE_OK         = 1100;
  public final static int     RESULT_CANCELLED       = 2200;
  public final static int     RESULT_STARTED         = 3300;
  public final static int     RESULT_PROGRESS        = 4400;
  /**
   * Any code other than the four above is delivered as an error, not only this one.
   */
  public final static int     RESULT_CODE_ERROR      = 666;
  /**
   * The list only grows, and there is no way to remove a callback. A callback added twice is
   * notified twice for each result.
   */
  private final List<ResultReceiverCallback> mReceivers;

  public final static String PARAM_NAME = "name";
  public final static String PARAM_SIZE = "size";
  public final static String PARAM_POSITION = "position";
  public final static String PARAM_PROGRESS = "currentProgress";
  public final static String PARAM_UNIQUE_ID = "uniqueId";

  /**
   * With a non-null handler, ResultReceiver posts onReceiveResult to that handler's thread. With a
   * null handler, it runs on the sender's thread.
   */
  public OfflineMapResultReceiver(Handler handler) {
    super(handler);
    mReceivers = new ArrayList<>();
  }

  public void addReceiver(ResultReceiverCallback receiver) {
    mReceivers.add(receiver);
  }

  @Override
  protected void onReceiveResult(int resultCode, Bundle resultData) {
    // Every callback receives the same bundle instance, so a change one callback makes to it is
    // seen by the callbacks after it.
    for (ResultReceiverCallback l : mReceivers) {
      if (resultCode == RESULT_CODE_OK) {
        l.onSuccess(resultData);
      } else if (resultCode == RESULT_CANCELLED) {
        l.onCancelled(resultData);
      } else if (resultCode == RESULT_STARTED) {
        l.onStarted(resultData);
      } else if (resultCode == RESULT_PROGRESS) {
        l.onProgressUpdated(resultData);
      } else {
        l.onError(resultData);
      }
    }
  }


  public interface ResultReceiverCallback {
    void waitingForDownload(Integer position, String itemUniqueId);
    void onSuccess(Bundle resultData);
    void onError(Bundle resultData);
    void onStarted(Bundle resultData);
    void onCancelled(Bundle resultData);
    void onProgressUpdated(Bundle resultData);
  }
}
