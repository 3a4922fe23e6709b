package com.sonyericsson.extras.liveware.extension.util.control;

/**
 * Stand-in for the SmartExtension library's touch event, written from this project's callers
 * only: a touch on the watch's screen as the host reports it.
 */
public class ControlTouchEvent {

    private final int mAction;
    private final long mTime;
    private final int mX;
    private final int mY;

    /**
     * @param action 0 press, 1 long press, 2 release
     */
    public ControlTouchEvent(int action, long time, int x, int y) {
        mAction = action;
        mTime = time;
        mX = x;
        mY = y;
    }

    public int getAction() {
        return mAction;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }
}
