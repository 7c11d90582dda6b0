package com.brinotia.innotechchat.data;

/**
 * Asks for up to max messages of a session between from_msg_id and to_msg_id (-1: open end).
 */
public class ThreadMsgsRequest {

    private Session session;
    private long from_msg_id;
    private long to_msg_id;
    private int max;
    private boolean fetch_hist;

    public ThreadMsgsRequest(Session session) {
        this.session = session;
    }

    public void setFrom_msg_id(long from_msg_id) {
        this.from_msg_id = from_msg_id;
    }

    public long getTo_msg_id() {
        return to_msg_id;
    }

    public void setTo_msg_id(long to_msg_id) {
        this.to_msg_id = to_msg_id;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setFetch_hist(boolean fetch_hist) {
        this.fetch_hist = fetch_hist;
    }
}
