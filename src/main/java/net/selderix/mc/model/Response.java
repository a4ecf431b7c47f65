package net.selderix.mc.model;

/**
 * Common part of every server answer: success flag and, on failure, the server's message.
 */
public class Response {
    /**
     * False unless the answer sets it, so a bare reply counts as a failure.
     */
    boolean success;
    String  msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
