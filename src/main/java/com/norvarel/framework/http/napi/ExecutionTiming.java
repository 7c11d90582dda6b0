/*
 * Start and end times of a call; HttpModule logs their difference as cost.
 */
package com.norvarel.framework.http.napi;

public interface ExecutionTiming {

  long getStartTime();

  long getEndTime();
}
